/*
 * Checks the settings screen: picking a theme and what the next home screen does with it, the
 * fingerprint switch, changing the PIN and going back. settings() reaches the screen from a
 * first-run home screen, so each test starts after the first run with its PIN in place.
 */
package com.telredex.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends AppTestBase {

    Setting settings() {
        MainActivity home = firstRun().get();
        tap(home, R.id.settings);
        return next(Setting.class);
    }

    @Test
    public void aPickedThemeIsTheOneTheNextScreenApplies() {
        Setting setting = settings();
        // Row 3 must already carry a colour filter before it is picked.
        assertNotNull(((ImageView) row(setting, 3)).getColorFilter());
        row(setting, 3).performClick();
        // Picking row 3 stores 3 as the theme. The home intent carries theme=true, and a home
        // screen built from that intent resolves colorPrimary to deep purple.
        assertEquals(3, app.getSharedPreferences("theme", 0).getInt("theme", -1));
        Intent home = nextIntent();
        assertTrue(home.getBooleanExtra("theme", false));
        MainActivity themed = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals(app.getColor(R.color.deep_purple), StartTest.primaryColour(themed));

        // Row 5 is expected to open home with an ads extra of 2.
        row(setting, 5).performClick();
        assertEquals(2, next(MainActivity.class).getIntent().getIntExtra("ads", 0));
    }

    @Test
    public void theFingerprintSwitchHidesVerifysButton() {
        // The reader is faked as present with one enrolled print, and under these conditions the
        // switch is expected to start checked.
        ShadowFingerprintManager reader = Shadow.extract(app.getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        SwitchCompat finger = settings().findViewById(R.id.finger);
        assertTrue(finger.isChecked());
        finger.performClick();
        assertFalse(app.getSharedPreferences("finger", 0).getBoolean("finger", true));

        launch();
        // With the switch turned off, the unlock screen hides its fingerprint button.
        assertEquals(View.GONE, next(Verify.class).findViewById(R.id.use_finger).getVisibility());
    }

    @Test
    public void aPinChangeEndsWithTheNewPinUnlockingAndTheOldOneRefused() {
        settings().findViewById(R.id.change).performClick();
        type(next(Verify.class), "1234");
        type(next(Create.class), "56785678");
        next(Forget.class);

        launch();
        Verify verify = next(Verify.class);
        // After the change, 1234 is refused and 5678, the PIN typed twice in 56785678, unlocks.
        type(verify, "1234");
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        type(verify, "5678");
        next(MainActivity.class);
    }

    @Test
    public void backGoesHome() {
        tap(settings(), R.id.back);
        next(MainActivity.class);
    }
}

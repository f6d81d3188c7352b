/*
 * Drives Verify's fingerprint path through Robolectric's shadow fingerprint manager. With hardware
 * present and one enrolled print, the use_finger button shows. A failed read toasts "Auth Failed"
 * and starts nothing, and a successful read opens the home screen. With no hardware, or hardware
 * but no prints, the button is gone.
 */
package com.telredex.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.hardware.fingerprint.FingerprintManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

public class FingerprintTest extends AppTestBase {

    ShadowFingerprintManager reader() {
        // Extracts the shadow of the same system service the app gets, so setting it here changes
        // what Verify sees.
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    @Test
    public void anEnrolledPrintUnlocksAndAMissSaysAuthFailed() {
        // The first run stores the PIN, so the later launch goes to Verify instead of Create.
        firstRun();
        reader().setIsHardwareDetected(true);
        reader().setDefaultFingerprints(1);
        launch();
        Verify verify = next(Verify.class);
        assertEquals(View.VISIBLE, verify.findViewById(R.id.use_finger).getVisibility());

        reader().authenticationFails();
        assertEquals("Auth Failed", ShadowToast.getTextOfLatestToast());
        // A failed read must not start any screen.
        assertNull(nextIntent());

        reader().authenticationSucceeds();
        next(MainActivity.class);
    }

    @Test
    public void noReaderOrNoPrintHidesTheButton() {
        firstRun();
        launch();
        assertEquals(View.GONE, next(Verify.class).findViewById(R.id.use_finger).getVisibility());

        // Hardware without an enrolled print must still hide the button.
        reader().setIsHardwareDetected(true);
        launch();
        assertEquals(View.GONE, next(Verify.class).findViewById(R.id.use_finger).getVisibility());
    }
}

/*
 * Tests what launching does: seeding the two folders and choosing Create or Verify, stepping the
 * theme on each start, and loading ads. primaryColour reads the colour a screen's theme resolves,
 * and colour(index) maps a theme index to a colour through MainActivity's table. Theme checks
 * therefore compare by index rather than by raw colour.
 */
package com.telredex.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.util.TypedValue;

import org.junit.Test;

public class StartTest extends AppTestBase {

    static int primaryColour(Activity activity) {
        TypedValue value = new TypedValue();
        // Passing true resolves references, so data holds the final colour value rather than a
        // resource id.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    int colour(int index) {
        return app.getColor(MainActivity.mappingColorTheme().get(index));
    }

    @Test
    public void aFirstRunSeedsTheFoldersAndOpensCreate() {
        launch();
        next(Create.class);
        assertEquals(2, folders().size());
        assertEquals("Images", folders().get(0).getFolderName());
        assertEquals("Videos", folders().get(1).getFolderName());
        assertEquals(0, folders().get(1).getNestPojo().size());
    }

    @Test
    public void aLaterRunOpensVerify() {
        firstRun();
        launch();
        next(Verify.class);
    }

    @Test
    public void eachStartTakesTheNextThemeUntilOneIsChosen() {
        // With seq at 11 the launch and the Create screen use theme 11. The next launch gives
        // theme 0, so the sequence wraps after 11.
        app.getSharedPreferences("theme", 0).edit().putInt("seq", 11).commit();
        assertEquals(colour(11), primaryColour(launch()));
        assertEquals(colour(11), primaryColour(next(Create.class)));
        assertEquals(colour(0), primaryColour(launch()));

        // Once a theme is chosen, launches use it, yet seq is still expected to move on to 1.
        app.getSharedPreferences("theme", 0).edit().putInt("theme", 4).commit();
        assertEquals(colour(4), primaryColour(launch()));
        assertEquals(1, app.getSharedPreferences("theme", 0).getInt("seq", -1));
    }

    @Test
    public void adsLoadOnlyForUsersWhoAreNotPro() {
        // ad1 is cleared so the check sees what this launch loads, not a value left by an earlier
        // test.
        AdManager.ad1 = null;
        launch();
        assertNotNull(AdManager.getAd1());
        assertNotNull(AdManager.getAd3());

        AdManager.ad1 = null;
        app.getSharedPreferences("pro", 0).edit().putBoolean("pro", true).commit();
        launch();
        assertNull(AdManager.getAd1());
    }
}

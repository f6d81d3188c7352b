/*
 * Checks that the home screen, Open and Setting each lock after being stopped and restarted. Each
 * one starts Verify with "resume" 1 and its own "activity" code (1, 2 and 4), and the PIN 1234
 * leads back to a new instance of the same screen.
 */
package com.telredex.fingerprint;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class LockTest extends AppTestBase {

    /** Leaves the screen and comes back: the PIN must be asked before it shows again. */
    <T extends Activity> T relock(ActivityController<T> screen, int activity) {
        // onStop clears the screen's active flag, and the restart's onStart then starts Verify.
        screen.pause().stop().restart().resume();
        Verify verify = next(Verify.class);
        assertEquals(1, verify.getIntent().getIntExtra("resume", 0));
        assertEquals(activity, verify.getIntent().getIntExtra("activity", 0));
        type(verify, "1234");
        // Verify must start the same class again; the cast holds because T is that screen's class.
        return next((Class<T>) screen.get().getClass());
    }

    @Test
    public void eachScreenAsksForThePinWhenTheUserReturns() {
        MainActivity home = relock(firstRun(), 1);
        // Open keeps the folder index it was opened with, here 1, across the lock.
        assertEquals(1, relock(openFolder(home, 1), 2).getIntent().getIntExtra("value", 0));
        tap(home, R.id.settings);
        relock(nextController(Setting.class), 4);
    }
}

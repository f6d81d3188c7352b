/*
 * Covers the PIN screens end to end: creating a PIN typed twice, mismatch and delete handling,
 * saving and using the recovery answer, and unlocking, including which screen unlocking opens for
 * each set of extras. State is read straight from the shared preferences files password, first and
 * tip, so renaming a file or key breaks these checks. Tests that need a stored PIN call firstRun()
 * and then expect 1234 to unlock.
 */
package com.telredex.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PinTest extends AppTestBase {

    /**
     * Reads the stored PIN; null means none has been saved yet.
     */
    String password() {
        return app.getSharedPreferences("password", 0).getString("password", null);
    }

    @Test
    public void aPinTypedTwiceIsSavedAndOpensTheRecoveryQuestion() {
        launch();
        Create create = next(Create.class);
        type(create, "1234");
        // After the first four digits the screen asks for the PIN again and clears the shown code.
        assertEquals("ReEnter Pin", text(create, R.id.step));
        assertEquals("", text(create, R.id.code_view));
        type(create, "1234");
        assertEquals("1234", password());
        assertTrue(app.getSharedPreferences("first", 0).getBoolean("first", false));
        next(Forget.class);
    }

    @Test
    public void aMismatchStartsOverWithWrongPassword() {
        launch();
        Create create = next(Create.class);
        // Eight digits in one call: 1234 sets the PIN and 1243 is the confirmation. They differ,
        // so nothing is saved, no screen opens and the step goes back to Create Password.
        type(create, "12341243");
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        assertEquals("Create Password", text(create, R.id.step));
        assertNull(password());
        assertNull(nextIntent());

        // 5555 followed by 5555 matches, which shows the failed try left no digits behind.
        type(create, "55555555");
        assertEquals("5555", password());
    }

    @Test
    public void deleteTakesBackTheLastDigitAndTheClockShowsToday() {
        launch();
        Create create = next(Create.class);
        // Typing 12 and then deleting leaves 1. 9341934 then adds 934 to make 1934, followed by
        // 1934 as the confirmation, so 1934 is saved.
        type(create, "12");
        create.findViewById(R.id.button_delete).performClick();
        assertEquals("1", text(create, R.id.code_view));
        type(create, "9341934");
        assertEquals("1934", password());
        // The date view holds today's date in day/month/year order.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(create, R.id.date));
    }

    @Test
    public void theRecoveryAnswerIsSavedWithItsQuestion() {
        launch();
        type(next(Create.class), "12341234");
        Forget forget = next(Forget.class);
        forget.findViewById(R.id.save).performClick();
        assertEquals("Empty Answer", ShadowToast.getTextOfLatestToast());
        assertNull(nextIntent());

        ((EditText) forget.findViewById(R.id.text)).setText("blue");
        forget.findViewById(R.id.save).performClick();
        // The saved tip is the question text followed directly by the answer, with nothing between
        // them.
        assertEquals("What is your favourite colour?blue", app.getSharedPreferences("tip", 0).getString("tip", null));
        next(MainActivity.class);
    }

    @Test
    public void aWrongPinSaysWrongPasswordAndTheRightOneUnlocks() {
        firstRun();
        launch();
        Verify verify = next(Verify.class);
        type(verify, "4321");
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        // A wrong PIN also clears the typed digits.
        assertEquals("", text(verify, R.id.code_view));
        assertNull(nextIntent());

        type(verify, "1234");
        next(MainActivity.class);
    }

    @Test
    public void theRightPinOpensTheScreenThatTheExtrasName() {
        firstRun();
        // Each row pairs the extras given to the unlock screen with the activity it must start
        // after the right PIN. auth leads to Create; otherwise activity values 1 to 5 select
        // MainActivity, Open, Photo, Setting and Photo1.
        Object[][] routes = {
                {new Intent().putExtra("auth", 1), Create.class},
                {new Intent().putExtra("resume", 1).putExtra("activity", 1), MainActivity.class},
                {new Intent().putExtra("resume", 1).putExtra("activity", 2).putExtra("value", 1), Open.class},
                {new Intent().putExtra("resume", 1).putExtra("activity", 3).putExtra("file", "/f.jpg").putExtra("xx", 2), Photo.class},
                {new Intent().putExtra("resume", 1).putExtra("activity", 4), Setting.class},
                {new Intent().putExtra("resume", 1).putExtra("activity", 5).putExtra("file", "/f.jpg"), Photo1.class},
        };
        for (Object[] route : routes) {
            Intent extras = (Intent) route[0];
            // A fresh unlock screen is built for each row, so each one starts from its own intent.
            type(Robolectric.buildActivity(Verify.class, extras.setClass(app, Verify.class)).setup().get(), "1234");
            Intent opened = nextIntent();
            assertEquals(((Class<?>) route[1]).getName(), opened.getComponent().getClassName());
            // The value, file and xx extras must be passed on unchanged. An absent one reads as 0
            // or null on both sides, so rows without it still pass.
            assertEquals(extras.getIntExtra("value", 0), opened.getIntExtra("value", 0));
            assertEquals(extras.getStringExtra("file"), opened.getStringExtra("file"));
            assertEquals(extras.getIntExtra("xx", 0), opened.getIntExtra("xx", 0));
        }
    }

    @Test
    public void aForgottenPinIsRecoveredWithTheAnswer() {
        firstRun();
        launch();
        next(Verify.class).findViewById(R.id.forget).performClick();
        ReallyForget forget = next(ReallyForget.class);
        EditText answer = forget.findViewById(R.id.text);
        forget.findViewById(R.id.save).performClick();
        assertEquals("Empty Answer", ShadowToast.getTextOfLatestToast());
        answer.setText("red");
        forget.findViewById(R.id.save).performClick();
        // Only blue is accepted further down, so red is refused and no screen opens.
        assertEquals("Wrong Answer", ShadowToast.getTextOfLatestToast());
        assertNull(nextIntent());

        answer.setText("blue");
        forget.findViewById(R.id.save).performClick();
        // A correct answer leads to creating a new PIN, and that PIN replaces the old one.
        type(next(Create.class), "56785678");
        assertEquals("5678", password());
    }
}

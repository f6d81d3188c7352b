package com.telredex.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Runs the app from its launcher activity and follows the screens that it starts, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final int[] KEYS = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
            R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};

    final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher activity that the manifest names and lets the splash delay pass. */
    Splash launch() {
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Splash splash = (Splash) Robolectric.buildActivity(Splash.class, main).setup().get();
        idle(500);
        return splash;
    }

    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The intent of the next screen that the app started. */
    Intent nextIntent() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the next screen that the app started, which must be of the given class. */
    <T extends Activity> ActivityController<T> nextController(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    <T extends Activity> T next(Class<T> type) {
        return nextController(type).get();
    }

    /** Presses the keypad's digits. */
    void type(Activity keypad, String digits) {
        for (char digit : digits.toCharArray()) {
            keypad.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    /** A first run: Splash, Create with PIN 1234, Forget with an answer, then the home screen. */
    ActivityController<MainActivity> firstRun() {
        launch();
        Create create = next(Create.class);
        type(create, "12341234");
        Forget forget = next(Forget.class);
        ((EditText) forget.findViewById(R.id.text)).setText("blue");
        forget.findViewById(R.id.save).performClick();
        return nextController(MainActivity.class);
    }

    /** A later run: Splash, then Verify unlocked with the PIN, then the home screen. */
    MainActivity unlock() {
        launch();
        type(next(Verify.class), "1234");
        return next(MainActivity.class);
    }

    /** A file on shared storage, in the given folder, holding a few bytes. */
    File media(String folder, String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4, 5});
        }
        return file;
    }

    /** The folders as the app saved them. */
    ArrayList<Pojo> folders() {
        String json = app.getSharedPreferences("file", 0).getString("file", null);
        return new Gson().fromJson(json, new TypeToken<ArrayList<Pojo>>() {
        }.getType());
    }

    /** The app's hidden folder on shared storage. */
    File hidden() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.getDataDirectory().getAbsolutePath()),
                "android/data/." + app.getPackageName());
    }
}

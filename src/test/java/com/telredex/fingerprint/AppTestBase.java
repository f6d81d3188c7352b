package com.telredex.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.erikagtierrez.multiple_media_picker.Gallery;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * Runs the app from its launcher activity and follows the screens that it starts, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final int[] KEYS = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
            R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};

    final Application app = RuntimeEnvironment.getApplication();

    /** Empties the folders that the app writes on shared storage, which outlive a test. */
    @After
    public void removeTheAppsFolders() throws IOException {
        for (File folder : new File[]{hidden(), appFolder()}) {
            if (folder.exists()) {
                try (Stream<Path> files = Files.walk(folder.toPath())) {
                    files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
        }
    }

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

    /** A file on shared storage, in the given folder, holding 2 KiB. */
    File media(String folder, String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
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
        return new File(shared(), "android/data/." + app.getPackageName());
    }

    /** The public folder that unidentified files are unhidden into. */
    File appFolder() {
        return new File(shared(), app.getString(R.string.app_name));
    }

    static File shared() {
        return Environment.getExternalStoragePublicDirectory(Environment.getDataDirectory().getAbsolutePath());
    }

    /** The first view of the given type in a view tree. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks a view of the screen; a ripple layout hands its clicks to its child. */
    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        (view instanceof MaterialRippleLayout ? ((ViewGroup) view).getChildAt(0) : view).performClick();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row of a list or grid at the given position, once laid out. */
    View row(Activity activity, int position) {
        idle(100);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the item of the popup menu that shows on top. */
    void clickMenuItem(String title) {
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView menu = find(windows.get(windows.size() - 1), ListView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString())) {
                menu.performItemClick(null, i, i);
            }
        }
        idle(100);
    }

    /** Answers Yes in the dialog that shows. */
    void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    /** Presses Open's add, ticks the named files in the picker that opens and hands its answer back. */
    Gallery pick(Open open, String... names) {
        open.findViewById(R.id.add).performClick();
        Intent request = nextIntent();
        Gallery gallery = Robolectric.buildActivity(Gallery.class, request).setup().get();
        ListView list = find(gallery.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (Arrays.asList(names).contains(new File((String) list.getItemAtPosition(i)).getName())) {
                list.performItemClick(null, i, i);
            }
        }
        ViewGroup layout = (ViewGroup) list.getParent();
        layout.getChildAt(layout.getChildCount() - 1).performClick();
        shadowOf(open).receiveResult(request, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        idle(100);
        return gallery;
    }

    /** From a first run's home screen, opens the folder at the given index. */
    ActivityController<Open> openFolder(MainActivity home, int index) {
        row(home, index).performClick();
        return nextController(Open.class);
    }
}

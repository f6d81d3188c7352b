/*
 * Tests the home screen from a first run. The default "Images" and "Videos" folders show with
 * their counts, and a tap opens Open on the folder's index. After a file is picked, a fresh home
 * screen shows the new count. An empty folder name is refused while a named one is saved and
 * opened, settings opens Setting, and back finishes the app.
 */
package com.telredex.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

    /**
     * Opens the New Folder dialog, types into its EditText and presses Add.
     */
    void addFolder(MainActivity home, String name) {
        home.findViewById(R.id.add).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(name);
        confirm();
    }

    @Test
    public void theFoldersShowWithTheirCountsAndOpenOnTheirIndex() throws Exception {
        // The file must exist before the picker opens, so that it is listed.
        media("DCIM", "a.jpg");
        MainActivity home = firstRun().get();
        assertEquals("Images", text(row(home, 0), R.id.name));
        assertEquals("0", text(row(home, 0), R.id.counter));
        assertEquals("Videos", text(row(home, 1), R.id.name));

        Open open = openFolder(home, 0).get();
        assertEquals("Images", text(open, R.id.text));
        pick(open, "a.jpg");
        tap(open, R.id.back);
        // Back from Open starts a new home screen, which reads the count from the saved JSON.
        MainActivity again = next(MainActivity.class);
        assertEquals("1", text(row(again, 0), R.id.counter));
    }

    @Test
    public void aNamedFolderIsAddedAndAnEmptyNameRefused() {
        MainActivity home = firstRun().get();
        addFolder(home, "");
        assertEquals("Empty Name", ShadowToast.getTextOfLatestToast());
        // The refused name adds nothing, so only the two first-run folders remain.
        assertEquals(2, folders().size());

        addFolder(home, "Trips");
        assertEquals(3, folders().size());
        // The new folder is appended, so it takes index 2 after the two defaults.
        assertEquals("Trips", text(row(home, 2), R.id.name));
        assertEquals("Trips", text(openFolder(home, 2).get(), R.id.text));
    }

    @Test
    public void settingsOpensSettingAndBackLeavesTheApp() {
        MainActivity home = firstRun().get();
        tap(home, R.id.settings);
        next(Setting.class);
        home.onBackPressed();
        // finishAffinity marks the home screen as finishing.
        assertTrue(home.isFinishing());
    }
}

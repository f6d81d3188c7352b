/*
 * Tests the screen that lists files in the hidden folder that have no folder record: listing,
 * viewing, unhiding into the app folder, failed unhides, and handing other files to a player.
 * stray() writes a file straight into the hidden folder, so no record exists for it.
 * unidentified() reaches the screen from settings. unhide() opens a row's popup menu and calls its
 * listener with the unhide item, as choosing that item would.
 */
package com.telredex.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public class UnidentifiedTest extends AppTestBase {

    File stray(String name) throws Exception {
        File file = new File(hidden(), name);
        // Closing the stream at once leaves a zero-length file with that name.
        new FileOutputStream(file).close();
        return file;
    }

    Unidentified unidentified(MainActivity home) {
        tap(home, R.id.settings);
        next(Setting.class).findViewById(R.id.unidentified).performClick();
        return next(Unidentified.class);
    }

    void unhide(Unidentified screen, int position) {
        row(screen, position).findViewById(R.id.more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.unhide));
    }

    static int count(Unidentified screen) {
        // The adapter's item count is read as the number of unrecorded files listed.
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void filesNoFolderRecordsAreListedViewedAndUnhiddenIntoTheAppFolder() throws Exception {
        media("DCIM", "a.jpg");
        MainActivity home = firstRun().get();
        // a.jpg is hidden through the app, so it has a record and is not listed; only x.jpg and
        // y.jpg are, giving 2.
        pick(openFolder(home, 0).get(), "a.jpg");
        stray("x.jpg");
        stray("y.jpg");

        Unidentified unidentified = unidentified(home);
        assertEquals(2, count(unidentified));
        assertEquals("x.jpg", text(row(unidentified, 0), R.id.name));

        unhide(unidentified, 0);
        assertTrue(new File(appFolder(), "x.jpg").exists());
        assertEquals(1, count(unidentified));

        row(unidentified, 0).findViewById(R.id.image).performClick();
        Photo1 photo = next(Photo1.class);
        assertEquals("y.jpg", text(photo, R.id.text));
        // From Photo1, the lock unhides y.jpg and returns to a list that is then empty.
        photo.findViewById(R.id.lock).performClick();
        confirm();
        assertTrue(new File(appFolder(), "y.jpg").exists());
        assertEquals(0, count(next(Unidentified.class)));
    }

    @Test
    public void anUnhideNeverReplacesAFileInTheAppFolderAndAFailedOneKeepsTheFile() throws Exception {
        MainActivity home = firstRun().get();
        // No file has been hidden through the app here, so the hidden folder must be created
        // before stray() can write into it.
        hidden().mkdirs();
        File stray = stray("x.jpg");
        stray("y.jpg");
        appFolder().mkdirs();
        File earlier = new File(appFolder(), "x.jpg");
        // A one-byte file named x.jpg already sits in the app folder.
        Files.write(earlier.toPath(), new byte[]{1});
        Unidentified unidentified = unidentified(home);

        // Unhiding x.jpg must not overwrite it: the list keeps both rows, the stray stays and the
        // earlier file still has one byte.
        unhide(unidentified, 0);
        assertEquals(2, count(unidentified));
        assertTrue(stray.exists());
        assertEquals(1, earlier.length());

        earlier.delete();
        appFolder().delete();
        // A plain file now takes the app folder's name, so nothing can be moved into it, and the
        // list must still show both rows.
        appFolder().createNewFile();
        unhide(unidentified, 1);
        assertEquals(2, count(unidentified));
    }

    @Test
    public void aFileOfAnotherKindIsHandedToAPlayer() throws Exception {
        MainActivity home = firstRun().get();
        hidden().mkdirs();
        // A three-byte file named z.bin; its size is checked at the end through the content uri.
        Files.write(stray("z.bin").toPath(), new byte[]{7, 7, 7});
        row(unidentified(home), 0).findViewById(R.id.image).performClick();
        Photo1 photo = next(Photo1.class);
        // For this file the viewer shows the play button.
        assertTrue(photo.findViewById(R.id.play).isShown());

        photo.findViewById(R.id.play).performClick();
        Intent play = nextIntent();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // The player intent carries a content uri with read permission granted. Querying that uri
        // gives the name z.bin and a size of 3 bytes.
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor file = app.getContentResolver().query(play.getData(), null, null, null, null)) {
            file.moveToFirst();
            assertEquals("z.bin", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}

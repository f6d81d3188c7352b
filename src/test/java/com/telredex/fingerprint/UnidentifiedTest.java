package com.telredex.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;

public class UnidentifiedTest extends AppTestBase {

    File stray(String name) throws Exception {
        File file = new File(hidden(), name);
        new FileOutputStream(file).close();
        return file;
    }

    static int count(Unidentified screen) {
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void filesNoFolderRecordsAreListedViewedAndUnhiddenIntoTheAppFolder() throws Exception {
        media("DCIM", "a.jpg");
        MainActivity home = firstRun().get();
        pick(openFolder(home, 0).get(), "a.jpg");
        stray("x.jpg");
        stray("y.jpg");

        tap(home, R.id.settings);
        next(Setting.class).findViewById(R.id.unidentified).performClick();
        Unidentified unidentified = next(Unidentified.class);
        assertEquals(2, count(unidentified));
        assertEquals("x.jpg", text(row(unidentified, 0), R.id.name));

        row(unidentified, 0).findViewById(R.id.more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.unhide));
        assertTrue(new File(appFolder(), "x.jpg").exists());
        assertEquals(1, count(unidentified));

        row(unidentified, 0).findViewById(R.id.image).performClick();
        Photo1 photo = next(Photo1.class);
        assertEquals("y.jpg", text(photo, R.id.text));
        photo.findViewById(R.id.lock).performClick();
        confirm();
        assertTrue(new File(appFolder(), "y.jpg").exists());
        assertEquals(0, count(next(Unidentified.class)));
    }
}

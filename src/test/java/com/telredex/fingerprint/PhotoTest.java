/*
 * Drives the full-screen viewer: each test hides media through a folder screen, opens one hidden
 * item and checks what the viewer shows or does. view returns the activity's controller rather
 * than the activity, so a test can walk it through pause, stop and restart. The two unhide tests
 * tap the lock button, confirm, and check where the file and the folder's record list end up.
 */
package com.telredex.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

public class PhotoTest extends AppTestBase {

    /** Hides the named files in the folder at the given index and taps the one at row. */
    ActivityController<Photo> view(int folder, int row, String... names) {
        // Folder index 0 is Images and 1 is Videos, the order StartTest checks after seeding, so
        // the mp4 below uses view(1, ...).
        Open open = openFolder(firstRun().get(), folder).get();
        pick(open, names);
        row(open, row).findViewById(R.id.image).performClick();
        return nextController(Photo.class);
    }

    @Test
    public void anImageShowsWithItsNameAndSize() throws Exception {
        media("DCIM", "a.jpg");
        Photo photo = view(0, 0, "a.jpg").get();
        assertEquals("a.jpg", text(photo, R.id.text));
        // The expected text depends on how many bytes media() writes, so changing that helper
        // changes this string.
        assertEquals("2.00 Kb", text(photo, R.id.size));
        assertTrue(photo.findViewById(R.id.image).isShown());
        assertEquals(View.GONE, photo.findViewById(R.id.play).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.andExoPlayerView).getVisibility());
    }

    @Test
    public void aVideoPlaysUntilTheScreenPauses() throws Exception {
        media("Movies", "b.mp4");
        ActivityController<Photo> controller = view(1, 0, "b.mp4");
        Photo photo = controller.get();
        VideoView video = find(photo.findViewById(R.id.andExoPlayerView), VideoView.class);
        ShadowVideoView player = shadowOf(video);
        assertTrue(video.isShown());
        assertEquals(View.GONE, photo.findViewById(R.id.image).getVisibility());
        // The player is given the copy inside the hidden folder, not the original under Movies, so
        // the path is built from hidden().
        assertEquals(new File(hidden(), "b.mp4").getAbsolutePath(), player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // Pausing the activity has to stop playback; the shadow only records the state and plays
        // nothing.
        controller.pause();
        assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
    }

    @Test
    public void unhideAfterARelockTakesTheFileShown() throws Exception {
        File first = media("DCIM", "a.jpg");
        File second = media("DCIM", "b.jpg");
        ActivityController<Photo> controller = view(0, 1, "a.jpg", "b.jpg");
        // Pause, stop and restart lead to the PIN screen. After the right PIN the viewer comes
        // back and must still show b.jpg, the item at row 1, not the first one.
        controller.pause().stop().restart();
        type(next(Verify.class), "1234");
        Photo photo = next(Photo.class);
        assertEquals("b.jpg", text(photo, R.id.text));

        photo.findViewById(R.id.lock).performClick();
        confirm();
        // b.jpg is back in place and only a.jpg's record is left, so the unhide acted on the item
        // shown after the relock.
        assertTrue(second.exists());
        assertEquals(first.getAbsolutePath(), folders().get(0).getNestPojo().get(0).getSourceFile());
        assertEquals(1, folders().get(0).getNestPojo().size());
        next(Open.class);
    }

    @Test
    public void anUnhideWhoseFolderIsGoneKeepsTheFileInTheVault() throws Exception {
        File image = media("DCIM", "a.jpg");
        Photo photo = view(0, 0, "a.jpg").get();
        // Deleting DCIM leaves the original location with no folder to return to. The file is then
        // expected to stay hidden and its record to be kept.
        image.getParentFile().delete();

        photo.findViewById(R.id.lock).performClick();
        confirm();
        assertTrue(new File(hidden(), "a.jpg").exists());
        assertEquals(1, folders().get(0).getNestPojo().size());
        next(Open.class);
    }
}

/*
 * Tests what happens when another app sends an image or video. send checks that the manifest
 * routes ACTION_SEND with that MIME type to Share and then starts Share; share() also expects
 * Splash to open next. Two content providers supply the shared item: MediaStoreProvider answers a
 * DATA path for each uri, and FilesProvider answers only a display name. The tests check that
 * files move into the hidden folder under the right folder record, that a second s.jpg is refused,
 * and that nothing changes before the first run or when no path can be read.
 */
package com.telredex.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShareTest extends AppTestBase {

    /** Answers the DATA column of a shared item as the device's media store would. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Maps each content uri to the path its query answers. A uri not in the map still gets one
         * row, holding null.
         */
        final Map<Uri, String> paths = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // MatrixCursor.addRow needs one value per column, so this query only works when
            // exactly one column, such as DATA, is requested.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{paths.get(uri)});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Answers a shared item with no DATA column, as a provider that is not the media store does. */
    public static class FilesProvider extends MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only DISPLAY_NAME is offered, so a reader asking for a DATA column finds none.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"s.jpg"});
            return cursor;
        }
    }

    void send(String type, Uri uri) {
        Intent send = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri);
        // Resolving through the package manager tests the manifest's intent filter for this MIME
        // type, not just that Share exists.
        String receiver = app.getPackageManager().resolveActivity(send, 0).activityInfo.name;
        assertEquals(Share.class.getName(), receiver);
        Robolectric.buildActivity(Share.class, send.setClassName(app, receiver)).setup();
    }

    void share(String type, Uri uri) {
        send(type, uri);
        next(Splash.class);
    }

    @Test
    public void sharedImagesAndVideosAreHiddenThenTheAppRestarts() throws Exception {
        firstRun();
        File image = media("Download", "s.jpg");
        File video = media("Download", "v.mp4");
        MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Uri imageUri = Uri.parse("content://media/external/images/media/7");
        Uri videoUri = Uri.parse("content://media/external/video/media/8");
        store.paths.put(imageUri, image.getAbsolutePath());
        store.paths.put(videoUri, video.getAbsolutePath());

        share("image/jpeg", imageUri);
        // The image is moved, so the original is gone and a copy sits in the hidden folder. Its
        // old path is recorded in folder 0, Images.
        assertFalse(image.exists());
        assertTrue(new File(hidden(), "s.jpg").exists());
        assertEquals(image.getAbsolutePath(), folders().get(0).getNestPojo().get(0).getSourceFile());

        share("video/mp4", videoUri);
        assertTrue(new File(hidden(), "v.mp4").exists());
        // The video goes to folder 1, Videos, and leaves folder 0's single record alone.
        assertEquals(video.getAbsolutePath(), folders().get(1).getNestPojo().get(0).getSourceFile());
        assertEquals(1, folders().get(0).getNestPojo().size());

        File again = media("Pictures", "s.jpg");
        Uri againUri = Uri.parse("content://media/external/images/media/9");
        store.paths.put(againUri, again.getAbsolutePath());
        // Same name, s.jpg, sent from another folder as png: the original is expected to stay and
        // folder 0 to keep just one record.
        share("image/png", againUri);
        assertTrue(again.exists());
        assertEquals(image.getAbsolutePath(), folders().get(0).getNestPojo().get(0).getSourceFile());
        assertEquals(1, folders().get(0).getNestPojo().size());
    }

    @Test
    public void aShareBeforeTheFirstRunLeavesTheFileAndStartsTheApp() throws Exception {
        File image = media("Download", "s.jpg");
        Uri uri = Uri.parse("content://media/external/images/media/7");
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media").paths.put(uri, image.getAbsolutePath());

        share("image/jpeg", uri);
        assertTrue(image.exists());
        // Before the first run no folder list exists, so folders() is expected to be null.
        assertNull(folders());
    }

    @Test
    public void aShareWithNoPathToReadChangesNothing() throws Exception {
        firstRun();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Robolectric.setupContentProvider(FilesProvider.class, "files");

        // The media provider has no path for uri 7, so its row holds null, and the files provider
        // has no DATA column. Neither share may open a screen or add a record.
        send("image/jpeg", Uri.parse("content://media/external/images/media/7"));
        send("image/jpeg", Uri.parse("content://files/s.jpg"));
        assertNull(nextIntent());
        assertEquals(0, folders().get(0).getNestPojo().size());
    }
}

package com.telredex.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShareTest extends AppTestBase {

    /** Answers the DATA column of a shared item as the device's media store would. */
    public static class MediaStoreProvider extends ContentProvider {
        final Map<Uri, String> paths = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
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

    void share(String type, Uri uri) {
        Intent send = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri);
        String receiver = app.getPackageManager().resolveActivity(send, 0).activityInfo.name;
        assertEquals(Share.class.getName(), receiver);
        Robolectric.buildActivity(Share.class, send.setClassName(app, receiver)).setup();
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
        assertFalse(image.exists());
        assertTrue(new File(hidden(), "s.jpg").exists());
        assertEquals(image.getAbsolutePath(), folders().get(0).getNestPojo().get(0).getSourceFile());

        share("video/mp4", videoUri);
        assertTrue(new File(hidden(), "v.mp4").exists());
        assertEquals(video.getAbsolutePath(), folders().get(1).getNestPojo().get(0).getSourceFile());
        assertEquals(1, folders().get(0).getNestPojo().size());
    }
}

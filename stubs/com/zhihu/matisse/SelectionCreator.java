// Stand-in for the Matisse picker library (not served here): builds the request for the Gallery
// stand-in. That picker lists paths, so the options of counting, grid size, orientation,
// thumbnails, image engine and preview change nothing.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.erikagtierrez.multiple_media_picker.Gallery;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.Set;

public final class SelectionCreator {
    private final Activity activity;
    private final Intent intent;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        int mode = mimeTypes.size() > 1 ? 1 : mimeTypes.contains(MimeType.IMAGE) ? 2 : 3;
        intent = new Intent(activity, Gallery.class).putExtra("title", "Select Media").putExtra("mode", mode);
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        intent.putExtra("maxSelection", maxSelectable);
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(GlideEngine engine) {
        return this;
    }

    public SelectionCreator showPreview(boolean showPreview) {
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}

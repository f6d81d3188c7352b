// Stand-in for the AndExoPlayer library (not served here): plays a file through the platform's
// VideoView.
package com.potyvideo.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class AndExoPlayerView extends FrameLayout {
    private final VideoView videoView;

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView);
    }

    public void setSource(String source) {
        videoView.setVideoPath(source);
        videoView.start();
    }

    public void stopPlayer() {
        videoView.stopPlayback();
    }
}

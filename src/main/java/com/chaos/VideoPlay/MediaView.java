package com.chaos.VideoPlay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The VideoView of media_play. The view being shown is kept so videoPlayFinish can stop it.
 */
public class MediaView extends VideoView {
    private static MediaView current = null;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        current = this;
    }

    public static void videoPlayFinish() {
        if (current != null) {
            current.stopPlayback();
            current = null;
        }
    }
}

/*
 * Plays a bundled video full screen in landscape, choosing a tablet or phone clip, and closes
 * itself when playback ends or fails. Both endings set the static isPlayFinish flag, which static
 * callers poll, and call MediaView.videoPlayFinish. The static self reference lets removeVideoPlay
 * close the running instance from outside.
 */
package com.chaos.VideoPlay;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;

import com.chaos.ldt.AppActivity;
import com.chaos.planet.gp.R;

public class VideoPlayActivity extends Activity implements
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {
    MediaView videoView;
    LinearLayout mVideoLayout;
    MediaController controller;
    static VideoPlayActivity self;
    /**
     * Only ever set to true in this class; nothing here resets it.
     */
    public static boolean isPlayFinish = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so these calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.media_play);

        self = this;
        videoView = findViewById(R.id.mediaplay);

        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        String acUri = "";
        if (AppActivity.isTablet()) {
            acUri = "android.resource://" + getPackageName() + "/" + R.raw.ipad_en;
        } else {
            acUri = "android.resource://" + getPackageName() + "/" + R.raw.iphone_en;
        }
        videoView.setVideoURI(Uri.parse(acUri));
        videoView.start();
        videoView.requestFocus();
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w("df", "播放错误");
        isPlayFinish = true;
        finish();
        MediaView.videoPlayFinish();
        return false;

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.w("df", "播放完成");
        isPlayFinish = true;
        finish();
        MediaView.videoPlayFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears self only if it still points here, so a newer instance that replaced it before
        // this one was destroyed stays reachable by removeVideoPlay.
        if (self == this) {
            self = null;
        }
    }

    public static boolean isPlayFinish() {
        Log.w("df", "判断是否播放完成");
        return isPlayFinish;
    }

    public static void removeVideoPlay() {
        if (self == null) {
            return;
        }
        self.finish();
    }

}

/*
 * Plays one video on a black full-screen background. startVideoActivity puts the path in the
 * intent; onCreate builds the layout in code, picks a content or file URI and starts playback;
 * onPause pauses it. An empty path closes the screen at once.
 */
package com.jk.imlib.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 视频消息播放页：path 为本地文件路径或网络地址，播放完毕后停在最后一帧
 */
public class ABCVideoActivity extends AppCompatActivity {

    private static final String EXTRA_PATH = "path";

    private VideoView videoView;

    public static void startVideoActivity(Context context, String path) {
        Intent intent = new Intent(context, ABCVideoActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        videoView = new VideoView(this);
        // The view fills the width and wraps its height, centred, which leaves black bars above
        // and below.
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        // MediaController gives the user play, pause and seek controls over the view.
        videoView.setMediaController(new MediaController(this));
        // 本地文件与网络地址都交给 Uri.parse，本地路径没有 scheme 时按文件处理
        videoView.setVideoURI(path.contains("://") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path)));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // videoView is still null when onCreate finished early on an empty path.
        if (videoView != null) {
            videoView.pause();
        }
    }
}

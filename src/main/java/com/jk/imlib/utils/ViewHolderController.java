/*
 * Holds one MediaPlayer for voice messages in a process-wide singleton, so other code can stop it
 * or restart it without a reference to the message list. setMediaPlayer must be called first;
 * until then both actions return without doing anything.
 */
package com.jk.imlib.utils;

import android.media.MediaPlayer;

/**
 * 语音消息播放的控制：聊天页离开前台或来电时停止播放，听筒/扬声器切换时从头重放当前语音。
 */
public class ViewHolderController {

    private static ViewHolderController instance;

    private MediaPlayer mediaPlayer;

    public static synchronized ViewHolderController getInstance() {
        if (instance == null) {
            instance = new ViewHolderController();
        }
        return instance;
    }

    /**
     * 消息列表播放语音所用的播放器
     */
    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * 停止正在播放的语音
     */
    public void release() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // reset() returns the player to its idle state, so it must be given a data source and
            // prepared again before the next play.
            mediaPlayer.reset();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 正在播放时从头再放一遍
     */
    public void replayVoice() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(0);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}

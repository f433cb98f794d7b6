/*
 * Extends the IM kit's message list adapter. It supplies each row's one-line text from IMUtil,
 * owns a single lazily created MediaPlayer for voice messages, and sets audio routing for
 * playback. The application context is captured only when the adapter is attached to a
 * RecyclerView, and setAudioPlayByEarPhone needs it.
 */
package com.jk.imlib.ui.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;

import com.norletia.imkit.commons.ABCImageLoader;
import com.norletia.imkit.commons.ABCUserDataLoader;
import com.norletia.imkit.messages.ABCMsgListAdapter;
import com.norletia.imkit.model.ABCUIMessage;
import com.jk.imlib.utils.IMUtil;
import com.jk.imlib.utils.ViewHolderController;

/**
 * 会话的消息列表：除文本外，处方、病历等自定义消息也显示一行说明文字。
 */
public class MessageListAdapter<MESSAGE extends ABCUIMessage> extends ABCMsgListAdapter<MESSAGE> {

    private Context context;
    private MediaPlayer mediaPlayer;

    public MessageListAdapter(String senderId, ABCImageLoader imageLoader, ABCUserDataLoader userDataLoader) {
        super(senderId, imageLoader, userDataLoader);
    }

    @Override
    protected CharSequence getShowText(MESSAGE message) {
        // Content types IMUtil does not recognise, and time markers, give an empty string.
        return IMUtil.getSimpleShowTxt(message.getMessage());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps the application context instead of the activity's context.
        context = recyclerView.getContext().getApplicationContext();
    }

    /**
     * 播放语音消息的播放器，ViewHolderController 用它停止或重放
     */
    public MediaPlayer getMediaPlayer() {
        // Created on the first call and reused afterwards. ViewHolderController receives this same
        // instance once, when it is created.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            ViewHolderController.getInstance().setMediaPlayer(mediaPlayer);
        }
        return mediaPlayer;
    }

    /**
     * 语音的出声方式：AudioManager.MODE_IN_CALL 走听筒，MODE_NORMAL 走扬声器，其他模式（插着耳机）不开扬声器
     */
    public void setAudioPlayByEarPhone(int mode) {
        // Does nothing until onAttachedToRecyclerView has set the context.
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        audioManager.setMode(mode);
        audioManager.setSpeakerphoneOn(mode == AudioManager.MODE_NORMAL);
    }
}

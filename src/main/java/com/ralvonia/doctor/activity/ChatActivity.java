/*
 * Hosts a ChatFragment for a free consultation chat and passes it arguments read from the starting
 * intent. getChatData picks the argument bundle, and initData builds and attaches the fragment.
 * onNewIntent reads a later intent and closes the chat when it has ended. The back key goes to the
 * fragment.
 */
package com.ralvonia.doctor.activity;

import android.content.Intent;
import android.os.Bundle;

import com.app.util.ChatUtil;
import com.app.util.SharedPreferencesUtil;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.doctor.base.BaseApplication;
import com.ralvonia.fragment.ChatFragment;

/**
 * 老版免费问诊（值班医生）聊天页面，承载ChatFragment。
 * 参数在extras里，或者（咨询已结束时）在"MyAskListItem"这个Bundle里：
 * tid、cid、isEnd、isFromNet、clearFlag、noticeFrom、submitQuestionContant、from。
 */
public class ChatActivity extends BaseActivity {

    /**
     * 是否从消息中心进入（此时聊天状态从本地读取）
     */
    public static boolean fromNotificationCenter = false;

    /**
     * Set in initData and null until then, which onNewIntent checks for.
     */
    private ChatFragment chatFragment;

    /**
     * 咨询关闭时通知聊天页面
     */
    public interface onChatHasClosedListener {
        void onChatHasClosed();
    }

    /**
     * 当前登录用户的问诊状态：true 没有进行中的咨询（去提交问题），false 咨询进行中（直接进入聊天）
     */
    public static boolean getChatState() {
        // Read from local SharedPreferences through the application context, not from the server.
        return SharedPreferencesUtil.getChatStatusFromLocal(BaseApplication.getInstance());
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_chat);
    }

    @Override
    protected void initData() {
        Bundle data = getChatData(getIntent());
        // Static, so every reader sees the value from the latest opened chat; it falls back to
        // false when the intent lacks the key.
        fromNotificationCenter = data.getBoolean("fromNotificationCenter", false);
        // Missing keys fall back to isEnd false, isFromNet true, clearFlag false and null for the
        // strings.
        chatFragment = ChatFragment.newInstance(data.getString("tid"), data.getString("cid"), data.getBoolean("isEnd", false),
                data.getBoolean("isFromNet", true), data.getBoolean("clearFlag", false), data.getString("noticeFrom"), false,
                data.getString("submitQuestionContant"), data.getString("from"));
        getSupportFragmentManager().beginTransaction().replace(R.id.chat_fragment_container, chatFragment)
                .commitAllowingStateLoss();
        ChatUtil.sendBroadcast2DismissNotification(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 咨询结束的推送把页面带到前台时，关闭输入栏
        Bundle data = getChatData(intent);
        if (data.getBoolean("isAskDoctorEnd", false) && chatFragment != null) {
            chatFragment.onChatHasClosed();
        }
    }

    @Override
    public void onBackPressed() {
        // 返回键交给ChatFragment：保存咨询状态，语音面板打开时只关闭面板
        chatFragment.onBackPressed();
    }

    /**
     * Prefers the MyAskListItem bundle, then the plain extras. It returns an empty Bundle when
     * there is no intent or neither bundle exists, so callers can read keys without null checks.
     */
    private static Bundle getChatData(Intent intent) {
        Bundle data = null;
        if (intent != null) {
            data = intent.getBundleExtra("MyAskListItem");
            if (data == null) {
                data = intent.getExtras();
            }
        }
        return data != null ? data : new Bundle();
    }
}

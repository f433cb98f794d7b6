package com.jk.imlib.ui.contract;

import android.content.Intent;

import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.mo.ABCUserInfo;
import com.jk.imlib.listener.ABCChatListener;

/**
 * The input bar of the chat screen: it builds the messages and hands them to the chat listener,
 * which sends them.
 */
public interface ImInputViewContract {

    interface IView {
        /**
         * @param userInfo   当前用户
         * @param targetInfo 聊天对象
         * @param listener   发送消息由它完成
         */
        void setABCConversation(ABCConversation conversation, ABCUserInfo userInfo, ABCUserInfo targetInfo,
                                ABCChatListener listener);

        /**
         * 把录音提示浮层加到窗口上
         */
        void addAnimationViewToWindow();

        void showMoreFunction(boolean show);

        void sendPatientMedicalRecord(String askId, String name, String askInfo, String displayName);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void setVisibility(int visibility);

        void onDestroy();
    }
}

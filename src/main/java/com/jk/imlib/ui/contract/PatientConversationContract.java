/*
 * Splits the patient conversation list into two parts. The view shows loading, the full list,
 * single changed conversations and the total unread count. The presenter is driven by the screen's
 * onCreate, onResume and onDestroy.
 */
package com.jk.imlib.ui.contract;

import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.util.ABCErrorCode;
import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

/**
 * The patient's conversation list.
 */
public interface PatientConversationContract {

    interface IView {
        void showLoading(String msg);

        void dismissLoading();

        void showProgress(boolean isShow);

        void viewgetAllConversionSuccess(List<ABCConversation> conversations);

        void viewgetAllConversionFailure(ABCErrorCode code);

        void viewonConverstionChangeSuccess(ABCConversation conversation);

        void viewUnReadMsgSuccess(int count);
    }

    /**
     * JKPatientConversationPresenter registers for messages in onCreate, reloads in onResume, and
     * unregisters and drops the view in onDestroy.
     */
    interface Presenter extends BasePresenter {
        void onCreate();

        void onResume();

        void onDestroy();
    }
}

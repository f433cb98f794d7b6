/*
 * Keeps the patient conversation view in step with the IM client. onCreate registers for incoming
 * messages. onResume fetches all conversations asynchronously and reports them along with the
 * summed unread count. Each received message re-reads its own conversation and the unread total
 * synchronously. The end of a sync runs the same full reload as onResume. onDestroy unregisters
 * and nulls the view, and the loading paths check for a null view, so results that arrive late are
 * dropped.
 */
package com.jk.imlib.ui.presenter;

import com.jk.imlib.ui.contract.PatientConversationContract;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.listener.ABCOnReceiveMessageListener;
import com.norletia.im.core.listener.ABCResultCallback;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ABCRoomMessage;
import com.norletia.im.util.ABCErrorCode;

import java.util.List;

/**
 * Loads the patient's conversations from the IM client and keeps the view up to date as messages
 * arrive: the changed conversation and the total unread count.
 */
public class JKPatientConversationPresenter implements PatientConversationContract.Presenter, ABCOnReceiveMessageListener {

    private PatientConversationContract.IView view;

    public JKPatientConversationPresenter(PatientConversationContract.IView view) {
        this.view = view;
    }

    @Override
    public void onCreate() {
        ABCIMClient.getInstance().registerOnReceiveListener(this);
    }

    @Override
    public void onResume() {
        // After onDestroy there is no view, so nothing is fetched.
        if (view == null) {
            return;
        }
        view.showProgress(true);
        ABCIMClient.getInstance().getConversations(new ABCResultCallback<List<ABCConversation>>() {
            @Override
            public void onSuccess(List<ABCConversation> conversations) {
                // The view may have been dropped while the request was in flight.
                if (view == null) {
                    return;
                }
                view.showProgress(false);
                view.viewgetAllConversionSuccess(conversations);
                // The unread total is summed over the same list. For example, counts 2, 0 and 3
                // give 5.
                view.viewUnReadMsgSuccess(unread(conversations));
            }

            @Override
            public void onError(ABCErrorCode code) {
                if (view == null) {
                    return;
                }
                view.showProgress(false);
                view.viewgetAllConversionFailure(code);
            }
        });
    }

    @Override
    public void onReceived(ABCMessage message, boolean isSync) {
        if (view == null) {
            return;
        }
        // Looks up the message's conversation by type and id. If the client has none, only the
        // unread total is sent.
        ABCConversation conversation = ABCIMClient.getInstance().getConversationSync(message.getConversationType(), message.getConversationId());
        if (conversation != null) {
            view.viewonConverstionChangeSuccess(conversation);
        }
        // Recounts over all conversations instead of adding one, so the total is right whichever
        // conversation changed.
        view.viewUnReadMsgSuccess(unread(ABCIMClient.getInstance().getConversationsSync()));
    }

    /**
     * Room messages are ignored.
     */
    @Override
    public void onReceivedRoomMsg(ABCRoomMessage message) {
    }

    @Override
    public void onSyncEnd() {
        // A finished sync reloads the whole list and the unread count.
        onResume();
    }

    @Override
    public void onDestroy() {
        ABCIMClient.getInstance().unRegisterOnReceiveListener(this);
        view = null;
    }

    @Override
    public void onUnSubscribe() {
        // Unregisters the listener but keeps the view, unlike onDestroy.
        ABCIMClient.getInstance().unRegisterOnReceiveListener(this);
    }

    /**
     * Sums getUnreadMessageCount over the list. An empty list gives 0.
     */
    private static int unread(List<ABCConversation> conversations) {
        int count = 0;
        for (ABCConversation c : conversations) {
            count += c.getUnreadMessageCount();
        }
        return count;
    }
}

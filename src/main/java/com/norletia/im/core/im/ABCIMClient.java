/*
 * Serves as the app's single IM entry point, a lazily built singleton. init makes the SQLite store
 * and the IMService connection once, login hands over the identity, and sending and conversation
 * calls go through it. Connection-status and send-notify events from the service are reposted to
 * the main thread before reaching registered listeners, while received messages are passed on
 * directly. Store queries come in Sync forms run on the calling thread and async forms queued on
 * one worker thread, whose results deliver posts to the main thread. The current uid is the owner
 * key of every stored row.
 */
package com.norletia.im.core.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norletia.im.control.IMDataControl;
import com.norletia.im.core.listener.ABCConnectionStatusListener;
import com.norletia.im.core.listener.ABCISendMediaMessageCallback;
import com.norletia.im.core.listener.ABCISendMessageCallback;
import com.norletia.im.core.listener.ABCOnMessageNotifyListener;
import com.norletia.im.core.listener.ABCOnReceiveMessageListener;
import com.norletia.im.core.listener.ABCOnSendNotify;
import com.norletia.im.core.listener.ABCResultCallback;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ABCRoomMessage;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.core.message.type.ABCSendStatus;
import com.norletia.im.mo.ABCConnectState;
import com.norletia.im.util.ABCErrorCode;
import com.norletia.im.util.ABCPreferencesUtil;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The IM client of the app: signs the user in to the IM server (IMService), sends messages and
 * hands what arrives to the registered listeners, on the main thread. Messages and conversations
 * are kept in a local store per user; its queries run on a worker thread, their callbacks on the
 * main thread.
 */
public class ABCIMClient {

    /**
     * Server environments; LOCAL is the default of eventMode below.
     */
    public enum EventMode {
        DEV, PRD, LOCAL
    }

    /**
     * Which IM server to use; set before the first getInstance() of IMService/HttpApiClient.
     */
    public static EventMode eventMode = EventMode.LOCAL;

    /**
     * 15 seconds in milliseconds, only returned by getSendMsgTimeOut; this class does not time
     * sends itself.
     */
    private static final long SEND_MSG_TIME_OUT = 15 * 1000;

    /**
     * Application context once init has run; init treats a non-null value as already initialised.
     */
    private Context context;
    private IMService imService;
    /**
     * Null until init; every store call checks it and falls back to an empty list, null, false or
     * an error.
     */
    private IMDataControl store;
    /**
     * Bound to the main looper, so whatever is posted here runs on the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so async store calls run one at a time in the order they were made.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * The signed-in uid and the owner key of every store call; null means nobody is signed in.
     */
    private String curUid;
    private String token;

    /**
     * Copy-on-write lists let listeners register or unregister while a dispatch loop runs; each
     * loop sees the list as it was when it began.
     */
    private final List<ABCConnectionStatusListener> connectListeners = new CopyOnWriteArrayList<>();
    private final List<ABCOnReceiveMessageListener> receiveListeners = new CopyOnWriteArrayList<>();
    private final List<ABCOnSendNotify> sendNotifyListeners = new CopyOnWriteArrayList<>();
    private final List<ABCOnMessageNotifyListener> messageNotifyListeners = new CopyOnWriteArrayList<>();

    private ABCIMClient() {
    }

    public static ABCIMClient getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Once, at start: the store and the connection (not connected until login).
     */
    public synchronized void init(Context context) {
        // Run once: later calls, even with another context, do nothing, and synchronized keeps two
        // racing calls from making two stores.
        if (this.context != null) {
            return;
        }
        // The application context is preferred so the singleton does not keep an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        store = new IMDataControl(this.context);
        imService = new IMService();
        // IMService gets the same store object that the query methods below read.
        imService.setMessageHandler(store);
        // Receive events go to receiveListeners on whatever thread IMService calls from; unlike
        // the send and connection events below, they are not reposted.
        imService.setReceiveListener(new ABCOnReceiveMessageListener() {
            @Override
            public void onReceived(ABCMessage message, boolean isSync) {
                for (ABCOnReceiveMessageListener l : receiveListeners) {
                    l.onReceived(message, isSync);
                }
            }

            @Override
            public void onReceivedRoomMsg(ABCRoomMessage message) {
                for (ABCOnReceiveMessageListener l : receiveListeners) {
                    l.onReceivedRoomMsg(message);
                }
            }

            @Override
            public void onSyncEnd() {
                for (ABCOnReceiveMessageListener l : receiveListeners) {
                    l.onSyncEnd();
                }
            }
        });
        imService.setSendNotifyListener(new ABCOnSendNotify() {
            @Override
            public void onSendNotify(final ABCMessage message) {
                // Reposted so listeners can update views.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ABCOnSendNotify l : sendNotifyListeners) {
                            l.onSendNotify(message);
                        }
                    }
                });
            }
        });
        imService.setConnectionStatusListener(new ABCConnectionStatusListener() {
            @Override
            public void onConnectStatusChange(final ABCConnectState state) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ABCConnectionStatusListener l : connectListeners) {
                            l.onConnectStatusChange(state);
                        }
                    }
                });
            }

            @Override
            public void onFail(final int code) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ABCConnectionStatusListener l : connectListeners) {
                            l.onFail(code);
                        }
                    }
                });
            }
        });
        imService.registerConnectivityReceiver(this.context);
    }

    /**
     * Signs uid in with the IM token the app's backend gave and connects.
     */
    public void login(String uid, String token) {
        // An empty uid or token is ignored without any callback.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            return;
        }
        // Same user, same token and connected: nothing to do. A new token, or a dropped connection
        // for the same user, goes on to setUserIdentity.
        if (uid.equals(curUid) && token.equals(this.token) && isLogin()) {
            return;
        }
        // Switching users, e.g. from a to b, first closes the old connection without clearing the
        // cache, so a's rows stay in the store under a. imService is used here without a null
        // check, so init must come first.
        if (curUid != null && !uid.equals(curUid)) {
            imService.closeConnection(false);
        }
        this.curUid = uid;
        this.token = token;
        // The token is persisted before the identity is handed to the connection.
        ABCPreferencesUtil.getInstance().setABCToken(token);
        imService.setUserIdentity(uid, token);
    }

    /**
     * Signs out: closes the connection; the stored messages stay.
     */
    public void logout() {
        if (imService != null) {
            imService.closeConnection(false);
        }
        // clean forgets the uid and token but not the store, so the same uid signing in later
        // finds its old messages.
        clean();
    }

    /**
     * Forgets the signed-in user.
     */
    public void clean() {
        curUid = null;
        token = null;
        // The stored token is cleared only after init.
        if (context != null) {
            ABCPreferencesUtil.getInstance().clearToken();
        }
    }

    /**
     * Connects again (after a failure or a pause), if a user is signed in.
     */
    public void connect() {
        // Needs a remembered token; after logout or clean it is null and nothing happens.
        if (imService != null && !TextUtils.isEmpty(token)) {
            imService.start();
        }
    }

    /**
     * A user is signed in and the connection is up.
     */
    public boolean isLogin() {
        // A set uid with the connection down counts as signed out, which lets login with the same
        // uid and token connect again.
        return curUid != null && getConnectState() == ABCConnectState.STATE_CONNECTED;
    }

    public ABCConnectState getConnectState() {
        return imService == null ? ABCConnectState.STATE_UNCONNECTED : imService.getConnectState();
    }

    public String getCurUid() {
        return curUid;
    }

    public Context getContext() {
        return context;
    }

    public Handler getUIHandler() {
        return uiHandler;
    }

    public long getSendMsgTimeOut() {
        return SEND_MSG_TIME_OUT;
    }

    /**
     * Sends the message as the signed-in user; the callback hears each step on the main thread.
     */
    public void sendMessage(ABCMessage message, ABCISendMessageCallback callback) {
        // Defaults land on the caller's message: PRIVATE type, and the receiver as conversation id
        // when none is set.
        if (message.getConversationType() == null) {
            message.setConversationType(ConversationType.PRIVATE);
        }
        if (TextUtils.isEmpty(message.getConversationId())) {
            message.setConversationId(message.getReceiver());
        }
        // Sender and time are overwritten on every call with the signed-in uid and the current
        // time.
        message.setSender(curUid);
        message.setTimestamp(System.currentTimeMillis());
        // This wrapper moves every step the service reports to the main thread; a null callback
        // stays null.
        ABCISendMessageCallback onMain = callback == null ? null : new MainThreadSendCallback(callback);
        // Without init or a signed-in user, the message is marked FAILED and IM_NOT_CONNECT is
        // reported, but only when there is a callback; with none, the message is left as it was.
        if (imService == null || curUid == null) {
            if (onMain != null) {
                message.setSendStatus(ABCSendStatus.FAILED);
                onMain.onError(message, ABCErrorCode.IM_NOT_CONNECT);
            }
            return;
        }
        imService.sendMessage(message, onMain);
    }

    /**
     * Stores a local message (not sent) from senderUid in the conversation with targetId.
     */
    public void insertMessage(final ConversationType type, final String senderUid, final String targetId,
                              final ABCMessageContent content, final long timestamp, final ABCResultCallback<ABCMessage> callback) {
        // The owner is read now, on the caller's thread, so a sign-out before the worker runs
        // still saves under the user who asked; a null owner makes saveMessage fail.
        final String owner = curUid;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                ABCMessage message = ABCMessage.obtain(targetId, type, content);
                message.setSender(senderUid);
                // A fresh random uuid on each call, so inserting the same content twice gives two
                // rows.
                message.setUuid(UUID.randomUUID().toString());
                message.setTimestamp(timestamp);
                // Marked SENT although nothing goes over the connection.
                message.setSendStatus(ABCSendStatus.SENT);
                boolean saved = store != null && store.saveMessage(owner, message);
                // Success delivers the message with its new messageId; failure delivers null with
                // UNKNOWN.
                deliver(callback, saved ? message : null, saved ? null : ABCErrorCode.UNKNOWN);
            }
        });
    }

    /**
     * Up to count messages older than startTime (-1: the latest), newest first.
     */
    public List<ABCMessage> getMessagesSync(ConversationType type, String targetId, long startTime, int count) {
        // Runs on the caller's thread under the store lock. With no signed-in user the store
        // returns an empty list, and a startTime of -1 means no time bound.
        if (store == null) {
            return new java.util.ArrayList<>();
        }
        return store.getMessages(curUid, type, targetId, startTime, count);
    }

    public void getMessages(final ConversationType type, final String targetId, final long startTime, final int count,
                            final ABCResultCallback<List<ABCMessage>> callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Here curUid is read on the worker when the task runs, not when getMessages was
                // called, unlike insertMessage and the update calls.
                deliver(callback, getMessagesSync(type, targetId, startTime, count), null);
            }
        });
    }

    public ABCConversation getConversationSync(ConversationType type, String targetId) {
        // Null before init, with nobody signed in, or when the conversation does not exist.
        return store == null ? null : store.getConversation(curUid, type, targetId);
    }

    /**
     * The signed-in user's conversations, latest first.
     */
    public List<ABCConversation> getConversationsSync() {
        if (store == null) {
            return new java.util.ArrayList<>();
        }
        return store.getConversations(curUid);
    }

    public void getConversations(final ABCResultCallback<List<ABCConversation>> callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                deliver(callback, getConversationsSync(), null);
            }
        });
    }

    /**
     * Saved at once (as getConversationSync reads), so a read right after sees it.
     */
    public void createOrUpdateConversation(final ABCConversation conversation, final ABCResultCallback<ABCConversation> callback) {
        if (store == null || curUid == null) {
            deliver(callback, null, ABCErrorCode.UNKNOWN);
            return;
        }
        // Runs on the caller's thread, so it may wait on the store lock while a worker query holds
        // it; the callback is still posted. The stored row is replaced whole, including any fields
        // left null.
        store.saveConversation(curUid, conversation);
        deliver(callback, conversation, null);
    }

    public void removeConversation(final ConversationType type, final String targetId, final ABCResultCallback<Boolean> callback) {
        final String owner = curUid;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // False covers both nothing removed and no store or user; no error is reported.
                boolean removed = store != null && owner != null && store.removeConversation(owner, type, targetId);
                deliver(callback, removed, null);
            }
        });
    }

    public void updateConversationMsgRead(final ABCConversation conversation, final ABCResultCallback<Boolean> callback) {
        final String owner = curUid;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (store != null && owner != null) {
                    store.setConversationRead(owner, conversation.getConversationType() == null
                            ? ConversationType.PRIVATE : conversation.getConversationType(), conversation.getConversationId());
                }
                // The passed object's count is zeroed and true is delivered even when nothing was
                // written, e.g. before init or when signed out.
                conversation.setUnreadMessageCount(0);
                deliver(callback, true, null);
            }
        });
    }

    public void updateMsgRead(final ABCMessage message, final ABCResultCallback<Boolean> callback) {
        final String owner = curUid;
        // The in-memory flag is set at once on the caller's thread; the row follows on the worker.
        message.setIsRead(true);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (store != null && owner != null) {
                    store.setMessageRead(owner, message.getUuid());
                }
                deliver(callback, true, null);
            }
        });
    }

    public void registerOnConnectListener(ABCConnectionStatusListener listener) {
        // Null listeners and duplicates by equals are ignored; the same rule holds for the other
        // three register methods.
        if (listener != null && !connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
    }

    public void unRegisterOnConnectListener(ABCConnectionStatusListener listener) {
        connectListeners.remove(listener);
    }

    public void registerOnReceiveListener(ABCOnReceiveMessageListener listener) {
        if (listener != null && !receiveListeners.contains(listener)) {
            receiveListeners.add(listener);
        }
    }

    public void unRegisterOnReceiveListener(ABCOnReceiveMessageListener listener) {
        receiveListeners.remove(listener);
    }

    public void registerOnSendNotifyListener(ABCOnSendNotify listener) {
        if (listener != null && !sendNotifyListeners.contains(listener)) {
            sendNotifyListeners.add(listener);
        }
    }

    public void unRegisterOnSendNotifyListener(ABCOnSendNotify listener) {
        sendNotifyListeners.remove(listener);
    }

    public void registerOnMessageNotifyListener(ABCOnMessageNotifyListener listener) {
        if (listener != null && !messageNotifyListeners.contains(listener)) {
            messageNotifyListeners.add(listener);
        }
    }

    public void unRegisterOnMessageNotifyListener(ABCOnMessageNotifyListener listener) {
        messageNotifyListeners.remove(listener);
    }

    /**
     * Without a callback nothing is posted. Otherwise exactly one of onSuccess or onError runs on
     * the main thread, picked by whether error is null, so a null result with no error still
     * reaches onSuccess.
     */
    private <T> void deliver(final ABCResultCallback<T> callback, final T result, final ABCErrorCode error) {
        if (callback == null) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Hands the send steps, which happen on the connection's thread, to the main thread.
     */
    private class MainThreadSendCallback implements ABCISendMediaMessageCallback {
        /**
         * The caller's callback, reached only through posts to uiHandler.
         */
        private final ABCISendMessageCallback callback;

        MainThreadSendCallback(ABCISendMessageCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAttached(final ABCMessage message) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAttached(message);
                }
            });
        }

        @Override
        public void onSuccess(final ABCMessage message) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(message);
                }
            });
        }

        @Override
        public void onError(final ABCMessage message, final ABCErrorCode errorCode) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(message, errorCode);
                }
            });
        }

        @Override
        public void onProgress(final ABCMessage message, final int progress) {
            // Progress is passed on only when the wrapped callback is itself a media callback; a
            // plain send callback gets none.
            if (callback instanceof ABCISendMediaMessageCallback) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ABCISendMediaMessageCallback) callback).onProgress(message, progress);
                    }
                });
            }
        }
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches Holder, and class
     * initialisation runs once even when several threads call at the same time.
     */
    private static class Holder {
        static final ABCIMClient INSTANCE = new ABCIMClient();
    }
}

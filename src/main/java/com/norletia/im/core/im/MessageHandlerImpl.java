/*
 * Implements the connection's MessageHandler callbacks by writing to IMDataControl under the uid
 * that ABCIMClient reports at each call, so switching users changes the store key without a new
 * handler. onReceiveMessage fills in the conversation id, uuid, timestamps, content, status and
 * read flag, then skips a uuid that is already stored. Group notifications and sync batches go
 * through that same path. Acks and failures rewrite the stored send status, and uploadMedia passes
 * media contents to HttpApiClient according to their class.
 */
package com.norletia.im.core.im;

import android.text.TextUtils;

import com.norletia.im.control.IMDataControl;
import com.norletia.im.core.handler.MessageHandler;
import com.norletia.im.core.listener.ABCResultUploadCallback;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.plug.ABCAudioMessage;
import com.norletia.im.core.message.plug.ABCImageMessage;
import com.norletia.im.core.message.plug.ABCVideoMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.core.message.type.ABCSendStatus;
import com.norletia.im.http.HttpApiClient;
import com.norletia.im.util.ABCErrorCode;

import java.util.List;
import java.util.UUID;

/**
 * Stores what the connection sends and receives in the local store of the signed-in user and
 * uploads media through the IM HTTP API.
 */
class MessageHandlerImpl extends MessageHandler {

    /**
     * Used as both the sender and the conversation id of every system message.
     */
    static final String SYSTEM_CONVERSATION_ID = "system";

    private final IMDataControl store;

    MessageHandlerImpl(IMDataControl store) {
        this.store = store;
    }

    /**
     * Read anew on each call and may be null with nobody signed in; only onReceiveMessage and
     * clearCache check for that.
     */
    private String owner() {
        return ABCIMClient.getInstance().getCurUid();
    }

    @Override
    public boolean saveMessage(ABCMessage message) {
        // An outgoing message without a conversation id is filed under its receiver, and it is
        // marked read because it is the user's own.
        if (TextUtils.isEmpty(message.getConversationId())) {
            message.setConversationId(message.getReceiver());
        }
        message.setIsRead(true);
        return store.saveMessage(owner(), message);
    }

    /**
     * A message of another user goes into the conversation with its sender (one of this user sent
     * from elsewhere into the one with its receiver), unread, its content read from raw.
     */
    @Override
    public boolean onReceiveMessage(ABCMessage message, boolean firstSync) {
        String me = owner();
        if (me == null) {
            return false;
        }
        // System is checked first, then group, which uses the receiver (the group) even for own
        // messages. For one-to-one, with me="u1", sender "u2" and receiver "u1", the conversation
        // is "u2"; a message from "u1" to "u3" sent from another device goes to "u3".
        if (message.getConversationType() == ConversationType.SYSTEM) {
            message.setSender(SYSTEM_CONVERSATION_ID);
            message.setReceiver(me);
            message.setConversationId(SYSTEM_CONVERSATION_ID);
        } else if (message.getConversationType() == ConversationType.GROUP) {
            message.setConversationId(message.getReceiver());
        } else if (me.equals(message.getSender())) {
            message.setConversationId(message.getReceiver());
        } else {
            message.setConversationId(message.getSender());
        }
        // A message arriving without a uuid gets a random one, so the duplicate check below can
        // never match it and it is always stored.
        if (TextUtils.isEmpty(message.getUuid())) {
            message.setUuid(UUID.randomUUID().toString());
        }
        // A timestamp of 0 counts as missing; recTimestamp is always the local time of receipt.
        if (message.getTimestamp() == 0) {
            message.setTimestamp(System.currentTimeMillis());
        }
        message.setRecTimestamp(System.currentTimeMillis());
        // The content is rebuilt from raw by objName through ABCMessageHolder, and raw is set back
        // afterwards so the original JSON is stored with it.
        if (message.getMessageContent() == null) {
            String raw = message.getRaw();
            ABCMessageContent content = ABCMessageHolder.getInstance().convertToEntityProperty(message.getObjName(), raw);
            message.setMessageContent(content);
            message.setRaw(raw);
        }
        message.setSendStatus(ABCSendStatus.SENT);
        // Only the user's own messages are stored as read.
        message.setIsRead(me.equals(message.getSender()));
        // A uuid that is already stored counts as handled: the method returns true and writes
        // nothing.
        if (store.hasMessage(me, message.getUuid())) {
            return true;
        }
        return store.saveMessage(me, message);
    }

    @Override
    public boolean onReceiveGroupNotification(ABCMessage message, boolean firstSync) {
        // Notifications are stored like any incoming message.
        return onReceiveMessage(message, firstSync);
    }

    @Override
    public boolean onMessageAck(ABCMessage message) {
        // Returns true whatever the store update does.
        store.updateSendStatus(owner(), message);
        return true;
    }

    @Override
    public void onSendFailed(ABCMessage message) {
        store.updateSendStatus(owner(), message);
    }

    @Override
    public void onSyncMessages(List<ABCMessage> messages) {
        // Each message goes through onReceiveMessage with firstSync false, and the per-message
        // results are dropped.
        for (ABCMessage message : messages) {
            onReceiveMessage(message, false);
        }
    }

    @Override
    public void uploadMedia(ABCMessage message, ABCResultUploadCallback callback) {
        ABCMessageContent content = message.getMessageContent();
        if (content instanceof ABCImageMessage) {
            HttpApiClient.getInstance().uploadImage(message, (ABCImageMessage) content, callback);
        } else if (content instanceof ABCAudioMessage) {
            HttpApiClient.getInstance().uploadAudio(message, (ABCAudioMessage) content, callback);
        } else if (content instanceof ABCVideoMessage) {
            HttpApiClient.getInstance().uploadVideo(message, (ABCVideoMessage) content, callback);
        } else {
            callback.onError(ABCErrorCode.FILE_IS_EMPTY, message);
        }
    }

    @Override
    public void clearCache() {
        // With no signed-in user, nothing is cleared.
        String me = owner();
        if (me != null) {
            store.clear(me);
        }
    }
}

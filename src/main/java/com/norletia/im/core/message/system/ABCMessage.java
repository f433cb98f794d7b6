package com.norletia.im.core.message.system;

import android.text.TextUtils;

import com.norletia.im.core.im.ABCMessageHolder;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.type.ABCSendStatus;

/**
 * A chat message. On the wire (packets IM / GROUP_IM) it is the JSON of uuid, sender, receiver,
 * objName, raw, timestamp and messageId; raw is the JSON of the content, objName its tag. The
 * transient fields are local state.
 */
public class ABCMessage {

    private String uuid;
    private String sender;
    private String receiver;
    private String objName;
    private String raw;
    private long timestamp;
    /**
     * Id the server gave the message; null for a message of this device until it is stored there.
     */
    private Long messageId;

    private transient ABCMessageContent messageContent;
    private transient ConversationType conversationType;
    private transient String conversationId;
    private transient ABCSendStatus sendStatus;
    private transient boolean isRead;
    private transient long recTimestamp;

    public ABCMessage() {
    }

    /**
     * A message to targetId in that conversation, its raw and objName taken from the content.
     */
    public static ABCMessage obtain(String targetId, ConversationType conversationType, ABCMessageContent content) {
        ABCMessage message = new ABCMessage();
        message.receiver = targetId;
        message.conversationId = targetId;
        message.conversationType = conversationType;
        message.timestamp = System.currentTimeMillis();
        message.setMessageContent(content);
        return message;
    }

    public ABCMessageContent getMessageContent() {
        return messageContent;
    }

    /**
     * Also re-encodes raw and objName, so a content changed later (an uploaded URL) is sent as it is
     * now.
     */
    public void setMessageContent(ABCMessageContent messageContent) {
        this.messageContent = messageContent;
        if (messageContent != null) {
            String name = ABCMessageHolder.getInstance().getObjName(messageContent.getClass());
            if (name != null) {
                objName = name;
            }
            raw = ABCMessageHolder.getInstance().getGson().toJson(messageContent);
        }
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
        if (messageContent != null && TextUtils.isEmpty(messageContent.getUuid())) {
            messageContent.setUuid(uuid);
        }
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public ABCSendStatus getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(ABCSendStatus sendStatus) {
        this.sendStatus = sendStatus;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public long getRecTimestamp() {
        return recTimestamp;
    }

    public void setRecTimestamp(long recTimestamp) {
        this.recTimestamp = recTimestamp;
    }

    /**
     * Two messages are the same when their uuids are.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ABCMessage)) {
            return false;
        }
        ABCMessage other = (ABCMessage) o;
        return uuid != null && uuid.equals(other.uuid);
    }

    @Override
    public int hashCode() {
        return uuid == null ? 0 : uuid.hashCode();
    }
}

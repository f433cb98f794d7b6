/*
 * Holds one conversation row for display: its id, type, title, portrait, last sender's name, the
 * app's extra JSON, last message, time and unread count. As a Parcelable it writes every field
 * except message, so a copy read from a Parcel has a null message. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them.
 */
package com.norletia.im.core.message.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ConversationType;

/**
 * A conversation of the local store: the other side (conversationId), how to show it, its last
 * message and how many messages are unread. extra holds the app's own JSON (ConversationExt).
 * Passed between screens as a Parcelable without its last message.
 */
public class ABCConversation implements Parcelable {

    private String conversationId;
    private ConversationType conversationType;
    private String conversationTitle;
    private String portraitUrl;
    private String senderUserName;
    private String extra;
    /**
     * Not written to the Parcel, so it is null in any copy read back from one.
     */
    private ABCMessage message;
    private long time;
    private int unreadMessageCount;

    /**
     * Public no-arg constructor for building a conversation field by field; the Parcel constructor
     * is used only through CREATOR.
     */
    public ABCConversation() {
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public ABCMessage getMessage() {
        return message;
    }

    public void setMessage(ABCMessage message) {
        this.message = message;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    /**
     * Reads in the same order writeToParcel writes; changing one side without the other shifts
     * every later field. message is left null here.
     */
    protected ABCConversation(Parcel in) {
        conversationId = in.readString();
        String type = in.readString();
        // The type travels as its enum name, with null preserved. A name that ConversationType
        // does not contain makes valueOf throw IllegalArgumentException.
        conversationType = type == null ? null : ConversationType.valueOf(type);
        conversationTitle = in.readString();
        portraitUrl = in.readString();
        senderUserName = in.readString();
        extra = in.readString();
        time = in.readLong();
        unreadMessageCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationId);
        // Writing name() rather than ordinal() keeps the meaning stable if the enum constants are
        // reordered.
        dest.writeString(conversationType == null ? null : conversationType.name());
        dest.writeString(conversationTitle);
        dest.writeString(portraitUrl);
        dest.writeString(senderUserName);
        dest.writeString(extra);
        dest.writeLong(time);
        dest.writeInt(unreadMessageCount);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android's Parcelable mechanism needs this static CREATOR to rebuild instances; newArray
     * backs typed arrays of conversations.
     */
    public static final Creator<ABCConversation> CREATOR = new Creator<ABCConversation>() {
        @Override
        public ABCConversation createFromParcel(Parcel in) {
            return new ABCConversation(in);
        }

        @Override
        public ABCConversation[] newArray(int size) {
            return new ABCConversation[size];
        }
    };
}

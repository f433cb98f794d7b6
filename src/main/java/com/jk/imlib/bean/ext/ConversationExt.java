package com.jk.imlib.bean.ext;

/**
 * The app's data on a conversation (ABCConversation.extra, JSON): the consultation it belongs
 * to, its state (Progress value; -1 none) and the doctor's info.
 */
public class ConversationExt {

    private String askId;
    private int conversationStatus = -1;
    private UserInfoExt senderExtInfo;
    private boolean fromMyCollection;

    public ConversationExt() {
    }

    public String getAskId() {
        return askId;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }

    public int getConversationStatus() {
        return conversationStatus;
    }

    public void setConversationStatus(int conversationStatus) {
        this.conversationStatus = conversationStatus;
    }

    public UserInfoExt getSenderExtInfo() {
        return senderExtInfo;
    }

    public void setSenderExtInfo(UserInfoExt senderExtInfo) {
        this.senderExtInfo = senderExtInfo;
    }

    public boolean isFromMyCollection() {
        return fromMyCollection;
    }

    public void setFromMyCollection(boolean fromMyCollection) {
        this.fromMyCollection = fromMyCollection;
    }
}

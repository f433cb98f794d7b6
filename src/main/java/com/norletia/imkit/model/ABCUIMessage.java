package com.norletia.imkit.model;

import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.mo.ABCIUser;
import com.norletia.im.mo.ABCUserInfo;

/**
 * A message as a row of the message list: the message and who sent it (the sender info of its
 * content, else just the sender's uid). Two rows are the same when their messages are.
 */
public class ABCUIMessage {

    private final ABCMessage message;

    public ABCUIMessage(ABCMessage message) {
        this.message = message;
    }

    public ABCMessage getMessage() {
        return message;
    }

    public ABCIUser getFromUser() {
        ABCUserInfo info = message.getMessageContent() == null ? null : message.getMessageContent().getUserInfo();
        if (info != null && info.getUid() != null) {
            return info;
        }
        return new ABCUserInfo(message.getSender(), info == null ? null : info.getDisplayName(),
                info == null ? null : info.getAvatarUrl());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ABCUIMessage && message != null && message.equals(((ABCUIMessage) o).message);
    }

    @Override
    public int hashCode() {
        return message == null ? 0 : message.hashCode();
    }
}

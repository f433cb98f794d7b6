package com.norletia.im.mo;

import java.io.Serializable;

/**
 * Sender info carried in a message content and passed between screens.
 */
public class ABCUserInfo implements ABCIUser, Serializable {

    private String uid;
    private String displayName;
    private String avatarUrl;

    public ABCUserInfo() {
    }

    public ABCUserInfo(String uid, String displayName, String avatarUrl) {
        this.uid = uid;
        this.displayName = displayName;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}

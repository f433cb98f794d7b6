package com.norletia.im.core.message.content;

import com.norletia.im.mo.ABCUserInfo;

/**
 * Content of a message. It travels as the JSON of its fields (ABCMessage.raw) under the object
 * name of its ABCMessageTag; a content of an unknown name stays this plain type.
 */
public class ABCMessageContent {

    private String uuid;
    private ABCUserInfo userInfo;
    private String extra;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public ABCUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ABCUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}

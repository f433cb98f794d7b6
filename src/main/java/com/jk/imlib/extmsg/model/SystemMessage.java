package com.jk.imlib.extmsg.model;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * A notice of the system in the chat; subType names what a tap does.
 */
@ABCMessageTag(actionName = "JK:SYSTEM")
public class SystemMessage extends ABCMessageContent {

    private String content;
    private String subType;
    private String askId;

    public static SystemMessage obtain(String content) {
        SystemMessage message = new SystemMessage();
        message.content = content;
        return message;
    }

    public String getContent() {
        return content;
    }

    public String getSubType() {
        return subType;
    }

    public String getAskId() {
        return askId;
    }
}

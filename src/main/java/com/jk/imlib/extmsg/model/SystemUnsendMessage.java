package com.jk.imlib.extmsg.model;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * A local notice that a message could not be sent; never sent itself.
 */
@ABCMessageTag(actionName = "JK:SYSTEMUNSEND")
public class SystemUnsendMessage extends ABCMessageContent {

    private String content;

    public static SystemUnsendMessage obtain(String content) {
        SystemUnsendMessage message = new SystemUnsendMessage();
        message.content = content;
        return message;
    }

    public String getContent() {
        return content;
    }
}

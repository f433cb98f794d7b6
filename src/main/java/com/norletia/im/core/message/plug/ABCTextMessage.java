package com.norletia.im.core.message.plug;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

@ABCMessageTag(actionName = "ABC:TxtMsg")
public class ABCTextMessage extends ABCMessageContent {

    public String text;

    public static ABCTextMessage obtain(String text) {
        ABCTextMessage message = new ABCTextMessage();
        message.text = text;
        return message;
    }
}

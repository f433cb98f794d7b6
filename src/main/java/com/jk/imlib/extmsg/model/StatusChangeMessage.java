package com.jk.imlib.extmsg.model;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * The consultation changed state; the new state is in the extra (MessageExt).
 */
@ABCMessageTag(actionName = "JK:STATUSCHANGE")
public class StatusChangeMessage extends ABCMessageContent {

    public String content;
}

/*
 * A message content whose only payload is one public string, the time text to show.
 */
package com.jk.imlib.extmsg.model;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * A time line between messages.
 */
@ABCMessageTag(actionName = "JK:SHOWTIME")
public class ShowTimeMessage extends ABCMessageContent {

    public String content;
}

package com.norletia.im.core.message.plug;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * Tells that the message with recallUuid was taken back by its sender.
 */
@ABCMessageTag(actionName = "ABC:RecallMsg")
public class ABCRecallMessage extends ABCMessageContent {

    public String recallUuid;
}

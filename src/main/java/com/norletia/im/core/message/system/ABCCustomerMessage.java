package com.norletia.im.core.message.system;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * Customer-service message.
 */
@ABCMessageTag(actionName = "ABC:CustomerMsg")
public class ABCCustomerMessage extends ABCMessageContent {
    public String sender;
    public String receiver;
    public String content;
    public long timestamp;
}

package com.jk.imlib.extmsg.model;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * Card of the patient's health record sent at the start of a consultation.
 */
@ABCMessageTag(actionName = "JK:USERINFO")
public class UserInfoMessage extends ABCMessageContent {

    public String archiveId;
    public String content;
}

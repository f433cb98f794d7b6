package com.jk.imlib.extmsg.model;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * Card of a prescription the doctor wrote.
 */
@ABCMessageTag(actionName = "JK:PRESCRIPTION")
public class PrescriptionMessage extends ABCMessageContent {

    public String preId;
    public String content;
}

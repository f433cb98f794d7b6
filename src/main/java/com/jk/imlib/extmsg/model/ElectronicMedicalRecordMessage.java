package com.jk.imlib.extmsg.model;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * Card of the electronic medical record of a consultation.
 */
@ABCMessageTag(actionName = "JK:EMR")
public class ElectronicMedicalRecordMessage extends ABCMessageContent {

    public String askId;
    public String content;
}

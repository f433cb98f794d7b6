package com.jk.imlib.extmsg.model;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * Card of the information the patient uploaded for a consultation.
 */
@ABCMessageTag(actionName = "JK:MEDICALRECORDPATIENT")
public class MedicalRecordPatientMessage extends ABCMessageContent {

    public String askId;
    public String content;
}

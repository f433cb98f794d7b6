/*
 * Registered under its action tag, this card carries three public string fields: article id, URL
 * and title.
 */
package com.jk.imlib.extmsg.model;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * Card of a patient-education article.
 */
@ABCMessageTag(actionName = "JK:TEACHINGMATERIALS")
public class IMTeachingMaterialsMessage extends ABCMessageContent {

    public String articleId;
    public String articleUrl;
    public String title;
}

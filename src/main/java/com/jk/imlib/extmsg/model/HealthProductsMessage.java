package com.jk.imlib.extmsg.model;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * Card of health products the doctor recommends.
 */
@ABCMessageTag(actionName = "JK:HEALTHPRODUCTS")
public class HealthProductsMessage extends ABCMessageContent {

    public String askId;
    /**
     * Ids of the recommended products, comma separated.
     */
    public String productIds;
    public String content;
}

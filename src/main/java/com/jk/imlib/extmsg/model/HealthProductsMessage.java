package com.jk.imlib.extmsg.model;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.jk.imlib.net.entity.SimpleDrugListBean;

import java.util.ArrayList;

/**
 * Card of health products the doctor recommends.
 */
@ABCMessageTag(actionName = "JK:HEALTHPRODUCTS")
public class HealthProductsMessage extends ABCMessageContent {

    public String askId;
    /**
     * Code of the recommendation, sent back when the products are listed and ordered.
     */
    public String activityCode;
    /**
     * The recommended products and what each treats.
     */
    public ArrayList<SimpleDrugListBean> drugList;
    public String content;
}

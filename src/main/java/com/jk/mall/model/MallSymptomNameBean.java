/*
 * Describes one symptom entry in a quick-buy category. It holds an integer id, a display name and
 * a picture name.
 */
package com.jk.mall.model;

public class MallSymptomNameBean {

    /**
     * 症状ID
     */
    private int itemID;
    /**
     * 症状名字
     */
    private String itemName;
    /**
     * Null until set.
     */
    private String picName;

    public int getItemID() {
        return itemID;
    }

    public void setItemID(int itemID) {
        this.itemID = itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }
}

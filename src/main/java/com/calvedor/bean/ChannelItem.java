package com.calvedor.bean;

import java.io.Serializable;

/**
 * 频道: one row of the channel tables. type is the channel's healthType sent to the news service;
 * orderId is its place in the user's list; selected is 1 for "我的频道" and 0 for the others.
 */
public class ChannelItem implements Serializable {

    private int id;
    private int type;
    private String name;
    private int orderId;
    private Integer selected;

    public ChannelItem() {
    }

    public ChannelItem(int id, int type, String name, int orderId, int selected) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.orderId = orderId;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }
}

/*
 * Payload of MallApi.getOrderList inside MallResponse; the page count lets a caller know when to
 * stop loading further pages.
 */
package com.jk.mall.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单列表的一页：订单和总页数
 */
public class MallAllOrder implements Serializable {

    private ArrayList<MallOrderList> orderLists;
    private int totalpager;

    public ArrayList<MallOrderList> getOrderLists() {
        return orderLists;
    }

    public int getTotalpager() {
        return totalpager;
    }
}

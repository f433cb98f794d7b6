/*
 * Models the shopping cart as groups of goods plus a first-order flag and a delivery tip string.
 * flat() turns the grouped structure into one list of goods in group order, for callers that need
 * every item without the grouping.
 */
package com.jk.mall.model;

import java.util.LinkedList;
import java.util.List;

public class MallShopCarModel {
    private boolean firstOrder;
    private String sendTips;
    private List<MallAllGoods> allGoodsLists;

    public boolean isFirstOrder() {
        return firstOrder;
    }

    public void setFirstOrder(boolean firstOrder) {
        this.firstOrder = firstOrder;
    }

    public String getSendTips() {
        return sendTips;
    }

    public void setSendTips(String sendTips) {
        this.sendTips = sendTips;
    }

    public List<MallAllGoods> getAllGoodsLists() {
        return allGoodsLists;
    }

    public void setAllGoodsLists(List<MallAllGoods> allGoodsLists) {
        this.allGoodsLists = allGoodsLists;
    }

    /**
     * Builds a new LinkedList on every call by walking each group and then that group's goods.
     * Null groups are skipped. For example, groups [A with 2 goods, null, B with 1] give 3 goods,
     * in the order A, A, B. A null allGoodsLists, or a group whose goods list is null, throws
     * NullPointerException.
     */
    public List<MallGood> flat() {
        List<MallGood> list = new LinkedList<>();
        for (MallAllGoods goods : allGoodsLists) {
            if (goods == null) {
                continue;
            }
            for (MallGood good : goods.getBusinessGoodsList()) {
                list.add(good);
            }
        }
        return list;
    }
}

/*
 * Groups coupons into two lists, one usable and one not, each holding AskCouponData items. The
 * class only stores and returns the list references it is given, and an unset list stays null.
 */
package com.ralvonia.medicalinterrogation.entity;

import java.util.List;

public class AskCouponDataListUse {
    /**
     * 可用优惠券列表
     */
    private List<AskCouponData> usableList;
    /**
     * 不可用优惠券列表
     */
    private List<AskCouponData> uselessList;

    public List<AskCouponData> getUsableList() {
        return usableList;
    }

    public void setUsableList(List<AskCouponData> usableList) {
        this.usableList = usableList;
    }

    public List<AskCouponData> getUselessList() {
        return uselessList;
    }

    public void setUselessList(List<AskCouponData> uselessList) {
        this.uselessList = uselessList;
    }
}

/*
 * Holds four int results of choosing a coupon: coupon money, amount to pay, a use status code and
 * a usable count, with sample values in the Javadoc below.
 */
package com.ralvonia.coupon.model;

public class CouponSelectUse {
    /**
     * couponMoney : 20
     * payMoney : 138
     * couponUseStatus : 1
     * usableNum : 1
     */

    private int couponMoney;
    /**
     * Nothing here derives payMoney from couponMoney; each field holds only what its setter was
     * given, default 0.
     */
    private int payMoney;
    private int couponUseStatus;
    private int usableNum;

    public int getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(int couponMoney) {
        this.couponMoney = couponMoney;
    }

    public int getCouponUseStatus() {
        return couponUseStatus;
    }

    public void setCouponUseStatus(int couponUseStatus) {
        this.couponUseStatus = couponUseStatus;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    public int getUsableNum() {
        return usableNum;
    }

    public void setUsableNum(int usableNum) {
        this.usableNum = usableNum;
    }
}

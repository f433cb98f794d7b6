/*
 * Reports the result of choosing a coupon: the coupon amount, a use status, the amount to pay and
 * how many coupons are usable. All four are ints with plain accessors. payMoney is not derived
 * from couponMoney, so callers get back only what was set, or 0 when unset.
 */
package com.ralvonia.medicalinterrogation.entity;

public class CouponSelectUse {
    /**
     * 优惠券金额
     */
    private int couponMoney;
    /**
     * 优惠券使用状态
     */
    private int couponUseStatus;
    /**
     * 支付金额
     */
    private int payMoney;
    /**
     * 可使用的优惠券数量
     */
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

/*
 * Holds four coupon counts as Strings, with sample values shown in the Javadoc below; the class
 * only stores and returns them.
 */
package com.ralvonia.coupon.model;

public class CouponNumBean {
    /**
     * noAskCouponNum : 1
     * couponNum : 66
     * noCouponNum : 55
     * askCouponNum : 44
     */

    private String noAskCouponNum;
    /**
     * Counts are text, not ints, so a caller doing arithmetic must parse them and handle null,
     * which is what an unset field returns.
     */
    private String couponNum;
    private String noCouponNum;
    private String askCouponNum;

    public String getNoAskCouponNum() {
        return noAskCouponNum;
    }

    public void setNoAskCouponNum(String noAskCouponNum) {
        this.noAskCouponNum = noAskCouponNum;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    public String getNoCouponNum() {
        return noCouponNum;
    }

    public void setNoCouponNum(String noCouponNum) {
        this.noCouponNum = noCouponNum;
    }

    public String getAskCouponNum() {
        return askCouponNum;
    }

    public void setAskCouponNum (String askCouponNum) {
        this.askCouponNum = askCouponNum;
    }
}

/*
 * Collects the parameters of a coupon doctor search: paging by limit and page, a coupon serial, a
 * money range kept as two Strings, and arrays of doctor and parent department ids. The class
 * stores values as given and does no checking.
 */
package com.ralvonia.coupon.model;

public class CouponSearchDoctorParams {
    /**
     * limit and page are 0 until set.
     */
    private int limit;
    private int page;
    private String couponSn;
    private String couponMoneyMin;
    private String couponMoneyMax;
    /**
     * The array setters keep the caller's array and the getters hand back that same array, so
     * later edits to it change these params.
     */
    private String[] doctorIds;

    private String[] parentDepartmentIds;

    public String[] getParentDepartmentIds() {
        return parentDepartmentIds;
    }

    public void setParentDepartmentIds(String[] parentDepartmentIds) {
        this.parentDepartmentIds = parentDepartmentIds;
    }

    public String[] getDoctorIds() {
        return doctorIds;
    }

    public void setDoctorIds(String[] doctorIds) {
        this.doctorIds = doctorIds;
    }

    public String getCouponMoneyMax() {
        return couponMoneyMax;
    }

    public void setCouponMoneyMax(String couponMoneyMax) {
        this.couponMoneyMax = couponMoneyMax;
    }

    public String getCouponMoneyMin() {
        return couponMoneyMin;
    }

    public void setCouponMoneyMin(String couponMoneyMin) {
        this.couponMoneyMin = couponMoneyMin;
    }

    public String getCouponSn() {
        return couponSn;
    }

    public void setCouponSn(String couponSn) {
        this.couponSn = couponSn;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}

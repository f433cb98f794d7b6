/*
 * Carries one string from the toUseCoupon response, a JSON doctor query, through its getter and
 * setter.
 */
package com.ralvonia.coupon.model;

/**
 * 去使用问诊券：可用该券的医生查询条件（json，字段同CouponSearchDoctorParams），为空时去我的医生
 */
public class GetUseJsonBean {

    private String queryJson;

    public String getQueryJson() {
        return queryJson;
    }

    public void setQueryJson(String queryJson) {
        this.queryJson = queryJson;
    }
}

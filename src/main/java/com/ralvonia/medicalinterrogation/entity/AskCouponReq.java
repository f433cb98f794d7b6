/*
 * Carries the inputs of a coupon request: a doctor id, an ask id, a parent department id, a coupon
 * code and an autoSelect value. All five are Strings stored as given through plain accessors. None
 * is required or checked here, and any unset one stays null.
 */
package com.ralvonia.medicalinterrogation.entity;

public class AskCouponReq {
    private String doctorId;
    private String askId;
    private String autoSelect;
    private String parentDepartmentId;
    private String couponSn;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getAskId() {
        return askId;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }

    public String getAutoSelect() {
        return autoSelect;
    }

    public void setAutoSelect(String autoSelect) {
        this.autoSelect = autoSelect;
    }

    public String getParentDepartmentId() {
        return parentDepartmentId;
    }

    public void setParentDepartmentId(String parentDepartmentId) {
        this.parentDepartmentId = parentDepartmentId;
    }

    public String getCouponSn() {
        return couponSn;
    }

    public void setCouponSn(String couponSn) {
        this.couponSn = couponSn;
    }


}

/*
 * Carries a coupon amount, a coupon serial string, a pay amount and a list of usable-coupon
 * entries, each entry described by the nested UsableListBean. Both classes are plain mutable beans
 * whose getters return exactly what their setters stored, with no calculation. In particular
 * payMoney is not derived from couponMoney or from any entry's deductionMoney, so a caller that
 * changes one must set the others itself. Neither class implements Serializable, unlike
 * PatientUploadedInfo.
 */
package com.ralvonia.medicalinterrogation.entity;

import java.util.List;

/**
 * No constructor is declared, so an instance starts with couponMoney and payMoney at 0 and
 * couponSn and usableList at null.
 */
public class PayAskCoupon {

    /**
     * couponMoney and payMoney are ints, so they read 0 before any set and cannot show that a
     * value is missing. A stored 0 and an unset amount look the same to a caller.
     */
    private int couponMoney;
    /**
     * This top-level couponSn is separate from each UsableListBean's couponSn. Nothing here checks
     * that it matches any entry in usableList, or that usableList is non-empty when it is set.
     */
    private String couponSn;
    private int payMoney;
    /**
     * Null until set, not empty. The setter keeps the caller's list object rather than a copy, so
     * later changes to that list show through getUsableList.
     */
    private List<UsableListBean> usableList;

    public int getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(int couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getCouponSn() {
        return couponSn;
    }

    public void setCouponSn(String couponSn) {
        this.couponSn = couponSn;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    public List<UsableListBean> getUsableList() {
        return usableList;
    }

    public void setUsableList(List<UsableListBean> usableList) {
        this.usableList = usableList;
    }

    /**
     * Declared static, so an entry holds no reference to an enclosing PayAskCoupon and can be
     * created on its own with new PayAskCoupon.UsableListBean().
     */
    public static class UsableListBean {

        private String actSn;
        private String applicationCode;
        private String applicationCodeView;
        private int bizLine;
        private int bizLineScope;
        private String couponDesc;
        private String couponEndTime;
        /**
         * The money bounds and couponValue fields are Strings while deductionMoney is an int.
         * Comparing couponMoneyMin with deductionMoney therefore needs parsing first, and the
         * unset values differ: null for the Strings, 0 for the int.
         */
        private String couponMoneyMax;
        private String couponMoneyMin;
        private String couponName;
        private String couponSn;
        private String couponStartTime;
        /**
         * couponStatus, couponType, bizLine, bizLineScope and the department, doctor and
         * medical-category limit types are bare ints. This class defines no constants or range
         * checks for them, so any int is accepted and 0 is the value before setting.
         */
        private int couponStatus;
        private int couponType;
        private String couponValueMax;
        private String couponValue;
        private int deductionMoney;
        private int departmentLimitType;
        private int doctorLimitType;
        /**
         * drawTime and useTime are longs while couponStartTime and couponEndTime are Strings, so
         * the two kinds of time need different handling. The longs read 0 when never set.
         */
        private long drawTime;
        private int jumpAgreement;
        private int medicalCategoryLimitType;
        private long useTime;
        private String userId;

        public String getCouponMoneyMax() {
            return couponMoneyMax;
        }

        public void setCouponMoneyMax(String couponMoneyMax) {
            this.couponMoneyMax = couponMoneyMax;
        }

        public String getCouponValueMax() {
            return couponValueMax;
        }

        public void setCouponValueMax(String couponValueMax) {
            this.couponValueMax = couponValueMax;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getActSn() {
            return actSn;
        }

        public void setActSn(String actSn) {
            this.actSn = actSn;
        }

        public String getApplicationCode() {
            return applicationCode;
        }

        public void setApplicationCode(String applicationCode) {
            this.applicationCode = applicationCode;
        }

        public String getApplicationCodeView() {
            return applicationCodeView;
        }

        public void setApplicationCodeView(String applicationCodeView) {
            this.applicationCodeView = applicationCodeView;
        }

        public int getBizLine() {
            return bizLine;
        }

        public void setBizLine(int bizLine) {
            this.bizLine = bizLine;
        }

        public int getBizLineScope() {
            return bizLineScope;
        }

        public void setBizLineScope(int bizLineScope) {
            this.bizLineScope = bizLineScope;
        }

        public String getCouponDesc() {
            return couponDesc;
        }

        public void setCouponDesc(String couponDesc) {
            this.couponDesc = couponDesc;
        }

        public String getCouponEndTime() {
            return couponEndTime;
        }

        public void setCouponEndTime(String couponEndTime) {
            this.couponEndTime = couponEndTime;
        }

        public String getCouponMoneyMin() {
            return couponMoneyMin;
        }

        public void setCouponMoneyMin(String couponMoneyMin) {
            this.couponMoneyMin = couponMoneyMin;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getCouponSn() {
            return couponSn;
        }

        public void setCouponSn(String couponSn) {
            this.couponSn = couponSn;
        }

        public String getCouponStartTime() {
            return couponStartTime;
        }

        public void setCouponStartTime(String couponStartTime) {
            this.couponStartTime = couponStartTime;
        }

        public int getCouponStatus() {
            return couponStatus;
        }

        public void setCouponStatus(int couponStatus) {
            this.couponStatus = couponStatus;
        }

        public int getCouponType() {
            return couponType;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public String getCouponValue() {
            return couponValue;
        }

        public void setCouponValue(String couponValue) {
            this.couponValue = couponValue;
        }

        public int getDeductionMoney() {
            return deductionMoney;
        }

        public void setDeductionMoney(int deductionMoney) {
            this.deductionMoney = deductionMoney;
        }

        public int getDepartmentLimitType() {
            return departmentLimitType;
        }

        public void setDepartmentLimitType(int departmentLimitType) {
            this.departmentLimitType = departmentLimitType;
        }

        public int getDoctorLimitType() {
            return doctorLimitType;
        }

        public void setDoctorLimitType(int doctorLimitType) {
            this.doctorLimitType = doctorLimitType;
        }

        public long getDrawTime() {
            return drawTime;
        }

        public void setDrawTime(long drawTime) {
            this.drawTime = drawTime;
        }

        public int getJumpAgreement() {
            return jumpAgreement;
        }

        public void setJumpAgreement(int jumpAgreement) {
            this.jumpAgreement = jumpAgreement;
        }

        public int getMedicalCategoryLimitType() {
            return medicalCategoryLimitType;
        }

        public void setMedicalCategoryLimitType(int medicalCategoryLimitType) {
            this.medicalCategoryLimitType = medicalCategoryLimitType;
        }

        public long getUseTime() {
            return useTime;
        }

        public void setUseTime(long useTime) {
            this.useTime = useTime;
        }
    }
}

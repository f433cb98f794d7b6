/*
 * Holds one coupon record as plain values: text identifiers and a description, integer amounts and
 * codes, and four long timestamps. It has no logic and no Parcel or Serializable support; each
 * getter returns exactly what the matching setter last stored, or the Java default (null, 0 or 0L)
 * if nothing was set. What the codes mean and which unit the times use are not defined by this
 * class.
 */
package com.ralvonia.coupon.model;

public class ShopCouponListBean {

    /**
     * String fields stay null until set, so callers that show couponName or couponDesc need their
     * own null handling.
     */
    private String userId;
    private String actSn;
    private String couponSn;
    private String couponName;
    private String applicationCode;
    private String applicationCodeView;
    private String couponDesc;

    /**
     * Codes and amounts are ints with default 0, so an unset value cannot be told apart from a
     * stored 0.
     */
    private int bizLine;
    private int bizLineScope;
    private int couponMoneyMin;
    private int couponValue;
    /**
     * couponType here is an int, whereas CouponListsBean in ConponListBean keeps its couponType as
     * a String, so moving a value between the two needs a parse or a conversion.
     */
    private int couponType;
    private int couponStatus;

    /**
     * No relation between the min and max values is enforced; each setter stores its argument as
     * given.
     */
    private int couponMoneyMax;
    private int couponValueMax;
    private int deductionMoney;
    /**
     * The three limit type ints are independent codes; this class does not read them to filter
     * anything.
     */
    private int departmentLimitType;
    private int doctorLimitType;
    private int medicalCategoryLimitType;
    private int jumpAgreement;


    /**
     * Times are stored as long with default 0L; this class does not convert, compare or validate
     * them, so their unit is set by whoever fills the object.
     */
    private long couponStartTime;
    private long couponEndTime;
    private long useTime;
    private long drawTime;

    public int getCouponValueMax() {
        return couponValueMax;
    }

    public void setCouponValueMax(int couponValueMax) {
        this.couponValueMax = couponValueMax;
    }

    public int getCouponMoneyMax() {
        return couponMoneyMax;
    }

    public void setCouponMoneyMax(int couponMoneyMax) {
        this.couponMoneyMax = couponMoneyMax;
    }

    public int getDeductionMoney() {
        return deductionMoney;
    }

    public void setDeductionMoney(int deductionMoney) {
        this.deductionMoney = deductionMoney;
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

    public long getCouponEndTime() {
        return couponEndTime;
    }

    public void setCouponEndTime(long couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public int getCouponMoneyMin() {
        return couponMoneyMin;
    }

    public void setCouponMoneyMin(int couponMoneyMin) {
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

    public long getCouponStartTime() {
        return couponStartTime;
    }

    public void setCouponStartTime(long couponStartTime) {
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

    public int getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(int couponValue) {
        this.couponValue = couponValue;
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


    /**
     * drawTime and useTime are set independently of couponStartTime and couponEndTime; no ordering
     * among the four times is kept here.
     */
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

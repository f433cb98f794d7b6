/*
 * Describes one coupon, plus how it appears in a list, and can be passed between Android
 * components as a Parcelable. The public fields hold the coupon data: codes, amounts, start and
 * end times, and department and doctor limits. itemType, localCouponType, applicationCodeView and
 * jumpAgreement are private and reached only through accessors. writeToParcel writes itemType and
 * localCouponType first and then the other fields in a fixed order. The Parcel constructor reads
 * them back in exactly that order, and CREATOR exposes that constructor to the Parcelable
 * framework.
 */
package com.ralvonia.medicalinterrogation.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AskCouponData implements Parcelable {
    /**
     * These row-kind codes are declared here but never read by this class. Applying them is left
     * to the code that uses it.
     */
    public final static int ITEM_TYPE_NORMAL = 0;
    public final static int ITEM_TYPE_TITLE = 1;
    public final static int ITEM_TYPE_HISTORY = 2;

    /**
     * Four group codes: 1, 0, -1 and 2. No method here reads them or compares any field against
     * them.
     */
    public final static int COUPON_TYPE_CAN_USE = 1;    //可用优惠券
    public final static int COUPON_TYPE_CAN_DISABLE = 0;   //不可用优惠券
    public final static int COUPON_TYPE_CAN_OVERDUE = -1;  //过期优惠券
    public final static int COUPON_TYPE_OTHER = 2;      //其他优惠券

    /**
     * Required by the Parcelable contract. createFromParcel delegates to the protected Parcel
     * constructor, and newArray returns an array of the requested size whose slots are all null.
     */
    public static final Creator<AskCouponData> CREATOR = new Creator<AskCouponData>() {
        @Override
        public AskCouponData createFromParcel(Parcel in) {
            return new AskCouponData(in);
        }

        @Override
        public AskCouponData[] newArray(int size) {
            return new AskCouponData[size];
        }
    };

    /**
     *活动码
     */
    public String actSn;
    /**
     * 优惠券描述
     */
    public String couponDesc;
    /**
     * 结束时间
     */
    public long couponEndTime;
    /**
     * 金额上限
     */
    public int couponMoneyMax;
    /**
     * Has no doc of its own. It sits beside couponMoneyMax and is parcelled directly after it, as
     * the fifth int written.
     */
    public int couponValueMax;
    /**
     * 金额下限
     */
    public int couponMoneyMin;
    /**
     * 优惠券名称
     */
    public String couponName;
    /**
     * 优惠券编码
     */
    public String couponSn;
    /**
     * 开始时间
     */
    public long couponStartTime;
    /**
     * 优惠券状态
     */
    public int couponStatus;
    /**
     * 优惠券类型
     */
    public int couponType;
    /**
     * 优惠券面值
     */
    public String couponValue;
    /**
     * 可领取日期
     */
    public String drawTime;
    /**
     * 可使用日期
     */
    public String useTime;
    /**
     * 用户编码
     */
    public String userId;
    /**
     * 科室限制
     */
    public String departmentLimitType;
    /**
     * 医生限制
     */
    public String doctorLimitType;
    /**
     * Private, unlike the coupon fields above it. It is still parcelled, as the second-to-last
     * value.
     */
    private String applicationCodeView;
    /**
     * 是否跳转
     */
    private int jumpAgreement;
    /**
     * Private and set only through setItemType. It is the first value written to and read from a
     * Parcel.
     */
    private int itemType;//列表项类型
    private int localCouponType;

    public int getCouponValueMax() {
        return couponValueMax;
    }

    public void setCouponValueMax(int couponValueMax) {
        this.couponValueMax = couponValueMax;
    }

    public int getJumpAgreement() {
        return jumpAgreement;
    }

    public void setJumpAgreement(int jumpAgreement) {
        this.jumpAgreement = jumpAgreement;
    }

    public String getApplicationCodeView() {
        return applicationCodeView;
    }

    public void setApplicationCodeView(String applicationCodeView) {
        this.applicationCodeView = applicationCodeView;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getLocalCouponType() {
        return localCouponType;
    }

    public void setLocalCouponType(int localCouponType) {
        this.localCouponType = localCouponType;
    }

    /**
     * The public fields also have accessors, so a value can be changed either way. Both routes
     * touch the same field.
     */
    public String getActSn() {
        return actSn;
    }

    public void setActSn(String actSn) {
        this.actSn = actSn;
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

    public int getCouponMoneyMax() {
        return couponMoneyMax;
    }

    public void setCouponMoneyMax(int couponMoneyMax) {
        this.couponMoneyMax = couponMoneyMax;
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

    public String getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public String getDrawTime() {
        return drawTime;
    }

    public void setDrawTime(String drawTime) {
        this.drawTime = drawTime;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDepartmentLimitType() {
        return departmentLimitType;
    }

    public void setDepartmentLimitType(String departmentLimitType) {
        this.departmentLimitType = departmentLimitType;
    }

    public String getDoctorLimitType() {
        return doctorLimitType;
    }

    public void setDoctorLimitType(String doctorLimitType) {
        this.doctorLimitType = doctorLimitType;
    }

    /**
     * Leaves String fields null and numeric fields 0. All values come from setters or from direct
     * field writes.
     */
    public AskCouponData() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because every parcelled field is an int, a long or a String, so none holds a
        // file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: 21 values, with ints, longs and strings interleaved. A
        // Parcel stores no field names, so adding, removing or reordering a write needs the same
        // change in the Parcel constructor. Otherwise every later read is shifted.
        dest.writeInt(this.itemType);
        dest.writeInt(this.localCouponType);
        // writeString also accepts null, and readString then returns null, so unset text fields
        // survive the round trip.
        dest.writeString(this.actSn);
        dest.writeString(this.couponDesc);
        dest.writeLong(this.couponEndTime);
        dest.writeInt(this.couponMoneyMax);
        dest.writeInt(this.couponValueMax);
        dest.writeInt(this.couponMoneyMin);
        dest.writeString(this.couponName);
        dest.writeString(this.couponSn);
        dest.writeLong(this.couponStartTime);
        dest.writeInt(this.couponStatus);
        dest.writeInt(this.couponType);
        dest.writeString(this.couponValue);
        dest.writeString(this.drawTime);
        dest.writeString(this.useTime);
        dest.writeString(this.userId);
        dest.writeString(this.departmentLimitType);
        dest.writeString(this.doctorLimitType);
        dest.writeString(this.applicationCodeView);
        dest.writeInt(this.jumpAgreement);
    }

    protected AskCouponData(Parcel in) {
        // Mirrors writeToParcel step for step. For example, the fifth value read is couponEndTime
        // as a long, matching the fifth value written.
        this.itemType = in.readInt();
        this.localCouponType = in.readInt();
        this.actSn = in.readString();
        this.couponDesc = in.readString();
        this.couponEndTime = in.readLong();
        this.couponMoneyMax = in.readInt();
        this.couponValueMax = in.readInt();
        this.couponMoneyMin = in.readInt();
        this.couponName = in.readString();
        this.couponSn = in.readString();
        this.couponStartTime = in.readLong();
        this.couponStatus = in.readInt();
        this.couponType = in.readInt();
        this.couponValue = in.readString();
        this.drawTime = in.readString();
        this.useTime = in.readString();
        this.userId = in.readString();
        this.departmentLimitType = in.readString();
        this.doctorLimitType = in.readString();
        this.applicationCodeView = in.readString();
        this.jumpAgreement = in.readInt();
    }
}

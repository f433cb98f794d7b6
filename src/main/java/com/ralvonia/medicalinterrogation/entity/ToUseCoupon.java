/*
 * Carries an available coupon between Android components as a Parcelable. It holds department and
 * doctor lists, a department name, minimum and maximum amounts, and a serial string. writeToParcel
 * flattens the fields in a fixed order. The Parcel constructor, reached through CREATOR, reads
 * them back in exactly that order.
 */
package com.ralvonia.medicalinterrogation.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 可用卡券
 */

public class ToUseCoupon implements Parcelable {
    /**
     * A string constant equal to the class's simple name.
     */
    public static final String TOUSECOUPON = "ToUseCoupon";

    /**
     * Both lists go through writeTypedList and createTypedArrayList, so their element types must
     * be Parcelable with a CREATOR. A null list is written as a negative length and comes back as
     * null rather than empty.
     */
    private List<DepartmentList> departmentList;
    private List<DoctorList> doctorList;
    private String departmentName;
    /**
     * The amounts are kept as strings and never parsed, so any numeric comparison between min and
     * max is left to callers.
     */
    private String couponMoneyMax;
    private String couponMoneyMin;
    private String couponSn;

    public List<DepartmentList> getDepartmentList() {
        return departmentList;
    }

    public void setDepartmentList(List<DepartmentList> departmentList) {
        this.departmentList = departmentList;
    }

    public List<DoctorList> getDoctorList() {
        return doctorList;
    }

    public void setDoctorList(List<DoctorList> doctorList) {
        this.doctorList = doctorList;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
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

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format. Any reordering or insertion must be
        // mirrored in the Parcel constructor, or values land in the wrong fields.
        dest.writeTypedList(this.departmentList);
        dest.writeTypedList(this.doctorList);
        dest.writeString(this.departmentName);
        dest.writeString(this.couponMoneyMax);
        dest.writeString(this.couponMoneyMin);
        dest.writeString(this.couponSn);
    }

    public ToUseCoupon() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them, so the two lists come first and
     * couponSn comes last.
     */
    protected ToUseCoupon(Parcel in) {
        this.departmentList = in.createTypedArrayList(DepartmentList.CREATOR);
        this.doctorList = in.createTypedArrayList(DoctorList.CREATOR);
        this.departmentName = in.readString();
        this.couponMoneyMax = in.readString();
        this.couponMoneyMin = in.readString();
        this.couponSn = in.readString();
    }

    public static final Parcelable.Creator<ToUseCoupon> CREATOR = new Parcelable.Creator<ToUseCoupon>() {
        @Override
        public ToUseCoupon createFromParcel(Parcel source) {
            return new ToUseCoupon(source);
        }

        @Override
        public ToUseCoupon[] newArray(int size) {
            // Used by the framework when unparcelling arrays; the slots start null.
            return new ToUseCoupon[size];
        }
    };
}

/*
 * Holds one doctor entry of four Strings and implements Parcelable, so instances can be written
 * into an Android Parcel and reconstructed through CREATOR. It matches DepartmentList field for
 * field, except that doctorId replaces departmentId.
 */
package com.ralvonia.medicalinterrogation.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DoctorList implements Parcelable {

    private String actSn;
    private String createTime;
    private String doctorId;
    private String id;

    public String getActSn() {
        return actSn;
    }

    public void setActSn(String actSn) {
        this.actSn = actSn;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (actSn, createTime, doctorId, id) is the contract with the Parcel
        // constructor below, so both sides must change together. Null strings survive the round
        // trip as null.
        dest.writeString(this.actSn);
        dest.writeString(this.createTime);
        dest.writeString(this.doctorId);
        dest.writeString(this.id);
    }

    public DoctorList() {
    }

    protected DoctorList(Parcel in) {
        this.actSn = in.readString();
        this.createTime = in.readString();
        this.doctorId = in.readString();
        this.id = in.readString();
    }

    public static final Parcelable.Creator<DoctorList> CREATOR = new Parcelable.Creator<DoctorList>() {
        @Override
        public DoctorList createFromParcel(Parcel source) {
            return new DoctorList(source);
        }

        @Override
        public DoctorList[] newArray(int size) {
            // Returns an array of nulls of the requested size, which is used when a typed array of
            // these objects is read from a Parcel.
            return new DoctorList[size];
        }
    };
}

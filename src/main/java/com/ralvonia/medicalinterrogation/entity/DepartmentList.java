/*
 * Holds one department entry of four Strings and implements Android Parcelable, so it can be
 * written into a Parcel and rebuilt from it. writeToParcel and the Parcel constructor must handle
 * the fields in the same order. CREATOR is the hook the platform uses to rebuild instances.
 */
package com.ralvonia.medicalinterrogation.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DepartmentList implements Parcelable {

    private String actSn;
    private String createTime;
    private String departmentId;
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

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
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
        // Writes actSn, createTime, departmentId and id in this order, and the Parcel constructor
        // reads them in that same order. Reordering or adding a field on only one side shifts
        // values into the wrong fields. The flags argument is not used.
        dest.writeString(this.actSn);
        dest.writeString(this.createTime);
        dest.writeString(this.departmentId);
        dest.writeString(this.id);
    }

    /**
     * This explicit no-argument constructor is needed because declaring the Parcel constructor
     * removes Java's implicit default one.
     */
    public DepartmentList() {
    }

    protected DepartmentList(Parcel in) {
        this.actSn = in.readString();
        this.createTime = in.readString();
        this.departmentId = in.readString();
        this.id = in.readString();
    }

    public static final Parcelable.Creator<DepartmentList> CREATOR = new Parcelable.Creator<DepartmentList>() {
        @Override
        public DepartmentList createFromParcel(Parcel source) {
            return new DepartmentList(source);
        }

        @Override
        public DepartmentList[] newArray(int size) {
            return new DepartmentList[size];
        }
    };
}

/*
 * Holds a second-level department's id and name. It is Parcelable so FirstDepartment can write it
 * as a typed list and rebuild it through CREATOR. Both strings are written and read in the same
 * order, id then name, and either may be null.
 */
package com.ralvonia.medicalinterrogation.net.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 二级科室
 */
public class SecondaryDepartment implements Parcelable {
    private String departmentId;
    private String departmentName;

    public SecondaryDepartment() {
    }

    /**
     * Fills both fields directly; the no-argument constructor leaves them null.
     */
    public SecondaryDepartment(String departmentId, String departmentName) {
        this.departmentId = departmentId;
        this.departmentName = departmentName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    protected SecondaryDepartment(Parcel in) {
        departmentId = in.readString();
        // Both fields are strings, so reading them in a different order from writeToParcel would
        // swap id and name without any error.
        departmentName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(departmentId);
        dest.writeString(departmentName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SecondaryDepartment> CREATOR = new Creator<SecondaryDepartment>() {
        @Override
        public SecondaryDepartment createFromParcel(Parcel in) {
            return new SecondaryDepartment(in);
        }

        @Override
        public SecondaryDepartment[] newArray(int size) {
            return new SecondaryDepartment[size];
        }
    };
}

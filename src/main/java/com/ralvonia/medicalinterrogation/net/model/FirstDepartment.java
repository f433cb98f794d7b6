/*
 * Holds a top-level department's id, name and child departments, and carries the whole tree as a
 * Parcelable. The parcel constructor reads id, name, then the typed child list, in the same order
 * writeToParcel writes them. Each child is rebuilt through SecondaryDepartment.CREATOR.
 */
package com.ralvonia.medicalinterrogation.net.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 一级科室及其二级科室
 */
public class FirstDepartment implements Parcelable {
    private String departmentId;
    private String departmentName;
    private List<SecondaryDepartment> subDepartment;

    public FirstDepartment() {
    }

    /**
     * Builds an entry with no child list; subDepartment stays null until setSubDepartment is
     * called.
     */
    public FirstDepartment(String departmentId, String departmentName) {
        this.departmentId = departmentId;
        this.departmentName = departmentName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public List<SecondaryDepartment> getSubDepartment() {
        return subDepartment;
    }

    public void setSubDepartment(List<SecondaryDepartment> subDepartment) {
        this.subDepartment = subDepartment;
    }

    protected FirstDepartment(Parcel in) {
        departmentId = in.readString();
        departmentName = in.readString();
        // createTypedArrayList pairs with writeTypedList below; a null child list written there
        // comes back as null here, not as an empty list.
        subDepartment = in.createTypedArrayList(SecondaryDepartment.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(departmentId);
        dest.writeString(departmentName);
        // Each child is written through its own writeToParcel, so SecondaryDepartment's field
        // order decides what createTypedArrayList reads back.
        dest.writeTypedList(subDepartment);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FirstDepartment> CREATOR = new Creator<FirstDepartment>() {
        @Override
        public FirstDepartment createFromParcel(Parcel in) {
            return new FirstDepartment(in);
        }

        @Override
        public FirstDepartment[] newArray(int size) {
            return new FirstDepartment[size];
        }
    };
}

/*
 * Holds a parent department id and name together with a DoctorList result. It is Parcelable so
 * ActivitySvc.startRecommendDoctor can put it in a route. Fields are written and read in the same
 * order: id, name, then the nested parcelable.
 */
package com.ralvonia.medicalinterrogation.net.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推荐医生：同科室的医生
 */
public class RecommendDoctorList implements Parcelable {
    private String parentDepartmentId;
    private String parentDepartmentName;
    private DoctorList result;

    public RecommendDoctorList() {
    }

    public String getParentDepartmentId() {
        return parentDepartmentId;
    }

    public String getParentDepartmentName() {
        return parentDepartmentName;
    }

    public DoctorList getResult() {
        return result;
    }

    protected RecommendDoctorList(Parcel in) {
        parentDepartmentId = in.readString();
        parentDepartmentName = in.readString();
        // readParcelable needs a class loader that can find DoctorList, so the one that loaded
        // DoctorList is passed. writeParcelable records the class name with the object, and a null
        // result round-trips as null.
        result = in.readParcelable(DoctorList.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parentDepartmentId);
        dest.writeString(parentDepartmentName);
        // flags are passed on unchanged, so the nested DoctorList sees the same write flags as
        // this object.
        dest.writeParcelable(result, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecommendDoctorList> CREATOR = new Creator<RecommendDoctorList>() {
        @Override
        public RecommendDoctorList createFromParcel(Parcel in) {
            return new RecommendDoctorList(in);
        }

        @Override
        public RecommendDoctorList[] newArray(int size) {
            return new RecommendDoctorList[size];
        }
    };
}

/*
 * Holds three filter lists for doctor search results, by doctor level, hospital rank and price
 * range, and passes them through a Parcel.
 */
package com.ralvonia.medicalinterrogation.net.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 医生搜索结果的筛选条件（各项的名称和值）
 */
public class DoctorAggregation implements Parcelable {
    private List<FilterNameValue> doctorLevel;
    private List<FilterNameValue> hospitalRank;
    private List<FilterNameValue> priceScope;

    public DoctorAggregation() {
    }

    public List<FilterNameValue> getDoctorLevel() {
        return doctorLevel;
    }

    public List<FilterNameValue> getHospitalRank() {
        return hospitalRank;
    }

    public List<FilterNameValue> getPriceScope() {
        return priceScope;
    }

    /**
     * Reads the lists in the exact order writeToParcel writes them, so reordering either side
     * would put items in the wrong list. A null list round-trips as null, because writeTypedList
     * writes a length of -1 for it.
     */
    protected DoctorAggregation(Parcel in) {
        doctorLevel = in.createTypedArrayList(FilterNameValue.CREATOR);
        hospitalRank = in.createTypedArrayList(FilterNameValue.CREATOR);
        priceScope = in.createTypedArrayList(FilterNameValue.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(doctorLevel);
        dest.writeTypedList(hospitalRank);
        dest.writeTypedList(priceScope);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<DoctorAggregation> CREATOR = new Creator<DoctorAggregation>() {
        @Override
        public DoctorAggregation createFromParcel(Parcel in) {
            return new DoctorAggregation(in);
        }

        @Override
        public DoctorAggregation[] newArray(int size) {
            return new DoctorAggregation[size];
        }
    };
}

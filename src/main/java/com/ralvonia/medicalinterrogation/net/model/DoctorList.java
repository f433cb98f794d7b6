/*
 * Holds a list of doctors, the filter aggregation for it and a total count. All three pass through
 * a Parcel in the order list, aggregation, total.
 */
package com.ralvonia.medicalinterrogation.net.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 医生列表（分页）
 */
public class DoctorList implements Parcelable {
    private List<DoctorInfo> list;
    private DoctorAggregation aggregation;
    private int total;

    public DoctorList() {
    }

    public List<DoctorInfo> getList() {
        return list;
    }

    public DoctorAggregation getAggregation() {
        return aggregation;
    }

    public int getTotal() {
        return total;
    }

    protected DoctorList(Parcel in) {
        list = in.createTypedArrayList(DoctorInfo.CREATOR);
        // readParcelable needs DoctorAggregation's class loader to find its CREATOR, because
        // writeParcelable stores the class name first. A null aggregation round-trips as null.
        aggregation = in.readParcelable(DoctorAggregation.class.getClassLoader());
        total = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
        dest.writeParcelable(aggregation, flags);
        dest.writeInt(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel hands off to the parcel constructor, which rebuilds each doctor with
     * DoctorInfo.CREATOR.
     */
    public static final Creator<DoctorList> CREATOR = new Creator<DoctorList>() {
        @Override
        public DoctorList createFromParcel(Parcel in) {
            return new DoctorList(in);
        }

        @Override
        public DoctorList[] newArray(int size) {
            return new DoctorList[size];
        }
    };
}

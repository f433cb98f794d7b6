/*
 * Parcelable carrier for doctor details or doctor list filters passed between screens. Values are
 * set through a Builder, optionally seeded from a DoctorInfo, and the built object is written to
 * and read from a Parcel as nine strings in a fixed order. Only doctorId also has a public setter
 * on the object itself.
 */
package com.ralvonia.medicalinterrogation.ui.delivery;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;

/**
 * 打开医生相关页面时传递的信息（以 "DOCTOR_DELIVERY" 放入 Intent）：医生，或医生列表的科室与搜索词
 */
public class DoctorDelivery implements Parcelable {
    /**
     * Any field may be null; Parcel strings carry null through, so unset values stay null on the
     * receiving side.
     */
    private String doctorId;
    private String doctorName;
    private String doctorAvatar;
    private String doctorTitle;
    private String hospitalName;
    private String departmentId;
    private String departmentName;
    private String sonDepartmentId;
    private String searchWord;

    public DoctorDelivery() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * 带上医生的基本信息
     */
    public static Builder newBuilder(DoctorInfo doctorInfo) {
        // Only the doctor fields come from doctorInfo; department id, sub-department id and search
        // word stay unset, and a null doctorInfo gives an empty builder. The user id is turned
        // into a string, so 1024 becomes "1024".
        Builder builder = new Builder();
        if (doctorInfo != null) {
            builder.setDoctorId(String.valueOf(doctorInfo.getUserId()))
                    .setDoctorName(doctorInfo.getRealName())
                    .setDoctorAvatar(doctorInfo.getHeadImg())
                    .setDoctorTitle(doctorInfo.getDoctorTitle())
                    .setHospitalName(doctorInfo.getHospitalName())
                    .setDepartmentName(doctorInfo.getDepartmentName());
        }
        return builder;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getSonDepartmentId() {
        return sonDepartmentId;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public static class Builder {
        /**
         * Each builder owns one instance that every setter writes into. build returns that same
         * instance, so setters called after build change the object already handed out, and two
         * build calls return one object.
         */
        private final DoctorDelivery delivery = new DoctorDelivery();

        public Builder setDoctorId(String doctorId) {
            delivery.doctorId = doctorId;
            return this;
        }

        public Builder setDoctorName(String doctorName) {
            delivery.doctorName = doctorName;
            return this;
        }

        public Builder setDoctorAvatar(String doctorAvatar) {
            delivery.doctorAvatar = doctorAvatar;
            return this;
        }

        public Builder setDoctorTitle(String doctorTitle) {
            delivery.doctorTitle = doctorTitle;
            return this;
        }

        public Builder setHospitalName(String hospitalName) {
            delivery.hospitalName = hospitalName;
            return this;
        }

        public Builder setDepartmentId(String departmentId) {
            delivery.departmentId = departmentId;
            return this;
        }

        public Builder setDepartmentName(String departmentName) {
            delivery.departmentName = departmentName;
            return this;
        }

        public Builder setSonDepartmentId(String sonDepartmentId) {
            delivery.sonDepartmentId = sonDepartmentId;
            return this;
        }

        public Builder setSearchWord(String searchWord) {
            delivery.searchWord = searchWord;
            return this;
        }

        public DoctorDelivery build() {
            return delivery;
        }
    }

    /**
     * Reads the nine strings in the same order writeToParcel writes them; adding, removing or
     * reordering a field must change both methods together, or values land in the wrong fields.
     */
    protected DoctorDelivery(Parcel in) {
        doctorId = in.readString();
        doctorName = in.readString();
        doctorAvatar = in.readString();
        doctorTitle = in.readString();
        hospitalName = in.readString();
        departmentId = in.readString();
        departmentName = in.readString();
        sonDepartmentId = in.readString();
        searchWord = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(doctorId);
        dest.writeString(doctorName);
        dest.writeString(doctorAvatar);
        dest.writeString(doctorTitle);
        dest.writeString(hospitalName);
        dest.writeString(departmentId);
        dest.writeString(departmentName);
        dest.writeString(sonDepartmentId);
        dest.writeString(searchWord);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    /**
     * The platform needs this public static CREATOR field to rebuild the object from a Parcel, for
     * example when it is read back from an Intent extra.
     */
    public static final Creator<DoctorDelivery> CREATOR = new Creator<DoctorDelivery>() {
        @Override
        public DoctorDelivery createFromParcel(Parcel in) {
            return new DoctorDelivery(in);
        }

        @Override
        public DoctorDelivery[] newArray(int size) {
            return new DoctorDelivery[size];
        }
    };
}

/*
 * Holds one doctor's profile and status: identity, fee, department, hospital, skills, ask count
 * and review rate, announcement, introduction and reception state. It implements Parcelable by
 * writing all 24 fields in one fixed order and reading them back in the same order. Five fields
 * have setters (department name, doctor title, hospital name, loginData and selected); the rest
 * can only be read.
 */
package com.ralvonia.medicalinterrogation.net.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生信息
 */
public class DoctorInfo implements Parcelable {
    private int userId;
    private String realName;
    private int askFee;
    private String departmentName;
    private String doctorTitle;
    private String headImg;
    private String hospitalName;
    private String skill;
    private int askCount;
    /**
     * The good-review rate is kept as text, so it is returned as received and not parsed as a
     * number.
     */
    private String goodAppraiseRate;
    private int isLogout;
    private int parentDepartmentId;
    private String parentDepartmentName;
    private boolean patientIsBindDoctor;
    private boolean supportXinjiangAndLocationInXinJiang;
    private boolean supportXinjiang;
    private String announcement;
    private String introduce;
    private String receptionDescription;
    private int userStatus;
    private boolean loginData;
    private boolean online;
    private boolean receptionStatus;
    /**
     * selected and loginData have setters and are also written to the parcel, so a value set on
     * them survives a Parcel round trip.
     */
    private boolean selected;

    public DoctorInfo() {
    }

    public int getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public int getAskFee() {
        return askFee;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    /**
     * setDepartmentName, setDoctorTitle and setHospitalName overwrite the stored text with any
     * value, null included.
     */
    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getSkill() {
        return skill;
    }

    public int getAskCount() {
        return askCount;
    }

    public String getGoodAppraiseRate() {
        return goodAppraiseRate;
    }

    public int getIsLogout() {
        return isLogout;
    }

    public int getParentDepartmentId() {
        return parentDepartmentId;
    }

    public String getParentDepartmentName() {
        return parentDepartmentName;
    }

    public boolean isPatientIsBindDoctor() {
        return patientIsBindDoctor;
    }

    public boolean isSupportXinjiangAndLocationInXinJiang() {
        return supportXinjiangAndLocationInXinJiang;
    }

    public boolean isSupportXinjiang() {
        return supportXinjiang;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getReceptionDescription() {
        return receptionDescription;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public boolean isLoginData() {
        return loginData;
    }

    public void setLoginData(boolean loginData) {
        this.loginData = loginData;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isReceptionStatus() {
        return receptionStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Must read the fields in the same order and with the same types as writeToParcel: each int
     * with readInt, each String with readString, and each boolean as one byte. A field added to or
     * removed from one side only would misalign every field after it.
     */
    protected DoctorInfo(Parcel in) {
        userId = in.readInt();
        realName = in.readString();
        askFee = in.readInt();
        departmentName = in.readString();
        doctorTitle = in.readString();
        headImg = in.readString();
        hospitalName = in.readString();
        skill = in.readString();
        askCount = in.readInt();
        goodAppraiseRate = in.readString();
        isLogout = in.readInt();
        parentDepartmentId = in.readInt();
        parentDepartmentName = in.readString();
        // Booleans come back as readByte() != 0, matching the 1 or 0 bytes written, so any nonzero
        // byte reads as true.
        patientIsBindDoctor = in.readByte() != 0;
        supportXinjiangAndLocationInXinJiang = in.readByte() != 0;
        supportXinjiang = in.readByte() != 0;
        announcement = in.readString();
        introduce = in.readString();
        receptionDescription = in.readString();
        userStatus = in.readInt();
        loginData = in.readByte() != 0;
        online = in.readByte() != 0;
        receptionStatus = in.readByte() != 0;
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract for the parcel constructor. Both sides list the 24
        // fields in the same sequence, from userId to selected.
        dest.writeInt(userId);
        dest.writeString(realName);
        dest.writeInt(askFee);
        dest.writeString(departmentName);
        dest.writeString(doctorTitle);
        dest.writeString(headImg);
        dest.writeString(hospitalName);
        dest.writeString(skill);
        dest.writeInt(askCount);
        dest.writeString(goodAppraiseRate);
        dest.writeInt(isLogout);
        dest.writeInt(parentDepartmentId);
        dest.writeString(parentDepartmentName);
        // Each boolean is written as a single byte: 1 for true and 0 for false.
        dest.writeByte((byte) (patientIsBindDoctor ? 1 : 0));
        dest.writeByte((byte) (supportXinjiangAndLocationInXinJiang ? 1 : 0));
        dest.writeByte((byte) (supportXinjiang ? 1 : 0));
        dest.writeString(announcement);
        dest.writeString(introduce);
        dest.writeString(receptionDescription);
        dest.writeInt(userStatus);
        dest.writeByte((byte) (loginData ? 1 : 0));
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeByte((byte) (receptionStatus ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild a DoctorInfo from a Parcel.
     * createFromParcel delegates to the parcel constructor, and newArray only sizes an array of
     * nulls.
     */
    public static final Creator<DoctorInfo> CREATOR = new Creator<DoctorInfo>() {
        @Override
        public DoctorInfo createFromParcel(Parcel in) {
            return new DoctorInfo(in);
        }

        @Override
        public DoctorInfo[] newArray(int size) {
            return new DoctorInfo[size];
        }
    };
}

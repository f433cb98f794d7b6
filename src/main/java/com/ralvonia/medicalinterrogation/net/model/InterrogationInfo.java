/*
 * Holds data linking a patient and a doctor (ids, names, an archive id, a status code, a fee, a
 * binding flag, two tip strings, the patient's sex and a PatientRecord) and parcels it so it can
 * pass between Android components. writeToParcel and the protected constructor move the fields in
 * one fixed order. Values Parcel has no direct call for are encoded by hand: the boolean as a
 * single byte and the Sex enum as its ordinal, with -1 for null. getProgress turns the stored
 * status code into a Progress value through Progress.setValue.
 */
package com.ralvonia.medicalinterrogation.net.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.core.account.entity.Sex;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.jk.imlib.bean.Progress;

public class InterrogationInfo implements Parcelable {

    /**
     * A string key whose value is its own name; nothing in this class reads it.
     */
    public static final String INTERROGATION_PROGRESS = "INTERROGATION_PROGRESS";

    public InterrogationInfo() {
    }

    private String id;
    private String patientId;
    private String patientName;
    private int doctorId;
    private String doctorName;
    private String archiveId;

    /**
     * Starts at -1 rather than 0, so a bean whose status was never set differs from one set to 0;
     * getProgress passes this value on unchanged.
     */
    private int conStatus = -1;//状态码
    private int askFee;
    private boolean patientIsBindDoctor;
    private String patientTip;
    private String doctorTip;
    private Sex sex;//性别
    /**
     * Parceled as a nested Parcelable with writeParcelable, so it may be null and comes back null.
     */
    private PatientRecord patientRecord;

    public PatientRecord getPatientRecord() {
        return patientRecord;
    }

    public void setPatientRecord(PatientRecord patientRecord) {
        this.patientRecord = patientRecord;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public int getConStatus() {
        return conStatus;
    }

    public void setConStatus(int conStatus) {
        this.conStatus = conStatus;
    }

    public int getAskFee() {
        return askFee;
    }

    public void setAskFee(int askFee) {
        this.askFee = askFee;
    }

    public boolean isPatientIsBindDoctor() {
        return patientIsBindDoctor;
    }

    public void setPatientIsBindDoctor(boolean patientIsBindDoctor) {
        this.patientIsBindDoctor = patientIsBindDoctor;
    }

    public String getPatientTip() {
        return patientTip;
    }

    public void setPatientTip(String patientTip) {
        this.patientTip = patientTip;
    }

    public String getDoctorTip() {
        return doctorTip;
    }

    public void setDoctorTip(String doctorTip) {
        this.doctorTip = doctorTip;
    }

    public Sex getSex() {
        return sex;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.patientId);
        dest.writeString(this.patientName);
        dest.writeInt(this.doctorId);
        dest.writeString(this.doctorName);
        dest.writeString(this.archiveId);
        dest.writeInt(this.conStatus);
        dest.writeInt(this.askFee);
        // Parcel is given the boolean as one byte, 1 for true and 0 for false; the reader treats
        // any nonzero byte as true.
        dest.writeByte(this.patientIsBindDoctor ? (byte) 1 : (byte) 0);
        dest.writeString(this.patientTip);
        dest.writeString(this.doctorTip);
        // The enum is stored as its declaration position, with -1 for null. For example, a sex at
        // ordinal 1 is written as 1 and read back as Sex.values()[1], so writer and reader depend
        // on the same order of Sex constants.
        dest.writeInt(this.sex == null ? -1 : this.sex.ordinal());
        dest.writeParcelable(this.patientRecord, flags);
    }

    /**
     * Reads the thirteen values in the order writeToParcel wrote them.
     */
    protected InterrogationInfo(Parcel in) {
        this.id = in.readString();
        this.patientId = in.readString();
        this.patientName = in.readString();
        this.doctorId = in.readInt();
        this.doctorName = in.readString();
        this.archiveId = in.readString();
        this.conStatus = in.readInt();
        this.askFee = in.readInt();
        this.patientIsBindDoctor = in.readByte() != 0;
        this.patientTip = in.readString();
        this.doctorTip = in.readString();
        int tmpSex = in.readInt();
        // Maps -1 back to null; any other value indexes Sex.values(), which throws
        // ArrayIndexOutOfBoundsException if the number is out of range.
        this.sex = tmpSex == -1 ? null : Sex.values()[tmpSex];
        // The class loader lets readParcelable resolve the PatientRecord class name stored in the
        // parcel.
        this.patientRecord = in.readParcelable(PatientRecord.class.getClassLoader());
    }

    /**
     * Computed on each call from conStatus and not cached, so after setConStatus the next call
     * reflects the new code.
     */
    public Progress getProgress() {
        return Progress.setValue(conStatus);
    }

    /**
     * Android finds this public static CREATOR field by name; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<InterrogationInfo> CREATOR = new Parcelable.Creator<InterrogationInfo>() {
        @Override
        public InterrogationInfo createFromParcel(Parcel source) {
            return new InterrogationInfo(source);
        }

        @Override
        public InterrogationInfo[] newArray(int size) {
            return new InterrogationInfo[size];
        }
    };

}

/*
 * Carries one consultation's details as separate mutable fields: patient name, sex and age text,
 * the description and images, fee, doctor and department ids, status and timing values. Every
 * getter returns the stored field and every setter replaces it, with no checks or conversions.
 */
package com.ralvonia.medicalinterrogation.entity;

import java.util.List;

public class MiAskDetail {
    private String ageStr;

    private String askCtx;

    /**
     * Held as a plain int with no unit conversion here; it reads 0 when never set.
     */
    private int askFee;

    private String askId;

    private int conStatus;

    /**
     * createTime and payTime are kept as strings exactly as given, whereas remainAskTime is a
     * numeric long; nothing here parses or compares them.
     */
    private String createTime;

    private String doctorName;

    private String doctorId;

    private String parentDepartmentId;

    /**
     * setImageList stores the passed list reference, not a copy, so edits to that list after the
     * call are visible through getImageList; it is null until set.
     */
    private List<String> imageList;

    private String patientName;

    private String patientTip;

    private String payTime;

    private long remainAskTime;

    /**
     * A numeric code, unlike the String sex in MiElectronicMedicalRecord; the meaning of each
     * value is not defined in this class.
     */
    private int sex;

    public String getAgeStr() {
        return ageStr;
    }

    public void setAgeStr(String ageStr) {
        this.ageStr = ageStr;
    }

    public String getAskCtx() {
        return askCtx;
    }

    public void setAskCtx(String askCtx) {
        this.askCtx = askCtx;
    }

    public int getAskFee() {
        return askFee;
    }

    public void setAskFee(int askFee) {
        this.askFee = askFee;
    }

    public String getAskId() {
        return askId;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }

    public int getConStatus() {
        return conStatus;
    }

    public void setConStatus(int conStatus) {
        this.conStatus = conStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientTip() {
        return patientTip;
    }

    public void setPatientTip(String patientTip) {
        this.patientTip = patientTip;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public long getRemainAskTime() {
        return remainAskTime;
    }

    public void setRemainAskTime(long remainAskTime) {
        this.remainAskTime = remainAskTime;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getParentDepartmentId() {
        return parentDepartmentId;
    }

    public void setParentDepartmentId(String parentDepartmentId) {
        this.parentDepartmentId = parentDepartmentId;
    }
}

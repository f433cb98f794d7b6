/*
 * A consultation record with read-only fields, plus a checked flag for selection. The server
 * fields have getters only, so values are filled by deserialization. The progress number is turned
 * into a Progress value on each read.
 */
package com.ralvonia.medicalinterrogation.entity;

import com.jk.imlib.bean.Progress;

/**
 * 问诊记录
 */
public class ConsultHistoryDetail {
    private String id;
    private String askCtx;
    private int conStatus;
    private long createTime;
    private String doctorDepartmentName;
    private String doctorId;
    private String doctorImage;
    private String doctorName;
    private String patientId;
    private String patientName;
    /**
     * progress is stored as a raw int; getProgress converts it through Progress.setValue on every
     * call.
     */
    private int progress;
    private int sourceType;
    /**
     * checked is the only field with a setter, so selection state can change locally.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getAskCtx() {
        return askCtx;
    }

    public int getConStatus() {
        return conStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDoctorDepartmentName() {
        return doctorDepartmentName;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorImage() {
        return doctorImage;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public Progress getProgress() {
        return Progress.setValue(progress);
    }

    public int getSourceType() {
        return sourceType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

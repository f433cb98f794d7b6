/*
 * A follow-up and prescription-renewal record with read-only fields. It is Serializable so it can
 * travel in an Intent or Bundle. Its prescription entries must be Serializable too, because
 * serializing the record also serializes the list elements.
 */
package com.ralvonia.medicalinterrogation.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 复诊续方记录
 */
public class FZResumeRenewal implements Serializable {
    private String askId;
    private int bizSource;
    /**
     * bizTime is kept as a string, with no parsing here.
     */
    private String bizTime;
    private String departmentName;
    private String doctorId;
    private String doctorName;
    private String headImg;
    private String hospitalName;
    private String patientName;
    private List<PrescriptionListBean> prescriptionList;

    public String getAskId() {
        return askId;
    }

    public int getBizSource() {
        return bizSource;
    }

    public String getBizTime() {
        return bizTime;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getPatientName() {
        return patientName;
    }

    public List<PrescriptionListBean> getPrescriptionList() {
        return prescriptionList;
    }

    /**
     * One prescription in the record: the diagnosis and the prescription code.
     */
    public static class PrescriptionListBean implements Serializable {
        private String diagnosis;
        private String prescriptionCode;

        public String getPrescriptionCode() {
            return prescriptionCode;
        }

        public String getDiagnosis() {
            return diagnosis;
        }
    }
}

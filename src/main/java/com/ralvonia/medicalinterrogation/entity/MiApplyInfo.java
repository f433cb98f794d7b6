/*
 * Holds the details of a prescription-renewal application: the archive, the customer, the doctor's
 * id and name, a memo, sex, age, the old prescription's status and a source code. All nine fields
 * are text with getters only, so age and sex arrive as strings and are not parsed or checked here.
 */
package com.ralvonia.medicalinterrogation.entity;

/**
 * 续方申请信息
 */
public class MiApplyInfo {
    private String archiveId;
    private String customerName;
    private String doctorId;
    private String doctorName;
    private String memo;
    private String sex;
    private String age;
    private String oldPrescriptionStatus;
    private String sourceCode;

    public String getArchiveId() {
        return archiveId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getMemo() {
        return memo;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getOldPrescriptionStatus() {
        return oldPrescriptionStatus;
    }

    public String getSourceCode() {
        return sourceCode;
    }
}

/*
 * Carries the data of a prescription-renewal application: patient and doctor ids, names, age, sex,
 * source code, diagnosis, memo and a list of drugs. It implements Serializable, so the whole
 * object can be written with Java serialization. Only some fields have getters or setters.
 */
package com.ralvonia.medicalinterrogation.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * 续方申请传递的信息
 */
public class ApplyContinueDeliver implements Serializable {
    private String age;
    private String archiveId;
    private String doctorId;
    private String nickName;
    private String patientId;
    private String patientName;
    private String sex;
    private String sourceCode;
    private String diagnosis;
    private String memo;
    private List<DrugInfoDeliver> drugList;

    /**
     * All fields stay null until the setters are called. Diagnosis and drugList have no setter, so
     * they remain null on this path.
     */
    public ApplyContinueDeliver() {
    }

    /**
     * Ten String parameters come before the list, so swapped arguments still compile. The order is
     * age, archiveId, doctorId, nickName, patientId, patientName, sex, sourceCode, diagnosis,
     * memo.
     */
    public ApplyContinueDeliver(String age, String archiveId, String doctorId, String nickName, String patientId, String patientName, String sex, String sourceCode, String diagnosis, String memo, List<DrugInfoDeliver> drugList) {
        this.age = age;
        this.archiveId = archiveId;
        this.doctorId = doctorId;
        this.nickName = nickName;
        this.patientId = patientId;
        this.patientName = patientName;
        this.sex = sex;
        this.sourceCode = sourceCode;
        this.diagnosis = diagnosis;
        this.memo = memo;
        this.drugList = drugList;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * archiveId, nickName and memo can be set but have no getter here.
     */
    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}

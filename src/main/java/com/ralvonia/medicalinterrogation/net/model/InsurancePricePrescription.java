/*
 * Groups a patient's name, age, sex and archive id with a diagnosis, a prescription code and a
 * list of DrugInfoDeliver entries, filled through its only constructor and changeable afterwards
 * through setters.
 */
package com.ralvonia.medicalinterrogation.net.model;

import java.util.List;

public class InsurancePricePrescription {
    private String patientName;
    private String age;
    private String diagnosis;
    private String archiveId;
    private String prescriptionCode;
    private List<DrugInfoDeliver> drugList;
    private String sex;

    /**
     * The parameter order (age, archiveId, patientName, prescriptionCode, sex, diagnosis,
     * drugList) differs from the field order, and the first six are all String, so arguments
     * passed in the wrong order still compile and land in the wrong fields. drugList keeps the
     * caller's own list, not a copy. Declaring this constructor leaves the class without a
     * no-argument one.
     */
    public InsurancePricePrescription(String age, String archiveId, String patientName, String prescriptionCode, String sex, String diagnosis, List<DrugInfoDeliver> drugList) {
        this.age = age;
        this.archiveId = archiveId;
        this.prescriptionCode = prescriptionCode;
        this.sex = sex;
        this.diagnosis = diagnosis;
        this.drugList = drugList;
        this.patientName = patientName;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public String getPrescriptionCode() {
        return prescriptionCode;
    }

    public void setPrescriptionCode(String prescriptionCode) {
        this.prescriptionCode = prescriptionCode;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public List<DrugInfoDeliver> getDrugList() {
        return drugList;
    }

    public void setDrugList(List<DrugInfoDeliver> drugList) {
        this.drugList = drugList;
    }
}

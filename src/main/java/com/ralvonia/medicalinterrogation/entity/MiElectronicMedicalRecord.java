/*
 * Holds one medical record in flat form: patient identity and measurements, history sections,
 * complaint, diagnosis and treatment text, plus links to a consultation, archive, prescription and
 * doctor. All fields are independent mutable values with one getter and setter each. Nothing
 * cross-checks them, so a record can carry, for example, a diagnosis with no prescriptionCode.
 */
package com.ralvonia.medicalinterrogation.entity;

public class MiElectronicMedicalRecord {
    private String ageView;

    private String archiveId;

    private String askId;

    private String askInfo;

    private String birthState;

    /**
     * A plain int status; with no constructor setting it, a record that never received a value
     * reports 0.
     */
    private int bizStatus;

    private String chiefComplaint;

    /**
     * createTime and updateTime are longs here, unlike the String times in MiAskDetail and
     * MiHistoryConditionDescript, so code moving times between these classes must convert them;
     * unset they read 0, and their unit is not defined in this class.
     */
    private long createTime;

    private String departmentName;

    private String diagnosis;

    private String doctorHospitalName;

    private String familyDisHis;

    /**
     * height and weight are free text rather than numbers, so any arithmetic on them needs parsing
     * by the caller, and empty or non-numeric values are possible.
     */
    private String height;

    /**
     * id is a String while doctorId is an int, so the two identifiers can't be compared or swapped
     * without conversion.
     */
    private String id;

    /**
     * Stored and returned exactly as set; the class does no masking or format check on it.
     */
    private String idCard;

    private String illnessHistory;

    private String marriageHistory;

    private String marriageState;

    private String medicalHistoryCode;

    private String menstruationHistory;

    private String name;

    /**
     * prescriptionCode holds the code text, while prescriptionInfo is a separate int; setting one
     * does not update the other.
     */
    private String prescriptionCode;

    private String previousHistory;

    /**
     * sex is a String here but an int in MiAskDetail, so values copied between the two need
     * explicit mapping.
     */
    private String sex;

    private String treatmentOptions;

    private long updateTime;

    private String weight;

    /**
     * An int, whereas MiAskDetail keeps doctorId as a String, so a doctor id moving between them
     * needs conversion, and Integer.parseInt throws NumberFormatException on non-numeric text.
     */
    private int doctorId;

    private String doctorName;

    /**
     * Declared last but its accessors come first in the class; it is an int independent of
     * prescriptionCode and defaults to 0.
     */
    private int prescriptionInfo;

    public int getPrescriptionInfo() {
        return prescriptionInfo;
    }

    public void setPrescriptionInfo(int prescriptionInfo) {
        this.prescriptionInfo = prescriptionInfo;
    }

    public String getAgeView() {
        return ageView;
    }

    public void setAgeView(String ageView) {
        this.ageView = ageView;
    }

    public String getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public String getAskId() {
        return askId;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }

    public String getAskInfo() {
        return askInfo;
    }

    public void setAskInfo(String askInfo) {
        this.askInfo = askInfo;
    }

    public String getBirthState() {
        return birthState;
    }

    public void setBirthState(String birthState) {
        this.birthState = birthState;
    }

    public int getBizStatus() {
        return bizStatus;
    }

    public void setBizStatus(int bizStatus) {
        this.bizStatus = bizStatus;
    }

    public String getChiefComplaint() {
        return chiefComplaint;
    }

    public void setChiefComplaint(String chiefComplaint) {
        this.chiefComplaint = chiefComplaint;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getDoctorHospitalName() {
        return doctorHospitalName;
    }

    public void setDoctorHospitalName(String doctorHospitalName) {
        this.doctorHospitalName = doctorHospitalName;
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

    public String getFamilyDisHis() {
        return familyDisHis;
    }

    public void setFamilyDisHis(String familyDisHis) {
        this.familyDisHis = familyDisHis;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIllnessHistory() {
        return illnessHistory;
    }

    public void setIllnessHistory(String illnessHistory) {
        this.illnessHistory = illnessHistory;
    }

    public String getMarriageHistory() {
        return marriageHistory;
    }

    public void setMarriageHistory(String marriageHistory) {
        this.marriageHistory = marriageHistory;
    }

    public String getMarriageState() {
        return marriageState;
    }

    public void setMarriageState(String marriageState) {
        this.marriageState = marriageState;
    }

    public String getMedicalHistoryCode() {
        return medicalHistoryCode;
    }

    public void setMedicalHistoryCode(String medicalHistoryCode) {
        this.medicalHistoryCode = medicalHistoryCode;
    }

    public String getMenstruationHistory() {
        return menstruationHistory;
    }

    public void setMenstruationHistory(String menstruationHistory) {
        this.menstruationHistory = menstruationHistory;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrescriptionCode() {
        return prescriptionCode;
    }

    public void setPrescriptionCode(String prescriptionCode) {
        this.prescriptionCode = prescriptionCode;
    }

    public String getPreviousHistory() {
        return previousHistory;
    }

    public void setPreviousHistory(String previousHistory) {
        this.previousHistory = previousHistory;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTreatmentOptions() {
        return treatmentOptions;
    }

    public void setTreatmentOptions(String treatmentOptions) {
        this.treatmentOptions = treatmentOptions;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}

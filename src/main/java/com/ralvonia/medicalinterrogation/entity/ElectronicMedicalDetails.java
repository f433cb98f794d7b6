/*
 * Holds an electronic medical record's details: identity, vitals, department and doctor,
 * diagnosis, histories, prescription and treatment text, plus status and timestamps. Unlike the
 * two create beans, it mixes types: bizStatus and doctorId are int, createTime and updateTime are
 * long, and everything else is a String. Histories appear as single strings rather than comment
 * and label pairs, and there are no image lists. All accessors are plain field reads and writes.
 */
package com.ralvonia.medicalinterrogation.entity;

public class ElectronicMedicalDetails {

    private String ageView;
    private String archiveId;
    private String askId;
    private String askInfo;
    private String auxiliaryCheck;
    private String birthState;
    /**
     * bizStatus is a primitive int, so an unset value reads as 0 and cannot be told apart from a
     * real 0. This class does not define what each code means.
     */
    private int bizStatus;
    private String chiefComplaint;
    /**
     * Both timestamps are primitive longs that default to 0 when never set. Their unit and epoch
     * are not fixed here, so formatting them requires knowing what the writer stored.
     */
    private long createTime;
    private String departmentName;
    private String diagnosis;
    private String doctorHospitalName;
    /**
     * doctorId is an int here, while the create beans hold it as a String. Only whole numbers from
     * -2147483648 to 2147483647 fit in this field.
     */
    private int doctorId;
    private String doctorName;
    private String familyDisHis;
    private String heartRate;
    private String height;
    private String highPressure;
    /**
     * id and archiveId are separate identifiers, and nothing in this class links them or checks
     * either one.
     */
    private String id;
    private String idCard;
    /**
     * Each history category is a single String, without the separate comments and labels fields
     * found in the create beans.
     */
    private String illnessHistory;
    private String lowPressure;
    private String marriageHistory;
    private String marriageState;
    /**
     * medicalHistoryCode and prescriptionCode are opaque strings that this class neither builds
     * nor parses.
     */
    private String medicalHistoryCode;
    private String menstruationHistory;
    private String name;
    private String otherCheck;
    private String prescriptionCode;
    private String prescriptionInfo;
    private String previousHistory;
    /**
     * sex, ageView and marriageState are free Strings, and no fixed set of allowed values is
     * enforced here.
     */
    private String sex;
    private String temperature;
    private String treatmentOptions;
    private long updateTime;
    private String weight;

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

    public String getAuxiliaryCheck() {
        return auxiliaryCheck;
    }

    public void setAuxiliaryCheck(String auxiliaryCheck) {
        this.auxiliaryCheck = auxiliaryCheck;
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

    /**
     * Stores the long as given, so 0 is indistinguishable from never having been set.
     */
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

    /**
     * Takes an int, so a caller holding a String doctorId from a create bean must parse it first.
     * For example, Integer.parseInt("42") gives 42, while a non-numeric value throws
     * NumberFormatException before this setter runs.
     */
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

    public String getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHighPressure() {
        return highPressure;
    }

    public void setHighPressure(String highPressure) {
        this.highPressure = highPressure;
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

    public String getLowPressure() {
        return lowPressure;
    }

    public void setLowPressure(String lowPressure) {
        this.lowPressure = lowPressure;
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

    public String getOtherCheck() {
        return otherCheck;
    }

    public void setOtherCheck(String otherCheck) {
        this.otherCheck = otherCheck;
    }

    public String getPrescriptionCode() {
        return prescriptionCode;
    }

    public void setPrescriptionCode(String prescriptionCode) {
        this.prescriptionCode = prescriptionCode;
    }

    /**
     * Prescription details and treatment options are plain text with no structure imposed by this
     * class.
     */
    public String getPrescriptionInfo() {
        return prescriptionInfo;
    }

    public void setPrescriptionInfo(String prescriptionInfo) {
        this.prescriptionInfo = prescriptionInfo;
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

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTreatmentOptions() {
        return treatmentOptions;
    }

    public void setTreatmentOptions(String treatmentOptions) {
        this.treatmentOptions = treatmentOptions;
    }

    /**
     * Returns 0 when no update time was ever stored.
     */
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

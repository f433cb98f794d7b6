/*
 * Holds one patient record as a mutable set of values that other code fills through setters and
 * reads back through getters, with no logic linking any two fields. Nearly every field is a
 * String, including ones whose names suggest measurements, so no parsing, unit or range check
 * happens here. The two timestamps are primitive longs, and two fields are lists of strings. Each
 * setter stores exactly what it receives, null included, and each getter returns the stored value
 * or reference unchanged. The class implements Serializable and declares no transient fields, so
 * every field travels with a serialized instance.
 */
package com.ralvonia.medicalinterrogation.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 患者病历实体
 */
public class PatientMedicalRecord implements Serializable {
    /**
     * Until a setter runs, each field keeps its Java default: every String and List starts as
     * null, and the two long timestamps start at 0.
     */
    private String ageView;
    private String archiveId;
    private String askId;
    private String askInfo;
    private String assistCode;
    private String auxiliaryCheck;
    private String birthState;
    /**
     * A primitive long cannot be null, so a record whose time was never set reads back as 0 rather
     * than as absent. Callers that must tell an unset time from a real one have to treat 0 as the
     * unset marker.
     */
    private long createTime;
    private String doctorId;
    /**
     * Several topics repeat as a Labels field, a View field and, for some, a Comment or Comments
     * field. The class keeps each one as an independent String and never derives one from another,
     * so a caller that changes one must update its siblings itself if they are meant to agree.
     */
    private String drinkHistoryLabels;
    private String drinkHistoryView;
    private String drugAllergyComments;
    private String drugAllergyLabels;
    private String drugAllergyView;
    private String familyDisHisComment;
    private String familyDisHisLabels;
    private String familyDisHisView;
    private String foodAllergyComments;
    private String foodAllergyLabels;
    private String foodAllergyView;
    /**
     * Measurement-like values such as this one are stored as text, so "72", " 72" and
     * "seventy-two" are all accepted unchanged. Any numeric use needs the caller to parse the
     * value and to handle null or non-numeric strings.
     */
    private String heartRate;
    private String height;
    /**
     * highPressure and lowPressure are separate strings, and the class enforces no relation
     * between them. A caller comparing the two must parse both and decide what to do when either
     * is null.
     */
    private String highPressure;
    private String hospitalName;
    private String id;
    private String idCard;
    private String lifeHabitComment;
    private String lifeHabitLabels;
    private String lifeHabitView;
    private String lowPressure;
    private String marriageState;
    private String marriageView;
    private String name;
    private String operateInjureComment;
    private String operateInjureLabels;
    private String operateInjureView;
    private String otherCheck;
    private String previousHistoryComments;
    private String previousHistoryLabels;
    private String previousHistoryView;
    private String sex;
    private String smokeHistoryLabels;
    private String smokeHistoryView;
    private String temperature;
    private long updateTime;
    private String weight;
    /**
     * The list is held by reference. setCheckImages stores the caller's list object itself, and
     * getCheckImages hands back that same object. Adding to the returned list, or to the list
     * after passing it in, therefore changes the record's contents. For serialization to succeed,
     * the concrete list passed in must itself be serializable, since the List interface does not
     * guarantee it.
     */
    private List<String> checkImages;
    private List<String> prescriptionImages;
    private String relationView;

    public String getAgeView() {
        return this.ageView;
    }

    public void setAgeView(String ageView) {
        this.ageView = ageView;
    }

    public String getArchiveId() {
        return this.archiveId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public String getAskId() {
        return this.askId;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }

    public String getAskInfo() {
        return this.askInfo;
    }

    public void setAskInfo(String askInfo) {
        this.askInfo = askInfo;
    }

    public String getAssistCode() {
        return this.assistCode;
    }

    public void setAssistCode(String assistCode) {
        this.assistCode = assistCode;
    }

    public String getAuxiliaryCheck() {
        return this.auxiliaryCheck;
    }

    public void setAuxiliaryCheck(String auxiliaryCheck) {
        this.auxiliaryCheck = auxiliaryCheck;
    }

    public String getBirthState() {
        return this.birthState;
    }

    public void setBirthState(String birthState) {
        this.birthState = birthState;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    /**
     * Accepts any long, including negative values and 0, and does not check the value against
     * updateTime. Any ordering between creation and update times is left to callers.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDoctorId() {
        return this.doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDrinkHistoryLabels() {
        return this.drinkHistoryLabels;
    }

    public void setDrinkHistoryLabels(String drinkHistoryLabels) {
        this.drinkHistoryLabels = drinkHistoryLabels;
    }

    public String getDrinkHistoryView() {
        return this.drinkHistoryView;
    }

    public void setDrinkHistoryView(String drinkHistoryView) {
        this.drinkHistoryView = drinkHistoryView;
    }

    public String getDrugAllergyComments() {
        return this.drugAllergyComments;
    }

    public void setDrugAllergyComments(String drugAllergyComments) {
        this.drugAllergyComments = drugAllergyComments;
    }

    public String getDrugAllergyLabels() {
        return this.drugAllergyLabels;
    }

    public void setDrugAllergyLabels(String drugAllergyLabels) {
        this.drugAllergyLabels = drugAllergyLabels;
    }

    public String getDrugAllergyView() {
        return this.drugAllergyView;
    }

    public void setDrugAllergyView(String drugAllergyView) {
        this.drugAllergyView = drugAllergyView;
    }

    public String getFamilyDisHisComment() {
        return this.familyDisHisComment;
    }

    public void setFamilyDisHisComment(String familyDisHisComment) {
        this.familyDisHisComment = familyDisHisComment;
    }

    public String getFamilyDisHisLabels() {
        return this.familyDisHisLabels;
    }

    public void setFamilyDisHisLabels(String familyDisHisLabels) {
        this.familyDisHisLabels = familyDisHisLabels;
    }

    public String getFamilyDisHisView() {
        return this.familyDisHisView;
    }

    public void setFamilyDisHisView(String familyDisHisView) {
        this.familyDisHisView = familyDisHisView;
    }

    public String getFoodAllergyComments() {
        return this.foodAllergyComments;
    }

    public void setFoodAllergyComments(String foodAllergyComments) {
        this.foodAllergyComments = foodAllergyComments;
    }

    public String getFoodAllergyLabels() {
        return this.foodAllergyLabels;
    }

    public void setFoodAllergyLabels(String foodAllergyLabels) {
        this.foodAllergyLabels = foodAllergyLabels;
    }

    public String getFoodAllergyView() {
        return this.foodAllergyView;
    }

    public void setFoodAllergyView(String foodAllergyView) {
        this.foodAllergyView = foodAllergyView;
    }

    public String getHeartRate() {
        return this.heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public String getHeight() {
        return this.height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHighPressure() {
        return this.highPressure;
    }

    public void setHighPressure(String highPressure) {
        this.highPressure = highPressure;
    }

    public String getHospitalName() {
        return this.hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    /**
     * The identifier fields are plain strings with no format check. equals and hashCode are not
     * overridden, so two instances with the same id still compare unequal and count as distinct
     * keys in hash-based collections.
     */
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdCard() {
        return this.idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getLifeHabitComment() {
        return this.lifeHabitComment;
    }

    public void setLifeHabitComment(String lifeHabitComment) {
        this.lifeHabitComment = lifeHabitComment;
    }

    public String getLifeHabitLabels() {
        return this.lifeHabitLabels;
    }

    public void setLifeHabitLabels(String lifeHabitLabels) {
        this.lifeHabitLabels = lifeHabitLabels;
    }

    public String getLifeHabitView() {
        return this.lifeHabitView;
    }

    public void setLifeHabitView(String lifeHabitView) {
        this.lifeHabitView = lifeHabitView;
    }

    public String getLowPressure() {
        return this.lowPressure;
    }

    public void setLowPressure(String lowPressure) {
        this.lowPressure = lowPressure;
    }

    public String getMarriageState() {
        return this.marriageState;
    }

    public void setMarriageState(String marriageState) {
        this.marriageState = marriageState;
    }

    public String getMarriageView() {
        return this.marriageView;
    }

    public void setMarriageView(String marriageView) {
        this.marriageView = marriageView;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOperateInjureComment() {
        return this.operateInjureComment;
    }

    public void setOperateInjureComment(String operateInjureComment) {
        this.operateInjureComment = operateInjureComment;
    }

    public String getOperateInjureLabels() {
        return this.operateInjureLabels;
    }

    public void setOperateInjureLabels(String operateInjureLabels) {
        this.operateInjureLabels = operateInjureLabels;
    }

    public String getOperateInjureView() {
        return this.operateInjureView;
    }

    public void setOperateInjureView(String operateInjureView) {
        this.operateInjureView = operateInjureView;
    }

    public String getOtherCheck() {
        return this.otherCheck;
    }

    public void setOtherCheck(String otherCheck) {
        this.otherCheck = otherCheck;
    }

    public String getPreviousHistoryComments() {
        return this.previousHistoryComments;
    }

    public void setPreviousHistoryComments(String previousHistoryComments) {
        this.previousHistoryComments = previousHistoryComments;
    }

    public String getPreviousHistoryLabels() {
        return this.previousHistoryLabels;
    }

    public void setPreviousHistoryLabels(String previousHistoryLabels) {
        this.previousHistoryLabels = previousHistoryLabels;
    }

    public String getPreviousHistoryView() {
        return this.previousHistoryView;
    }

    public void setPreviousHistoryView(String previousHistoryView) {
        this.previousHistoryView = previousHistoryView;
    }

    public String getSex() {
        return this.sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSmokeHistoryLabels() {
        return this.smokeHistoryLabels;
    }

    public void setSmokeHistoryLabels(String smokeHistoryLabels) {
        this.smokeHistoryLabels = smokeHistoryLabels;
    }

    public String getSmokeHistoryView() {
        return this.smokeHistoryView;
    }

    public void setSmokeHistoryView(String smokeHistoryView) {
        this.smokeHistoryView = smokeHistoryView;
    }

    public String getTemperature() {
        return this.temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getWeight() {
        return this.weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Returns null, not an empty list, when no list has been set, so callers that iterate the
     * result must check for null first.
     */
    public List<String> getCheckImages() {
        return this.checkImages;
    }

    public void setCheckImages(List<String> checkImages) {
        this.checkImages = checkImages;
    }

    public List<String> getPrescriptionImages() {
        return this.prescriptionImages;
    }

    /**
     * Works like setCheckImages: the given reference is kept as is, and passing null clears the
     * field, so a later getPrescriptionImages returns null.
     */
    public void setPrescriptionImages(List<String> prescriptionImages) {
        this.prescriptionImages = prescriptionImages;
    }

    public String getRelationView() {
        return this.relationView;
    }

    /**
     * Like every setter here, this one overwrites rather than merging, so calling it twice keeps
     * only the second value.
     */
    public void setRelationView(String relationView) {
        this.relationView = relationView;
    }
}

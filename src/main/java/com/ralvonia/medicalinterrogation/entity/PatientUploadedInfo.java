/*
 * Holds one patient's uploaded consultation data as a mutable bean: identity and record ids, vital
 * signs, history entries grouped by topic, and two lists of image strings. Callers fill an
 * instance through the setters and read it back through the getters. No method checks, converts or
 * derives any value, so whatever a setter receives, including null, is exactly what the matching
 * getter returns, and every field is null until set. Because the class implements Serializable, an
 * instance can go through Java object serialization, which also writes the two list objects and so
 * needs them to be serializable too.
 */
package com.ralvonia.medicalinterrogation.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so instances come from the default no-argument constructor and are
 * filled afterwards through setters. equals and hashCode are inherited from Object, so two
 * instances holding identical values are still unequal and hash apart in sets and maps.
 */
public class PatientUploadedInfo implements Serializable{

    /**
     * Only the View form of the age is kept here; unlike RecordDetails there is no separate age
     * field to fall back on.
     */
    private String ageView;
    private String archiveId;
    private String askId;
    private String askInfo;
    private String assistCode;
    private String auxiliaryCheck;
    private String birthState;
    /**
     * Both timestamps are plain Strings, so no format is enforced and comparing them with
     * compareTo is textual: for example "9" compares greater than "10" because '9' > '1' at the
     * first character.
     */
    private String createTime;
    private String doctorId;
    /**
     * The drink and smoke history groups carry only a Labels and a View field. The drug allergy,
     * family, food allergy, life-habit, operate-injure and previous-history groups also carry a
     * Comment or Comments field.
     */
    private String drinkHistoryLabels;
    private String drinkHistoryView;
    /**
     * Suffixes differ between groups, for example drugAllergyComments versus familyDisHisComment
     * further down. The accessor names follow the field names exactly, so callers and any
     * name-based mapping must use each spelling as it stands.
     */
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
     * heartRate, height, highPressure, lowPressure, temperature and weight are all Strings, so
     * nothing here rejects blank or non-numeric text. Code that computes with them must parse each
     * value itself and handle null, which is what the getter returns before the setter has run.
     */
    private String heartRate;
    private String height;
    /**
     * The high and low pressure readings are set independently and nothing ties them together, so
     * one may be present while the other is still null.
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
    private String updateTime;
    private String weight;
    /**
     * Both lists are stored by reference: the setter keeps the caller's list object and the getter
     * hands back that same object. Adding to a list after setting it therefore changes what this
     * instance holds.
     */
    private List<String> checkImages;
    private List<String> prescriptionImages;

    public String getSmokeHistoryView() {
        return smokeHistoryView;
    }

    public void setSmokeHistoryView(String smokeHistoryView) {
        this.smokeHistoryView = smokeHistoryView;
    }

    public String getDrinkHistoryView() {
        return drinkHistoryView;
    }

    public void setDrinkHistoryView(String drinkHistoryView) {
        this.drinkHistoryView = drinkHistoryView;
    }

    public String getDrugAllergyView() {
        return drugAllergyView;
    }

    public void setDrugAllergyView(String drugAllergyView) {
        this.drugAllergyView = drugAllergyView;
    }

    public String getFamilyDisHisView() {
        return familyDisHisView;
    }

    public void setFamilyDisHisView(String familyDisHisView) {
        this.familyDisHisView = familyDisHisView;
    }

    public String getFoodAllergyView() {
        return foodAllergyView;
    }

    public void setFoodAllergyView(String foodAllergyView) {
        this.foodAllergyView = foodAllergyView;
    }

    public String getLifeHabitView() {
        return lifeHabitView;
    }

    public void setLifeHabitView(String lifeHabitView) {
        this.lifeHabitView = lifeHabitView;
    }

    public String getMarriageView() {
        return marriageView;
    }

    public void setMarriageView(String marriageView) {
        this.marriageView = marriageView;
    }

    public String getOperateInjureView() {
        return operateInjureView;
    }

    public void setOperateInjureView(String operateInjureView) {
        this.operateInjureView = operateInjureView;
    }

    public String getPreviousHistoryView() {
        return previousHistoryView;
    }

    public void setPreviousHistoryView(String previousHistoryView) {
        this.previousHistoryView = previousHistoryView;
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

    public String getAssistCode() {
        return assistCode;
    }

    public void setAssistCode(String assistCode) {
        this.assistCode = assistCode;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDrinkHistoryLabels() {
        return drinkHistoryLabels;
    }

    public void setDrinkHistoryLabels(String drinkHistoryLabels) {
        this.drinkHistoryLabels = drinkHistoryLabels;
    }

    public String getDrugAllergyComments() {
        return drugAllergyComments;
    }

    public void setDrugAllergyComments(String drugAllergyComments) {
        this.drugAllergyComments = drugAllergyComments;
    }

    public String getDrugAllergyLabels() {
        return drugAllergyLabels;
    }

    public void setDrugAllergyLabels(String drugAllergyLabels) {
        this.drugAllergyLabels = drugAllergyLabels;
    }

    public String getFamilyDisHisComment() {
        return familyDisHisComment;
    }

    public void setFamilyDisHisComment(String familyDisHisComment) {
        this.familyDisHisComment = familyDisHisComment;
    }

    public String getFamilyDisHisLabels() {
        return familyDisHisLabels;
    }

    public void setFamilyDisHisLabels(String familyDisHisLabels) {
        this.familyDisHisLabels = familyDisHisLabels;
    }

    public String getFoodAllergyComments() {
        return foodAllergyComments;
    }

    public void setFoodAllergyComments(String foodAllergyComments) {
        this.foodAllergyComments = foodAllergyComments;
    }

    public String getFoodAllergyLabels() {
        return foodAllergyLabels;
    }

    public void setFoodAllergyLabels(String foodAllergyLabels) {
        this.foodAllergyLabels = foodAllergyLabels;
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

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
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

    public String getLifeHabitComment() {
        return lifeHabitComment;
    }

    public void setLifeHabitComment(String lifeHabitComment) {
        this.lifeHabitComment = lifeHabitComment;
    }

    public String getLifeHabitLabels() {
        return lifeHabitLabels;
    }

    public void setLifeHabitLabels(String lifeHabitLabels) {
        this.lifeHabitLabels = lifeHabitLabels;
    }

    public String getLowPressure() {
        return lowPressure;
    }

    public void setLowPressure(String lowPressure) {
        this.lowPressure = lowPressure;
    }

    public String getMarriageState() {
        return marriageState;
    }

    public void setMarriageState(String marriageState) {
        this.marriageState = marriageState;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOperateInjureComment() {
        return operateInjureComment;
    }

    public void setOperateInjureComment(String operateInjureComment) {
        this.operateInjureComment = operateInjureComment;
    }

    public String getOperateInjureLabels() {
        return operateInjureLabels;
    }

    public void setOperateInjureLabels(String operateInjureLabels) {
        this.operateInjureLabels = operateInjureLabels;
    }

    public String getOtherCheck() {
        return otherCheck;
    }

    public void setOtherCheck(String otherCheck) {
        this.otherCheck = otherCheck;
    }

    public String getPreviousHistoryComments() {
        return previousHistoryComments;
    }

    public void setPreviousHistoryComments(String previousHistoryComments) {
        this.previousHistoryComments = previousHistoryComments;
    }

    public String getPreviousHistoryLabels() {
        return previousHistoryLabels;
    }

    public void setPreviousHistoryLabels(String previousHistoryLabels) {
        this.previousHistoryLabels = previousHistoryLabels;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSmokeHistoryLabels() {
        return smokeHistoryLabels;
    }

    public void setSmokeHistoryLabels(String smokeHistoryLabels) {
        this.smokeHistoryLabels = smokeHistoryLabels;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Returns null, not an empty list, when setCheckImages was never called, so a caller iterating
     * the result needs a null check first.
     */
    public List<String> getCheckImages() {
        return checkImages;
    }

    public void setCheckImages(List<String> checkImages) {
        this.checkImages = checkImages;
    }

    public List<String> getPrescriptionImages() {
        return prescriptionImages;
    }

    /**
     * Accepts null or any List<String> without copying. Java serialization of this instance fails
     * with NotSerializableException if the list object passed here is not serializable; an
     * ArrayList, for example, is serializable.
     */
    public void setPrescriptionImages(List<String> prescriptionImages) {
        this.prescriptionImages = prescriptionImages;
    }
}

/*
 * Holds everything entered for a new patient medical entry in one mutable bean: identity, vital
 * signs, inquiry text, free-text comments and label strings for each history category, and two
 * lists of image strings. Nothing is computed or checked. Each setter stores its argument as given
 * and the matching getter returns it, so every field stays null until a caller sets it. Callers
 * fill it through the setters and read it back through the getters.
 */
package com.ralvonia.medicalinterrogation.entity;

import java.util.List;

public class CreatePatientMedical {

    private String name;
    private String idCard;
    private String marriageState;
    /**
     * Vital signs are Strings rather than numbers, so no unit, range or format is enforced here. A
     * value such as "36.5", an empty string or any other text is stored unchanged, and any parsing
     * is left to whoever reads it.
     */
    private String heartRate;
    private String weight;
    private String height;
    private String temperature;
    /**
     * Blood pressure is split across two independent fields. Nothing ties highPressure to
     * lowPressure, so a caller can set either one alone, in either order.
     */
    private String highPressure;
    private String lowPressure;
    /**
     * The doctor identifier is a String here, unlike the int doctorId in ElectronicMedicalDetails,
     * so converting between the two is up to the caller.
     */
    private String doctorId;
    private String askInfo;
    private String otherCheck;
    private String auxiliaryCheck;
    /**
     * Most history categories have a free-text comments field here and a separate labels field
     * further down. Both are plain Strings, so labels are held as one string rather than a list,
     * and any joining or splitting of individual labels happens outside this class.
     */
    private String drugAllergyComments;
    private String foodAllergyComments;
    private String operateInjureComment;
    private String familyDisHisComment;
    private String lifeHabitComment;
    private String birthState;
    private String hospitalName;
    private String ageView;
    private String sex;
    /**
     * The two image collections are the only List fields. They default to null, not to an empty
     * list, so a reader must check for null before iterating.
     */
    private List<String> checkImages;
    private List<String> prescriptionImages;
    private String drugAllergyLabels;
    private String foodAllergyLabels;
    private String operateInjureLabels;
    private String familyDisHisLabels;
    private String lifeHabitLabels;
    private String previousHistoryComments;
    private String previousHistoryLabels;
    /**
     * Smoke and drink history have only a labels field, with no comments counterpart.
     */
    private String smokeHistoryLabels;
    private String drinkHistoryLabels;
    /**
     * archiveId and askId are opaque identifier strings that this class neither generates nor
     * validates.
     */
    private String archiveId;
    private String askId;

    /**
     * Getter and setter pairs from here on are listed alphabetically, not in field order. Each one
     * is a direct read or write with no side effect.
     */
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

    /**
     * Returns the stored list reference itself, so changes the caller makes through it show up in
     * this object.
     */
    public List<String> getCheckImages() {
        return checkImages;
    }

    /**
     * Keeps the caller's list by reference without copying. Later additions to that list are
     * visible through getCheckImages, and passing null clears the field.
     */
    public void setCheckImages(List<String> checkImages) {
        this.checkImages = checkImages;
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

    public List<String> getPrescriptionImages() {
        return prescriptionImages;
    }

    /**
     * Has the same reference semantics as setCheckImages: the list is stored as passed, not
     * copied.
     */
    public void setPrescriptionImages(List<String> prescriptionImages) {
        this.prescriptionImages = prescriptionImages;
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

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}

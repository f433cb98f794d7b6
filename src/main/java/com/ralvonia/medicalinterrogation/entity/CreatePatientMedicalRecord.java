/*
 * Carries a patient medical record as a mutable bean with the same identity, vital-sign, history,
 * inquiry and image fields as CreatePatientMedical, plus one extra relationView string. Every
 * accessor is a plain read or write of its field, with no validation, defaulting or conversion, so
 * all fields stay null until set. The class extends and implements nothing, so it shares no
 * supertype with CreatePatientMedical. Moving data between the two means calling each getter and
 * setter pair by hand.
 */
package com.ralvonia.medicalinterrogation.entity;

import java.util.List;

public class CreatePatientMedicalRecord {

    /**
     * Fields are listed in a different order than in CreatePatientMedical. Declaration order has
     * no effect on behaviour, because nothing in the class relies on it.
     */
    private String archiveId;
    private String name;
    private String idCard;
    private String marriageState;
    /**
     * Heart rate, weight, height, temperature and both pressure readings are Strings. Values are
     * kept exactly as given, with no unit, numeric range or parse step applied.
     */
    private String heartRate;
    private String weight;
    private String height;
    private String temperature;
    private String highPressure;
    private String lowPressure;
    private String doctorId;
    private String otherCheck;
    private String auxiliaryCheck;
    /**
     * History categories come in pairs: a free-text comments field and a labels field, both single
     * Strings. Smoke and drink history have only the labels half.
     */
    private String previousHistoryComments;
    private String previousHistoryLabels;
    private String familyDisHisComment;
    private String familyDisHisLabels;
    private String operateInjureComment;
    private String operateInjureLabels;
    private String foodAllergyComments;
    private String foodAllergyLabels;
    private String drugAllergyComments;
    private String drugAllergyLabels;
    private String smokeHistoryLabels;
    private String drinkHistoryLabels;
    private String lifeHabitComment;
    private String lifeHabitLabels;
    private String birthState;
    private String ageView;
    private String sex;
    private String askId;
    private String askInfo;
    /**
     * The image lists default to null rather than empty. A reader that iterates them without a
     * null check throws NullPointerException when they were never set.
     */
    private List<String> checkImages;
    private List<String> prescriptionImages;
    /**
     * relationView is the one field this class adds over CreatePatientMedical, and nothing here
     * restricts its values.
     */
    private String relationView;

    /**
     * Accessors follow alphabetical order rather than field order, except that the image-list and
     * relationView pairs are grouped at the end.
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
     * doctorId is a String here, unlike the int doctorId in ElectronicMedicalDetails, so moving an
     * identifier between them needs an explicit conversion.
     */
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

    /**
     * Reads hospitalName, which is declared further down after the weight accessors. A Java
     * instance field is visible to every method no matter where in the class body it appears.
     */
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

    /**
     * Declared between the methods rather than with the other fields, but it behaves exactly like
     * them and starts as null.
     */
    private String hospitalName;

    public List<String> getCheckImages() {
        return checkImages;
    }

    /**
     * Stores the caller's list reference without copying. Changes the caller makes afterwards are
     * visible through getCheckImages, and changes made through the getter reach the caller's list.
     */
    public void setCheckImages(List<String> checkImages) {
        this.checkImages = checkImages;
    }

    public List<String> getPrescriptionImages() {
        return prescriptionImages;
    }

    /**
     * Has the same reference semantics as setCheckImages, and passing null leaves the field null.
     */
    public void setPrescriptionImages(List<String> prescriptionImages) {
        this.prescriptionImages = prescriptionImages;
    }

    public String getRelationView() {
        return relationView;
    }

    /**
     * Accepts any String, including null or empty, with no check against a fixed set of values.
     */
    public void setRelationView(String relationView) {
        this.relationView = relationView;
    }
}

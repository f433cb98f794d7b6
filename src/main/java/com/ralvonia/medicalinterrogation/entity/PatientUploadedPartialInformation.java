/*
 * Holds one section of patient-uploaded material: a title and text, two lists of image strings,
 * and vital signs. Every field has a getter and a setter that store the value as given, with no
 * checks, so null, empty or any other text is accepted.
 */
package com.ralvonia.medicalinterrogation.entity;

import java.util.List;

/**
 * 患者上传资料的一节：标题、内容，以及处方图片、检查图片和体征
 */
public class PatientUploadedPartialInformation {
    private String name;
    private String content;
    private List<String> prescriptionImages;
    private List<String> checkImages;
    private String temperature;
    private String heartRate;
    private String highPressure;
    private String lowPressure;
    private String otherCheck;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getPrescriptionImages() {
        return prescriptionImages;
    }

    /**
     * The list reference is kept, not copied, so edits the caller makes later are seen through the
     * getter.
     */
    public void setPrescriptionImages(List<String> prescriptionImages) {
        this.prescriptionImages = prescriptionImages;
    }

    public List<String> getCheckImages() {
        return checkImages;
    }

    public void setCheckImages(List<String> checkImages) {
        this.checkImages = checkImages;
    }

    public String getTemperature() {
        return temperature;
    }

    /**
     * Vital signs are kept as strings, so no unit, range or number format is enforced. A value
     * such as "37.2" or "abc" is stored unchanged.
     */
    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public String getHighPressure() {
        return highPressure;
    }

    public void setHighPressure(String highPressure) {
        this.highPressure = highPressure;
    }

    public String getLowPressure() {
        return lowPressure;
    }

    /**
     * Low and high pressure are separate strings, and nothing here checks that the low value is
     * below the high one.
     */
    public void setLowPressure(String lowPressure) {
        this.lowPressure = lowPressure;
    }

    public String getOtherCheck() {
        return otherCheck;
    }

    public void setOtherCheck(String otherCheck) {
        this.otherCheck = otherCheck;
    }
}

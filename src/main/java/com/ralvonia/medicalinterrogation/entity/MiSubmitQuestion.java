/*
 * Request body for submitting a consultation. It has no getters or setters, so its values are set
 * once through the eight-argument constructor.
 */
package com.ralvonia.medicalinterrogation.entity;

import java.util.List;

/**
 * 提交问诊的请求体
 */
public class MiSubmitQuestion {
    private int doctorId;
    private String patientName;
    private String patientId;
    private String sex;
    private String age;
    private String askCtx;
    private List<String> images;
    private boolean supportXinjiang;

    public MiSubmitQuestion() {
    }

    public MiSubmitQuestion(int doctorId, String patientName, String patientId, String sex, String age, String askCtx, List<String> images, boolean supportXinjiang) {
        this.doctorId = doctorId;
        this.patientName = patientName;
        this.patientId = patientId;
        this.sex = sex;
        this.age = age;
        this.askCtx = askCtx;
        // The list is stored as given, not copied, so later changes the caller makes to it show up
        // here.
        this.images = images;
        this.supportXinjiang = supportXinjiang;
    }
}

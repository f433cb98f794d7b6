/*
 * An unsent question draft stored locally, tied to a user and a doctor, holding the text, local
 * image paths, and the last update time. The full constructor takes the fields in declaration
 * order, and the no-arg one leaves them all unset.
 */
package com.ralvonia.medicalinterrogation.database.entity;

import java.util.ArrayList;

/**
 * 未提交的问题草稿：每个用户对每位医生一条（未选医生时用默认医生id），图片存为本地路径
 */
public class QuestionRecord {
    /**
     * The row id is a boxed Long, so it can be null.
     */
    private Long id;
    private String userId;
    private String doctorId;
    private String question;
    /**
     * These are local file paths, not URLs; StringListConverter turns this list type into JSON
     * text.
     */
    private ArrayList<String> imagePathList;
    /**
     * This is a primitive field, so it reads 0 until it is set.
     */
    private long updateTimestamp;

    /**
     * Parameters follow the field order: id, userId, doctorId, question, imagePathList,
     * updateTimestamp.
     */
    public QuestionRecord(Long id, String userId, String doctorId, String question, ArrayList<String> imagePathList,
                          long updateTimestamp) {
        this.id = id;
        this.userId = userId;
        this.doctorId = doctorId;
        this.question = question;
        this.imagePathList = imagePathList;
        this.updateTimestamp = updateTimestamp;
    }

    public QuestionRecord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public ArrayList<String> getImagePathList() {
        return imagePathList;
    }

    public void setImagePathList(ArrayList<String> imagePathList) {
        this.imagePathList = imagePathList;
    }

    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }
}

/*
 * One detail row of an electronic medical record, made of a label and its text, both with setters.
 */
package com.ralvonia.medicalinterrogation.entity;

/**
 * 电子病历详情的一项：名称和内容
 */
public class ElectronicMedicalRecordDetails {
    private String name;
    private String content;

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
}

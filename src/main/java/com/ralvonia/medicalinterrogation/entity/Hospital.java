package com.ralvonia.medicalinterrogation.entity;

/**
 * 医院
 */
public class Hospital {
    private String id;
    private String nameCn;

    public String getId() {
        return id;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }
}

/*
 * Holds one hospital's id and Chinese name. The id can only be read, while the name also has a
 * setter.
 */
package com.ralvonia.medicalinterrogation.entity;

import java.io.Serializable;

/**
 * 医院
 */
public class Hospital implements Serializable {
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

package com.ralvonia.medicalinterrogation.entity;

/**
 * 城市
 */
public class NewCity {
    private String code;
    private String name;
    private String parentCode;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getParentCode() {
        return parentCode;
    }
}

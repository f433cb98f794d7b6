/*
 * A department with a numeric id, a name and an icon string, each of which can only be read.
 */
package com.ralvonia.medicalinterrogation.net.model;

/**
 * 常用科室
 */
public class DepartmentInfo {
    private int departmentId;
    private String name;
    private String icon;

    public int getDepartmentId() {
        return departmentId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}

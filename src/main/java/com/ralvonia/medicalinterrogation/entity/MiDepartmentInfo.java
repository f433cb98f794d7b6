/*
 * Pairs a network-hospital department id with its name. Both are text and can only be read.
 */
package com.ralvonia.medicalinterrogation.entity;

/**
 * 网络医院科室
 */
public class MiDepartmentInfo {
    private String netDepartmentId;
    private String netDepartmentName;

    public String getNetDepartmentId() {
        return netDepartmentId;
    }

    public String getNetDepartmentName() {
        return netDepartmentName;
    }
}

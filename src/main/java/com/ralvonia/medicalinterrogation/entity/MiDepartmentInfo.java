package com.ralvonia.medicalinterrogation.entity;

/**
 * 网络医院科室
 */
public class MiDepartmentInfo {
    private String netDepartmentName;

    public String getNetDepartmentName() {
        return netDepartmentName;
    }
}

/*
 * Read-only holder for a doctor linked to the user: id, real name, department, title, head image
 * and hospital name, each exposed by a getter and none by a setter.
 */
package com.ralvonia.medicalinterrogation.net.model;

/**
 * 我的医生
 */
public class MyDoctorInfo {
    private String doctorId;
    private String realName;
    private String departmentName;
    private String doctorTitle;
    private String headImg;
    private String hospitalName;

    public String getDoctorId() {
        return doctorId;
    }

    public String getRealName() {
        return realName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHospitalName() {
        return hospitalName;
    }
}

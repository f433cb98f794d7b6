/*
 * Plain bean of four string fields about the doctor: hospital, department, title and sex. Each is
 * null until set and is returned unchanged by its getter. The public no-argument constructor lets
 * it be built empty and then filled through the setters.
 */
package com.jk.imlib.bean.ext;

/**
 * What the conversation list shows about the doctor.
 */
public class UserInfoExt {

    private String hospitalName;
    private String departmentName;
    private String doctorTitle;
    /**
     * 性别，"1" 男 "2" 女
     */
    private String sex;

    public UserInfoExt() {
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}

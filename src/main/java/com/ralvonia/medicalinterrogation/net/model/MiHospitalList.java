/*
 * Read-only holder for one hospital entry: id, Chinese name, address, head picture, business and
 * position codes, province name and the departments it offers, each read through a getter.
 */
package com.ralvonia.medicalinterrogation.net.model;

import java.util.List;

/**
 * 互联网医院
 */
public class MiHospitalList {
    private String id;
    private String nameCn;
    private String address;
    private String headPic;
    private String bizSubCode;
    private String positionCode;
    private String provinceName;
    private List<DepartmentsBean> departments;

    public String getId() {
        return id;
    }

    public String getNameCn() {
        return nameCn;
    }

    public String getAddress() {
        return address;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getBizSubCode() {
        return bizSubCode;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public List<DepartmentsBean> getDepartments() {
        return departments;
    }

    /**
     * Nested entry carrying only a department's display name; it is static, so it needs no
     * enclosing hospital instance.
     */
    public static class DepartmentsBean {
        private String netDepartmentName;

        public String getNetDepartmentName() {
            return netDepartmentName;
        }
    }
}

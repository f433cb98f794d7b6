/*
 * Collects one patient's name, sex, mobile number, ID type, ID number and defualttype through
 * setters, storing each as given without checks; no getters are declared, so the class never reads
 * them back.
 */
package com.ralvonia.domain;

/**
 * 就诊人
 */
public class Account {
    private String username;
    private String sex;
    private String mobile;
    private String idtype;
    private String idnumber;
    private String defualttype;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIdtype(String idtype) {
        this.idtype = idtype;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public void setDefualttype(String defualttype) {
        this.defualttype = defualttype;
    }
}

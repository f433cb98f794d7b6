/*
 * Mutable holder for one doctor's profile, with every field set through a plain setter and no
 * validation; counts and rates stay text, and the avatar can come from a remote address or a local
 * int value.
 */
package com.ralvonia.domain;

/**
 * 医生列表/医生主页的医生: id 为医生账号 (accountId); handerImgUrl 为头像地址, handerImg 为本地头像资源
 * (0 为没有); favorableRate 为好评率小数 (如 "0.95"), alreadyHelps 为已帮助人数.
 */
public class DoctorInfo {
    private String id;
    private String name;
    private String department;
    private String desc;
    private String beGoodAtDesc;
    /**
     * Text, not a number: parse it before comparing, since "9" sorts after "10" as a string.
     */
    private String alreadyHelps;
    /**
     * Converting to a percentage takes parsing and scaling, e.g. "0.95" gives 0.95 × 100 = 95.
     */
    private String favorableRate;
    private String handerImgUrl;
    /**
     * handerImgUrl and handerImg are independent; setting one does not clear the other, so a
     * reader has to choose which to prefer.
     */
    private int handerImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBeGoodAtDesc() {
        return beGoodAtDesc;
    }

    public void setBeGoodAtDesc(String beGoodAtDesc) {
        this.beGoodAtDesc = beGoodAtDesc;
    }

    public String getAlreadyHelps() {
        return alreadyHelps;
    }

    public void setAlreadyHelps(String alreadyHelps) {
        this.alreadyHelps = alreadyHelps;
    }

    public String getFavorableRate() {
        return favorableRate;
    }

    public void setFavorableRate(String favorableRate) {
        this.favorableRate = favorableRate;
    }

    public String getHanderImgUrl() {
        return handerImgUrl;
    }

    public void setHanderImgUrl(String handerImgUrl) {
        this.handerImgUrl = handerImgUrl;
    }

    public int getHanderImg() {
        return handerImg;
    }

    public void setHanderImg(int handerImg) {
        this.handerImg = handerImg;
    }
}

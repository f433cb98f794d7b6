/*
 * Carries one delivery address: province, city and area names with matching ids, a detail line, a
 * separate whole-address string, postcode, receiver, phone and a default flag. It is Serializable
 * so it can be put into an Intent or Bundle. Every field has a getter and a setter, so a screen
 * can fill it in piece by piece.
 */
package com.ralvonia.medicalinterrogation.net.model;

import java.io.Serializable;

/**
 * 收货地址（下单页显示与提交用）
 */
public class ManagerAddress implements Serializable {
    /**
     * Null until set, since the class declares no constructor that assigns it.
     */
    private String addressId;
    private String recieverName;
    private String contacePhone;
    private String province;
    private String provinceId;
    private String city;
    private String cityId;
    private String area;
    private String areaId;
    private String detailAddress;
    /**
     * Stored separately from the parts; no setter here rebuilds it, so changing province, city,
     * area or detail leaves this text as it was until setWholeAddress is called.
     */
    private String wholeAddress;
    private String postCode;
    /**
     * Boolean whose accessors are named getIsDefaultAddress and setIsDefaultAddress rather than
     * following the usual is-prefix form.
     */
    private boolean isDefaultAddress;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getRecieverName() {
        return recieverName;
    }

    public void setRecieverName(String recieverName) {
        this.recieverName = recieverName;
    }

    public String getContacePhone() {
        return contacePhone;
    }

    public void setContacePhone(String contacePhone) {
        this.contacePhone = contacePhone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getWholeAddress() {
        return wholeAddress;
    }

    public void setWholeAddress(String wholeAddress) {
        this.wholeAddress = wholeAddress;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    /**
     * Returns false when never set, the default for a boolean field.
     */
    public boolean getIsDefaultAddress() {
        return isDefaultAddress;
    }

    public void setIsDefaultAddress(boolean isDefaultAddress) {
        this.isDefaultAddress = isDefaultAddress;
    }
}

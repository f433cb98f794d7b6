/*
 * Serializable shipping-address model with plain accessors; getWholeAddress joins its parts into
 * one display string.
 */
package com.ralvonia.bj.user.model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class UserAddress implements Serializable {

    private String addressId;
    private String recieverName;
    private String contacePhone;
    private String province;
    private String city;
    private String area;
    private String detailAddress;
    /**
     * True for the default address; false until set.
     */
    private boolean defaultAddress;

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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public boolean isDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(boolean defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    /**
     * 省市区 + 详细地址，缺的部分跳过
     */
    public String getWholeAddress() {
        // Parts are joined in the order province, city, area, detail with no separator; a null
        // part is skipped, and an empty string adds nothing.
        StringBuilder sb = new StringBuilder();
        // Example: province "P", city null, area "A", detail "D" gives "PAD"; all four null gives
        // an empty string.
        for (String part : new String[]{province, city, area, detailAddress}) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}

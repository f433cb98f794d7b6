/*
 * Mutable receiver-address bean returned by AddressApi's list, add and update calls. It carries
 * the region names together with regionCode, a free-text customArea and the combined
 * deliveryAddress, and its setters let a caller fill in an address before sending its values. It
 * is Serializable, so an address can be passed between screens in an Intent or Bundle extra.
 */
package com.jk.mall.model;

import java.io.Serializable;

/**
 * 收货地址：收货人、电话、省市区及详细地址，是否默认地址
 */
public class MallReceiveAddress implements Serializable {

    /**
     * The server's id; AddressApi.updateAddresss and deleteRecieverAddress send it as the id query
     * value.
     */
    private String id;
    private String consignee;
    private String consigneePhone2;
    private String provinceName;
    private String cityName;
    private String regionName;
    private String regionCode;
    private String customArea;
    private String deliveryAddress;
    /**
     * A primitive, so it is false until set.
     */
    private boolean isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getConsigneePhone2() {
        return consigneePhone2;
    }

    public void setConsigneePhone2(String consigneePhone2) {
        this.consigneePhone2 = consigneePhone2;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getCustomArea() {
        return customArea;
    }

    public void setCustomArea(String customArea) {
        this.customArea = customArea;
    }

    /**
     * 省市区加详细地址
     */
    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * The accessor names isIsDefault and setIsDefault follow the field name isDefault as written.
     */
    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}

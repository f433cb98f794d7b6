/*
 * Describes one delivery address: the consignee and a phone number, then province, city and
 * region, each as a code plus a name. It also holds a free custom area, the street address, a zip
 * code and a default flag. Every field has only a getter, so nothing in this class changes an
 * address once it exists.
 */
package com.ralvonia.medicalinterrogation.entity;

/**
 * 收货地址
 */
public class MallReceiveAddress {
    private String id;
    private String consignee;
    private String consigneePhone2;
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String regionCode;
    private String regionName;
    private String customArea;
    private String deliveryAddress;
    private String zipCode;
    /**
     * This flag is false unless it was filled, and it is read through isIsDefault.
     */
    private boolean isDefault;

    public String getId() {
        return id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getConsigneePhone2() {
        return consigneePhone2;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getCustomArea() {
        return customArea;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getZipCode() {
        return zipCode;
    }

    public boolean isIsDefault() {
        return isDefault;
    }
}

/*
 * Mutable search-result bean with a getter and setter for each field; every value except
 * prescriptionType is a String. It is Serializable, so a result can be handed to another screen
 * through an Intent or Bundle extra.
 */
package com.jk.mall.model;

import java.io.Serializable;

/**
 * 搜索结果里的一个商品；价格以分为单位
 */
public class MallProduct implements Serializable {

    /**
     * The product code is also carried by the packing and order-detail models.
     */
    private String productCode;//商品码
    private String productName;//商品名称
    private String productSize;//规格
    private String manufacturer;//生产厂家
    /**
     * Both prices are Strings, so a comparison such as market price above ourPrice needs parsing
     * first.
     */
    private String ourPrice;//售价
    private String productMarketPrice;//市场价
    /**
     * MallGood names its similar field eMark.
     */
    private String emark;//电子标识
    private String productPic;//图片
    /**
     * The field comment names 1 as the prescription case, so a check is an int comparison such as
     * getPrescriptionType() == 1.
     */
    private int prescriptionType;//处方类型，1为处方药

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSize() {
        return productSize;
    }

    public void setProductSize(String productSize) {
        this.productSize = productSize;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getOurPrice() {
        return ourPrice;
    }

    public void setOurPrice(String ourPrice) {
        this.ourPrice = ourPrice;
    }

    public String getProductMarketPrice() {
        return productMarketPrice;
    }

    public void setProductMarketPrice(String productMarketPrice) {
        this.productMarketPrice = productMarketPrice;
    }

    public String getEmark() {
        return emark;
    }

    public void setEmark(String emark) {
        this.emark = emark;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public int getPrescriptionType() {
        return prescriptionType;
    }

    public void setPrescriptionType(int prescriptionType) {
        this.prescriptionType = prescriptionType;
    }
}

/*
 * Holds one product entry for JSON handled by fastjson: prices are whole ints, image links come in
 * three variants named by a size suffix, and codes and text are strings. Four extra fields
 * (number, selected, titleItem, description) carry serialize = false, so fastjson leaves them out
 * when it writes JSON, while the rest go out under their bean names. Every accessor is a plain
 * getter or setter with no checks. A field the input never filled keeps the Java default: 0 for
 * numbers, false for flags, null for text.
 */
package com.ralvonia.medicalinterrogation.net.model;

import com.alibaba.fastjson.annotation.JSONField;

public class HealthProductListBean {

    private String mobilephoneUrl;
    /**
     * Prices here are int, so they hold whole numbers only, unlike the String prices kept in
     * InitOrderBean.ProductListBean.
     */
    private int priceCommission;
    private int priceSale;
    private String classCode;
    private String commonTitle;
    private String dosage;
    private String img100;
    private String img180;
    private String img320;
    private int mainProductCode;
    private String manufacturer;
    private int marketPrice;
    private int ourPrice;
    private String packing;
    private int prescriptionType;
    private String productCode;
    private String productName;
    private int productStatusType;
    private int purchasePrice;
    private String unit;
    /**
     * Excluded from JSON output only; deserialize is left at its default, so an incoming value
     * under this name can still be read in.
     */
    @JSONField(serialize = false)
    private int number;
    /**
     * Also left out of JSON output; stays false until setSelected is called.
     */
    @JSONField(serialize = false)
    private boolean selected;
    /**
     * Left out of JSON output like the fields above; false unless set.
     */
    @JSONField(serialize = false)
    private boolean titleItem;
    /**
     * Left out of JSON output. Its accessors are getDes and setDes rather than getDescription, so
     * bean-style tools see this value as a property named des.
     */
    @JSONField(serialize = false)
    private String description;

    public String getMobilephoneUrl() {
        return mobilephoneUrl;
    }

    public void setMobilephoneUrl(String mobilephoneUrl) {
        this.mobilephoneUrl = mobilephoneUrl;
    }

    public int getPriceCommission() {
        return priceCommission;
    }

    public void setPriceCommission(int priceCommission) {
        this.priceCommission = priceCommission;
    }

    public int getPriceSale() {
        return priceSale;
    }

    public void setPriceSale(int priceSale) {
        this.priceSale = priceSale;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getCommonTitle() {
        return commonTitle;
    }

    public void setCommonTitle(String commonTitle) {
        this.commonTitle = commonTitle;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getImg100() {
        return img100;
    }

    public void setImg100(String img100) {
        this.img100 = img100;
    }

    public String getImg180() {
        return img180;
    }

    public void setImg180(String img180) {
        this.img180 = img180;
    }

    public String getImg320() {
        return img320;
    }

    public void setImg320(String img320) {
        this.img320 = img320;
    }

    public int getMainProductCode() {
        return mainProductCode;
    }

    public void setMainProductCode(int mainProductCode) {
        this.mainProductCode = mainProductCode;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getOurPrice() {
        return ourPrice;
    }

    public void setOurPrice(int ourPrice) {
        this.ourPrice = ourPrice;
    }

    public String getPacking() {
        return packing;
    }

    public void setPacking(String packing) {
        this.packing = packing;
    }

    public int getPrescriptionType() {
        return prescriptionType;
    }

    public void setPrescriptionType(int prescriptionType) {
        this.prescriptionType = prescriptionType;
    }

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

    public int getProductStatusType() {
        return productStatusType;
    }

    public void setProductStatusType(int productStatusType) {
        this.productStatusType = productStatusType;
    }

    public int getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(int purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isTitleItem() {
        return titleItem;
    }

    public void setTitleItem(boolean titleItem) {
        this.titleItem = titleItem;
    }

    /**
     * Returns the description field; the shorter accessor name is the property name that outside
     * code must use.
     */
    public String getDes() {
        return description;
    }

    public void setDes(String description) {
        this.description = description;
    }
}

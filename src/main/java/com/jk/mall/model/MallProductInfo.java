/*
 * Holds one product's detail data as a plain mutable bean: identity, prices, stock, seller,
 * packaging options, certificate images, sales and review figures, and display texts. Most values,
 * prices and sales figures included, are kept as strings, while stock is an int and three flags
 * are booleans. Fields up to sellerInfo, plus collectionId, are private and reached through
 * accessors. The other fields from packings onward are public, so setting them directly or through
 * their setters has the same effect. No accessor validates, converts or derives anything; each one
 * stores or returns the value as it is.
 */
package com.jk.mall.model;

import java.util.ArrayList;

public class MallProductInfo {
    private String productCode;//商品码
    private String productName;//商品名称
    private String packing;
    private String manufacturer;//制造商
    /**
     * Kept as a string, so callers must parse it before doing arithmetic; a null or non-numeric
     * value is stored without complaint.
     */
    private String ourPrice;
    /**
     * Also a string and not tied to ourPrice, so nothing here checks that one is above the other.
     */
    private String marketPrice;
    private String productSpecialInfo;//商品特殊信息
    private String productEffect;//功效
    private String productDescription;//说明
    private String eMark;//电子标识
    /**
     * A string flag, unlike the boolean flags below, so callers compare its text rather than test
     * it.
     */
    private String iShopCart;//是否加入购物车
    /**
     * Defaults to false until set.
     */
    private boolean containOTC;//处方到店商品
    /**
     * Sale status as free text; this class gives its values no meaning.
     */
    private String isSell;//售卖状态
    private boolean thirdProduct;//是否是第三方商品
    /**
     * The only integer count here, so it is 0 until set, never null.
     */
    private int productLeft;//商品库存
    private String sellerInfo;//商家公司信息
    /**
     * Public, so it can be replaced directly without setPackings; null until assigned.
     */
    public ArrayList<MallPackings> packings;//产品包装
    private String collectionId;
    /**
     * Public, and exposed as the bean property "collection" through isCollection() and
     * setCollection(); it defaults to false.
     */
    public boolean isCollection;//是否收藏
    public String coursOfTreatment;//疗程
    public String goodEvaluateRate;
    /**
     * Public list of certificate images, null until assigned.
     */
    public ArrayList<MallCertificateImage> certificateImageLists;//资质证明
    /**
     * Sales and rating figures such as this one, goodEvaluateRate and userEvaluateNum are strings,
     * so numeric use needs parsing.
     */
    public String monthSales;//月售
    public String refundGuaranteeDesciptions;//退货保证
    /**
     * priceType and priceReduce sit beside ourPrice, but no code here applies the reduction to any
     * price.
     */
    public String priceType;
    public String priceReduce;
    public String productActivityType;
    public String userEvaluateNum;
    public String slogan;
    /**
     * Separate from the containOTC boolean; nothing keeps the two consistent.
     */
    public String OTCLevel;
    public String freight;
    /**
     * The capital first letter means setMerchantService can assign the field without "this",
     * because its parameter name differs in case.
     */
    public String MerchantService;//商家服务
    public String Manual;//说明书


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

    public String getPacking() {
        return packing;
    }

    public void setPacking(String packing) {
        this.packing = packing;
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

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getProductSpecialInfo() {
        return productSpecialInfo;
    }

    public void setProductSpecialInfo(String productSpecialInfo) {
        this.productSpecialInfo = productSpecialInfo;
    }

    public String getProductEffect() {
        return productEffect;
    }

    public void setProductEffect(String productEffect) {
        this.productEffect = productEffect;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    /**
     * The accessor names keep the field's lowercase leading letter, giving geteMark and seteMark.
     */
    public String geteMark() {
        return eMark;
    }

    public void seteMark(String eMark) {
        this.eMark = eMark;
    }

    public String getiShopCart() {
        return iShopCart;
    }

    public void setiShopCart(String iShopCart) {
        this.iShopCart = iShopCart;
    }

    public boolean isContainOTC() {
        return containOTC;
    }

    public void setContainOTC(boolean containOTC) {
        this.containOTC = containOTC;
    }

    public String getIsSell() {
        return isSell;
    }

    public void setIsSell(String isSell) {
        this.isSell = isSell;
    }

    public boolean isThirdProduct() {
        return thirdProduct;
    }

    public void setThirdProduct(boolean thirdProduct) {
        this.thirdProduct = thirdProduct;
    }

    public int getProductLeft() {
        return productLeft;
    }

    public void setProductLeft(int productLeft) {
        this.productLeft = productLeft;
    }

    public String getSellerInfo() {
        return sellerInfo;
    }

    public void setSellerInfo(String sellerInfo) {
        this.sellerInfo = sellerInfo;
    }

    /**
     * Returns the public isCollection field; the getter and the field share a name but live in
     * different namespaces.
     */
    public boolean isCollection() {
        return isCollection;
    }

    /**
     * The parameter is named collection, so the field isCollection is assigned without "this".
     */
    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getCoursOfTreatment() {
        return coursOfTreatment;
    }

    public void setCoursOfTreatment(String coursOfTreatment) {
        this.coursOfTreatment = coursOfTreatment;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference show up in
     * this object.
     */
    public ArrayList<MallPackings> getPackings() {
        return packings;
    }

    /**
     * Stores the caller's list reference as is; later changes to that list are visible here.
     */
    public void setPackings(ArrayList<MallPackings> packings) {
        this.packings = packings;
    }

    public String getGoodEvaluateRate() {
        return goodEvaluateRate;
    }

    public void setGoodEvaluateRate(String goodEvaluateRate) {
        this.goodEvaluateRate = goodEvaluateRate;
    }

    public ArrayList<MallCertificateImage> getCertificateImageLists() {
        return certificateImageLists;
    }

    public void setCertificateImageLists(ArrayList<MallCertificateImage> certificateImageLists) {
        this.certificateImageLists = certificateImageLists;
    }

    public String getMonthSales() {
        return monthSales;
    }

    public void setMonthSales(String monthSales) {
        this.monthSales = monthSales;
    }

    public String getRefundGuaranteeDesciptions() {
        return refundGuaranteeDesciptions;
    }

    public void setRefundGuaranteeDesciptions(String refundGuaranteeDesciptions) {
        this.refundGuaranteeDesciptions = refundGuaranteeDesciptions;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getPriceReduce() {
        return priceReduce;
    }

    public void setPriceReduce(String priceReduce) {
        this.priceReduce = priceReduce;
    }

    public String getProductActivityType() {
        return productActivityType;
    }

    public void setProductActivityType(String productActivityType) {
        this.productActivityType = productActivityType;
    }

    public String getUserEvaluateNum() {
        return userEvaluateNum;
    }

    public void setUserEvaluateNum(String userEvaluateNum) {
        this.userEvaluateNum = userEvaluateNum;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getOTCLevel() {
        return OTCLevel;
    }

    public void setOTCLevel(String OTCLevel) {
        this.OTCLevel = OTCLevel;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getMerchantService() {
        return MerchantService;
    }

    /**
     * Writes the capitalised field; the lowercase parameter name keeps the two apart.
     */
    public void setMerchantService(String merchantService) {
        MerchantService = merchantService;
    }

    public String getManual() {
        return Manual;
    }

    /**
     * Same pattern as setMerchantService: the capitalised field Manual is set from the lowercase
     * parameter.
     */
    public void setManual(String manual) {
        Manual = manual;
    }
}

/*
 * Product detail looked up by product code: productInfo holds the product's fields as strings, and
 * imgList holds its images as head_img values. Every nested class is Serializable, so the whole
 * response can be Java-serialized.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 根据商品编码查询商品详情
 */
public class SearchByproductCodeResponse extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public ProductInfo productInfo;
    public ArrayList<Image> imgList;

    public static class Image implements Serializable {
        public String head_img;
    }

    public static class ProductInfo implements Serializable {
        public String productCode;
        public String productName;
        public String Manual;
        public String Manufacturer;
        public String MerchantService;
        public String OTCLevel;
        public String coursOfTreatment;
        public String eMark;
        public String freight;
        public String iShopCart;
        public String isRX;
        public String marketPrice;
        public String ourPrice;
        public String packing;
        /**
         * Each entry pairs its own productCode with a packing text, so one product lists other
         * codes with their packings. The list is null when the answer has no packings.
         */
        public ArrayList<Packings> packings;
        public String productEffect;
        public String productLeft;

        public static class Packings implements Serializable {
            public String productCode;
            public String packing;
        }
    }
}

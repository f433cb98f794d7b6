/*
 * Wraps a ProductBean holding a drug's name, packing, introduction and a prescription flag, all of
 * which can only be read.
 */
package com.ralvonia.medicalinterrogation.net.model;

/**
 * 药品详情
 */
public class DrugDetail {
    private ProductBean product;

    public ProductBean getProduct() {
        return product;
    }

    public static class ProductBean {
        private boolean isRX;
        private String productName;
        private String packing;
        private String introduction;

        /**
         * The flag is read through isIsRX and is false when unset.
         */
        public boolean isIsRX() {
            return isRX;
        }

        public String getProductName() {
            return productName;
        }

        public String getPacking() {
            return packing;
        }

        public String getIntroduction() {
            return introduction;
        }
    }
}

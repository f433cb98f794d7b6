/*
 * Holds the product-code text that PayUtils.getProductCode parses as a JSON object.
 */
package com.ralvonia.medicalinterrogation.net.model;

/**
 * 支付产品编码
 */
public class GetProductCode {
    private String productCode;

    public String getProductCode() {
        return productCode;
    }
}

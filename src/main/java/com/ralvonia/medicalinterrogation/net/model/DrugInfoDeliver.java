/*
 * Pairs a product id with an amount, both kept as text and set only by the constructor.
 */
package com.ralvonia.medicalinterrogation.net.model;

/**
 * 请求中的一种药品及其数量
 */
public class DrugInfoDeliver {
    private String productId;
    private String amount;

    public DrugInfoDeliver(String productId, String amount) {
        this.productId = productId;
        this.amount = amount;
    }
}

package com.jk.imlib.net.entity;

/**
 * A recommended product and what it treats.
 */
public class SimpleDrugListBean {

    private String productId;
    private String symptomatic;

    public String getProductId() {
        return productId;
    }

    public String getSymptomatic() {
        return symptomatic;
    }
}

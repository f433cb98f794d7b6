/*
 * Holds one drug's product name, which can only be read.
 */
package com.ralvonia.medicalinterrogation.net.model;

/**
 * 处方中的药品
 */
public class DrugListBean {
    private String productName;

    public String getProductName() {
        return productName;
    }
}

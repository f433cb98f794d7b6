package com.ralvonia.medicalinterrogation.net.model;

/**
 * 药品详情
 */
public class DrugDetail {
    private Object product;

    public Object getProduct() {
        return product;
    }
}

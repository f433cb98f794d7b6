/*
 * Payload of InvoicesUrlApi.getInvoicesUrl; it holds only the invoice file address.
 */
package com.jk.mall.model;

import java.io.Serializable;

/**
 * 电子发票的地址 (a PDF)
 */
public class MallGetInvoicesUrl implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}

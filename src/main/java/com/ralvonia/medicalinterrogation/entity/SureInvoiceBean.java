/*
 * Holds the invoice details for an order confirmation. It is a wrapper with one nested bean of six
 * string fields. Each field is public and also has a getter and setter. Nothing is checked or
 * defaulted, so every value stays null until it is assigned.
 */
package com.ralvonia.medicalinterrogation.entity;

/**
 * 确认订单-发票
 */

public class SureInvoiceBean {

    /**
     * This is public and also has accessors, so callers can reach it either way. It starts null,
     * and getOrdersInvoiceEntity returns null until a bean is set.
     */
    public OrdersInvoiceEntityBean ordersInvoiceEntity;

    public OrdersInvoiceEntityBean getOrdersInvoiceEntity() {
        return ordersInvoiceEntity;
    }

    public void setOrdersInvoiceEntity(OrdersInvoiceEntityBean ordersInvoiceEntity) {
        this.ordersInvoiceEntity = ordersInvoiceEntity;
    }

    /**
     * The class is static, so it can be created without an outer SureInvoiceBean. Type-like values
     * such as invoiceType and consigneeType are plain strings, so any text is accepted as-is.
     */
    public static class OrdersInvoiceEntityBean {

        public String consigneeName;
        public String invoiceTip;
        public String taxPayerNumber;
        public String invoiceType;
        public String consigneeType;
        public String content;

        public String getInvoiceTip() {
            return invoiceTip;
        }

        public void setInvoiceTip(String invoiceTip) {
            this.invoiceTip = invoiceTip;
        }

        public String getTaxPayerNumber() {
            return taxPayerNumber;
        }

        public void setTaxPayerNumber(String taxPayerNumber) {
            this.taxPayerNumber = taxPayerNumber;
        }

        public String getConsigneeName() {
            return consigneeName;
        }

        public void setConsigneeName(String consigneeName) {
            this.consigneeName = consigneeName;
        }

        public String getInvoiceType() {
            return invoiceType;
        }

        public void setInvoiceType(String invoiceType) {
            this.invoiceType = invoiceType;
        }

        public String getConsigneeType() {
            return consigneeType;
        }

        public void setConsigneeType(String consigneeType) {
            this.consigneeType = consigneeType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}

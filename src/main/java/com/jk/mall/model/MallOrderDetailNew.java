/*
 * Order detail returned by OrderDetailApi.getOrderDetials with no envelope around it. Every value,
 * including money and counts, is a String, so parsing is left to the caller, and nothing in the
 * class sets the fields. Products come as nested OrderProductsBean entries, which are
 * Serializable, so the whole detail can be passed in a Bundle.
 */
package com.jk.mall.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情: 收货人、金额(分)、支付方式、发票和商品
 */
public class MallOrderDetailNew implements Serializable {
    /**
     * type, originType, paymentType, consigneeType and invoiceType hold the server's codes as
     * text; this class gives them no meaning.
     */
    private String type;
    private String originType;
    private String orderTime;
    private String paymentType;
    private String consignee;
    private String consigneePhone;
    private String consigneeType;
    private String deliveryAddress;
    private String sum;
    private String transportCosts;
    /**
     * The coupon value sits beside sum and transportCosts; nothing here combines them.
     */
    private String couponValue;
    private String invoice;
    private String invoiceType;
    private List<OrderProductsBean> orderProducts;

    public String getType() {
        return type;
    }

    public String getOriginType() {
        return originType;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public String getConsigneeType() {
        return consigneeType;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getSum() {
        return sum;
    }

    public String getTransportCosts() {
        return transportCosts;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public String getInvoice() {
        return invoice;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public List<OrderProductsBean> getOrderProducts() {
        return orderProducts;
    }

    /**
     * One product line of the order, read-only, with its count and price fields as text.
     */
    public static class OrderProductsBean implements Serializable {
        private String productCode;
        private String productName;
        private String productImageUrl;
        private String packing;
        private String amount;
        private String actualPrice;

        public String getProductCode() {
            return productCode;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductImageUrl() {
            return productImageUrl;
        }

        public String getPacking() {
            return packing;
        }

        public String getAmount() {
            return amount;
        }

        public String getActualPrice() {
            return actualPrice;
        }
    }
}

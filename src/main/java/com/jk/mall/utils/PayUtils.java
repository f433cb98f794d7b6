/*
 * Maps the mall's payment methods and payment products to the codes used by the order and pay
 * interfaces, and delegates code lookup to the interrogation module's pay utilities.
 */
package com.jk.mall.utils;

import rx.Observable;

/**
 * 商城订单的支付方式与支付产品编码（编码从问诊模块的支付配置取）
 */
public class PayUtils {

    /**
     * 支付方式，type为订单里的paymentType
     */
    public enum PayType {
        PAY_ALI("1"),
        PAY_WECHAT("2");

        private final String type;

        PayType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /**
         * 由订单的paymentType得到支付方式，未知的为null
         */
        public static PayType valueFor(String type) {
            for (PayType payType : values()) {
                // The comparison starts from the enum's own value, so a null type finds no match
                // and returns null; "2" gives PAY_WECHAT.
                if (payType.type.equals(type)) {
                    return payType;
                }
            }
            return null;
        }
    }

    /**
     * 支付产品，type为服务端未给出编码时使用的默认编码
     */
    public enum ProductCode {
        ORDER("order"),
        DIABETE_ORDER("diabete_order");

        private final String type;

        ProductCode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * 从服务端取该产品的支付编码，没有时得到空串
     */
    public static Observable<String> getProductCode(ProductCode productCode) {
        // The other module's enum is matched by constant name, so each constant here needs a
        // same-named constant there; otherwise valueOf throws IllegalArgumentException.
        return com.ralvonia.medicalinterrogation.pay.PayUtils.getProductCode(
                com.ralvonia.medicalinterrogation.pay.PayUtils.ProductCode.valueOf(productCode.name()));
    }

    /**
     * 支付下单接口使用的支付方式
     */
    public static String payType2OrderPayType(PayType payType) {
        if (payType == PayType.PAY_ALI) {
            return "ALIPAY";
        } else if (payType == PayType.PAY_WECHAT) {
            return "WECHAT";
        }
        // Null or any other value maps to an empty string.
        return "";
    }
}

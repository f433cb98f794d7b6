/*
 * Maps payment types between their order code, the enum and the name the pay-order call expects,
 * and fetches payment product codes. getProductCode issues one ApiClient request and passes the
 * reply through Pretreat.pretreat. It then picks one entry out of the parsed code string.
 */
package com.ralvonia.medicalinterrogation.pay;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.GetProductCode;

import rx.Observable;

/**
 * 支付方式与支付产品编码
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
            // The constant's value is compared first, so a null argument returns null. Example:
            // "2" gives PAY_WECHAT, "3" gives null.
            for (PayType payType : values()) {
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
        INTERROGATION("interrogation"),
        MIND("mind"),
        ORDER("order"),
        DIABETE_ORDER("diabete_order"),
        HEAPTH_PRODUCTS("health_products"),
        DIABETE_HEAPTH_PRODUCTS("diabete_health_products");

        private final String type;

        ProductCode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * 从服务端取该产品的支付编码。服务端的productCode是以默认编码为键的JSON对象，没有该产品时得到空串。
     */
    public static Observable<String> getProductCode(final ProductCode productCode) {
        return ApiClient.getMedicalInterrogationApi().getProductCode()
                .map(Pretreat::pretreat)
                .map((GetProductCode codes) -> {
                    if (codes == null || TextUtils.isEmpty(codes.getProductCode())) {
                        return "";
                    }
                    // parseObject throws on malformed text, and inside map that error reaches the
                    // subscriber as onError.
                    JSONObject map = JSON.parseObject(codes.getProductCode());
                    // Example: with text {"mind":"M1"} and MIND the result is "M1"; with ORDER it
                    // is "", because getString gives null for a missing key.
                    String code = map == null ? null : map.getString(productCode.getType());
                    return code == null ? "" : code;
                });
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
        // A null payType matches neither branch and yields the empty string.
        return "";
    }
}

/*
 * Stand-in (part of the replacement backend server, see DevServer): the pay service
 * (MIRequestUrl.HOST_PAY, "/pay/...") — the products' pay codes and the pay orders of the products
 * paid through it. A pay order stays unpaid: nothing here pays it.
 */
package com.ralvonia.devserver;

import com.google.gson.JsonObject;

import java.net.URLEncoder;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collections: payProducts {type (the app's ProductCode type), code}; kept by the server: payOrders
 * {paySn, bizSn, productCode, payType, amount (fen), subject, status "unpaid"}. A product's pay
 * route checks its business object and amount, then answers {@link #payOrder}.
 */
class PayRoutes {

    static void register(DevServer server) {
        server.route("/pay/create/getProductCode", PayRoutes::productCode);
        // 问诊支付
        server.route("/pay/create/askPay", PayRoutes::askPay);
    }

    /** {productCode: the JSON text {type: code} of every product}. */
    static Answer productCode(Request request, Store store) {
        JsonObject codes = new JsonObject();
        for (JsonObject product : store.all("payProducts")) {
            codes.add(product.get("type").getAsString(), product.get("code"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("productCode", codes.toString());
        return Answer.mi(out);
    }

    /** The pay order of an unpaid ask (bizSn): its fee less the coupon chosen for it. */
    static Answer askPay(Request request, Store store) throws Exception {
        JsonObject ask = store.first("miAsks", "id", request.param("bizSn"));
        if (ask == null || ask.get("conStatus").getAsInt() != 0) {
            return Answer.miError(40010001, "订单不是待支付状态");
        }
        String sn = MiRoutes.text(ask, "couponSn");
        int amount = ask.get("askFee").getAsInt();
        for (JsonObject coupon : MiAskRoutes.usable(ask, store)) {
            if (MiRoutes.text(coupon, "couponSn").equals(sn)) {
                amount -= Math.min(amount, coupon.get("couponValue").getAsInt());
            }
        }
        return payOrder(request, store, "interrogation", ask, amount);
    }

    /**
     * Keeps an unpaid pay order of the business object (its id is the request's bizSn) for the
     * product type, if the request names that product's code and a pay type, and answers what the
     * app hands the payment SDK: an Alipay order string, or the WeChat pay fields (the app's account of
     * mallSettings) as URL-encoded JSON.
     */
    static Answer payOrder(Request request, Store store, String productType, JsonObject biz, int amount) throws Exception {
        JsonObject product = store.first("payProducts", "type", productType);
        String payType = request.param("payType");
        if (product == null || !product.get("code").getAsString().equals(request.param("productCode"))
                || !("ALIPAY".equals(payType) || "WECHAT".equals(payType))) {
            return Answer.miError(40010002, "支付参数错误");
        }
        JsonObject order = new JsonObject();
        order.addProperty("paySn", "PAY" + store.newId());
        order.addProperty("bizSn", request.param("bizSn"));
        order.addProperty("productCode", request.param("productCode"));
        order.addProperty("payType", payType);
        order.addProperty("amount", amount);
        order.addProperty("subject", request.param("content"));
        order.addProperty("status", "unpaid");
        store.add("payOrders", order);
        biz.add("paySn", order.get("paySn"));
        if ("ALIPAY".equals(payType)) {
            return Answer.mi(new com.google.gson.JsonPrimitive("out_trade_no=" + order.get("paySn").getAsString()
                    + "&subject=" + request.param("content") + "&total_amount=" + MallShopRoutes.yuan(amount)));
        }
        JsonObject setting = store.all("mallSettings").get(0);
        JsonObject wx = new JsonObject();
        wx.addProperty("appid", MiRoutes.text(setting, "wxAppId"));
        wx.addProperty("partnerid", MiRoutes.text(setting, "wxMchId"));
        wx.add("prepayid", order.get("paySn"));
        wx.addProperty("noncestr", store.newId());
        wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.addProperty("package", "Sign=WXPay");
        wx.addProperty("sign", AccountRoutes.md5(wx.toString()));
        return Answer.mi(new com.google.gson.JsonPrimitive(URLEncoder.encode(wx.toString(), "UTF-8")));
    }
}

/*
 * Stand-in (part of the replacement backend server, see DevServer): ordering a prescription's
 * medicine (MIRequestUrl.DOCTOR_ASK_URL, LIVE_HOST, HOST_ADDRESS, HOST_PAY, Urls.MALL_HOST_ORDER_BJ):
 * the default delivery address, the order's initialisation, placing, pay string and cancel, buying
 * a prescription again, the insurance price and the prescription's patient.
 */
package com.ralvonia.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Orders go into miOrders {ordersCode, prescriptionCode, prescriptionId, customerId,
 * deliveryAddressId, orderNotes, payWay (the app's 1 支付宝 / 2 微信), and the fields of
 * MallShopRoutes' mallOrders: orderId, owner, state (1 待付款), paymentType 2, originType 81, time,
 * sum (fen), transport, details, count, consignee, consigneePhone, deliveryAddress, invoice,
 * taxPayerNumber, invoiceType, consigneeType}: nothing here pays them. An order's goods are the prescription's
 * drugs; below its postagePriceLimit the post costs POSTAGE.
 * Insurance prescriptions (prescriptionType 2) get a priced snapshot in miSnapshots
 * {snapshotCode, prescriptionCode, customerId, doctorId, ...}.
 */
class MisOrderRoutes {

    /** 邮费 (fen) of an order under the prescription's free-post limit */
    static final long POSTAGE = 1000;

    static void register(DevServer server) {
        server.route("/deliveryAddresses/default", MisOrderRoutes::defaultAddress);
        server.route("/order/info/initOrder", MisOrderRoutes::initOrder);
        server.route("/order/api/order/placeOrder", MisOrderRoutes::placeOrder);
        server.route("/pay/create/orderPay", MisOrderRoutes::orderPay);
        server.route("/order/api/order/cancel", MisOrderRoutes::cancelOrder);
        server.route("/prescription/api/prescription/copyPrescription", MisOrderRoutes::copyPrescription);
        server.route("/prescription/api/customer/prescription/updatePrescriptionPatientInfo", MisOrderRoutes::updatePatient);
        server.route("/prescription/insurancePrice/apply", MisOrderRoutes::insurancePrice);
    }

    /** The Bearer user's default address (else the first), plain JSON; null when there is none. */
    static Answer defaultAddress(Request request, Store store) {
        JsonObject user = UserRoutes.userOf(request, store);
        if (user == null) {
            return Answer.unauthorized();
        }
        JsonObject found = null;
        for (JsonObject address : store.where("mallAddresses", "userId", user.get("id").getAsString())) {
            if (found == null || address.get("isDefault").getAsBoolean()) {
                found = address;
            }
        }
        if (found == null) {
            return Answer.json(JsonNull.INSTANCE);
        }
        // the province and city of a region by its administrative code (440305 → 440000, 440300)
        JsonObject address = MallRoutes.view(found, store);
        String region = found.get("regionCode").getAsString();
        address.addProperty("provinceCode", region.substring(0, 2) + "0000");
        address.addProperty("cityCode", region.substring(0, 4) + "00");
        return Answer.json(address);
    }

    /** Form prescriptionId, cityCode, couponSn, automatic: the goods, post and total of the order. */
    static Answer initOrder(Request request, Store store) {
        JsonObject prescription = store.first("miPrescriptions", "id", request.param("prescriptionId"));
        Answer refused = refusal(prescription, store);
        if (refused != null) {
            return refused;
        }
        JsonObject order = new JsonObject();
        order.addProperty("ordersType", "0".equals(prescription.get("rxDrug").getAsString()) ? "100" : "101");
        order.add("prescriptionCode", prescription.get("prescriptionCode"));
        order.addProperty("freight", String.valueOf(postage(prescription)));
        order.addProperty("totalOrderMoney", String.valueOf(prescription.get("price").getAsLong() + postage(prescription)));
        JsonArray products = new JsonArray();
        for (JsonElement element : prescription.getAsJsonArray("drugList")) {
            JsonObject drug = element.getAsJsonObject();
            JsonObject product = new JsonObject();
            for (String field : new String[]{"productName", "packing", "unit", "amount", "ourPrice"}) {
                product.add(field, drug.get(field));
            }
            product.add("prescriptionType", prescription.get("prescriptionType"));
            products.add(product);
        }
        order.add("productList", products);
        order.add("couponList", new JsonArray());
        return Answer.mi(order);
    }

    /**
     * JSON body {deliveryAddressId, orderNotes, prescriptionCode, paymentType, prescriptionId,
     * ordersInvoiceEntity (none for no invoice)}: the unpaid order, to the prescription's
     * customer's own address; 20040001 when the prescription has an order already, 20040002 when
     * it expired.
     */
    static Answer placeOrder(Request request, Store store) {
        JsonObject prescription = store.first("miPrescriptions", "id", request.param("prescriptionId"));
        Answer refused = refusal(prescription, store);
        if (refused != null) {
            return refused;
        }
        String code = prescription.get("prescriptionCode").getAsString();
        if (store.first("miOrders", "prescriptionCode", code) != null) {
            return Answer.miError(20040001, "处方已下单");
        }
        String customerId = prescription.get("customerId").getAsString();
        JsonObject address = null;
        for (JsonObject own : store.where("mallAddresses", "userId", customerId)) {
            if (own.get("id").getAsString().equalsIgnoreCase(request.param("deliveryAddressId"))) {
                address = own;
            }
        }
        if (address == null) {
            return Answer.miError(20040003, "请选择收货地址");
        }
        JsonObject order = new JsonObject();
        order.addProperty("ordersCode", "D" + code.substring(2) + store.newId());
        order.addProperty("prescriptionCode", code);
        order.add("prescriptionId", prescription.get("id"));
        order.addProperty("customerId", customerId);
        order.add("deliveryAddressId", address.get("id"));
        order.addProperty("orderNotes", request.param("orderNotes"));
        order.addProperty("payWay", request.param("paymentType"));
        // the fields of the mall's order list and detail (MallShopRoutes.ordersOf): an unpaid online
        // order of the internet hospital (订单来源 81), which the app pays and cancels as such
        order.add("orderId", order.get("ordersCode"));
        order.add("owner", store.first("users", "id", customerId).get("phone"));
        order.addProperty("state", MallShopRoutes.STATE_WAIT_PAY);
        order.addProperty("paymentType", "2");
        order.addProperty("originType", 81);
        // the invoice asked for: its title, tax number, 1 电子 / 2 纸质, 1 个人 / 2 企业
        String asked = request.param("ordersInvoiceEntity");
        JsonObject invoice = asked.isEmpty() ? new JsonObject() : JsonParser.parseString(asked).getAsJsonObject();
        order.addProperty("invoice", MiRoutes.text(invoice, "consigneeName"));
        order.addProperty("taxPayerNumber", MiRoutes.text(invoice, "taxPayerNumber"));
        order.addProperty("invoiceType", MiRoutes.text(invoice, "invoiceType"));
        order.addProperty("consigneeType", MiRoutes.text(invoice, "consigneeType"));
        order.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        order.addProperty("sum", prescription.get("price").getAsLong() + postage(prescription));
        order.addProperty("transport", postage(prescription));
        JsonArray details = new JsonArray();
        int count = 0;
        for (JsonElement element : prescription.getAsJsonArray("drugList")) {
            JsonObject drug = element.getAsJsonObject();
            JsonObject line = new JsonObject();
            line.add("productID", drug.get("productId"));
            line.add("productName", drug.get("productName"));
            line.add("packing", drug.get("packing"));
            line.addProperty("procuctNum", drug.get("amount").getAsString());
            line.addProperty("productTotalPrice", String.valueOf(drug.get("amount").getAsLong() * drug.get("ourPrice").getAsLong()));
            details.add(line);
            count += drug.get("amount").getAsInt();
        }
        order.add("details", details);
        order.addProperty("count", count);
        MallShopRoutes.shipTo(order, address, store);
        store.add("miOrders", order);
        JsonObject placed = new JsonObject();
        placed.add("ordersCode", order.get("ordersCode"));
        placed.addProperty("paymentType", request.intParam("paymentType", 0));
        placed.addProperty("orderStatus", "1");
        placed.addProperty("ordersType", "0".equals(prescription.get("rxDrug").getAsString()) ? "100" : "101");
        return Answer.mi(placed);
    }

    /**
     * Form accountId, bizSn (the order), content, payType ALIPAY / WECHAT, or the mall order detail's
     * orderIds, subject, payWay of the Bearer user: the pay string for the payment SDK (Alipay's
     * order string, or WeChat's fields URL-encoded); the order stays unpaid.
     */
    static Answer orderPay(Request request, Store store) throws Exception {
        boolean mall = request.params.containsKey("orderIds");
        JsonObject user = UserRoutes.userOf(request, store);
        String accountId = !mall ? request.param("accountId") : user == null ? "" : user.get("id").getAsString();
        String payType = request.param(mall ? "payWay" : "payType");
        JsonObject order = store.first("miOrders", "ordersCode", request.param(mall ? "orderIds" : "bizSn"));
        if (order == null || !order.has("customerId") || !order.get("customerId").getAsString().equals(accountId)) {
            return Answer.miError(20050001, "订单不存在");
        }
        if (!MallShopRoutes.STATE_WAIT_PAY.equals(order.get("state").getAsString())) {
            return Answer.miError(20050002, "订单不是待付款订单");
        }
        String total = MallShopRoutes.yuan(order.get("sum").getAsLong());
        if ("ALIPAY".equals(payType)) {
            return Answer.mi(new JsonPrimitive("out_trade_no=" + order.get("ordersCode").getAsString()
                    + "&subject=" + request.param(mall ? "subject" : "content") + "&total_amount=" + total));
        }
        if (!"WECHAT".equals(payType)) {
            return Answer.miError(20050003, "不支持的支付方式");
        }
        // the app's WeChat account (mallSettings), the prepay id of the order and its total, signed
        JsonObject setting = store.all("mallSettings").get(0);
        JsonObject pay = new JsonObject();
        pay.addProperty("appId", MiRoutes.text(setting, "wxAppId"));
        pay.addProperty("partnerId", MiRoutes.text(setting, "wxMchId"));
        pay.addProperty("prepayId", "wx" + order.get("ordersCode").getAsString() + "_" + order.get("sum").getAsLong());
        pay.addProperty("nonceStr", store.newId());
        pay.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.addProperty("package", "Sign=WXPay");
        pay.addProperty("sign", AccountRoutes.md5(pay.toString()).toUpperCase());
        return Answer.mi(new JsonPrimitive(URLEncoder.encode(pay.toString(), StandardCharsets.UTF_8)));
    }

    /** Query orderId: the Bearer user's unpaid order is cancelled (closed). */
    static Answer cancelOrder(Request request, Store store) {
        JsonObject user = UserRoutes.userOf(request, store);
        JsonObject order = store.first("miOrders", "ordersCode", request.param("orderId"));
        if (user == null || order == null || !order.has("customerId") || !order.get("customerId").getAsString().equals(user.get("id").getAsString())) {
            return Answer.miError(20050001, "订单不存在");
        }
        if (!MallShopRoutes.STATE_WAIT_PAY.equals(order.get("state").getAsString())) {
            return Answer.miError(20050002, "订单不是待付款订单");
        }
        order.addProperty("state", MallShopRoutes.STATE_CLOSED);
        return Answer.mi(order.get("ordersCode"));
    }

    /**
     * Query prescriptionCode: 再次购买 of an expired or used prescription without Rx drugs makes a
     * new prescription of the same drugs to buy; data is the JSON text {newPrescriptionId}.
     */
    static Answer copyPrescription(Request request, Store store) {
        JsonObject source = store.first("miPrescriptions", "prescriptionCode", request.param("prescriptionCode"));
        if (source == null) {
            return Answer.miError(40010001, "处方不存在");
        }
        if (!"0".equals(source.get("rxDrug").getAsString())) {
            return Answer.miError(40010002, "含处方药，请申请续方");
        }
        if (MisRoutes.status(source, store) == 1) {
            return Answer.miError(40010003, "处方仍可购买");
        }
        JsonObject copy = source.deepCopy();
        String id = store.newId();
        copy.addProperty("id", "p" + id);
        copy.addProperty("prescriptionCode", "RX" + id);
        copy.addProperty("sendTime", System.currentTimeMillis());
        copy.addProperty("paid", false);
        store.add("miPrescriptions", copy);
        JsonObject data = new JsonObject();
        data.add("newPrescriptionId", copy.get("id"));
        return Answer.mi(new JsonPrimitive(data.toString()));
    }

    /** JSON body {prescriptionId, archiveId, customerName, sex, ageStr}: the patient of a prescription still to buy. */
    static Answer updatePatient(Request request, Store store) {
        JsonObject prescription = store.first("miPrescriptions", "id", request.param("prescriptionId"));
        if (prescription == null || MisRoutes.status(prescription, store) != 1) {
            return Answer.miError(40010004, "处方不可修改");
        }
        for (String field : new String[]{"archiveId", "customerName", "ageStr"}) {
            prescription.addProperty(field, request.param(field));
        }
        prescription.addProperty("sex", request.intParam("sex", 0));
        return Answer.mi(null);
    }

    /**
     * JSON body {prescriptionCode, patientName, age, sex, archiveId, diagnosis, drugList}: an
     * insurance prescription (type 2) gets a priced snapshot to apply for; data is the JSON text
     * {snapshotCode} (none for other prescriptions).
     */
    static Answer insurancePrice(Request request, Store store) {
        JsonObject prescription = store.first("miPrescriptions", "prescriptionCode", request.param("prescriptionCode"));
        if (prescription == null) {
            return Answer.miError(40010001, "处方不存在");
        }
        JsonObject data = new JsonObject();
        if (prescription.get("prescriptionType").getAsInt() == 2) {
            JsonObject snapshot = prescription.deepCopy();
            snapshot.addProperty("snapshotCode", "S" + store.newId());
            snapshot.addProperty("customerName", request.param("patientName"));
            snapshot.addProperty("ageStr", request.param("age"));
            store.add("miSnapshots", snapshot);
            data.add("snapshotCode", snapshot.get("snapshotCode"));
        }
        return Answer.mi(new JsonPrimitive(data.toString()));
    }

    /** null, or the refusal of ordering the prescription (unknown, expired, used). */
    private static Answer refusal(JsonObject prescription, Store store) {
        if (prescription == null) {
            return Answer.miError(40010001, "处方不存在");
        }
        int status = MisRoutes.status(prescription, store);
        return status == 5 ? Answer.miError(20040002, "处方已过期") : status == 11 ? Answer.miError(20040001, "处方已下单") : null;
    }

    private static long postage(JsonObject prescription) {
        return prescription.get("price").getAsLong() >= prescription.get("postagePriceLimit").getAsLong() ? 0 : POSTAGE;
    }
}

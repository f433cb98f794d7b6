/*
 * Stand-in (part of the replacement backend server, see DevServer): the pay service's product
 * codes (pay/create/getProductCode), the pay order of a health-products order (create/orderPay)
 * and the user's default delivery address (MIRequestUrl.HOST_ADDRESS deliveryAddresses/default).
 * The orders stay unpaid: the answer is what the payment SDK is handed.
 */
package com.ralvonia.devserver;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collections: payProductCodes {type (PayUtils.ProductCode's type), code}; healthOrders (see
 * HealthProductRoutes); mallAddresses (see MallRoutes).
 */
class ChatPayRoutes {

    static void register(DevServer server) {
        server.route("/pay/create/getProductCode", ChatPayRoutes::productCodes);
        server.route("/pay/create/orderPay", ChatPayRoutes::orderPay);
        server.route("/deliveryAddresses/default", ChatPayRoutes::defaultAddress);
    }

    /** {"productCode": "{type: code, …}"} (a JSON text). */
    static Answer productCodes(Request request, Store store) {
        JsonObject codes = new JsonObject();
        for (JsonObject code : store.all("payProductCodes")) {
            codes.add(code.get("type").getAsString(), code.get("code"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("productCode", codes.toString());
        return Answer.mi(out);
    }

    /** The pay order of the user's (accountId) unpaid health-products order (bizSn). */
    static Answer orderPay(Request request, Store store) {
        JsonObject order = store.first("healthOrders", "ordersCode", request.param("bizSn"));
        JsonObject user = store.first("users", "id", request.param("accountId"));
        if (order == null || user == null || !user.get("phone").equals(order.get("userId")) || order.get("payStatus").getAsInt() != 0) {
            return Answer.miError(20910001, "订单不是待付款订单");
        }
        long total = order.get("totalOrderMoney").getAsLong() + order.get("freight").getAsLong();
        return MiHealthRoutes.payOrder(request, store, "health_products", total);
    }

    /** The signed-in user's default address (bare, as MallReceiveAddress), or null. */
    static Answer defaultAddress(Request request, Store store) {
        JsonObject user = UserRoutes.userOf(request, store);
        if (user == null) {
            return Answer.unauthorized();
        }
        for (JsonObject address : store.where("mallAddresses", "userId", user.get("id").getAsString())) {
            if (address.get("isDefault").getAsBoolean()) {
                return Answer.json(MallRoutes.view(address, store));
            }
        }
        return Answer.json(JsonNull.INSTANCE);
    }
}

/*
 * Stand-in (part of the replacement backend server, see DevServer): the health products a doctor
 * recommends in the chat, under MIRequestUrl.DOCTOR_ASK_URL (HealthProductsPresenter,
 * HealthProductsOrderSubmitPresenter): the products of a recommendation, an order drafted from
 * the chosen ones, then placed to one of the user's addresses. The orders stay unpaid.
 */
package com.ralvonia.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collections: healthActivities {activityCode, products (product codes)}, healthProducts
 * (HealthProductListBean's fields, prices in fen), healthOrderDrafts {cacheKey, userId (login
 * name), activityCode, productList, totalOrderMoney, freight}; the placed orders join miOrders
 * (see MisOrderRoutes, which makes their pay order) as {ordersCode, customerId, state 1 (unpaid),
 * sum, activityCode, productList, totalOrderMoney, freight, deliveryAddressId, invoice, orderNotes}.
 */
class HealthProductRoutes {

    static void register(DevServer server) {
        server.route("/product/base/list", HealthProductRoutes::productList);
        server.route("/order/api/order/initOrderForWxPush", HealthProductRoutes::initOrder);
        server.route("/order/api/order/placeOrderForWxPush", HealthProductRoutes::placeOrder);
    }

    /** The product of the recommendation with that code, or null. */
    private static JsonObject product(JsonObject activity, String code, Store store) {
        return activity.getAsJsonArray("products").contains(new com.google.gson.JsonPrimitive(code))
                ? store.first("healthProducts", "productCode", code) : null;
    }

    /** The asked products (list) that the recommendation (activityCode) holds. */
    static Answer productList(Request request, Store store) {
        JsonObject activity = store.first("healthActivities", "activityCode", request.param("activityCode"));
        if (activity == null) {
            return Answer.miError(20810001, "推荐不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonElement code : JsonParser.parseString(request.body).getAsJsonObject().getAsJsonArray("list")) {
            JsonObject product = product(activity, code.getAsString(), store);
            if (product != null) {
                out.add(product);
            }
        }
        return Answer.mi(out);
    }

    /** A draft of the chosen products and amounts: their sum (fen), post free. */
    static Answer initOrder(Request request, Store store) {
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        JsonObject activity = store.first("healthActivities", "activityCode", request.param("activityCode"));
        if (activity == null) {
            return Answer.miError(20810001, "推荐不存在");
        }
        long total = 0;
        JsonArray lines = new JsonArray();
        for (JsonElement item : body.getAsJsonArray("productList")) {
            JsonObject chosen = item.getAsJsonObject();
            JsonObject product = product(activity, chosen.get("productId").getAsString(), store);
            int amount = chosen.get("amount").getAsInt();
            if (product == null || amount < 1) {
                return Answer.miError(20810002, "商品不可购买");
            }
            JsonObject line = new JsonObject();
            line.addProperty("productId", product.get("productCode").getAsInt());
            line.add("productName", product.get("productName"));
            line.add("packing", product.get("packing"));
            line.add("img100", product.get("img100"));
            line.addProperty("ourPrice", product.get("ourPrice").getAsString());
            line.addProperty("amount", amount);
            lines.add(line);
            total += product.get("ourPrice").getAsLong() * amount;
        }
        JsonObject draft = new JsonObject();
        draft.addProperty("cacheKey", store.newId());
        draft.addProperty("userId", request.param("userId"));
        draft.add("activityCode", activity.get("activityCode"));
        draft.add("productList", lines);
        // post free, as the products page promises (HealthProductsActivity shows every total 已包邮)
        draft.addProperty("totalOrderMoney", String.valueOf(total));
        draft.addProperty("freight", "0");
        store.add("healthOrderDrafts", draft);
        return Answer.mi(draft);
    }

    /** The draft (cacheKey) becomes an unpaid order to one of its user's addresses. */
    static Answer placeOrder(Request request, Store store) {
        JsonObject draft = store.first("healthOrderDrafts", "cacheKey", request.param("cacheKey"));
        if (draft == null) {
            return Answer.miError(20810003, "订单已失效，请重新下单");
        }
        JsonObject user = store.first("users", "phone", draft.get("userId").getAsString());
        JsonObject address = null;
        for (JsonObject mine : store.where("mallAddresses", "userId", user == null ? "" : user.get("id").getAsString())) {
            if (mine.get("id").getAsString().equalsIgnoreCase(request.param("deliveryAddressId"))) {
                address = mine;
            }
        }
        if (address == null) {
            return Answer.miError(20810004, "请选择收货地址");
        }
        JsonObject order = draft.deepCopy();
        order.remove("cacheKey");
        order.remove("userId");
        order.addProperty("ordersCode", "H" + store.newId());
        order.add("customerId", user.get("id"));
        order.addProperty("state", MallShopRoutes.STATE_WAIT_PAY);
        order.addProperty("sum", order.get("totalOrderMoney").getAsLong());
        order.add("deliveryAddressId", address.get("id"));
        order.addProperty("invoice", request.param("invoice"));
        order.addProperty("orderNotes", request.param("orderNotes"));
        store.add("miOrders", order);
        store.remove("healthOrderDrafts", draft);
        JsonObject placed = new JsonObject();
        placed.add("ordersCode", order.get("ordersCode"));
        placed.addProperty("orderStatus", "待付款");
        return Answer.mi(placed);
    }
}

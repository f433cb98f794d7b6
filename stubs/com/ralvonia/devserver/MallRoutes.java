/*
 * Stand-in (part of the replacement backend server, see DevServer): the mall's delivery-address
 * endpoints (com.jk.mall.net.service.MallAddressService) and the region data of its city picker.
 */
package com.ralvonia.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collections: mallAddresses {id, userId, consignee, consigneePhone2, regionCode, customArea,
 * isDefault}, mallRegions (province > city > district tree of {name, code, children}).
 * The user is the one of the "Authorization: Bearer" header (userTokens); answers use the
 * {"msg": {...}, "data": ...} envelope. Phones are answered masked (138****0001); an update that
 * sends the masked phone back keeps the stored one.
 */
class MallRoutes {

    static void register(DevServer server) {
        server.route("/mall/address/list", MallRoutes::list);
        server.route("/mall/address/add", MallRoutes::add);
        server.route("/mall/address/update", MallRoutes::update);
        server.route("/mall/address/delete", MallRoutes::delete);
        server.route("/mall/region/list", (request, store) -> Answer.mi(regions(store)));
        MallShopRoutes.register(server);
    }

    static Answer list(Request request, Store store) {
        JsonObject user = UserRoutes.userOf(request, store);
        if (user == null) {
            return Answer.unauthorized();
        }
        JsonArray out = new JsonArray();
        // the default address first, then in the order they were added
        for (JsonObject address : addressesOf(user, store)) {
            if (address.get("isDefault").getAsBoolean()) {
                out.add(view(address, store));
            }
        }
        for (JsonObject address : addressesOf(user, store)) {
            if (!address.get("isDefault").getAsBoolean()) {
                out.add(view(address, store));
            }
        }
        return Answer.mi(out);
    }

    static Answer add(Request request, Store store) {
        JsonObject user = UserRoutes.userOf(request, store);
        if (user == null) {
            return Answer.unauthorized();
        }
        JsonObject address = new JsonObject();
        address.addProperty("id", "a" + store.newId());
        address.addProperty("userId", user.get("id").getAsString());
        String refused = fill(address, request, store);
        if (refused != null) {
            return Answer.miError(1, refused);
        }
        // a user's first address is the default one
        boolean isDefault = addressesOf(user, store).isEmpty() || "true".equals(request.param("isDefault"));
        store.add("mallAddresses", address);
        setDefault(user, address, isDefault, store);
        return Answer.mi(view(address, store));
    }

    static Answer update(Request request, Store store) {
        JsonObject user = UserRoutes.userOf(request, store);
        if (user == null) {
            return Answer.unauthorized();
        }
        JsonObject address = own(user, request.param("id"), store);
        if (address == null) {
            return Answer.miError(1, "地址不存在");
        }
        JsonObject edited = address.deepCopy();
        String refused = fill(edited, request, store);
        if (refused != null) {
            return Answer.miError(1, refused);
        }
        for (String key : new String[]{"consignee", "consigneePhone2", "regionCode", "customArea"}) {
            address.add(key, edited.get(key));
        }
        setDefault(user, address, "true".equals(request.param("isDefault")), store);
        return Answer.mi(view(address, store));
    }

    static Answer delete(Request request, Store store) {
        JsonObject user = UserRoutes.userOf(request, store);
        if (user == null) {
            return Answer.unauthorized();
        }
        JsonObject address = own(user, request.param("id"), store);
        if (address == null) {
            return Answer.miError(1, "地址不存在");
        }
        if (address.get("isDefault").getAsBoolean()) {
            return Answer.miError(1, "默认地址不可删除");
        }
        store.remove("mallAddresses", address);
        return Answer.mi(new com.google.gson.JsonPrimitive(address.get("id").getAsString()));
    }

    /** Checks and copies the form fields into the address; the refusal message, or null. */
    private static String fill(JsonObject address, Request request, Store store) {
        String consignee = request.param("consignee").trim();
        String phone = request.param("consigneePhone2");
        String regionCode = request.param("regionCode");
        String customArea = request.param("customArea").trim();
        if (consignee.length() < 2) {
            return "请填写收货人";
        }
        if (address.has("consigneePhone2") && phone.equals(mask(address.get("consigneePhone2").getAsString()))) {
            phone = address.get("consigneePhone2").getAsString();
        }
        if (!phone.matches("1[0-9]{10}")) {
            return "手机号格式不正确";
        }
        if (path(regions(store), regionCode) == null) {
            return "请选择所在地区";
        }
        if (customArea.isEmpty()) {
            return "请填写详细地址";
        }
        address.addProperty("consignee", consignee);
        address.addProperty("consigneePhone2", phone);
        address.addProperty("regionCode", regionCode);
        address.addProperty("customArea", customArea);
        return null;
    }

    /** Makes the address the user's only default one, or just not default. */
    private static void setDefault(JsonObject user, JsonObject address, boolean isDefault, Store store) {
        if (isDefault) {
            for (JsonObject other : addressesOf(user, store)) {
                other.addProperty("isDefault", false);
            }
        }
        address.addProperty("isDefault", isDefault);
    }

    private static List<JsonObject> addressesOf(JsonObject user, Store store) {
        return store.where("mallAddresses", "userId", user.get("id").getAsString());
    }

    private static JsonObject own(JsonObject user, String id, Store store) {
        for (JsonObject address : addressesOf(user, store)) {
            if (address.get("id").getAsString().equalsIgnoreCase(id)) {
                return address;
            }
        }
        return null;
    }

    /** The address as the app reads it: names of its region and the whole delivery address. */
    static JsonObject view(JsonObject address, Store store) {
        JsonObject out = new JsonObject();
        out.add("id", address.get("id"));
        out.add("consignee", address.get("consignee"));
        out.addProperty("consigneePhone2", mask(address.get("consigneePhone2").getAsString()));
        out.add("regionCode", address.get("regionCode"));
        out.add("customArea", address.get("customArea"));
        out.add("isDefault", address.get("isDefault"));
        List<JsonObject> path = path(regions(store), address.get("regionCode").getAsString());
        String[] keys = {"provinceName", "cityName", "regionName"};
        StringBuilder whole = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            String name = path != null && i < path.size() ? path.get(i).get("name").getAsString() : "";
            out.addProperty(keys[i], name);
            whole.append(name);
        }
        out.addProperty("deliveryAddress", whole.append(address.get("customArea").getAsString()).toString());
        return out;
    }

    private static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private static JsonArray regions(Store store) {
        JsonArray array = new JsonArray();
        for (JsonObject region : store.all("mallRegions")) {
            array.add(region);
        }
        return array;
    }

    /** The regions from the province down to the one of the code, or null if no region has it. */
    private static List<JsonObject> path(JsonArray level, String code) {
        if (level == null || code == null || code.isEmpty()) {
            return null;
        }
        for (JsonElement e : level) {
            JsonObject region = e.getAsJsonObject();
            List<JsonObject> below = region.has("children") ? path(region.getAsJsonArray("children"), code) : null;
            if (region.get("code").getAsString().equals(code) || below != null) {
                List<JsonObject> out = new ArrayList<>();
                out.add(region);
                if (below != null) {
                    out.addAll(below);
                }
                return out;
            }
        }
        return null;
    }
}

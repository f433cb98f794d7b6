/*
 * Stand-in (part of the replacement backend server, see DevServer): the mall's delivery-address
 * endpoints (com.jk.mall.net.service.MallAddressService), the region data of its city picker, and
 * the legacy address endpoints of the MINE address screens (com.draralix.api ApiManagerAddress,
 * ApiAddAddress, ApiEditAddress) on the same addresses.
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
 * <p>
 * The legacy endpoints (/PersonalCenter/*RecieverAddress, ChangeDefaultAddress) name the user by
 * loginName (the phone), send the region as province/city/area names and answer in the legacy
 * envelope, phones unmasked.
 */
class MallRoutes {

    static void register(DevServer server) {
        server.route("/mall/address/list", MallRoutes::list);
        server.route("/mall/address/add", MallRoutes::add);
        server.route("/mall/address/update", MallRoutes::update);
        server.route("/mall/address/delete", MallRoutes::delete);
        server.route("/mall/region/list", (request, store) -> Answer.mi(regions(store)));
        server.route("/PersonalCenter/getRecieverAddress", MallRoutes::legacyList);
        server.route("/PersonalCenter/ChangeDefaultAddress", MallRoutes::legacyChangeDefault);
        server.route("/PersonalCenter/addRecieverAddress", MallRoutes::legacyAdd);
        server.route("/PersonalCenter/updateRecieverAddress", MallRoutes::legacyUpdate);
        server.route("/PersonalCenter/deleteRecieverAddress", MallRoutes::legacyDelete);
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
        String refused = fill(address, request, store);
        if (refused != null) {
            return Answer.miError(1, refused);
        }
        addNew(user, address, "true".equals(request.param("isDefault")), store);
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

    private static JsonObject legacyUser(Request request, Store store) {
        String loginName = request.param("loginName");
        return loginName.isEmpty() ? null : store.first("users", "phone", loginName);
    }

    /** The user's addresses, the default one first, in the legacy form. */
    static Answer legacyList(Request request, Store store) {
        JsonObject user = legacyUser(request, store);
        if (user == null) {
            return Answer.legacyError(401, "请先登录");
        }
        JsonArray out = new JsonArray();
        for (boolean isDefault : new boolean[]{true, false}) {
            for (JsonObject address : addressesOf(user, store)) {
                if (address.get("isDefault").getAsBoolean() == isDefault) {
                    out.add(legacyView(address, store));
                }
            }
        }
        return Answer.legacy(out);
    }

    static Answer legacyChangeDefault(Request request, Store store) {
        JsonObject user = legacyUser(request, store);
        if (user == null) {
            return Answer.legacyError(401, "请先登录");
        }
        JsonObject address = own(user, request.param("addressId"), store);
        if (address == null) {
            return Answer.legacyError(1, "地址不存在");
        }
        setDefault(user, address, true, store);
        return Answer.legacy(null);
    }

    static Answer legacyAdd(Request request, Store store) {
        JsonObject user = legacyUser(request, store);
        if (user == null) {
            return Answer.legacyError(401, "请先登录");
        }
        JsonObject address = new JsonObject();
        String refused = legacyFill(address, request, store);
        if (refused != null) {
            return Answer.legacyError(1, refused);
        }
        addNew(user, address, "true".equals(request.param("isDefaultAddress")), store);
        JsonObject out = legacyView(address, store);
        JsonObject info = new JsonObject();
        for (String key : new String[]{"addressId", "provinceId", "cityId", "areaId"}) {
            info.add(key, out.get(key));
        }
        return Answer.legacy(info);
    }

    static Answer legacyUpdate(Request request, Store store) {
        JsonObject user = legacyUser(request, store);
        if (user == null) {
            return Answer.legacyError(401, "请先登录");
        }
        JsonObject address = own(user, request.param("addressId"), store);
        if (address == null) {
            return Answer.legacyError(1, "地址不存在");
        }
        JsonObject edited = address.deepCopy();
        String refused = legacyFill(edited, request, store);
        if (refused != null) {
            return Answer.legacyError(1, refused);
        }
        for (String key : new String[]{"consignee", "consigneePhone2", "regionCode", "customArea"}) {
            address.add(key, edited.get(key));
        }
        // the only default address stays the default one
        setDefault(user, address, address.get("isDefault").getAsBoolean() || "true".equals(request.param("isDefaultAddress")), store);
        return Answer.legacy(null);
    }

    static Answer legacyDelete(Request request, Store store) {
        JsonObject user = legacyUser(request, store);
        if (user == null) {
            return Answer.legacyError(401, "请先登录");
        }
        JsonObject address = own(user, request.param("addressId"), store);
        if (address == null) {
            return Answer.legacyError(1, "地址不存在");
        }
        store.remove("mallAddresses", address);
        return Answer.legacy(null);
    }

    /** Checks the legacy form (region by names) and copies it into the address; the refusal, or null. */
    private static String legacyFill(JsonObject address, Request request, Store store) {
        String consignee = request.param("recieverName");
        String phone = request.param("contacePhone");
        String detail = request.param("detailAddress");
        if (consignee.isEmpty()) {
            return "请填写收货人";
        }
        if (!phone.matches("1[0-9]{10}")) {
            return "手机号格式不正确";
        }
        String regionCode = codeOf(regions(store), new String[]{request.param("province"), request.param("city"), request.param("area")}, 0);
        if (regionCode == null) {
            return "请选择所在地区";
        }
        if (detail.isEmpty()) {
            return "请填写详细地址";
        }
        address.addProperty("consignee", consignee);
        address.addProperty("consigneePhone2", phone);
        address.addProperty("regionCode", regionCode);
        address.addProperty("customArea", detail);
        return null;
    }

    /** The code of the region reached by the names from the province down, or null. */
    private static String codeOf(JsonArray level, String[] names, int depth) {
        if (level == null) {
            return null;
        }
        for (JsonElement e : level) {
            JsonObject region = e.getAsJsonObject();
            if (region.get("name").getAsString().equals(names[depth])) {
                if (depth == names.length - 1) {
                    return region.get("code").getAsString();
                }
                return codeOf(region.getAsJsonArray("children"), names, depth + 1);
            }
        }
        return null;
    }

    /** The address as the legacy screens read it. */
    private static JsonObject legacyView(JsonObject address, Store store) {
        JsonObject view = view(address, store);
        List<JsonObject> path = path(regions(store), address.get("regionCode").getAsString());
        JsonObject out = new JsonObject();
        out.add("addressId", address.get("id"));
        out.addProperty("isDefaultAddress", String.valueOf(address.get("isDefault").getAsBoolean()));
        out.add("recieverName", address.get("consignee"));
        out.add("contacePhone", address.get("consigneePhone2"));
        out.add("detailAddress", address.get("customArea"));
        out.add("wholeAddress", view.get("deliveryAddress"));
        out.add("province", view.get("provinceName"));
        out.add("city", view.get("cityName"));
        out.add("area", view.get("regionName"));
        String[] ids = {"provinceId", "cityId", "areaId"};
        for (int i = 0; i < ids.length; i++) {
            out.addProperty(ids[i], path != null && i < path.size() ? path.get(i).get("code").getAsString() : "");
        }
        out.addProperty("isEdit", "1");
        return out;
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

    /** Stores the filled address as a new one of the user; a user's first address is the default one. */
    private static void addNew(JsonObject user, JsonObject address, boolean isDefault, Store store) {
        boolean first = addressesOf(user, store).isEmpty();
        address.addProperty("id", "a" + store.newId());
        address.addProperty("userId", user.get("id").getAsString());
        store.add("mallAddresses", address);
        setDefault(user, address, first || isDefault, store);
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

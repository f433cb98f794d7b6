/*
 * Stand-in (part of the replacement backend server, see DevServer): the favourites of 我的收藏 and
 * every 收藏 button (/app/Favorite*, /favorite*), and the points of 我的积分 (/app/User/*).
 */
package com.ralvonia.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collections: favorites {userId, type (1 药品, 2 问答, 4 资讯, 5 疾病, 6 症状, 7 检查), code, name,
 * content, time (ms)}, written here and by the cart's 收藏 (MallShopRoutes.collect);
 * userPoints {userId, score}, pointCoupons {type, points, couponValue (fen), couponName, validDays}
 * (what points buy); an exchanged coupon goes into the user's shopCoupons.
 * <p>
 * The user is the one of the access token (accesstoken or accessToken). Answers use the legacy
 * envelope with errorcode as the text "0" (the Volley callers compare it as a string),
 * info.code for the callers that read it and result (1 when done) for the Q&A page's.
 */
class FavoriteRoutes {

    static void register(DevServer server) {
        server.route("/app/FavoriteCheck/YesorNo", FavoriteRoutes::isFavorite);
        server.route("/favoriteproduct/add", (r, s) -> add(r, s, 1, "productcode"));
        server.route("/favoriteask/add", (r, s) -> add(r, s, 2, "askid"));
        server.route("/favoritearticle/add", (r, s) -> add(r, s, 4, "articleid"));
        server.route("/app/FavoriteDisease/Add", (r, s) -> add(r, s, 5, "id"));
        server.route("/app/FavoriteDisease/AddCollect", (r, s) -> add(r, s, 5, "name"));
        server.route("/app/FavoriteSymptom/Add", (r, s) -> add(r, s, 6, "symptomId"));
        server.route("/app/FavoriteCheck/AddCollect", (r, s) -> add(r, s, 7, "name"));
        server.route("/app/FavoriteCheck/Add", (r, s) -> check(r, s, true));
        server.route("/app/FavoriteCheck/Delete", (r, s) -> check(r, s, false));
        server.route("/app/FavoriteProduct/delete", (r, s) -> delete(r, s, 1, "id"));
        server.route("/app/FavoriteAsk/Delete", (r, s) -> delete(r, s, 2, "id"));
        server.route("/app/FavoriteArticle/Delete", (r, s) -> delete(r, s, 4, "id"));
        server.route("/app/FavoriteDisease/delete", (r, s) -> delete(r, s, 5, "id"));
        server.route("/app/FavoriteDisease/DeleteCollect", (r, s) -> delete(r, s, 5, "name"));
        server.route("/app/FavoriteSymptom/delete", (r, s) -> delete(r, s, 6, "symptomId"));
        server.route("/app/FavoriteCheck/DeleteCollect", (r, s) -> delete(r, s, 7, "name"));
        server.route("/app/FavoriteProduct/MyList", (r, s) -> list(r, s, 1));
        server.route("/app/FavoriteAsk/MyList", (r, s) -> list(r, s, 2));
        server.route("/app/FavoriteArticle/MyList", (r, s) -> list(r, s, 4));
        server.route("/app/FavoriteDisease/CollectList", (r, s) -> list(r, s, 5));
        server.route("/app/FavoriteCheck/CollectList", (r, s) -> list(r, s, 7));
        server.route("/app/User/UserInfo", FavoriteRoutes::userInfo);
        server.route("/app/User/UserCoupon", FavoriteRoutes::userCoupons);
        server.route("/app/User/ExchangeCoupon", FavoriteRoutes::exchange);
    }

    static JsonObject user(Request request, Store store) {
        String value = request.param("accesstoken").isEmpty() ? request.param("accessToken") : request.param("accesstoken");
        JsonObject token = value.isEmpty() ? null : store.first("userTokens", "token", value);
        return token == null ? null : store.first("users", "id", token.get("userId").getAsString());
    }

    static Answer answer(int code, String message, JsonObject info) {
        if (info == null) {
            info = new JsonObject();
            info.addProperty("code", code);
        }
        JsonObject object = new JsonObject();
        object.addProperty("errorcode", String.valueOf(code));
        object.addProperty("errormsg", message);
        object.addProperty("result", code == 0 ? 1 : 0);
        object.add("info", info);
        return Answer.json(object);
    }

    static JsonObject favorite(Store store, String userId, int type, String code) {
        for (JsonObject favorite : store.where("favorites", "userId", userId)) {
            if (favorite.get("type").getAsInt() == type && favorite.get("code").getAsString().equals(code)) {
                return favorite;
            }
        }
        return null;
    }

    /** Adds once; the cart's 收藏 adds products the same way. */
    static void keep(Store store, String userId, int type, String code, String content) {
        if (favorite(store, userId, type, code) == null) {
            JsonObject favorite = new JsonObject();
            favorite.addProperty("userId", userId);
            favorite.addProperty("type", type);
            favorite.addProperty("code", code);
            favorite.addProperty("content", content);
            favorite.addProperty("time", System.currentTimeMillis());
            store.add("favorites", favorite);
        }
    }

    /**
     * By code: errorcode 0 when the item is a favourite of the user. By name (the check and disease
     * pages, which read it so): errorcode 0 while it is not one yet and may be added.
     */
    static Answer isFavorite(Request request, Store store) {
        JsonObject user = user(request, store);
        String name = request.param("name");
        // 检查详情 asks by the check's id; its favourite is kept by name
        JsonObject check = request.intParam("type", 0) == 7 ? checkOf(store, request.param("code")) : null;
        String code = !name.isEmpty() ? name : check != null ? check.get("name").getAsString() : request.param("code");
        boolean kept = user != null
                && favorite(store, user.get("id").getAsString(), request.intParam("type", 0), code) != null;
        return kept == name.isEmpty() ? answer(0, kept ? "已收藏" : "可收藏", null) : answer(1, kept ? "已收藏" : "未收藏", null);
    }

    static Answer add(Request request, Store store, int type, String key) {
        JsonObject user = user(request, store);
        String code = request.param(key);
        if (user == null) {
            return answer(401, "请先登录", null);
        }
        if (code.isEmpty() || (type == 1 && MallShopRoutes.product(store, code) == null)) {
            return answer(1, "收藏的内容不存在", null);
        }
        keep(store, user.get("id").getAsString(), type, code, request.param("content"));
        return answer(0, "收藏成功", null);
    }

    /** The check item or group of that id. */
    static JsonObject checkOf(Store store, String id) {
        JsonObject item = store.first("checkItems", "id", id);
        return item != null ? item : store.first("checkGroups", "id", id);
    }

    /**
     * 收藏 on 检查详情 (by id): keeps or removes the check by its name and brief, as the 检查 tab
     * keeps it; that page reads result 0 as done.
     */
    static Answer check(Request request, Store store, boolean add) {
        JsonObject user = user(request, store);
        JsonObject check = checkOf(store, request.param("id"));
        String name = check == null ? "" : check.get("name").getAsString();
        JsonObject favorite = user == null ? null : favorite(store, user.get("id").getAsString(), 7, name);
        boolean done = user != null && check != null && (add || favorite != null);
        if (done && add) {
            keep(store, user.get("id").getAsString(), 7, name, check.get("brief").getAsString());
        } else if (done) {
            store.remove("favorites", favorite);
        }
        JsonObject out = new JsonObject();
        out.addProperty("result", done ? 0 : 1);
        return Answer.json(out);
    }

    static Answer delete(Request request, Store store, int type, String key) {
        JsonObject user = user(request, store);
        JsonObject favorite = user == null ? null : favorite(store, user.get("id").getAsString(), type, request.param(key));
        if (favorite == null) {
            return answer(1, "未收藏", null);
        }
        store.remove("favorites", favorite);
        return answer(0, "已取消收藏", null);
    }

    /** The user's favourites of the type, newest first, 10 a page, in the fields each tab reads. */
    static Answer list(Request request, Store store, int type) {
        JsonObject user = user(request, store);
        if (user == null) {
            return answer(401, "请先登录", null);
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject favorite : store.where("favorites", "userId", user.get("id").getAsString())) {
            int kind = favorite.get("type").getAsInt();
            // the disease tab lists symptoms too
            if (kind == type || (type == 5 && kind == 6)) {
                mine.add(0, favorite);
            }
        }
        int page = Math.max(1, request.intParam("currentpage", request.intParam("currentPage", 1)));
        JsonArray list = new JsonArray();
        for (JsonObject favorite : Store.page(mine, page, 10)) {
            String code = favorite.get("code").getAsString();
            long time = favorite.get("time").getAsLong();
            JsonObject out = new JsonObject();
            out.addProperty("id", code);
            out.addProperty("title", code);
            out.add("content", favorite.get("content"));
            out.addProperty("collectTime", "/Date(" + time + ")/");
            out.addProperty("collecttime", "/Date(" + time + ")/");
            JsonObject product = type == 1 ? MallShopRoutes.product(store, code) : null;
            if (product != null) {
                out.add("name", product.get("productName"));
                out.add("spec", product.get("productSize"));
                out.add("content", product.get("effect"));
                out.addProperty("price", MallShopRoutes.yuan(product.get("ourPrice").getAsLong()));
                out.addProperty("pic", product.has("pic") ? product.get("pic").getAsString() : "");
                out.addProperty("url", "/HomePage/Instructions?productCode=" + code);
                out.addProperty("isRx", "1".equals(product.get("OTCLevel").getAsString()));
            }
            for (JsonObject article : type == 4 ? NewsRoutes.allArticles(store) : new ArrayList<JsonObject>()) {
                if (article.get("url").getAsString().endsWith("/" + code + ".html")) {
                    out.add("title", article.get("title"));
                    out.add("pic", article.get("pic"));
                    out.addProperty("url", NewsRoutes.fullUrl(request, article));
                }
            }
            JsonObject question = type == 2 ? EncyclopediaRoutes.question(store, code) : null;
            if (question != null) {
                out.add("title", question.get("title"));
                out.addProperty("count", EncyclopediaRoutes.answers(store, code, question).size());
            }
            JsonObject symptom = favorite.get("type").getAsInt() == 6 ? store.first("symptoms", "id", code) : null;
            if (symptom != null) {
                // the tab opens a row with a subject as the symptom of that id; the app sends no content for it
                out.add("title", symptom.get("name"));
                out.add("subject", symptom.get("position"));
                out.add("content", symptom.get("description"));
            }
            if (type == 7) {
                // a check group (1) or a single item (2)
                out.addProperty("type", store.first("checkGroups", "name", code) != null ? 1 : 2);
            }
            if (type == 5) {
                // how many users keep the disease or symptom
                out.addProperty("collectcount", store.where("favorites", "code", code).stream()
                        .filter(other -> other.get("type").equals(favorite.get("type"))).count());
            }
            list.add(out);
        }
        JsonObject info = new JsonObject();
        info.addProperty("currentpage", page);
        info.addProperty("totalpage", Math.max(1, (mine.size() + 9) / 10));
        info.add("list", list);
        return answer(0, "", info);
    }

    static int score(Store store, JsonObject user) {
        JsonObject points = store.first("userPoints", "userId", user.get("id").getAsString());
        return points == null ? 0 : points.get("score").getAsInt();
    }

    static Answer userInfo(Request request, Store store) {
        JsonObject user = user(request, store);
        if (user == null) {
            return answer(401, "请先登录", null);
        }
        JsonObject info = new JsonObject();
        info.add("username", user.get("phone"));
        info.add("nickname", user.get("nickName"));
        info.add("phone", user.get("phone"));
        info.add("sex", user.get("sex"));
        info.addProperty("score", score(store, user));
        return answer(0, "", info);
    }

    /** The user's coupons bought with points: money (yuan), name and end date. */
    static Answer userCoupons(Request request, Store store) {
        JsonObject user = user(request, store);
        if (user == null) {
            return answer(401, "请先登录", null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject coupon : store.where("shopCoupons", "userId", user.get("id").getAsString())) {
            if (coupon.has("points")) {
                JsonObject out = new JsonObject();
                out.addProperty("money", MallShopRoutes.yuan(coupon.get("couponValue").getAsLong()));
                out.add("name", coupon.get("couponName"));
                out.addProperty("limittime", date(coupon.get("couponEndTime").getAsLong()));
                list.add(out);
            }
        }
        JsonObject info = new JsonObject();
        info.add("list", list);
        return answer(0, "", info);
    }

    /** type names the pointCoupons entry; its points leave the balance and the coupon is the user's. */
    static Answer exchange(Request request, Store store) {
        JsonObject user = user(request, store);
        JsonObject offer = store.first("pointCoupons", "type", request.param("type"));
        if (user == null || offer == null) {
            return answer(1, user == null ? "请先登录" : "没有这种优惠券", null);
        }
        int score = score(store, user);
        if (score < offer.get("points").getAsInt()) {
            return answer(1, "积分不足", null);
        }
        JsonObject points = store.first("userPoints", "userId", user.get("id").getAsString());
        points.addProperty("score", score - offer.get("points").getAsInt());
        long now = System.currentTimeMillis();
        JsonObject coupon = new JsonObject();
        coupon.addProperty("couponSn", "SC" + store.newId());
        coupon.add("userId", user.get("id"));
        coupon.add("couponName", offer.get("couponName"));
        coupon.addProperty("couponDesc", "积分兑换");
        coupon.add("couponValue", offer.get("couponValue"));
        coupon.addProperty("couponMoneyMin", 0);
        coupon.addProperty("couponType", 1);
        coupon.addProperty("applicationCodeView", "商城");
        coupon.addProperty("couponStartTime", now);
        coupon.addProperty("couponEndTime", now + offer.get("validDays").getAsLong() * 24 * 3600 * 1000);
        coupon.addProperty("useTime", 0);
        coupon.add("points", offer.get("points"));
        store.add("shopCoupons", coupon);
        JsonObject info = new JsonObject();
        info.addProperty("limittime", date(coupon.get("couponEndTime").getAsLong()));
        return answer(0, "兑换成功", info);
    }

    static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ms));
    }
}

/*
 * Stand-in (part of the replacement backend server, see DevServer): the coupon endpoints under
 * MIRequestUrl.DOCTOR_ASK_URL (coupon counts, my consultation and shop coupons, the coupons a
 * consultation can use, "use" a coupon, the doctors a coupon is good for).
 */
package com.ralvonia.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collections: askCoupons {couponSn, userId, couponName, couponDesc, couponValue (fen, text),
 * couponMoneyMin (fen), couponStartTime, couponEndTime (ms), jumpAgreement, parentDepartmentIds,
 * doctorIds (empty: no limit), useTime ("" while unused)}, shopCoupons {couponSn, userId,
 * couponName, couponDesc, couponValue, couponMoneyMin (fen), couponType, applicationCodeView,
 * couponStartTime, couponEndTime, useTime (0 while unused)}; doctors (see MiRoutes).
 * A coupon is valid while unused and now is before its end; status 1 lists the others (history).
 * A consultation can use a valid consultation coupon when the doctor and his parent department are
 * within its limits and the doctor's fee reaches its minimum.
 */
class CouponRoutes {

    static void register(DevServer server) {
        server.route("/promotion/coupon/couponNum", CouponRoutes::couponNum);
        server.route("/promotion/askCoupon/myList", CouponRoutes::askCouponList);
        server.route("/promotion/askCoupon/usableList", CouponRoutes::askCouponUsableList);
        server.route("/promotion/askCoupon/toUse", CouponRoutes::toUse);
        server.route("/promotion/shopCoupon/myList", CouponRoutes::shopCouponList);
        server.route("/search/api/doctor/couponDoctorList", CouponRoutes::couponDoctorList);
    }

    static boolean valid(JsonObject coupon) {
        JsonElement used = coupon.get("useTime");
        boolean unused = used == null || used.isJsonNull() || used.getAsString().isEmpty() || "0".equals(used.getAsString());
        return unused && coupon.get("couponEndTime").getAsLong() > System.currentTimeMillis();
    }

    private static List<JsonObject> mine(String collection, Request request, Store store, boolean valid) {
        List<JsonObject> coupons = new ArrayList<>();
        for (JsonObject coupon : store.where(collection, "userId", request.param("userId"))) {
            if (valid(coupon) == valid) {
                coupons.add(coupon);
            }
        }
        return coupons;
    }

    static Answer couponNum(Request request, Store store) {
        JsonObject num = new JsonObject();
        num.addProperty("couponNum", String.valueOf(mine("shopCoupons", request, store, true).size()));
        num.addProperty("askCouponNum", String.valueOf(mine("askCoupons", request, store, true).size()));
        return Answer.mi(num);
    }

    static Answer askCouponList(Request request, Store store) {
        List<JsonObject> coupons = mine("askCoupons", request, store, request.intParam("status", 0) == 0);
        return Answer.mi(toArray(Store.page(coupons, request.intParam("page", 1), request.intParam("limit", 10))));
    }

    static Answer shopCouponList(Request request, Store store) {
        List<JsonObject> coupons = mine("shopCoupons", request, store, request.intParam("status", 0) == 0);
        return Answer.mi(toArray(Store.page(coupons, request.intParam("page", 1), request.intParam("limit", 10))));
    }

    static Answer askCouponUsableList(Request request, Store store) {
        JsonObject doctor = store.first("doctors", "userId", request.param("doctorId"));
        String department = request.param("parentDepartmentId");
        if (department.isEmpty() && doctor != null) {
            department = doctor.get("parentDepartmentId").getAsString();
        }
        int fee = doctor == null ? 0 : doctor.get("askFee").getAsInt();
        JsonArray usable = new JsonArray();
        JsonArray useless = new JsonArray();
        for (JsonObject coupon : mine("askCoupons", request, store, true)) {
            boolean fits = within(coupon, "doctorIds", request.param("doctorId"))
                    && within(coupon, "parentDepartmentIds", department)
                    && fee >= coupon.get("couponMoneyMin").getAsInt();
            (fits ? usable : useless).add(coupon);
        }
        JsonObject lists = new JsonObject();
        lists.add("usableList", usable);
        lists.add("uselessList", useless);
        return Answer.mi(lists);
    }

    /** An empty limit lets everything through. */
    static boolean within(JsonObject coupon, String limitField, String value) {
        JsonArray limit = coupon.has(limitField) ? coupon.getAsJsonArray(limitField) : new JsonArray();
        if (limit.size() == 0) {
            return true;
        }
        for (JsonElement allowed : limit) {
            if (allowed.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static Answer toUse(Request request, Store store) {
        JsonObject coupon = null;
        for (JsonObject mine : mine("askCoupons", request, store, true)) {
            if (mine.get("couponSn").getAsString().equals(request.param("couponSn"))) {
                coupon = mine;
            }
        }
        if (coupon == null) {
            return Answer.miError(1, "优惠券不可用");
        }
        JsonObject answer = new JsonObject();
        if (coupon.getAsJsonArray("doctorIds").size() == 0 && coupon.getAsJsonArray("parentDepartmentIds").size() == 0
                && coupon.get("couponMoneyMin").getAsInt() == 0) {
            // no limit: any doctor, the app opens "my doctors"
            answer.addProperty("queryJson", "");
        } else {
            JsonObject query = new JsonObject();
            query.add("couponSn", coupon.get("couponSn"));
            query.addProperty("couponMoneyMin", coupon.get("couponMoneyMin").getAsString());
            query.add("doctorIds", coupon.get("doctorIds"));
            query.add("parentDepartmentIds", coupon.get("parentDepartmentIds"));
            answer.addProperty("queryJson", query.toString());
        }
        return Answer.mi(answer);
    }

    static Answer couponDoctorList(Request request, Store store) {
        JsonObject query = request.body.trim().startsWith("{") ? JsonParser.parseString(request.body).getAsJsonObject() : new JsonObject();
        int min = 0;
        if (query.has("couponMoneyMin") && !query.get("couponMoneyMin").isJsonNull() && !query.get("couponMoneyMin").getAsString().isEmpty()) {
            min = Integer.parseInt(query.get("couponMoneyMin").getAsString());
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject doctor : store.all("doctors")) {
            if (within(query, "doctorIds", doctor.get("userId").getAsString())
                    && within(query, "parentDepartmentIds", doctor.get("parentDepartmentId").getAsString())
                    && doctor.get("askFee").getAsInt() >= min) {
                found.add(doctor);
            }
        }
        int page = query.has("page") ? query.get("page").getAsInt() : 1;
        int limit = query.has("limit") ? query.get("limit").getAsInt() : 10;
        JsonObject list = new JsonObject();
        list.add("list", toArray(Store.page(found, page, limit)));
        list.addProperty("total", found.size());
        return Answer.mi(list);
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }
}

/*
 * Stand-in (part of the replacement backend server, see DevServer): the consultation endpoints
 * under MIRequestUrl.DOCTOR_ASK_URL beyond finding a doctor — following a doctor, sharing a
 * doctor's page, a doctor's reception times, paying for an ask (its order, the consultation
 * coupons it can use, cancelling it unpaid), a patient's asks and one ask's detail.
 */
package com.ralvonia.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collections: miAsks (see MiRoutes; an ask may carry couponSn, the coupon chosen for it, and
 * paySn, its pay order, see PayRoutes), miMyDoctors {patientId, doctorId} (followed doctors),
 * miReceptionSlots {titleName, timeScopeStr} and the doctors' receptionDays {"1".."7" (ISO day of
 * the week): [titleName...]}; askCoupons (see CouponRoutes). An unpaid ask must be paid within
 * PAY_SECONDS of its createTime.
 */
class MiAskRoutes {

    static final long PAY_SECONDS = 15 * 60;

    static void register(DevServer server) {
        server.route("/im/api/myDoctor/saveDoctor", MiAskRoutes::saveDoctor);
        server.route("/core/api/doctor/doctorShare", MiAskRoutes::doctorShare);
        server.route("/core/api/receptionManage/getRecent2DayReceptionTime", MiAskRoutes::receptionTime);
        // 支付页：订单、问诊券、取消
        server.route("/im/api/ask/{id}/order", MiAskRoutes::order);
        server.route("/promotion/askCoupon/initSelect", MiAskRoutes::askCoupon);
        server.route("/pay/coupon/initCouponInfo", (request, store) -> couponUse(request, store, false));
        server.route("/pay/coupon/initSelect", (request, store) -> couponUse(request, store, false));
        server.route("/pay/coupon/selectUse", (request, store) -> couponUse(request, store, true));
        server.route("/im/api/askOp/cancelAsk", MiAskRoutes::cancelAsk);
        // 问诊记录、问题详情
        server.route("/im/api/ask/doctorPatientShowAsk", MiAskRoutes::patientAsks);
        server.route("/im/api/ask/detail", MiAskRoutes::askDetail);
    }

    /** Adds the doctor to the patient's doctors (taking back an earlier removal). */
    static Answer saveDoctor(Request request, Store store) {
        String patientId = request.param("patientId");
        String doctorId = request.param("doctorId");
        if (patientId.isEmpty() || store.first("doctors", "userId", doctorId) == null) {
            return Answer.miError(20110001, "医生不存在");
        }
        for (JsonObject gone : store.where("miRemovedDoctors", "patientId", patientId)) {
            if (MiRoutes.text(gone, "doctorId").equals(doctorId)) {
                store.remove("miRemovedDoctors", gone);
            }
        }
        if (!MiRoutes.myDoctorIds(patientId, store).contains(doctorId)) {
            JsonObject mine = new JsonObject();
            mine.addProperty("patientId", patientId);
            mine.addProperty("doctorId", doctorId);
            mine.addProperty("createTime", System.currentTimeMillis());
            store.add("miMyDoctors", mine);
        }
        return Answer.mi(null);
    }

    /** The share card of a doctor's page: title, text and the page's address from the form. */
    static Answer doctorShare(Request request, Store store) {
        JsonObject doctor = store.first("doctors", "userId", request.param("doctorId"));
        if (doctor == null) {
            return Answer.miError(20110001, "医生不存在");
        }
        JsonObject share = new JsonObject();
        share.addProperty("title", request.param("doctorName") + request.param("titleName") + "的主页");
        share.addProperty("content", request.param("hospitalName") + " " + request.param("department") + "，擅长：" + request.param("skill"));
        share.addProperty("headImg", request.param("headImg"));
        share.addProperty("shareUrl", "/h5/doctor/share?doctorId=" + request.param("doctorId") + "&shareType=" + request.param("shareType"));
        return Answer.mi(share);
    }

    /** Today and tomorrow: the slots as rows, then per day whether the doctor receives in each. */
    static Answer receptionTime(Request request, Store store) {
        JsonObject doctor = store.first("doctors", "userId", request.param("doctorId"));
        if (doctor == null) {
            return Answer.miError(20110001, "医生不存在");
        }
        JsonObject days = doctor.has("receptionDays") ? doctor.getAsJsonObject("receptionDays") : new JsonObject();
        List<JsonObject> slots = store.all("miReceptionSlots");
        JsonArray codes = new JsonArray();
        for (int day = 0; day < 2; day++) {
            String weekday = String.valueOf(LocalDate.now().plusDays(day).getDayOfWeek().getValue());
            JsonArray receiving = days.has(weekday) ? days.getAsJsonArray(weekday) : new JsonArray();
            for (JsonObject slot : slots) {
                JsonObject code = new JsonObject();
                code.addProperty("checked", receiving.contains(slot.get("titleName")));
                codes.add(code);
            }
        }
        JsonObject out = new JsonObject();
        out.add("titleRow", MiRoutes.toArray(slots));
        out.add("codes", codes);
        return Answer.mi(out);
    }

    /** An unpaid ask's order: its fee, the doctor's fee now and the time left to pay. */
    static Answer order(Request request, Store store) {
        String[] parts = request.path.split("/");
        JsonObject ask = store.first("miAsks", "id", parts[parts.length - 2]);
        if (ask == null) {
            return Answer.miError(20120010, "问诊不存在");
        }
        int status = ask.get("conStatus").getAsInt();
        if (status == 4) {
            return Answer.miError(20120011, "问诊已被取消");
        }
        if (status != 0) {
            return Answer.miError(status == 5 ? 30003 : 30005, status == 5 ? "医生正在接诊" : "问诊状态错误");
        }
        JsonObject doctor = store.first("doctors", "userId", MiRoutes.text(ask, "doctorId"));
        JsonObject out = new JsonObject();
        out.add("askId", ask.get("id"));
        out.addProperty("askFee", MiRoutes.text(ask, "askFee"));
        out.addProperty("realAskFee", MiRoutes.text(doctor, "askFee"));
        out.addProperty("conStatus", String.valueOf(status));
        out.addProperty("patientTip", "请在${time}内完成支付，超时订单将自动取消");
        out.addProperty("remainAskTime", String.valueOf(remainSeconds(ask)));
        return Answer.mi(out);
    }

    /**
     * The ask owner's consultation coupons that the ask can use, the best first, and the one
     * chosen: the requested couponSn, else with autoSelect "1" the best one, else none.
     */
    static Answer askCoupon(Request request, Store store) {
        JsonObject ask = store.first("miAsks", "id", request.param("askId"));
        if (ask == null) {
            return Answer.miError(20120010, "问诊不存在");
        }
        List<JsonObject> usable = usable(ask, store);
        JsonObject chosen = find(usable, request.param("couponSn"));
        if (chosen == null && "1".equals(request.param("autoSelect")) && !usable.isEmpty()) {
            chosen = usable.get(0);
        }
        int fee = ask.get("askFee").getAsInt();
        JsonArray list = new JsonArray();
        for (JsonObject coupon : usable) {
            JsonObject bean = new JsonObject();
            for (String field : new String[]{"couponSn", "couponName", "couponDesc", "couponValue", "couponMoneyMin",
                    "couponStartTime", "couponEndTime", "jumpAgreement", "userId"}) {
                bean.addProperty(field, MiRoutes.text(coupon, field));
            }
            bean.addProperty("couponType", 1);
            bean.addProperty("deductionMoney", Math.min(fee, coupon.get("couponValue").getAsInt()));
            list.add(bean);
        }
        int couponMoney = chosen == null ? 0 : Math.min(fee, chosen.get("couponValue").getAsInt());
        JsonObject out = new JsonObject();
        out.addProperty("couponSn", chosen == null ? "" : MiRoutes.text(chosen, "couponSn"));
        out.addProperty("couponMoney", couponMoney);
        out.addProperty("payMoney", fee - couponMoney);
        out.add("usableList", list);
        return Answer.mi(out);
    }

    /**
     * What the ask costs with a coupon: the requested couponSn, else the one chosen before; with
     * bind the coupon becomes the ask's (an empty couponSn takes it back); a bound coupon that
     * leaves nothing to pay pays the ask, which reaches its doctor as a free doctor's does, and the coupon is used.
     */
    static Answer couponUse(Request request, Store store, boolean bind) throws java.io.IOException {
        JsonObject ask = store.first("miAsks", "id", request.param("askId"));
        if (ask == null) {
            return Answer.miError(20120010, "问诊不存在");
        }
        List<JsonObject> usable = usable(ask, store);
        String sn = request.params.containsKey("couponSn") ? request.param("couponSn") : MiRoutes.text(ask, "couponSn");
        JsonObject coupon = find(usable, sn);
        if (coupon == null && !sn.isEmpty()) {
            return Answer.miError(20130001, "问诊券不可用");
        }
        if (bind) {
            ask.addProperty("couponSn", sn);
        }
        int fee = ask.get("askFee").getAsInt();
        int couponMoney = coupon == null ? 0 : Math.min(fee, coupon.get("couponValue").getAsInt());
        if (bind && coupon != null && couponMoney == fee) {
            MiRoutes.asked(ask);
            coupon.addProperty("useTime", LocalDate.now().toString());
        }
        JsonObject out = new JsonObject();
        out.addProperty("couponMoney", couponMoney);
        out.addProperty("couponUseStatus", coupon == null ? 0 : 1);
        out.addProperty("payMoney", fee - couponMoney);
        out.addProperty("usableNum", usable.size());
        return Answer.mi(out);
    }

    /** Cancels the patient's unpaid ask to the doctor; one the doctor accepted can't be. */
    static Answer cancelAsk(Request request, Store store) {
        for (JsonObject ask : store.where("miAsks", "patientId", request.param("patientId"))) {
            if (MiRoutes.text(ask, "doctorId").equals(request.param("doctorId"))) {
                int status = ask.get("conStatus").getAsInt();
                if (status == 5) {
                    return Answer.miError(30003, "医生正在接诊");
                }
                if (status == 0) {
                    ask.addProperty("conStatus", 4);
                    return Answer.mi(null);
                }
            }
        }
        return Answer.miError(20120012, "没有待支付的问诊");
    }

    /** The patient's asks (with the doctor, when one is named), the latest first, a page at a time. */
    static Answer patientAsks(Request request, Store store) {
        List<JsonObject> asks = store.where("miAsks", "patientId", request.param("patientId"));
        asks.removeIf(ask -> !request.param("doctorId").isEmpty() && !MiRoutes.text(ask, "doctorId").equals(request.param("doctorId")));
        asks.sort(Comparator.comparing((JsonObject a) -> -a.get("createTime").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject ask : Store.page(asks, request.intParam("page", 1), request.intParam("limit", 10))) {
            JsonObject doctor = store.first("doctors", "userId", MiRoutes.text(ask, "doctorId"));
            JsonObject item = new JsonObject();
            for (String field : new String[]{"id", "askCtx", "conStatus", "createTime", "doctorId", "doctorName", "patientId", "patientName"}) {
                item.add(field, ask.get(field));
            }
            item.add("progress", ask.get("conStatus"));
            item.addProperty("doctorDepartmentName", MiRoutes.text(doctor, "departmentName"));
            item.addProperty("doctorImage", MiRoutes.text(doctor, "headImg"));
            out.add(item);
        }
        return Answer.mi(out);
    }

    /** One ask of the patient (by askId, else the latest with the doctor) with its patient's sex and age. */
    static Answer askDetail(Request request, Store store) {
        JsonObject ask = null;
        for (JsonObject mine : store.where("miAsks", "patientId", request.param("patientId"))) {
            boolean named = request.param("askId").isEmpty()
                    ? MiRoutes.text(mine, "doctorId").equals(request.param("doctorId"))
                    : MiRoutes.text(mine, "id").equals(request.param("askId"));
            if (named && (ask == null || mine.get("createTime").getAsLong() >= ask.get("createTime").getAsLong())) {
                ask = mine;
            }
        }
        if (ask == null) {
            return Answer.miError(20120010, "问诊不存在");
        }
        JsonObject doctor = store.first("doctors", "userId", MiRoutes.text(ask, "doctorId"));
        JsonObject record = store.first("patientRecords", "id", MiRoutes.text(ask, "archiveId"));
        JsonObject out = new JsonObject();
        for (String field : new String[]{"askCtx", "askFee", "conStatus", "doctorId", "doctorName", "patientName", "imageList"}) {
            out.add(field, ask.get(field));
        }
        out.add("askId", ask.get("id"));
        out.addProperty("createTime", MiRoutes.text(ask, "createTime"));
        out.addProperty("parentDepartmentId", MiRoutes.text(doctor, "parentDepartmentId"));
        out.addProperty("sex", record == null ? 0 : record.get("sex").getAsInt());
        out.addProperty("ageStr", record == null ? "" : MiRoutes.text(MiRoutes.recordView(record, store), "ageView"));
        out.addProperty("remainAskTime", ask.get("conStatus").getAsInt() == 0 ? remainSeconds(ask) : 0);
        out.addProperty("patientTip", ask.get("conStatus").getAsInt() == 0 ? "请在${time}内完成支付，超时订单将自动取消" : "");
        return Answer.mi(out);
    }

    /** The ask owner's valid consultation coupons that fit the ask's doctor and fee, the best first. */
    static List<JsonObject> usable(JsonObject ask, Store store) {
        JsonObject doctor = store.first("doctors", "userId", MiRoutes.text(ask, "doctorId"));
        List<JsonObject> usable = store.where("askCoupons", "userId", MiRoutes.text(ask, "patientId"));
        usable.removeIf(coupon -> !CouponRoutes.valid(coupon)
                || !CouponRoutes.within(coupon, "doctorIds", MiRoutes.text(ask, "doctorId"))
                || !CouponRoutes.within(coupon, "parentDepartmentIds", MiRoutes.text(doctor, "parentDepartmentId"))
                || ask.get("askFee").getAsInt() < coupon.get("couponMoneyMin").getAsInt());
        usable.sort(Comparator.comparing((JsonObject c) -> -c.get("couponValue").getAsInt()));
        return usable;
    }

    private static JsonObject find(List<JsonObject> coupons, String couponSn) {
        for (JsonObject coupon : coupons) {
            if (MiRoutes.text(coupon, "couponSn").equals(couponSn)) {
                return coupon;
            }
        }
        return null;
    }

    private static long remainSeconds(JsonObject ask) {
        return Math.max(0, PAY_SECONDS - (System.currentTimeMillis() - ask.get("createTime").getAsLong()) / 1000);
    }
}

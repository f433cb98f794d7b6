/*
 * Stand-in (part of the replacement backend server, see DevServer): the consultation-shell
 * endpoints (MIRequestUrl.DOCTOR_ASK_URL, LIVE_HOST) of the internet hospitals, the medical
 * handbook and my prescriptions.
 */
package com.ralvonia.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collections: miHospitals {id, type, nameCn, address, provinceName, headPic, bizSubCode,
 * positionCode, telNumber, hospitalSummarize, departments [{netDepartmentId, netDepartmentName}]},
 * netDoctors {userId (of doctors), hospitalId, netDepartmentId, doctorType 1 援疆 / 2 同城},
 * miCategories {positionCode, categroyCode, categroyName, rank, content},
 * miPrescriptions {id, prescriptionCode, customerId, customerName, sex, ageStr, archiveId, doctorId,
 * doctorName, deptName, headImg, diagnosis, doctorAdvice, prescriptionType, rxDrug, applyStatus,
 * paid, sendTime (ms), validDays, price (fen), postagePriceLimit, drugList [...]},
 * miOrders {ordersCode, prescriptionCode, state (MallShopRoutes' order states)}.
 * A prescription is valid for validDays from sendTime: past that it is expired (status 5), once
 * paid or its order cancelled it is used (status 11), otherwise it waits for the purchase
 * (status 1, lastSecond the seconds left). orderFlag "1" (an order can be or was placed) for all
 * but the expired.
 */
class MisRoutes {

    private static final int STATUS_WAIT_BUY = 1;
    private static final int STATUS_EXPIRED = 5;
    private static final int STATUS_ORDERED = 11;

    static void register(DevServer server) {
        // 互联网医院
        server.route("/core/api/baseData/getHospitalByType", MisRoutes::hospitalList);
        server.route("/core/api/baseData/getHospitalById", MisRoutes::hospitalDetail);
        server.route("/core/api/netDepartment/selectNetHospitalDepartment", MisRoutes::hospitalDepartments);
        server.route("/base/category/getCategroyList", MisRoutes::categories);
        server.route("/base/category/getCategroyDetail", MisRoutes::categoryDetail);
        server.route("/user/api/netUser/searchNetUserByHospital", MisRoutes::hospitalDoctors);
        server.route("/user/api/netUser/searchNetUser", MisRoutes::netDoctors);
        // 我的处方
        server.route("/prescription/api/prescription/record", MisRoutes::prescriptionRecord);
        server.route("/prescription/api/prescription/recordWithRxDrug", MisRoutes::prescriptionRecordWithRxDrug);
        server.route("/prescription/api/prescription/v1/detailAndStatus2", MisRoutes::prescriptionDetail);
        server.route("/order/api/orderInfo/getOrderByPreCode", MisRoutes::orderByPrescription);
        MisOrderRoutes.register(server);
        MisApplyRoutes.register(server);
    }

    /** JSON body {limit, page, type}: type 0 lists every hospital, another type only its own. */
    static Answer hospitalList(Request request, Store store) {
        JsonObject body = json(request);
        int type = body.has("type") ? body.get("type").getAsInt() : 0;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject hospital : store.all("miHospitals")) {
            if (type == 0 || hospital.get("type").getAsInt() == type) {
                found.add(hospital);
            }
        }
        int page = body.has("page") ? body.get("page").getAsInt() : 1;
        int limit = body.has("limit") ? body.get("limit").getAsInt() : 20;
        JsonArray list = new JsonArray();
        for (JsonObject hospital : Store.page(found, page, limit)) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"id", "nameCn", "address", "provinceName", "headPic", "bizSubCode", "positionCode", "departments"}) {
                item.add(field, hospital.get(field));
            }
            list.add(item);
        }
        return Answer.mi(list);
    }

    static Answer hospitalDetail(Request request, Store store) {
        JsonObject hospital = store.first("miHospitals", "id", request.param("hospitalId"));
        if (hospital == null) {
            return Answer.miError(30010001, "医院不存在");
        }
        JsonObject entity = new JsonObject();
        entity.add("nameCn", hospital.get("nameCn"));
        entity.add("address", hospital.get("address"));
        entity.add("headPic", hospital.get("headPic"));
        entity.add("telNumber", hospital.get("telNumber"));
        JsonObject ext = new JsonObject();
        ext.add("hospitalId", hospital.get("id"));
        ext.add("hospitalSummarize", hospital.get("hospitalSummarize"));
        JsonObject detail = new JsonObject();
        detail.add("hospitalEntity", entity);
        detail.add("hospitalExtEntity", ext);
        return Answer.mi(detail);
    }

    /** JSON body {hospitalId}: the hospital's departments. */
    static Answer hospitalDepartments(Request request, Store store) {
        JsonObject hospital = store.first("miHospitals", "id", text(json(request), "hospitalId"));
        return Answer.mi(hospital == null ? new JsonArray() : hospital.get("departments"));
    }

    /** JSON body {positionCode}: that position's categories by rank, keyed by the position code. */
    static Answer categories(Request request, Store store) {
        String position = text(json(request), "positionCode");
        List<JsonObject> found = new ArrayList<>(store.where("miCategories", "positionCode", position));
        found.sort(Comparator.comparingInt(c -> c.get("rank").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject category : found) {
            JsonObject item = category.deepCopy();
            item.remove("content");
            list.add(item);
        }
        JsonObject map = new JsonObject();
        map.add(position, list);
        return Answer.mi(map);
    }

    /** JSON body {categroyCode}: the category's handbook text. */
    static Answer categoryDetail(Request request, Store store) {
        JsonObject category = store.first("miCategories", "categroyCode", text(json(request), "categroyCode"));
        if (category == null) {
            return Answer.miError(30020001, "内容不存在");
        }
        JsonObject handBook = new JsonObject();
        handBook.add("content", category.get("content"));
        return Answer.mi(handBook);
    }

    /** Query hospitalId, departmentId (optional), limit, page: the hospital's doctors. */
    static Answer hospitalDoctors(Request request, Store store) {
        String hospitalId = request.param("hospitalId");
        String departmentId = request.param("departmentId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject link : store.all("netDoctors")) {
            if (link.get("hospitalId").getAsString().equals(hospitalId)
                    && (departmentId.isEmpty() || link.get("netDepartmentId").getAsString().equals(departmentId))) {
                addDoctor(found, store, link);
            }
        }
        return doctorPage(found, request);
    }

    /**
     * Query departmentId, doctorType, limit, page: doctorType 3 lists a department's doctors, 1
     * and 2 the doctors of that kind (援疆 / 同城) wherever they work.
     */
    static Answer netDoctors(Request request, Store store) {
        String departmentId = request.param("departmentId");
        int doctorType = request.intParam("doctorType", 3);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject link : store.all("netDoctors")) {
            boolean match = doctorType == 3
                    ? link.get("netDepartmentId").getAsString().equals(departmentId)
                    : link.get("doctorType").getAsInt() == doctorType;
            if (match) {
                addDoctor(found, store, link);
            }
        }
        return doctorPage(found, request);
    }

    /**
     * Form patientId, page, limit, doctorId (optional), paymentStatusFlag: 0 the prescriptions still
     * to buy or expired, 1 the bought ones; newest first.
     */
    static Answer prescriptionRecord(Request request, Store store) {
        boolean paid = "1".equals(request.param("paymentStatusFlag"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject prescription : prescriptionsOf(request, store)) {
            if (prescription.get("paid").getAsBoolean() == paid) {
                found.add(prescription);
            }
        }
        return prescriptionPage(found, request, store);
    }

    /** Form patientId, page, limit, doctorId (optional): the prescriptions with Rx drugs. */
    static Answer prescriptionRecordWithRxDrug(Request request, Store store) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject prescription : prescriptionsOf(request, store)) {
            if (!"0".equals(prescription.get("rxDrug").getAsString())) {
                found.add(prescription);
            }
        }
        return prescriptionPage(found, request, store);
    }

    /** Query prescriptionId or prescriptionCode. */
    static Answer prescriptionDetail(Request request, Store store) {
        JsonObject prescription = store.first("miPrescriptions", "id", request.param("prescriptionId"));
        if (prescription == null) {
            prescription = store.first("miPrescriptions", "prescriptionCode", request.param("prescriptionCode"));
        }
        if (prescription == null) {
            return Answer.miError(40010001, "处方不存在");
        }
        JsonObject detail = prescription.deepCopy();
        detail.remove("paid");
        detail.remove("validDays");
        int status = status(prescription, store);
        long lastSecond = lastSecond(prescription);
        detail.addProperty("prescriptionStatus", status);
        detail.addProperty("orderFlag", status == STATUS_EXPIRED ? "0" : "1");
        detail.addProperty("lastSecond", status == STATUS_WAIT_BUY ? lastSecond : 0);
        detail.addProperty("title", status == STATUS_EXPIRED ? "处方已过期" : status == STATUS_ORDERED ? "处方已使用" : "");
        detail.addProperty("sendTime", String.valueOf(prescription.get("sendTime").getAsLong()));
        return Answer.mi(detail);
    }

    /**
     * Query preCode: the order placed for that prescription, with its state as the order page
     * reads it (status: its mallOrderType, statusTips, isCanceledOrder).
     */
    static Answer orderByPrescription(Request request, Store store) {
        JsonObject order = store.first("miOrders", "prescriptionCode", request.param("preCode"));
        if (order == null) {
            return Answer.miError(40020001, "订单不存在");
        }
        JsonObject answer = order.deepCopy();
        int state = order.get("state").getAsInt();
        answer.addProperty("status", Integer.parseInt(MallShopRoutes.ORDER_TYPES[state]));
        answer.addProperty("statusTips", MallShopRoutes.STATE_TEXTS[state]);
        answer.addProperty("isCanceledOrder", MallShopRoutes.STATE_CLOSED.equals(order.get("state").getAsString()));
        return Answer.mi(answer);
    }

    private static List<JsonObject> prescriptionsOf(Request request, Store store) {
        String doctorId = request.param("doctorId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject prescription : store.where("miPrescriptions", "customerId", request.param("patientId"))) {
            if (doctorId.isEmpty() || prescription.get("doctorId").getAsString().equals(doctorId)) {
                found.add(prescription);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject p) -> p.get("sendTime").getAsLong()).reversed());
        return found;
    }

    private static Answer prescriptionPage(List<JsonObject> found, Request request, Store store) {
        JsonArray list = new JsonArray();
        for (JsonObject prescription : Store.page(found, request.intParam("page", 1), request.intParam("limit", 10))) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"id", "prescriptionCode", "customerId", "customerName", "sex", "ageStr", "archiveId",
                    "doctorId", "doctorName", "headImg", "diagnosis", "prescriptionType", "rxDrug", "price", "sendTime"}) {
                item.add(field, prescription.get(field));
            }
            item.addProperty("prescriptionStatus", String.valueOf(status(prescription, store)));
            item.addProperty("createTime", prescription.get("sendTime").getAsLong());
            JsonArray drugs = new JsonArray();
            for (JsonElement element : prescription.getAsJsonArray("drugList")) {
                JsonObject drug = element.getAsJsonObject().deepCopy();
                drug.addProperty("amount", drug.get("amount").getAsString());
                drugs.add(drug);
            }
            item.add("drugList", drugs);
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", found.size());
        result.add("list", list);
        return Answer.mi(result);
    }

    static int status(JsonObject prescription, Store store) {
        JsonObject order = store.first("miOrders", "prescriptionCode", prescription.get("prescriptionCode").getAsString());
        if (prescription.get("paid").getAsBoolean() || order != null && MallShopRoutes.STATE_CLOSED.equals(order.get("state").getAsString())) {
            return STATUS_ORDERED;
        }
        return lastSecond(prescription) > 0 ? STATUS_WAIT_BUY : STATUS_EXPIRED;
    }

    private static long lastSecond(JsonObject prescription) {
        long end = prescription.get("sendTime").getAsLong() + prescription.get("validDays").getAsLong() * 24 * 3600 * 1000;
        return Math.max(0, (end - System.currentTimeMillis()) / 1000);
    }

    private static void addDoctor(List<JsonObject> found, Store store, JsonObject link) {
        JsonObject doctor = store.first("doctors", "userId", link.get("userId").getAsString());
        if (doctor != null && !found.contains(doctor)) {
            found.add(doctor);
        }
    }

    private static Answer doctorPage(List<JsonObject> found, Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject doctor : Store.page(found, request.intParam("page", 1), request.intParam("limit", 20))) {
            list.add(doctor);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("total", found.size());
        return Answer.mi(result);
    }

    private static JsonObject json(Request request) {
        return request.body.trim().startsWith("{") ? JsonParser.parseString(request.body).getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject params, String name) {
        JsonElement value = params.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }
}

/*
 * Stand-in (part of the replacement backend server, see DevServer): the patients' health
 * information and what the doctor receives with an ask, under MIRequestUrl.HOST_ARCHIVES and
 * DOCTOR_ASK_URL: a record's health items with their shown texts, the ask's medical-record assist
 * (health items, condition, check results, hospital, pictures), the electronic medical records
 * (list, detail, delete, e-mail as PDF, the prescribed drugs), the hospital picker (regions,
 * hospital search, a hospital added by name; the city is HomeRoutes') and the thank-you gift ("心意") of an ask or a free ask.
 */
package com.ralvonia.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Health items of a patient record (patientRecords): labels are comma-separated bizCodes of
 * miLabels whose tagType is the item's; the shown text ("…View") is the labels' names and the
 * comment joined by a comma. miAssists {askId, archiveId, assistCode, askInfo, hospitalName,
 * temperature, heartRate, highPressure, lowPressure, otherCheck, checkImages, prescriptionImages};
 * miMedicalHistories {medicalHistoryCode, archiveId, askId, doctorId, doctorName,
 * doctorHospitalName, departmentName, chiefComplaint, diagnosis, treatmentOptions, createTime,
 * prescriptions [{prescriptionCode, drugList [...]}]}; miEmrEmails {bizCode, email};
 * miRegions {code, name, children [{code, name, parentCode}]}; hospitals {id, nameCn, cityCode};
 * miAppraises (the evaluations of MiRoutes) take {askId} of the ask they rate; miMinds {id, askId, userId, doctorId, money, payStatus}
 * (a free ask's gift: talkId instead of askId, and payType).
 */
class MiHealthRoutes {

    /** item → {labels field, comment field, tagType of the labels, view field} */
    private static final String[][] ITEMS = {
            {"lifeHabitLabels", "lifeHabitComment", "lifeStyle", "lifeHabitView"},
            {"previousHistoryLabels", "previousHistoryCommons", "previousHistory", "previousHistoryView"},
            {"operateInjureLabels", "operateInjureComment", "operateInjure", "operateInjureView"},
            {"familyDisHisLabels", "familyDisHisComment", "familyDisHis", "familyDisHisView"},
            {"drugAllergyLabels", "drugAllergyComments", "drugAllergy", "drugAllergyView"},
            {"foodAllergyLabels", "foodAllergyComments", "foodAllergy", "foodAllergyView"},
            {"drinkHistoryLabels", "", "drinkHistory", "drinkHistoryView"},
            {"smokeHistoryLabels", "", "smokeHistory", "smokeHistoryView"},
    };

    /** The health fields a record update may carry. */
    static final String[] HEALTH_FIELDS = {"height", "weight", "marriageState", "birthState",
            "lifeHabitLabels", "lifeHabitComment", "previousHistoryLabels", "previousHistoryCommons",
            "operateInjureLabels", "operateInjureComment", "familyDisHisLabels", "familyDisHisComment",
            "drugAllergyLabels", "drugAllergyComments", "foodAllergyLabels", "foodAllergyComments",
            "drinkHistoryLabels", "smokeHistoryLabels"};

    private static final String[] CHECK_FIELDS = {"askInfo", "hospitalName", "temperature", "heartRate",
            "highPressure", "lowPressure", "otherCheck"};

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    static void register(DevServer server) {
        // 档案详情（含健康信息）
        server.route("/record/getRecordView", MiHealthRoutes::recordDetail);
        server.route("/record/getRecord", MiHealthRoutes::recordDetail);
        // 问诊的病历资料
        server.route("/medicalHistoryAssist/historyAssistExtShow", MiHealthRoutes::assistShow);
        server.route("/medicalHistoryAssist/updateMedicalHistoryAssist", MiHealthRoutes::assistUpdate);
        server.route("/medicalHistoryAssist/saveMedicalHistoryAssist", MiHealthRoutes::assistSave);
        // 电子病历
        server.route("/medicalHistory/listMedicalHistory", MiHealthRoutes::listMedicalHistory);
        server.route("/medicalHistory/getMedicalHistoryExtByCode", MiHealthRoutes::medicalHistoryByCode);
        server.route("/medicalHistory/getMedicalHistoryExtByAsk", MiHealthRoutes::medicalHistoryByAsk);
        server.route("/medicalHistory/deleteMedicalHistory", MiHealthRoutes::deleteMedicalHistory);
        server.route("/send/transPdf", MiHealthRoutes::sendPdf);
        server.route("/prescription/api/prescription/v1/medicalDrugList", MiHealthRoutes::medicalDrugList);
        // 选择医院
        server.route("/core/api/baseData/getAllAreaRegion", MiHealthRoutes::regions);
        server.route("/core/api/baseData/getHospital", MiHealthRoutes::hospitals);
        server.route("/core/api/baseData/existHospital", MiHealthRoutes::existHospital);
        // 评价、送心意
        server.route("/im/api/appraise/saveAppraise", MiHealthRoutes::saveAppraise);
        server.route("/im/api/appraise/detail", MiHealthRoutes::appraiseDetail);
        server.route("/im/api/mind/fill", MiHealthRoutes::mindFill);
        server.route("/pay/create/mindPay", MiHealthRoutes::mindPay);
        // 免费提问的送心意 (FreeAskSendMindToDoctorPayActivity): form field body, legacy envelope
        server.route("/mbm/doctor/api/Wechat/pay", MiHealthRoutes::freeAskMindPay);
        server.route("/mbm/doctor/api/Alipay/pay", MiHealthRoutes::freeAskMindPay);
    }

    static Answer recordDetail(Request request, Store store) {
        JsonObject record = store.first("patientRecords", "id", request.param("archiveId"));
        if (record == null) {
            return Answer.miError(20410002, "档案不存在");
        }
        return Answer.mi(MiRoutes.recordView(record, store));
    }

    /** Copies the health items the request carries onto the record. */
    static void copyHealthFields(Request request, JsonObject record) {
        for (String field : HEALTH_FIELDS) {
            if (request.params.containsKey(field)) {
                record.addProperty(field, request.param(field));
            }
        }
    }

    /** Adds each health item's shown text to a record's view. */
    static void addHealthViews(JsonObject view, Store store) {
        for (String[] item : ITEMS) {
            String comment = item[1].isEmpty() ? "" : text(view, item[1]);
            view.addProperty(item[3], join(labelNames(store, item[2], text(view, item[0])), comment));
        }
        view.addProperty("marriageView", join(labelNames(store, "marriageState", text(view, "marriageState")),
                labelNames(store, "birthState", text(view, "birthState"))));
    }

    /**
     * The ask's record with the ask's assist: the health items come from the patient record, the
     * condition and the check results from what was saved for the ask (the question at first).
     */
    static Answer assistShow(Request request, Store store) {
        String askId = request.param("askId");
        JsonObject ask = store.first("miAsks", "id", askId);
        if (ask == null) {
            return Answer.miError(20120003, "问诊不存在");
        }
        JsonObject out = new JsonObject();
        JsonObject record = store.first("patientRecords", "id", text(ask, "archiveId"));
        if (record != null) {
            out = MiRoutes.recordView(record, store);
            out.addProperty("archiveId", text(record, "id"));
            out.addProperty("sex", text(record, "sex"));
        }
        JsonObject assist = assistOf(ask, store);
        out.addProperty("askId", text(ask, "id"));
        out.addProperty("doctorId", text(ask, "doctorId"));
        out.addProperty("assistCode", text(assist, "assistCode"));
        for (String field : CHECK_FIELDS) {
            out.addProperty(field, text(assist, field));
        }
        out.add("checkImages", array(assist, "checkImages"));
        out.add("prescriptionImages", array(assist, "prescriptionImages"));
        return Answer.mi(out);
    }

    /** A health item edited for an ask changes the patient's record (archiveId) too. */
    static Answer assistUpdate(Request request, Store store) {
        JsonObject record = store.first("patientRecords", "id", request.param("archiveId"));
        if (record == null) {
            return Answer.miError(20410002, "档案不存在");
        }
        copyHealthFields(request, record);
        return Answer.mi(null);
    }

    /** The condition, check results, hospital and pictures sent to the doctor of the ask. */
    static Answer assistSave(Request request, Store store) {
        JsonObject ask = store.first("miAsks", "id", request.param("askId"));
        if (ask == null) {
            return Answer.miError(20120003, "问诊不存在");
        }
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        JsonObject assist = assistOf(ask, store);
        for (String field : CHECK_FIELDS) {
            if (body.has(field) && !body.get(field).isJsonNull()) {
                assist.add(field, body.get(field));
            }
        }
        for (String field : new String[]{"checkImages", "prescriptionImages"}) {
            if (body.has(field) && body.get(field).isJsonArray()) {
                assist.add(field, body.get(field));
            }
        }
        JsonObject record = store.first("patientRecords", "id", text(ask, "archiveId"));
        if (record != null) {
            copyHealthFields(request, record);
        }
        return Answer.mi(null);
    }

    static Answer listMedicalHistory(Request request, Store store) {
        List<JsonObject> all = store.where("miMedicalHistories", "archiveId", request.param("archiveId"));
        all.sort(Comparator.comparingLong((JsonObject h) -> h.get("createTime").getAsLong()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject history : Store.page(all, request.intParam("page", 1), request.intParam("limit", 10))) {
            out.add(historyView(history, store));
        }
        return Answer.mi(out);
    }

    static Answer medicalHistoryByCode(Request request, Store store) {
        JsonObject history = store.first("miMedicalHistories", "medicalHistoryCode", request.param("bizCode"));
        return history == null ? Answer.miError(20510001, "病历不存在") : Answer.mi(historyView(history, store));
    }

    static Answer medicalHistoryByAsk(Request request, Store store) {
        JsonObject history = store.first("miMedicalHistories", "askId", request.param("askId"));
        return history == null ? Answer.miError(20510001, "病历不存在") : Answer.mi(historyView(history, store));
    }

    static Answer deleteMedicalHistory(Request request, Store store) {
        JsonObject history = store.first("miMedicalHistories", "medicalHistoryCode", request.param("medicalHistoryCode"));
        if (history == null) {
            return Answer.miError(20510001, "病历不存在");
        }
        store.remove("miMedicalHistories", history);
        return Answer.mi(null);
    }

    /** Keeps the e-mail the record's PDF was sent to. */
    static Answer sendPdf(Request request, Store store) {
        String email = request.param("email");
        if (!EMAIL.matcher(email).matches()) {
            return Answer.miError(20510002, "邮箱格式不正确");
        }
        if (store.first("miMedicalHistories", "medicalHistoryCode", request.param("bizCode")) == null) {
            return Answer.miError(20510001, "病历不存在");
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("bizCode", request.param("bizCode"));
        sent.addProperty("email", email);
        store.add("miEmrEmails", sent);
        return Answer.mi(null);
    }

    static Answer medicalDrugList(Request request, Store store) {
        JsonObject history = store.first("miMedicalHistories", "askId", request.param("askId"));
        JsonObject out = new JsonObject();
        out.add("list", history == null || !history.has("prescriptions") ? new JsonArray() : history.get("prescriptions"));
        return Answer.mi(out);
    }

    static Answer regions(Request request, Store store) {
        JsonArray out = new JsonArray();
        for (JsonObject province : store.all("miRegions")) {
            out.add(province);
        }
        return Answer.mi(out);
    }

    /** The city's hospitals whose name holds the search text. */
    static Answer hospitals(Request request, Store store) {
        String name = request.param("nameCn");
        String city = request.param("cityCode");
        List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject hospital : store.all("hospitals")) {
            if (text(hospital, "cityCode").equals(city) && text(hospital, "nameCn").contains(name)) {
                found.add(hospital);
            }
        }
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject hospital : Store.page(found, request.intParam("page", 1), request.intParam("limit", 20))) {
            list.add(hospital);
        }
        out.add("list", list);
        out.addProperty("total", found.size());
        return Answer.mi(out);
    }

    /** The hospital of that name if there is one, else no data. */
    static Answer existHospital(Request request, Store store) {
        JsonObject hospital = store.first("hospitals", "nameCn", request.param("nameCn").trim());
        return Answer.mi(hospital == null ? JsonNull.INSTANCE : hospital);
    }

    /**
     * The patient's stars and words on an ask, once; they join the doctor's evaluations
     * (miAppraises), and the ask is rated (conStatus 7), told to the patient as its other states.
     */
    static Answer saveAppraise(Request request, Store store) throws java.io.IOException {
        JsonObject ask = store.first("miAsks", "id", request.param("askId"));
        if (ask == null) {
            return Answer.miError(20120003, "问诊不存在");
        }
        if (store.first("miAppraises", "askId", text(ask, "id")) != null) {
            return Answer.miError(20130001, "该问诊已评价");
        }
        int stars = request.intParam("starNum", 0);
        if (stars < 1 || stars > 5 || request.param("content").trim().isEmpty()) {
            return Answer.miError(20130002, "请选择星级并填写评价");
        }
        JsonObject appraise = new JsonObject();
        appraise.addProperty("askId", text(ask, "id"));
        appraise.addProperty("doctorId", text(ask, "doctorId"));
        appraise.addProperty("customerName", request.param("customerName"));
        appraise.addProperty("sex", request.intParam("sex", 0));
        appraise.addProperty("starNum", stars);
        appraise.addProperty("content", request.param("content"));
        appraise.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        store.add("miAppraises", appraise);
        ImRoutes.tellState(ask, 7, "您已评价本次问诊");
        return Answer.mi(null);
    }

    static Answer appraiseDetail(Request request, Store store) {
        JsonObject appraise = store.first("miAppraises", "askId", request.param("askId"));
        return appraise == null ? Answer.miError(20130003, "暂无评价") : Answer.mi(appraise);
    }

    /** A gift of money (fen) to the ask's doctor, unpaid until the payment service says otherwise. */
    static Answer mindFill(Request request, Store store) {
        JsonObject ask = store.first("miAsks", "id", request.param("askId"));
        if (ask == null) {
            return Answer.miError(20120003, "问诊不存在");
        }
        int money = request.intParam("money", 0);
        if (money <= 0) {
            return Answer.miError(20710001, "请选择心意金额");
        }
        JsonObject mind = new JsonObject();
        mind.addProperty("id", store.newId());
        mind.addProperty("askId", text(ask, "id"));
        mind.addProperty("userId", request.param("userId"));
        mind.addProperty("doctorId", request.param("doctorId"));
        mind.addProperty("userRemarks", request.param("userRemarks"));
        mind.addProperty("money", new java.math.BigDecimal(money).movePointLeft(2).stripTrailingZeros().toPlainString());
        mind.addProperty("payStatus", 0);
        store.add("miMinds", mind);
        return Answer.mi(mind);
    }

    /** The pay order of an unpaid gift (bizSn: its id); it stays unpaid. */
    static Answer mindPay(Request request, Store store) throws Exception {
        JsonObject mind = store.first("miMinds", "id", request.param("bizSn"));
        if (mind == null || mind.get("payStatus").getAsInt() != 0) {
            return Answer.miError(20710002, "心意不是待支付状态");
        }
        return PayRoutes.payOrder(request, store, "mind", mind, new java.math.BigDecimal(text(mind, "money")).movePointRight(2).intValue());
    }

    /**
     * A gift (body: payAmount in fen, doctorId, questionsId: the free ask's talk, userId, userRemarks) kept
     * unpaid, and its pay order: the WeChat pay fields (mallSettings' account), or for Alipay
     * {data: the JSON text {data: the order string}}.
     */
    static Answer freeAskMindPay(Request request, Store store) throws Exception {
        JsonObject body;
        int amount;
        try {
            body = JsonParser.parseString(request.param("body")).getAsJsonObject();
            amount = body.get("payAmount").getAsInt();
        } catch (RuntimeException e) {
            return Answer.legacyError(1, "支付参数错误");
        }
        if (amount <= 0 || text(body, "doctorId").isEmpty()) {
            return Answer.legacyError(1, "支付参数错误");
        }
        boolean wechat = request.path.toLowerCase().contains("/wechat/");
        JsonObject mind = new JsonObject();
        mind.addProperty("id", store.newId());
        mind.addProperty("talkId", text(body, "questionsId"));
        mind.addProperty("userId", text(body, "userId"));
        mind.addProperty("doctorId", text(body, "doctorId"));
        mind.addProperty("userRemarks", text(body, "userRemarks"));
        mind.addProperty("money", MallShopRoutes.yuan(amount));
        mind.addProperty("payType", wechat ? "WECHAT" : "ALIPAY");
        mind.addProperty("payStatus", 0);
        store.add("miMinds", mind);
        if (wechat) {
            JsonObject setting = store.all("mallSettings").get(0);
            return Answer.legacy(MallShopRoutes.wechatFields(text(setting, "wxAppId"), text(setting, "wxMchId"),
                    "wx" + text(mind, "id"), store));
        }
        JsonObject order = new JsonObject();
        order.addProperty("data", "out_trade_no=" + text(mind, "id") + "&subject=送心意&total_amount=" + text(mind, "money"));
        JsonObject info = new JsonObject();
        info.addProperty("data", order.toString());
        return Answer.legacy(info);
    }

    private static JsonObject historyView(JsonObject history, Store store) {
        JsonObject view = history.deepCopy();
        view.remove("prescriptions");
        JsonObject record = store.first("patientRecords", "id", text(history, "archiveId"));
        if (record != null) {
            JsonObject patient = MiRoutes.recordView(record, store);
            view.add("name", patient.get("name"));
            view.add("sex", patient.get("sex"));
            if (patient.has("ageView")) {
                view.add("ageView", patient.get("ageView"));
            }
        }
        return view;
    }

    private static JsonObject assistOf(JsonObject ask, Store store) {
        JsonObject assist = store.first("miAssists", "askId", text(ask, "id"));
        if (assist == null) {
            assist = new JsonObject();
            assist.addProperty("askId", text(ask, "id"));
            assist.addProperty("assistCode", "AS" + text(ask, "id"));
            assist.addProperty("askInfo", text(ask, "askCtx"));
            store.add("miAssists", assist);
        }
        return assist;
    }

    private static String labelNames(Store store, String tagType, String codes) {
        StringBuilder names = new StringBuilder();
        for (String code : codes.split(",")) {
            for (JsonObject label : store.where("miLabels", "tagType", tagType)) {
                if (!code.isEmpty() && text(label, "bizCode").equals(code)) {
                    names.append(names.length() == 0 ? "" : ",").append(text(label, "bizName"));
                }
            }
        }
        return names.toString();
    }

    private static String join(String first, String second) {
        if (first.isEmpty()) {
            return second;
        }
        return second.isEmpty() ? first : first + "," + second;
    }

    private static JsonArray array(JsonObject item, String name) {
        JsonElement value = item.get(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static String text(JsonObject item, String name) {
        JsonElement value = item.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }
}

/*
 * Stand-in (part of the replacement backend server, see DevServer): the consultation-shell
 * endpoints (MIRequestUrl.DOCTOR_ASK_URL) of the follow-up renewal (复诊续方, 申请续方, 申请记录) and
 * of scanning a doctor's code into the doctor's medication packs.
 */
package com.ralvonia.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collections: miApplies {applyCode, sourceCode (the prescription or snapshot applied for),
 * doctorId, customerId, customerName, sex, age, archiveId, diagnosis, memo, applyTime (ms),
 * drugList}: an application waits (status "0") for APPLY_VALID_MS and is expired ("3") past it.
 * miDoctorCodes {qrcode, doctorId, expired}; miPacks {batchCode, doctorId, packId, packName, codes}:
 * a batch code starting with "S" names snapshots (miSnapshots by snapshotCode), others
 * prescriptions (miPrescriptions by prescriptionCode). The user of the lists is the Bearer one.
 */
class MisApplyRoutes {

    static final long APPLY_VALID_MS = 24 * 3600 * 1000L;

    static void register(DevServer server) {
        server.route("/patient/api/medical/list", MisApplyRoutes::medicalList);
        server.route("/patient/api/medical/allPresc", MisApplyRoutes::allPrescriptions);
        server.route("/prescription/api/prescription/apply/checkApplyStandardCondition", MisApplyRoutes::checkCondition);
        server.route("/core/api/receptionManage/v2/getReceptionStatus", MisApplyRoutes::receptionStatus);
        server.route("/prescription/api/prescription/apply", MisApplyRoutes::apply);
        server.route("/prescription/api/template/snapshot/applyForPrescription", MisApplyRoutes::apply);
        server.route("/prescription/api/prescription/apply/info", MisApplyRoutes::applyInfo);
        server.route("/prescription/api/prescription/apply/list", MisApplyRoutes::applyList);
        server.route("/prescription/api/template/snapshot/patientDetail", MisApplyRoutes::snapshotDetail);
        server.route("/prescription/api/prescription/appScanWeixinQrcode", MisApplyRoutes::scanDoctorCode);
        server.route("/prescription/api/prescription/appScanAppQrcode", MisApplyRoutes::doctorBatch);
        server.route("/prescription/api/prescription/batchPackRecord", MisApplyRoutes::batchPacks);
        server.route("/prescription/api/template/snapshot/batchPackRecord", MisApplyRoutes::batchPacks);
        server.route("/prescription/api/prescription/packRecord", MisApplyRoutes::pack);
        server.route("/prescription/api/template/snapshot/packRecord", MisApplyRoutes::pack);
    }

    /** The user's prescriptions by doctor, the newest first (复诊续方). */
    static Answer medicalList(Request request, Store store) {
        JsonObject user = UserRoutes.userOf(request, store);
        if (user == null) {
            return Answer.unauthorized();
        }
        Map<String, JsonObject> byDoctor = new LinkedHashMap<>();
        for (JsonObject prescription : newestFirst(store.where("miPrescriptions", "customerId", user.get("id").getAsString()))) {
            String doctorId = prescription.get("doctorId").getAsString();
            JsonObject visit = byDoctor.get(doctorId);
            if (visit == null) {
                JsonObject doctor = store.first("doctors", "userId", doctorId);
                visit = new JsonObject();
                visit.addProperty("askId", "");
                visit.addProperty("bizSource", 1);
                visit.addProperty("bizTime", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(prescription.get("sendTime").getAsLong())));
                visit.add("departmentName", prescription.get("deptName"));
                visit.addProperty("doctorId", doctorId);
                visit.add("doctorName", prescription.get("doctorName"));
                visit.add("headImg", prescription.get("headImg"));
                visit.add("hospitalName", doctor == null ? null : doctor.get("hospitalName"));
                visit.add("patientName", prescription.get("customerName"));
                visit.add("prescriptionList", new JsonArray());
                byDoctor.put(doctorId, visit);
            }
            visit.getAsJsonArray("prescriptionList").add(codeAndDiagnosis(prescription));
        }
        List<JsonObject> visits = new ArrayList<>(byDoctor.values());
        return Answer.mi(MallShopRoutes.array(Store.page(visits, request.intParam("page", 1), request.intParam("limit", 10))));
    }

    /** Query doctorId: the user's prescriptions of that doctor. */
    static Answer allPrescriptions(Request request, Store store) {
        JsonObject user = UserRoutes.userOf(request, store);
        if (user == null) {
            return Answer.unauthorized();
        }
        JsonArray list = new JsonArray();
        for (JsonObject prescription : newestFirst(store.where("miPrescriptions", "customerId", user.get("id").getAsString()))) {
            if (prescription.get("doctorId").getAsString().equals(request.param("doctorId"))) {
                list.add(codeAndDiagnosis(prescription));
            }
        }
        JsonObject data = new JsonObject();
        data.add("prescriptionList", list);
        return Answer.mi(data);
    }

    /** Form doctorId, sourceCode: 10002 when the doctor left; refused when already applied for. */
    static Answer checkCondition(Request request, Store store) {
        JsonObject doctor = store.first("doctors", "userId", request.param("doctorId"));
        if (doctor == null || doctor.get("isLogout").getAsInt() != 0) {
            return Answer.miError(10002, "医生暂不提供线上服务");
        }
        return waiting(request.param("sourceCode"), store) ? Answer.miError(40030001, "已申请续方，请等待医生审核") : Answer.mi(null);
    }

    /** Form doctorId: whether the doctor is receiving now. */
    static Answer receptionStatus(Request request, Store store) {
        JsonObject doctor = store.first("doctors", "userId", request.param("doctorId"));
        return Answer.mi(doctor == null ? null : doctor.get("receptionStatus"));
    }

    /**
     * JSON body of 申请续方 {sourceCode, doctorId, patientId, patientName, sex, age, archiveId,
     * diagnosis, memo} or of a snapshot's application {prescriptionCode (the snapshot),
     * customerId, customerName, sex, ageStr, applyReason, ...}: a waiting application of the
     * user's own prescription; refused while one waits.
     */
    static Answer apply(Request request, Store store) {
        boolean snapshot = request.path.contains("snapshot");
        String sourceCode = request.param(snapshot ? "prescriptionCode" : "sourceCode");
        JsonObject source = store.first(snapshot ? "miSnapshots" : "miPrescriptions", snapshot ? "snapshotCode" : "prescriptionCode", sourceCode);
        String customerId = request.param(snapshot ? "customerId" : "patientId");
        if (source == null || !source.get("customerId").getAsString().equals(customerId)) {
            return Answer.miError(40010001, "处方不存在");
        }
        if (waiting(sourceCode, store)) {
            return Answer.miError(40030001, "已申请续方，请等待医生审核");
        }
        JsonObject application = new JsonObject();
        application.addProperty("applyCode", "A" + store.newId());
        application.addProperty("sourceCode", sourceCode);
        for (String field : new String[]{"doctorId", "doctorName", "headImg", "archiveId", "diagnosis", "drugList", "rxDrug", "prescriptionType"}) {
            application.add(field, source.get(field));
        }
        application.addProperty("customerId", customerId);
        application.addProperty("customerName", request.param(snapshot ? "customerName" : "patientName"));
        application.addProperty("sex", request.param("sex"));
        application.addProperty("age", request.param(snapshot ? "ageStr" : "age"));
        application.addProperty("memo", request.param(snapshot ? "applyReason" : "memo"));
        application.addProperty("applyTime", System.currentTimeMillis());
        store.add("miApplies", application);
        source.addProperty("applyStatus", "1");
        return Answer.mi(null);
    }

    /** Query applyCode: the application with its prescription's state. */
    static Answer applyInfo(Request request, Store store) {
        JsonObject application = store.first("miApplies", "applyCode", request.param("applyCode"));
        if (application == null) {
            return Answer.miError(40030002, "申请不存在");
        }
        JsonObject info = application.deepCopy();
        JsonObject source = store.first("miPrescriptions", "prescriptionCode", application.get("sourceCode").getAsString());
        info.addProperty("oldPrescriptionStatus", source == null ? "5" : String.valueOf(MisRoutes.status(source, store)));
        return Answer.mi(info);
    }

    /** Query page, limit: the user's applications, the newest first (申请记录). */
    static Answer applyList(Request request, Store store) {
        JsonObject user = UserRoutes.userOf(request, store);
        if (user == null) {
            return Answer.unauthorized();
        }
        List<JsonObject> found = store.where("miApplies", "customerId", user.get("id").getAsString());
        found.sort(Comparator.comparingLong((JsonObject a) -> a.get("applyTime").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject application : Store.page(found, request.intParam("page", 1), request.intParam("limit", 10))) {
            JsonObject item = application.deepCopy();
            item.addProperty("status", expired(application) ? "3" : "0");
            item.addProperty("applyTime", String.valueOf(application.get("applyTime").getAsLong()));
            item.add("ageStr", application.get("age"));
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", found.size());
        result.add("list", list);
        return Answer.mi(result);
    }

    /** Query snapshotCode: the snapshot as a prescription. */
    static Answer snapshotDetail(Request request, Store store) {
        JsonObject snapshot = store.first("miSnapshots", "snapshotCode", request.param("snapshotCode"));
        if (snapshot == null) {
            return Answer.miError(40010001, "处方不存在");
        }
        JsonObject detail = snapshot.deepCopy();
        detail.addProperty("sendTime", String.valueOf(snapshot.get("sendTime").getAsLong()));
        return Answer.mi(detail);
    }

    /**
     * JSON body {customerId, customerName, customerSex, headUrl, qrcodeStr}: a doctor's code gives
     * the doctor and whether the doctor has medication packs (isPushPrescription); an expired code
     * answers 20130002 with the doctor (the app opens the doctor's page); anything else is refused.
     */
    static Answer scanDoctorCode(Request request, Store store) {
        JsonObject code = store.first("miDoctorCodes", "qrcode", request.param("qrcodeStr"));
        if (code == null) {
            return Answer.miError(20130003, "无法识别的二维码，请扫描医生的二维码");
        }
        JsonObject pack = new JsonObject();
        pack.add("doctorId", code.get("doctorId"));
        pack.addProperty("isPushPrescription", store.first("miPacks", "doctorId", code.get("doctorId").getAsString()) == null ? "0" : "1");
        return code.get("expired").getAsBoolean() ? Answer.miError(20130002, "二维码已失效", pack) : Answer.mi(pack);
    }

    /** JSON body {customerId, doctorId, isFirstScan}: the batch of the doctor's newest packs. */
    static Answer doctorBatch(Request request, Store store) {
        List<JsonObject> packs = store.where("miPacks", "doctorId", request.param("doctorId"));
        if (packs.isEmpty()) {
            return Answer.miError(1, "医生暂未推送用药建议");
        }
        JsonObject batch = new JsonObject();
        batch.add("batchCode", packs.get(packs.size() - 1).get("batchCode"));
        return Answer.mi(batch);
    }

    /** Query batchCode, patientId: the batch's packs with their prescriptions. */
    static Answer batchPacks(Request request, Store store) {
        List<JsonObject> packs = store.where("miPacks", "batchCode", request.param("batchCode"));
        JsonArray list = new JsonArray();
        for (JsonObject pack : packs) {
            list.add(packView(pack, packs.size() == 1, store));
        }
        return Answer.mi(list);
    }

    /** Query batchCode, packId, patientId: one pack with its prescriptions. */
    static Answer pack(Request request, Store store) {
        for (JsonObject pack : store.where("miPacks", "batchCode", request.param("batchCode"))) {
            if (pack.get("packId").getAsString().equals(request.param("packId"))) {
                return Answer.mi(packView(pack, true, store));
            }
        }
        return Answer.miError(40040001, "用药建议不存在");
    }

    private static JsonObject packView(JsonObject pack, boolean single, Store store) {
        boolean snapshots = pack.get("batchCode").getAsString().startsWith("S");
        JsonArray items = new JsonArray();
        for (JsonElement code : pack.getAsJsonArray("codes")) {
            JsonObject source = snapshots ? store.first("miSnapshots", "snapshotCode", code.getAsString())
                    : store.first("miPrescriptions", "prescriptionCode", code.getAsString());
            JsonObject item = new JsonObject();
            item.add("id", source.get("id"));
            item.add("diagnosis", source.get("diagnosis"));
            item.add("snapshotCode", source.get("snapshotCode"));
            item.add("drugList", source.get("drugList"));
            items.add(item);
        }
        JsonObject view = new JsonObject();
        view.add("packId", pack.get("packId"));
        view.add("packName", pack.get("packName"));
        view.addProperty("single", single);
        view.addProperty("unfold", single ? "1" : "0");
        view.add(snapshots ? "snapshotList" : "prescriptionList", items);
        return view;
    }

    /** Whether an application of the code waits for the doctor. */
    private static boolean waiting(String sourceCode, Store store) {
        for (JsonObject application : store.where("miApplies", "sourceCode", sourceCode)) {
            if (!expired(application)) {
                return true;
            }
        }
        return false;
    }

    private static boolean expired(JsonObject application) {
        return System.currentTimeMillis() - application.get("applyTime").getAsLong() > APPLY_VALID_MS;
    }

    private static JsonObject codeAndDiagnosis(JsonObject prescription) {
        JsonObject item = new JsonObject();
        item.add("prescriptionCode", prescription.get("prescriptionCode"));
        item.add("diagnosis", prescription.get("diagnosis"));
        return item;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> prescriptions) {
        prescriptions.sort(Comparator.comparingLong((JsonObject p) -> p.get("sendTime").getAsLong()).reversed());
        return prescriptions;
    }
}

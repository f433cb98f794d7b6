/*
 * Stand-in (part of the replacement backend server, see DevServer): the online-consultation
 * endpoints under MIRequestUrl.DOCTOR_ASK_URL that finding a doctor calls (department lists,
 * doctor search with its filters, sorts and pages, doctor detail, recommended doctors), and the
 * patient records (list, add, edit, default, delete, relation labels), asking a doctor and the
 * user's doctors (my doctors), a doctor's evaluations and experiences.
 */
package com.ralvonia.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collections: miDepartments {departmentId, departmentName, icon, subDepartment [{departmentId,
 * departmentName}]}, doctors {userId, realName, parentDepartmentId, parentDepartmentName,
 * departmentId, departmentName, doctorTitle, doctorLevel, hospitalName, hospitalRank, askFee (fen),
 * askCount, goodAppraiseRate, skill, isLogout, introduce, receptionStatus}.
 * Filter values: doctorLevel 1 主任医师 / 2 副主任医师 / 3 主治医师, hospitalRank 1 三甲医院 /
 * 2 二甲医院, priceScope "min-max" in fen ("min-" has no upper end), df "v1" the experts (doctorLevel
 * 1 or 2); sort 1 by good-appraise rate, 2 by ask count, otherwise the stored order; priceSort
 * "true" cheapest first, "false" dearest first.
 * patientRecords {id, archiveId, userId, name, sex (1 男 / 2 女), birthDate (ms), idCard, relation,
 * defaultFlag ("1" default); the signed-in user of the request's session saves, edits and deletes
 * own records}; miLabels {tagType, bizCode, bizName}; miAsks {id, patientId (the user),
 * patientName, archiveId, doctorId, doctorName, askCtx, askFee, conStatus (0 to be paid, 1 asked,
 * 5 accepted, 9 follow-up, 6 ended...), createTime, imageList}; miRemovedDoctors {patientId, doctorId};
 * miMyDoctors {patientId, doctorId} (followed, see MiAskRoutes);
 * miAppraises {doctorId, customerName, sex, starNum, content, createTime (ms)}; miExperiences {doctorId,
 * experienceCode, ...}.
 */
class MiRoutes {

    private static final Map<String, String> LEVELS = new LinkedHashMap<>();
    private static final Map<String, String> RANKS = new LinkedHashMap<>();
    private static final Map<String, String> PRICES = new LinkedHashMap<>();

    static {
        LEVELS.put("1", "主任医师");
        LEVELS.put("2", "副主任医师");
        LEVELS.put("3", "主治医师");
        RANKS.put("1", "三甲医院");
        RANKS.put("2", "二甲医院");
        PRICES.put("0-0", "免费");
        PRICES.put("1-3000", "30元以下");
        PRICES.put("3000-", "30元及以上");
    }

    static void register(DevServer server) {
        // 全部科室（一级及其二级科室）
        server.route("/im/api/departmentConfig/listDepartment", MiRoutes::listDepartment);
        // 常用科室
        server.route("/im/api/departmentConfig/list", MiRoutes::departmentHome);
        // 医生搜索（JSON SearchDoctorParams）
        server.route("/search/api/doctor/listAll", MiRoutes::listAll);
        // 科室下的医生（表单）
        server.route("/search/api/doctor/list", MiRoutes::list);
        server.route("/search/api/doctor/listRecommendDoctor", MiRoutes::listRecommendDoctor);
        server.route("/im/api/myDoctor/myDoctorDetail", MiRoutes::doctorDetail);
        // 就诊人档案
        server.route("/record/listRecord", MiRoutes::listRecord);
        server.route("/record/saveRecord", MiRoutes::saveRecord);
        server.route("/record/updateRecord", MiRoutes::updateRecord);
        server.route("/record/setDefault", MiRoutes::setDefaultRecord);
        server.route("/record/deleteRecord", MiRoutes::deleteRecord);
        server.route("/record/queryLabels", MiRoutes::queryLabels);
        server.route("/record/getDefaultRecord", MiRoutes::defaultRecord);
        // 提问、我的医生
        server.route("/im/imMessage/getUserTokenWithSign", MiRoutes::userToken);
        server.route("/im/api/ask/v1/saveAsk", MiRoutes::saveAsk);
        server.route("/im/api/interrogation/getLatestInterrogationPaient", MiRoutes::latestInterrogation);
        server.route("/im/api/myDoctor/listDoctor", MiRoutes::listMyDoctor);
        server.route("/im/api/myDoctor/removeDoctor", MiRoutes::removeMyDoctor);
        // 医生主页：用户评价、执业经历
        server.route("/im/api/appraise/getAppraisesInfo", MiRoutes::appraises);
        server.route("/core/api/doctorExperience/getExperienceList", MiRoutes::experiences);
        // 健康信息、电子病历、选择医院、送心意
        MiHealthRoutes.register(server);
        // 关注、分享、接诊时间、支付、问诊记录
        MiAskRoutes.register(server);
    }

    static Answer listDepartment(Request request, Store store) {
        JsonArray departments = new JsonArray();
        for (JsonObject department : store.all("miDepartments")) {
            JsonObject first = new JsonObject();
            first.add("departmentId", department.get("departmentId"));
            first.add("departmentName", department.get("departmentName"));
            first.add("subDepartment", department.get("subDepartment"));
            departments.add(first);
        }
        return Answer.mi(departments);
    }

    static Answer departmentHome(Request request, Store store) {
        JsonArray departments = new JsonArray();
        for (JsonObject department : store.all("miDepartments")) {
            JsonObject info = new JsonObject();
            info.add("departmentId", department.get("departmentId"));
            info.add("name", department.get("departmentName"));
            info.add("icon", department.get("icon"));
            departments.add(info);
        }
        return Answer.mi(departments);
    }

    static Answer listAll(Request request, Store store) {
        JsonObject params = request.body.trim().startsWith("{")
                ? JsonParser.parseString(request.body).getAsJsonObject() : new JsonObject();
        String keyword = text(params, "keyword");
        Set<String> parents = set(params, "parentDepartmentIds");
        String departmentId = text(params, "departmentId");
        boolean freeOnly = params.has("freeAskFlag") && params.get("freeAskFlag").getAsBoolean();
        // df "v1": 专家问诊
        boolean expertsOnly = "v1".equals(text(params, "df"));

        // the choices offered by the filter popup come from the doctors the search and department select
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject doctor : store.all("doctors")) {
            if (matches(doctor, keyword, parents, departmentId) && (!freeOnly || doctor.get("askFee").getAsInt() == 0)
                    && (!expertsOnly || doctor.get("doctorLevel").getAsInt() <= 2)) {
                found.add(doctor);
            }
        }
        JsonObject aggregation = new JsonObject();
        aggregation.add("doctorLevel", choices(found, "doctorLevel", LEVELS));
        aggregation.add("hospitalRank", choices(found, "hospitalRank", RANKS));
        aggregation.add("priceScope", prices(found));

        Set<String> levels = set(params, "doctorLevels");
        Set<String> ranks = set(params, "hospitalRanks");
        String priceScope = text(params, "priceScope");
        List<JsonObject> filtered = new ArrayList<>();
        for (JsonObject doctor : found) {
            if ((levels.isEmpty() || levels.contains(doctor.get("doctorLevel").getAsString()))
                    && (ranks.isEmpty() || ranks.contains(doctor.get("hospitalRank").getAsString()))
                    && (priceScope.isEmpty() || inScope(doctor.get("askFee").getAsInt(), priceScope))) {
                filtered.add(doctor);
            }
        }
        sort(filtered, params.has("sort") ? params.get("sort").getAsInt() : 0, text(params, "priceSort"));

        int page = params.has("page") ? params.get("page").getAsInt() : 1;
        int limit = params.has("limit") ? params.get("limit").getAsInt() : 10;
        JsonObject result = new JsonObject();
        result.add("list", toArray(Store.page(filtered, page, limit)));
        result.addProperty("total", filtered.size());
        result.add("aggregation", aggregation);
        return Answer.mi(result);
    }

    static Answer list(Request request, Store store) {
        Set<String> parents = new HashSet<>();
        if (!request.param("parentDepartmentId").isEmpty()) {
            parents.add(request.param("parentDepartmentId"));
        }
        boolean freeOnly = Boolean.parseBoolean(request.param("freeAskFlag"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject doctor : store.all("doctors")) {
            if (matches(doctor, "", parents, "") && (!freeOnly || doctor.get("askFee").getAsInt() == 0)) {
                found.add(doctor);
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", toArray(Store.page(found, request.intParam("page", 1), request.intParam("limit", 10))));
        result.addProperty("total", found.size());
        return Answer.mi(result);
    }

    static Answer listRecommendDoctor(Request request, Store store) {
        String parent = request.param("departmentId");
        String ignore = request.param("ignoreDoctorId");
        List<JsonObject> found = new ArrayList<>();
        String parentName = "";
        for (JsonObject doctor : store.all("doctors")) {
            if (doctor.get("parentDepartmentId").getAsString().equals(parent)) {
                parentName = doctor.get("parentDepartmentName").getAsString();
                if (!doctor.get("userId").getAsString().equals(ignore)) {
                    found.add(doctor);
                }
            }
        }
        sort(found, 1, "");
        JsonObject doctors = new JsonObject();
        doctors.add("list", toArray(Store.page(found, 1, 3)));
        doctors.addProperty("total", found.size());
        JsonObject result = new JsonObject();
        result.addProperty("parentDepartmentId", parent);
        result.addProperty("parentDepartmentName", parentName);
        result.add("result", doctors);
        return Answer.mi(result);
    }

    static Answer doctorDetail(Request request, Store store) {
        JsonObject doctor = store.first("doctors", "userId", request.param("doctorId"));
        if (doctor == null) {
            return Answer.miError(20110001, "医生不存在");
        }
        JsonObject detail = doctor.deepCopy();
        detail.addProperty("patientIsBindDoctor", myDoctorIds(request.param("patientId"), store).contains(request.param("doctorId")));
        return Answer.mi(detail);
    }

    /** A user's records, the default one first. */
    static Answer listRecord(Request request, Store store) {
        String userId = request.param("userId");
        List<JsonObject> records = store.where("patientRecords", "userId", userId);
        records.sort(Comparator.comparing((JsonObject r) -> !"1".equals(text(r, "defaultFlag"))));
        List<JsonObject> page = Store.page(records, request.intParam("page", 1), request.intParam("limit", 10));
        JsonArray out = new JsonArray();
        for (JsonObject record : page) {
            out.add(recordView(record, store));
        }
        return Answer.mi(out);
    }

    /** A new record of the signed-in user (the request's session). */
    static Answer saveRecord(Request request, Store store) {
        String userId = sessionUser(request, store);
        if (userId.isEmpty()) {
            return Answer.unauthorized();
        }
        if (request.param("name").isEmpty()) {
            return Answer.miError(20410001, "请填写姓名");
        }
        JsonObject record = new JsonObject();
        String id = store.newId();
        record.addProperty("id", id);
        record.addProperty("archiveId", id);
        record.addProperty("userId", userId);
        copyRecordFields(request, record);
        // a user's first record is the default one
        if (store.where("patientRecords", "userId", userId).isEmpty()) {
            record.addProperty("defaultFlag", "1");
        }
        store.add("patientRecords", record);
        keepOneDefault(record, store);
        return Answer.mi(recordView(record, store));
    }

    static Answer updateRecord(Request request, Store store) {
        JsonObject record = ownRecord(request, store, request.param("id"));
        if (record == null) {
            return Answer.miError(20410002, "档案不存在");
        }
        copyRecordFields(request, record);
        keepOneDefault(record, store);
        return Answer.mi(recordView(record, store));
    }

    static Answer setDefaultRecord(Request request, Store store) {
        JsonObject record = ownRecord(request, store, request.param("archiveId"));
        if (record == null) {
            return Answer.miError(20410002, "档案不存在");
        }
        record.addProperty("defaultFlag", "1");
        keepOneDefault(record, store);
        return Answer.mi(null);
    }

    static Answer deleteRecord(Request request, Store store) {
        JsonObject record = ownRecord(request, store, request.param("archiveId"));
        if (record == null) {
            return Answer.miError(20410002, "档案不存在");
        }
        store.remove("patientRecords", record);
        return Answer.mi(null);
    }

    static Answer queryLabels(Request request, Store store) {
        JsonArray out = new JsonArray();
        for (JsonObject label : store.where("miLabels", "tagType", request.param("tagType"))) {
            JsonObject tag = new JsonObject();
            tag.add("bizCode", label.get("bizCode"));
            tag.add("bizName", label.get("bizName"));
            out.add(tag);
        }
        return Answer.mi(out);
    }

    static Answer defaultRecord(Request request, Store store) {
        for (JsonObject record : store.where("patientRecords", "userId", request.param("userId"))) {
            if ("1".equals(text(record, "defaultFlag"))) {
                return Answer.mi(recordView(record, store));
            }
        }
        return Answer.miError(20415, "暂无就诊人");
    }

    /** The sign keys of the app's clients: the MI module's and the ask screens'. */
    private static final String[] SIGN_KEYS = {"YOUR_SIGN_KEY", "SIGN_KEY_PLACEHOLDER"};

    /**
     * The IM token of a user name ({"token": ...} as a JSON text), for a request signed with one of
     * the clients' sign keys: the MD5, in upper case, of its non-empty parameters but sign, sorted
     * by name as "k=v&", then "key=" and the key. Else refused. The token signs the user in to the
     * IM server (as their user id): the signed-in user (the request's session), whom userName names
     * by their nickname or by the name of one of their patient records (an ask's history). Without
     * a session, refused.
     */
    static Answer userToken(Request request, Store store) throws Exception {
        java.util.TreeMap<String, String> sorted = new java.util.TreeMap<>(request.params);
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (!e.getValue().isEmpty() && !"sign".equals(e.getKey()) && !"key".equals(e.getKey())) {
                signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        boolean signedRight = false;
        for (String key : SIGN_KEYS) {
            signedRight |= AccountRoutes.md5(signed + "key=" + key).toUpperCase().equals(request.param("sign"));
        }
        if (!signedRight) {
            return Answer.miError(10010001, "签名错误");
        }
        String name = request.param("userName");
        String userId = sessionUser(request, store);
        JsonObject user = store.first("users", "id", userId);
        boolean named = user != null && name.equals(text(user, "nickName"));
        for (JsonObject record : store.where("patientRecords", "userId", userId)) {
            named |= name.equals(text(record, "name"));
        }
        if (user == null || !named) {
            return Answer.miError(10010002, "用户不存在");
        }
        JsonObject token = new JsonObject();
        token.addProperty("token", com.ralvonia.devserver.im.ImServer.shared().issueToken(text(user, "id")));
        return Answer.mi(new com.google.gson.JsonPrimitive(token.toString()));
    }

    /**
     * A question to a doctor becomes an ask of the patient record's owner. A free doctor's ask is
     * asked at once (conStatus 1); a paid one waits for payment (conStatus 0). A doctor who has an
     * open ask (asked, accepted or follow-up) with the user refuses a new one (20120001).
     */
    static Answer saveAsk(Request request, Store store) throws java.io.IOException {
        JsonObject doctor = store.first("doctors", "userId", request.param("doctorId"));
        if (doctor == null) {
            return Answer.miError(20110001, "医生不存在");
        }
        if (request.param("askCtx").length() < 5) {
            return Answer.miError(20120002, "请输入不少于5个字的病情描述");
        }
        JsonObject record = store.first("patientRecords", "id", request.param("patientId"));
        if (record == null) {
            return Answer.miError(20410002, "档案不存在");
        }
        String userId = text(record, "userId");
        for (JsonObject ask : store.where("miAsks", "patientId", userId)) {
            int status = ask.get("conStatus").getAsInt();
            if (text(ask, "doctorId").equals(text(doctor, "userId")) && (status == 1 || status == 5 || status == 9)) {
                return Answer.miError(20120001, "您与该医生的问诊正在进行中");
            }
        }
        int fee = doctor.get("askFee").getAsInt();
        JsonObject ask = new JsonObject();
        ask.addProperty("id", store.newId());
        ask.addProperty("patientId", userId);
        ask.addProperty("patientName", request.param("patientName"));
        ask.addProperty("archiveId", text(record, "id"));
        ask.add("doctorId", doctor.get("userId"));
        ask.add("doctorName", doctor.get("realName"));
        ask.addProperty("askCtx", request.param("askCtx"));
        ask.add("imageList", request.param("images").isEmpty() ? new JsonArray() : JsonParser.parseString(request.param("images")));
        ask.addProperty("askFee", fee);
        ask.addProperty("conStatus", 0);
        ask.addProperty("createTime", System.currentTimeMillis());
        store.add("miAsks", ask);
        if (fee == 0) {
            asked(ask);
        }
        for (JsonObject gone : store.where("miRemovedDoctors", "patientId", userId)) {
            if (text(gone, "doctorId").equals(text(doctor, "userId"))) {
                store.remove("miRemovedDoctors", gone);
            }
        }
        return Answer.mi(ask);
    }

    /** A free or paid ask reaches its doctor (conStatus 1), and the doctor's side tells the patient so. */
    static void asked(JsonObject ask) throws java.io.IOException {
        ask.addProperty("conStatus", 1);
        ImRoutes.tellState(ask, 1, "医生已收到您的问题，请耐心等待回复");
    }

    /** The patient's latest ask to the doctor (askId, conStatus), or no data when there is none. */
    static Answer latestInterrogation(Request request, Store store) {
        JsonObject latest = null;
        for (JsonObject ask : store.where("miAsks", "patientId", request.param("patientId"))) {
            if (text(ask, "doctorId").equals(request.param("doctorId"))
                    && (latest == null || ask.get("createTime").getAsLong() >= latest.get("createTime").getAsLong())) {
                latest = ask;
            }
        }
        if (latest == null) {
            return Answer.mi(JsonNull.INSTANCE);
        }
        JsonObject data = new JsonObject();
        data.add("askId", latest.get("id"));
        data.add("conStatus", latest.get("conStatus"));
        // an unpaid ask is submitted once its payment was asked for (PayRoutes)
        data.addProperty("isSubmit", latest.has("paySn"));
        return Answer.mi(data);
    }

    /**
     * The doctors the user has asked, the latest ask first, then the ones the user follows
     * (miMyDoctors), each once; removed ones are left out.
     */
    static Set<String> myDoctorIds(String patientId, Store store) {
        List<JsonObject> asks = store.where("miAsks", "patientId", patientId);
        asks.sort(Comparator.comparing((JsonObject a) -> -a.get("createTime").getAsLong()));
        asks.addAll(store.where("miMyDoctors", "patientId", patientId));
        Set<String> removed = new HashSet<>();
        for (JsonObject gone : store.where("miRemovedDoctors", "patientId", patientId)) {
            removed.add(text(gone, "doctorId"));
        }
        Set<String> ids = new java.util.LinkedHashSet<>();
        for (JsonObject ask : asks) {
            if (!removed.contains(text(ask, "doctorId"))) {
                ids.add(text(ask, "doctorId"));
            }
        }
        return ids;
    }

    static Answer listMyDoctor(Request request, Store store) {
        JsonArray out = new JsonArray();
        for (String doctorId : myDoctorIds(request.param("patientId"), store)) {
            JsonObject doctor = store.first("doctors", "userId", doctorId);
            if (doctor == null) {
                continue;
            }
            JsonObject mine = new JsonObject();
            mine.addProperty("doctorId", doctorId);
            mine.add("realName", doctor.get("realName"));
            mine.add("departmentName", doctor.get("departmentName"));
            mine.add("doctorTitle", doctor.get("doctorTitle"));
            mine.addProperty("headImg", text(doctor, "headImg"));
            mine.add("hospitalName", doctor.get("hospitalName"));
            out.add(mine);
        }
        return Answer.mi(out);
    }

    /** Takes one of the user's doctors off the list until the user asks or follows the doctor again. */
    static Answer removeMyDoctor(Request request, Store store) {
        String patientId = request.param("patientId");
        String doctorId = request.param("doctorId");
        if (!myDoctorIds(patientId, store).contains(doctorId)) {
            return Answer.miError(20110002, "不是您的医生");
        }
        for (JsonObject mine : store.where("miMyDoctors", "patientId", patientId)) {
            if (text(mine, "doctorId").equals(doctorId)) {
                store.remove("miMyDoctors", mine);
            }
        }
        JsonObject gone = new JsonObject();
        gone.addProperty("patientId", patientId);
        gone.addProperty("doctorId", doctorId);
        store.add("miRemovedDoctors", gone);
        return Answer.mi(null);
    }

    /** A doctor's evaluations (the form's userId names the doctor), the latest first, a page at a time. */
    static Answer appraises(Request request, Store store) {
        List<JsonObject> all = store.where("miAppraises", "doctorId", request.param("userId"));
        all.sort(Comparator.comparing((JsonObject a) -> text(a, "createTime")).reversed());
        JsonObject out = new JsonObject();
        out.add("list", toArray(Store.page(all, request.intParam("page", 1), request.intParam("limit", 10))));
        out.addProperty("total", all.size());
        return Answer.mi(out);
    }

    static Answer experiences(Request request, Store store) {
        JsonArray list = new JsonArray();
        for (JsonObject experience : store.where("miExperiences", "doctorId", request.param("doctorId"))) {
            if (text(experience, "experienceCode").equals(request.param("experienceCode"))) {
                list.add(experience);
            }
        }
        JsonObject out = new JsonObject();
        out.add("doctorExperienceDetailVos", list);
        return Answer.mi(out);
    }

    /** The record of the id if the signed-in user (the request's session) owns it, else null. */
    private static JsonObject ownRecord(Request request, Store store, String id) {
        JsonObject record = store.first("patientRecords", "id", id);
        return record == null || !text(record, "userId").equals(sessionUser(request, store)) ? null : record;
    }

    /** The user id of the request's session ("Authorization: Bearer <token>" of userTokens), or "". */
    static String sessionUser(Request request, Store store) {
        String header = request.headers.getOrDefault("authorization", "");
        JsonObject token = store.first("userTokens", "token", header.replaceFirst("(?i)^bearer ", ""));
        return token == null ? "" : text(token, "userId");
    }

    private static void copyRecordFields(Request request, JsonObject record) {
        for (String field : new String[]{"name", "sex", "birthDate", "idCard", "relation", "defaultFlag"}) {
            if (request.params.containsKey(field)) {
                record.addProperty(field, request.param(field));
            }
        }
        MiHealthRoutes.copyHealthFields(request, record);
    }

    /** A record made the default one takes the flag from the owner's other records. */
    private static void keepOneDefault(JsonObject record, Store store) {
        if (!"1".equals(text(record, "defaultFlag"))) {
            return;
        }
        for (JsonObject other : store.where("patientRecords", "userId", text(record, "userId"))) {
            if (other != record) {
                other.addProperty("defaultFlag", "0");
            }
        }
    }

    /**
     * The record with its shown texts: the relation's name, the age in years from the birth date
     * and the health items' texts.
     */
    static JsonObject recordView(JsonObject record, Store store) {
        JsonObject view = record.deepCopy();
        JsonObject relation = null;
        for (JsonObject label : store.where("miLabels", "tagType", "relation")) {
            if (label.get("bizCode").getAsString().equals(text(record, "relation"))) {
                relation = label;
            }
        }
        view.addProperty("relationView", relation == null ? "" : relation.get("bizName").getAsString());
        String birth = text(record, "birthDate");
        if (!birth.isEmpty()) {
            java.time.LocalDate born = java.time.Instant.ofEpochMilli(Long.parseLong(birth))
                    .atZone(java.time.ZoneId.systemDefault()).toLocalDate();
            long years = java.time.temporal.ChronoUnit.YEARS.between(born, java.time.LocalDate.now());
            view.addProperty("ageView", years + "岁");
        }
        MiHealthRoutes.addHealthViews(view, store);
        return view;
    }

    private static boolean matches(JsonObject doctor, String keyword, Set<String> parents, String departmentId) {
        if (!parents.isEmpty() && !parents.contains(doctor.get("parentDepartmentId").getAsString())) {
            return false;
        }
        if (!departmentId.isEmpty() && !departmentId.equals(doctor.get("departmentId").getAsString())) {
            return false;
        }
        if (keyword.isEmpty()) {
            return true;
        }
        for (String field : new String[]{"realName", "hospitalName", "departmentName", "parentDepartmentName", "skill"}) {
            if (doctor.get(field).getAsString().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inScope(int fee, String scope) {
        String[] bounds = scope.split("-", -1);
        int min = bounds[0].isEmpty() ? 0 : Integer.parseInt(bounds[0]);
        int max = bounds.length < 2 || bounds[1].isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(bounds[1]);
        // "0-0" is the free scope; other upper bounds are exclusive
        return fee >= min && (max == 0 ? fee == 0 : fee < max);
    }

    private static void sort(List<JsonObject> doctors, int sort, String priceSort) {
        if (!priceSort.isEmpty()) {
            Comparator<JsonObject> byFee = Comparator.comparingInt(d -> d.get("askFee").getAsInt());
            doctors.sort(Boolean.parseBoolean(priceSort) ? byFee : byFee.reversed());
        } else if (sort == 1) {
            doctors.sort(Comparator.comparingInt((JsonObject d) -> percent(d.get("goodAppraiseRate").getAsString())).reversed());
        } else if (sort == 2) {
            doctors.sort(Comparator.comparingInt((JsonObject d) -> d.get("askCount").getAsInt()).reversed());
        }
    }

    private static int percent(String rate) {
        try {
            return Integer.parseInt(rate.replace("%", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The names and values among the doctors' field, in the order of the names. */
    private static JsonArray choices(List<JsonObject> doctors, String field, Map<String, String> names) {
        Set<String> present = new HashSet<>();
        for (JsonObject doctor : doctors) {
            present.add(doctor.get(field).getAsString());
        }
        JsonArray choices = new JsonArray();
        for (Map.Entry<String, String> name : names.entrySet()) {
            if (present.contains(name.getKey())) {
                choices.add(choice(name.getValue(), name.getKey()));
            }
        }
        return choices;
    }

    private static JsonArray prices(List<JsonObject> doctors) {
        JsonArray choices = new JsonArray();
        for (Map.Entry<String, String> price : PRICES.entrySet()) {
            for (JsonObject doctor : doctors) {
                if (inScope(doctor.get("askFee").getAsInt(), price.getKey())) {
                    choices.add(choice(price.getValue(), price.getKey()));
                    break;
                }
            }
        }
        return choices;
    }

    private static JsonObject choice(String name, String value) {
        JsonObject choice = new JsonObject();
        choice.addProperty("name", name);
        choice.addProperty("value", value);
        return choice;
    }

    static String text(JsonObject params, String name) {
        JsonElement value = params.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private static Set<String> set(JsonObject params, String name) {
        Set<String> values = new HashSet<>();
        JsonElement value = params.get(name);
        if (value != null && value.isJsonArray()) {
            for (JsonElement e : value.getAsJsonArray()) {
                if (!e.isJsonNull()) {
                    values.add(e.getAsString());
                }
            }
        }
        return values;
    }

    static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }
}

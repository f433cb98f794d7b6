/*
 * Stand-in (part of the replacement backend server, see DevServer): the legacy "my questions"
 * pages (my question list, consulting history, deleting a question), the legacy patient record
 * form (NewPatientActivity) and the list of a customer's prescriptions (ApiPrescriptionSignList).
 */
package com.ralvonia.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collections: myTopics {topicId, userId, title, created (ms), status (-1 only for a question
 * refused by review)}; a topic's answers are the askAnswers (ChatRoutes) with its questionId, so
 * it is solved (status 1) once answered, else pending (0). Kept by the server: legacyPatients
 * {id, userId, name, sex, age, and the other fields of the form}. Prescriptions come from
 * miPrescriptions (MisRoutes) by customerId. The user of a request is the one its access token
 * (userTokens) names.
 */
class LegacyAskRoutes {

    static void register(DevServer server) {
        // 我的提问 (MyAskActivity): {ask_list, curpage, totalpage}, no envelope
        server.route("/app/topic/MyAskList", LegacyAskRoutes::myAskList);
        // 咨询历史 (ConsultingHistoryActivity)
        server.route("/app/Topic/MyHistoryTopic", LegacyAskRoutes::myHistoryTopic);
        // 免费咨询记录 (ConsultHistoryFreeFragment), by the request's session: {errorcode, errormsg, data}
        server.route("/app/Topic/GetDoctorAskHistory", LegacyAskRoutes::doctorAskHistory);
        // 删除提问: one topicid parameter per question
        server.route("/app/topic/deletetopic", LegacyAskRoutes::deleteTopic);
        // 新建就诊人 (NewPatientActivity), signed like the feedback: {status, id}
        server.route("/mbm/doctor/api/patientRecord/create", LegacyAskRoutes::createPatient);
        // 我的处方笺 (ApiPrescriptionSignList, apiUrl "doctor-server")
        server.route("/doctor-server/prescription/listByCustomer", LegacyAskRoutes::prescriptionsByCustomer);
    }

    static Answer myAskList(Request request, Store store) {
        JsonObject user = userOf(request.param("accessToken"), store);
        if (user == null) {
            return Answer.unauthorized();
        }
        List<JsonObject> topics = topicsOf(user, store);
        int pageSize = 10;
        int curPage = request.intParam("curPage", 1);
        JsonArray list = new JsonArray();
        for (JsonObject topic : Store.page(topics, curPage, pageSize)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", topic.get("topicId").getAsLong());
            item.add("title", topic.get("title"));
            item.addProperty("status", status(topic, store));
            item.addProperty("creationdate", "/Date(" + topic.get("created").getAsLong() + ")/");
            item.addProperty("subsourcetype", "0");
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("ask_list", list);
        answer.addProperty("curpage", curPage);
        answer.addProperty("totalpage", Math.max(1, (topics.size() + pageSize - 1) / pageSize));
        return Answer.json(answer);
    }

    /** [{questionId, title, name: the answering doctor, creationDate, list: the answers}] */
    static Answer myHistoryTopic(Request request, Store store) {
        JsonObject user = userOf(request.param("accessToken"), store);
        if (user == null) {
            return Answer.unauthorized();
        }
        List<JsonObject> page = Store.page(topicsOf(user, store), request.intParam("curPage", 1),
                request.intParam("pageSize", 10));
        JsonArray info = new JsonArray();
        for (JsonObject topic : page) {
            info.add(historyItem(topic, store, false));
        }
        return Answer.legacy(info);
    }

    /**
     * The session user's questions and free asks to the doctor on duty (ChatRoutes) made before
     * beforeTime ("yyyy-MM-dd HH:mm:ss"), the latest first, page pageIndex of pageRow, each with its
     * first answer as the list text.
     */
    static Answer doctorAskHistory(Request request, Store store) throws Exception {
        JsonObject user = UserRoutes.userOf(request, store);
        if (user == null) {
            return Answer.unauthorized();
        }
        long before = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(request.param("beforeTime")).getTime();
        List<JsonObject> topics = topicsOf(user, store);
        topics.addAll(ChatRoutes.talksOf(user, store));
        topics.sort(Comparator.comparing((JsonObject t) -> -t.get("created").getAsLong()));
        topics.removeIf(topic -> topic.get("created").getAsLong() >= before);
        JsonArray data = new JsonArray();
        for (JsonObject topic : Store.page(topics, request.intParam("pageIndex", 1), request.intParam("pageRow", 10))) {
            data.add(topic.has("cid") ? ChatRoutes.historyItem(topic, store) : historyItem(topic, store, true));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errorcode", 0);
        answer.addProperty("errormsg", "");
        answer.add("data", data);
        return Answer.json(answer);
    }

    /** {questionId, title, name: the answering doctor, creationDate, list: the answers (or the first as text)} */
    private static JsonObject historyItem(JsonObject topic, Store store, boolean firstAnswerText) {
        String topicId = topic.get("topicId").getAsString();
        JsonArray answers = new JsonArray();
        String name = "";
        for (JsonObject answer : store.where("askAnswers", "questionId", topicId)) {
            answers.add(answer.get("answer"));
            JsonObject doctor = store.first("askDoctors", "accountId", answer.get("accountId").getAsString());
            if (name.isEmpty() && doctor != null) {
                name = doctor.get("name").getAsString();
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("questionId", topicId);
        item.add("title", topic.get("title"));
        item.addProperty("name", name);
        item.addProperty("creationDate", String.format(Locale.CHINA, "%tY-%<tm-%<td %<tH:%<tM",
                topic.get("created").getAsLong()));
        if (firstAnswerText) {
            item.addProperty("list", answers.size() == 0 ? "" : answers.get(0).getAsString());
        } else {
            item.add("list", answers);
        }
        return item;
    }

    /**
     * Removes the user's questions named by the topicid parameters; another's question is refused.
     * MyAskActivity sends the signed-in user's id in the accessToken parameter, which names that
     * user here.
     */
    static Answer deleteTopic(Request request, Store store) throws Exception {
        JsonObject user = userOf(request.param("accessToken"), store);
        if (user == null) {
            user = store.first("users", "id", request.param("accessToken"));
        }
        if (user == null) {
            return Answer.unauthorized();
        }
        List<JsonObject> topics = new ArrayList<>();
        for (String pair : request.query.split("&")) {
            if (pair.toLowerCase(Locale.ROOT).startsWith("topicid=")) {
                String id = URLDecoder.decode(pair.substring("topicid=".length()), "UTF-8").trim();
                JsonObject topic = store.first("myTopics", "topicId", id);
                if (topic == null || !topic.get("userId").getAsString().equals(user.get("id").getAsString())) {
                    return Answer.legacyError(1, "问题不存在");
                }
                topics.add(topic);
            }
        }
        if (topics.isEmpty()) {
            return Answer.legacyError(1, "请选择要删除的问题");
        }
        for (JsonObject topic : topics) {
            store.remove("myTopics", topic);
        }
        return Answer.legacy(null);
    }

    /**
     * Form fields sign and body (JSON; its userId is the access token): sign = MD5("body=" + body
     * + "&token=" + token) for a token issued (AccountRoutes.getToken) to the user, else status
     * 106; a record of the same name the user already has: 114.
     */
    static Answer createPatient(Request request, Store store) throws Exception {
        String bodyText = request.param("body");
        JsonObject body;
        try {
            body = JsonParser.parseString(bodyText).getAsJsonObject();
        } catch (RuntimeException e) {
            return status("1", null);
        }
        JsonObject user = userOf(body.has("userId") ? body.get("userId").getAsString() : "", store);
        boolean signed = false;
        if (user != null) {
            for (JsonObject issued : store.where("tokens", "userId", user.get("id").getAsString())) {
                String expected = AccountRoutes.md5("body=" + bodyText + "&token=" + issued.get("token").getAsString());
                signed |= expected.equalsIgnoreCase(request.param("sign"));
            }
        }
        if (!signed) {
            return status("106", null);
        }
        String name = body.has("name") ? body.get("name").getAsString() : "";
        for (JsonObject patient : store.where("legacyPatients", "userId", user.get("id").getAsString())) {
            if (patient.get("name").getAsString().equals(name)) {
                return status("114", null);
            }
        }
        JsonObject patient = new JsonObject();
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            patient.add(field.getKey(), field.getValue());
        }
        patient.addProperty("id", store.newId());
        patient.add("userId", user.get("id"));
        store.add("legacyPatients", patient);
        return status("0", patient.get("id").getAsString());
    }

    /**
     * The customer's (customerId: the access token) prescriptions, the latest first, page pn of ps:
     * {"msg": {code, info}, "info": {pageResult: [{info: {id, code, diagnosis, createTime,
     * doctorName, archiveId}, drugList: [...]}]}}.
     */
    static Answer prescriptionsByCustomer(Request request, Store store) {
        JsonObject user = userOf(request.param("customerId"), store);
        if (user == null) {
            return Answer.unauthorized();
        }
        List<JsonObject> prescriptions = store.where("miPrescriptions", "customerId", user.get("id").getAsString());
        prescriptions.sort(Comparator.comparing((JsonObject p) -> -p.get("sendTime").getAsLong()));
        JsonArray pageResult = new JsonArray();
        for (JsonObject prescription : Store.page(prescriptions, request.intParam("pn", 1), request.intParam("ps", 10))) {
            JsonObject info = new JsonObject();
            info.add("id", prescription.get("id"));
            info.add("code", prescription.get("prescriptionCode"));
            info.add("diagnosis", prescription.get("diagnosis"));
            info.addProperty("createTime", String.format(Locale.CHINA, "%tY-%<tm-%<td %<tH:%<tM",
                    prescription.get("sendTime").getAsLong()));
            info.add("doctorName", prescription.get("doctorName"));
            info.add("archiveId", prescription.get("archiveId"));
            JsonArray drugs = new JsonArray();
            for (JsonElement element : prescription.getAsJsonArray("drugList")) {
                JsonObject drug = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String field : new String[]{"productId", "productName", "amount", "ourPrice", "packing"}) {
                    item.addProperty(field, drug.get(field).getAsString());
                }
                item.add("usage", drug.get("desInfo"));
                drugs.add(item);
            }
            JsonObject sign = new JsonObject();
            sign.add("info", info);
            sign.add("drugList", drugs);
            pageResult.add(sign);
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("code", 0);
        msg.addProperty("info", "");
        msg.addProperty("success", true);
        JsonObject page = new JsonObject();
        page.add("pageResult", pageResult);
        JsonObject answer = new JsonObject();
        answer.add("msg", msg);
        answer.add("info", page);
        return Answer.json(answer);
    }

    /** The user an access token names. */
    private static JsonObject userOf(String accessToken, Store store) {
        JsonObject token = store.first("userTokens", "token", accessToken);
        return token == null ? null : store.first("users", "id", token.get("userId").getAsString());
    }

    /** The user's questions, the latest first. */
    private static List<JsonObject> topicsOf(JsonObject user, Store store) {
        List<JsonObject> topics = store.where("myTopics", "userId", user.get("id").getAsString());
        topics.sort(Comparator.comparing((JsonObject t) -> -t.get("created").getAsLong()));
        return topics;
    }

    private static int status(JsonObject topic, Store store) {
        if (topic.has("status") && topic.get("status").getAsInt() == -1) {
            return -1;
        }
        return store.where("askAnswers", "questionId", topic.get("topicId").getAsString()).isEmpty() ? 0 : 1;
    }

    private static Answer status(String status, String id) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        if (id != null) {
            answer.addProperty("id", id);
        }
        return Answer.json(answer);
    }
}

/*
 * Stand-in (part of the replacement backend server, see DevServer): the health encyclopedia and
 * the community Q&A — a disease's card and details (also the third-party "brain" host's
 * /jibing/<name>, which the host setting points here), a symptom's details, a check item's or
 * check group's details, a question with its answers and the replies sent to them.
 */
package com.ralvonia.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collections: the diagnoseDiseases (SymptomRoutes) are the encyclopedia's diseases {id, name,
 * department, contagious, brief, cause, checks, care, prevention, dietTherapy, symptoms}, each
 * with what it has; symptoms {id, name, description, department, diagnoses, foodtreat,
 * prevent, differential, pathogeny}; checkItems {id, name, brief, normaldata, yiyi, abnormal} and
 * checkGroups {id, name, department, brief, notice, yiyi, zhengzhuang, items: [item names]}, whose
 * diseases are those with a finding on the item; questions are myTopics (LegacyAskRoutes),
 * hotQuestions and symptomQuestions, answered by their content (by answername) and by the
 * askAnswers (ChatRoutes) with their questionId; askReplies are kept by the server.
 */
class EncyclopediaRoutes {

    static void register(DevServer server) {
        // 疾病百科 (ApiDiseaseCard, REQUEST_BASE_URL + API_URL)
        server.route("/mbm/doctor/api/Disease/getDiseaseCard", EncyclopediaRoutes::diseaseCard);
        // 疾病详情 (ApiKFZDiseaseInfo, the brain host), 症状详情 and 疾病详情 (RequestUrlsUtils.HOST)
        server.route("/jibing/", EncyclopediaRoutes::diseaseInfo);
        server.route("/app/symptom/detail", EncyclopediaRoutes::symptomDetail);
        server.route("/app/disease/index", EncyclopediaRoutes::diseaseIndex);
        // 检查详情 (CheckDetailsActivity, RequestUrlsUtils.HOST)
        server.route("/app/Diagnostics/CheckOnly", EncyclopediaRoutes::checkOnly);
        server.route("/app/Diagnostics/CheckGroup", EncyclopediaRoutes::checkGroup);
        // 问答详情, 追问 (AskdetailsNewActivity, RequestUrlsUtils.HOST)
        server.route("/app/question/index", EncyclopediaRoutes::question);
        server.route("/answer/addreplyask", EncyclopediaRoutes::addReply);
    }

    /** {id, brief, ysbjIntroMine: the JSON text {dietTherapy}} of the disease of diseaseName */
    static Answer diseaseCard(Request request, Store store) {
        JsonObject disease = disease(store, "name", request.param("diseaseName"));
        if (disease == null) {
            return Answer.legacyError(1, "没有该疾病的资料");
        }
        JsonObject food = new JsonObject();
        food.addProperty("dietTherapy", text(disease, "dietTherapy"));
        JsonObject info = new JsonObject();
        info.add("id", disease.get("id"));
        info.add("brief", disease.get("brief"));
        info.addProperty("ysbjIntroMine", food.toString());
        return Answer.legacy(info);
    }

    /** {brief, crx, ks_list, symptom_intro: its symptoms, fbyy_intro, jc_intro, hl_intro, yf_intro} */
    static Answer diseaseInfo(Request request, Store store) {
        JsonObject disease = disease(store, "name", request.path.substring("/jibing/".length()));
        if (disease == null) {
            return Answer.legacyError(1, "没有该疾病的资料");
        }
        JsonObject info = new JsonObject();
        info.add("brief", disease.get("brief"));
        info.add("crx", disease.get("contagious"));
        JsonArray departments = new JsonArray();
        departments.add(disease.get("department"));
        info.add("ks_list", departments);
        info.addProperty("symptom_intro", String.join("、", SymptomRoutes.strings(disease, "symptoms")));
        info.add("fbyy_intro", disease.get("cause"));
        info.add("jc_intro", disease.get("checks"));
        info.add("hl_intro", disease.get("care"));
        info.add("yf_intro", disease.get("prevention"));
        return Answer.legacy(info);
    }

    /** the symptom of that id: {namecn, summarize, department, diagnoses, foodtreat, prevent, differential, pathogeny} */
    static Answer symptomDetail(Request request, Store store) {
        JsonObject symptom = store.first("symptoms", "id", request.param("id"));
        if (symptom == null) {
            return Answer.legacyError(1, "没有该症状的资料");
        }
        JsonObject info = symptom.deepCopy();
        info.add("namecn", symptom.get("name"));
        info.add("summarize", symptom.get("description"));
        return Answer.legacy(info);
    }

    /** {detail: {title, content, subject, symptom, check, treament, prevention}} of the disease of that id */
    static Answer diseaseIndex(Request request, Store store) {
        JsonObject disease = disease(store, "id", request.param("id"));
        if (disease == null) {
            return Answer.legacyError(1, "没有该疾病的资料");
        }
        JsonObject detail = new JsonObject();
        detail.add("title", disease.get("name"));
        detail.add("content", disease.get("brief"));
        detail.add("subject", disease.get("department"));
        detail.addProperty("symptom", String.join("、", SymptomRoutes.strings(disease, "symptoms")));
        detail.add("check", disease.get("checks"));
        detail.add("treament", disease.get("cause"));
        detail.add("prevention", disease.get("prevention"));
        JsonObject info = new JsonObject();
        info.add("detail", detail);
        return Answer.legacy(info);
    }

    /** {zhengzhuang: its high and low readings, labor: [{sumarize, normal, usefunless}], jibing} */
    static Answer checkOnly(Request request, Store store) {
        JsonObject item = store.first("checkItems", "id", request.param("id"));
        if (item == null) {
            return Answer.legacyError(1, "未找到该检查项目");
        }
        JsonObject abnormal = item.getAsJsonObject("abnormal");
        JsonObject labor = new JsonObject();
        labor.add("sumarize", item.get("brief"));
        labor.add("normal", item.get("normaldata"));
        labor.add("usefunless", item.get("yiyi"));
        JsonObject info = new JsonObject();
        info.addProperty("zhengzhuang", "偏高：" + text(abnormal, "gao") + "偏低：" + text(abnormal, "di"));
        info.add("labor", one(labor));
        info.add("jibing", diseasesOf(store, item.get("name").getAsString()));
        return Answer.legacy(info);
    }

    /** {ks, zhengzhuang, labor: [{sumarize, notice, usefunless}], check: [{id, name}], jibing} */
    static Answer checkGroup(Request request, Store store) {
        JsonObject group = store.first("checkGroups", "id", request.param("id"));
        if (group == null) {
            return Answer.legacyError(1, "未找到该检查项目");
        }
        JsonObject labor = new JsonObject();
        labor.add("sumarize", group.get("brief"));
        labor.add("notice", group.get("notice"));
        labor.add("usefunless", group.get("yiyi"));
        JsonArray checks = new JsonArray();
        JsonArray diseases = new JsonArray();
        for (String name : SymptomRoutes.strings(group, "items")) {
            JsonObject item = store.first("checkItems", "name", name);
            JsonObject check = new JsonObject();
            check.add("id", item.get("id"));
            check.addProperty("name", name);
            checks.add(check);
            for (JsonElement disease : diseasesOf(store, name)) {
                if (!diseases.contains(disease)) {
                    diseases.add(disease);
                }
            }
        }
        JsonObject info = new JsonObject();
        info.add("ks", group.get("department"));
        info.add("zhengzhuang", group.get("zhengzhuang"));
        info.add("labor", one(labor));
        info.add("check", checks);
        info.add("jibing", diseases);
        return Answer.legacy(info);
    }

    /**
     * The question of that id: {userid, title, createtime, pic, attachmentList, list: its answers
     * [{lastaskreplyid, content, createtime, name, usertype, pic, list: the replies sent to it
     * [{id, content, type 1, createtime}]}]}.
     */
    static Answer question(Request request, Store store) {
        String id = request.param("id");
        JsonObject question = question(store, id);
        if (question == null) {
            return Answer.legacyError(1, "问题不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("userid", text(question, "userId"));
        info.addProperty("title", text(question, "title"));
        info.addProperty("createtime", question.has("created") ? "/Date(" + text(question, "created") + ")/" : "");
        info.addProperty("pic", "");
        info.add("attachmentList", new JsonArray());
        info.add("list", answers(store, id, question));
        return Answer.legacy(info);
    }

    static JsonArray answers(Store store, String id, JsonObject question) {
        JsonArray answers = new JsonArray();
        if (question.has("content")) {
            answers.add(answer(store, id + "-0", text(question, "content"), "", text(question, "answername")));
        }
        List<JsonObject> doctorAnswers = store.where("askAnswers", "questionId", id);
        for (int i = 0; i < doctorAnswers.size(); i++) {
            JsonObject doctor = store.first("askDoctors", "accountId", text(doctorAnswers.get(i), "accountId"));
            JsonObject answer = answer(store, id + "-" + (i + 1), text(doctorAnswers.get(i), "answer"),
                    text(doctorAnswers.get(i), "creationDate"), doctor == null ? "" : text(doctor, "name"));
            answer.addProperty("usertype", doctor == null ? "" : text(doctor, "jobTitle"));
            answers.add(answer);
        }
        return answers;
    }

    /**
     * Keeps a reply of the user of accountId (an access token or the user's id) to the answer id of
     * question questionId: {result: 1}; an unknown user, question or answer or an empty text:
     * {result: 0}.
     */
    static Answer addReply(Request request, Store store) {
        JsonObject token = store.first("userTokens", "token", request.param("accountId"));
        JsonObject user = store.first("users", "id", token == null ? request.param("accountId") : text(token, "userId"));
        JsonObject question = question(store, request.param("questionId"));
        String answerId = request.param("id");
        boolean known = false;
        for (JsonElement answer : question == null ? new JsonArray() : answers(store, request.param("questionId"), question)) {
            known |= answerId.equals(text(answer.getAsJsonObject(), "lastaskreplyid"));
        }
        JsonObject result = new JsonObject();
        if (user == null || !known || request.param("content").isEmpty()) {
            result.addProperty("result", 0);
            return Answer.json(result);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", store.newId());
        reply.addProperty("answerId", answerId);
        reply.add("userId", user.get("id"));
        reply.addProperty("content", request.param("content"));
        reply.addProperty("type", 1);
        reply.addProperty("createtime", "/Date(" + System.currentTimeMillis() + ")/");
        store.add("askReplies", reply);
        result.addProperty("result", 1);
        return Answer.json(result);
    }

    private static JsonObject answer(Store store, String id, String content, String createtime, String name) {
        JsonObject answer = new JsonObject();
        answer.addProperty("lastaskreplyid", id);
        answer.addProperty("content", content);
        answer.addProperty("createtime", createtime);
        answer.addProperty("name", name);
        answer.addProperty("usertype", "");
        answer.addProperty("pic", "");
        JsonArray replies = new JsonArray();
        for (JsonObject reply : store.where("askReplies", "answerId", id)) {
            replies.add(reply);
        }
        answer.add("list", replies);
        return answer;
    }

    /** the question of that id: the user's own, a hot one or a symptom's */
    static JsonObject question(Store store, String id) {
        JsonObject question = store.first("myTopics", "topicId", id);
        if (question == null) {
            question = store.first("hotQuestions", "id", id);
        }
        return question != null ? question : store.first("symptomQuestions", "id", id);
    }

    /** the encyclopedia's disease whose field has that value */
    private static JsonObject disease(Store store, String field, String value) {
        return store.first("diagnoseDiseases", field, value);
    }

    /** [{id, disesse}]: the diseases with a finding on the check item (id 0 when it has none) */
    private static JsonArray diseasesOf(Store store, String itemName) {
        JsonArray diseases = new JsonArray();
        for (JsonObject disease : store.all("diagnoseDiseases")) {
            for (String finding : SymptomRoutes.strings(disease, "findings")) {
                if (finding.startsWith(itemName + ":")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", disease.has("id") ? disease.get("id").getAsLong() : 0);
                    item.add("disesse", disease.get("name"));
                    diseases.add(item);
                    break;
                }
            }
        }
        return diseases;
    }

    private static JsonArray one(JsonObject item) {
        JsonArray array = new JsonArray();
        array.add(item);
        return array;
    }

    private static String text(JsonObject item, String key) {
        return item == null || !item.has(key) || item.get(key).isJsonNull() ? "" : item.get(key).getAsString();
    }
}

/*
 * Stand-in (part of the replacement backend server, see DevServer): the symptom self-check and the
 * lab-report reading. The diagnose service (the third-party "brain" host's ?action=diagnose, which
 * the host setting points here) ranks the stored diseases by the symptoms or abnormal lab findings
 * of the query; the legacy search gives symptom entries and related questions; the lab service
 * (/mbm/doctor/api/Disease/*) searches check items, gives one item's reading and keeps the saved
 * results.
 */
package com.ralvonia.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collections: diagnoseDiseases {name, gender ("" any, "0" male, "1" female), symptoms [names],
 * findings ["item:偏高"…]}; symptoms {id, name, position, description}; symptomQuestions {id,
 * title, content, answername, pic}; checkItems {name, brief, yiyi, normaldata, abnormal {gao, di,
 * yangxing}}; labResults (what saveResult kept).
 */
class SymptomRoutes {

    /** search types of /app/search/index that the self-check uses */
    static final int TYPE_SYMPTOM = 3;
    static final int TYPE_ARTICLE = 4;
    static final int TYPE_QUESTION = 5;

    static void register(DevServer server) {
        // 症状自诊 (ApiSymptomDiagnoseNew, the brain host's root)
        server.route("/", SymptomRoutes::diagnose);
        // 症状自诊, 相关阅读 (ApiSymptomsSelfDiagnostics, ApiRelatedRead, RequestUrlsUtils.HOST)
        server.route("/app/search/index", SymptomRoutes::search);
        server.route("/app/symptom/index", SymptomRoutes::possibleDiseases);
        // 化验单解读 (ApiLaboratory*, /mbm/doctor/api/)
        server.route("/mbm/doctor/api/Disease/getCheckList", SymptomRoutes::checkList);
        server.route("/mbm/doctor/api/Disease/getCheckItem", SymptomRoutes::checkItem);
        server.route("/mbm/doctor/api/Disease/saveResult", SymptomRoutes::saveResult);
        EncyclopediaRoutes.register(server);
    }

    /** the comma-separated terms of a query, trimmed, without empties or repeats */
    static List<String> terms(String query) {
        Set<String> terms = new LinkedHashSet<>();
        for (String term : query.split("[,，]")) {
            if (!term.trim().isEmpty()) {
                terms.add(term.trim());
            }
        }
        return new ArrayList<>(terms);
    }

    static List<String> strings(JsonObject item, String field) {
        List<String> values = new ArrayList<>();
        if (item.has(field) && item.get(field).isJsonArray()) {
            for (JsonElement e : item.getAsJsonArray(field)) {
                values.add(e.getAsString());
            }
        }
        return values;
    }

    /**
     * {rst: [{name, weight}], symrst: [{position, symptoms: [{name}]}]}: each disease of the
     * patient's gender that has any of the query's symptoms or findings, weighted by its share of
     * all matches (highest first); then, by body position, the other symptoms of those diseases.
     * With no query: no diseases, and all the symptoms of the diseases of that gender.
     */
    static Answer diagnose(Request request, Store store) {
        if (!"diagnose".equals(request.param("action"))) {
            return Answer.status(404, "no action " + request.param("action"));
        }
        List<String> terms = terms(request.param("query"));
        String gender = request.param("gender");
        List<JsonObject> matched = new ArrayList<>();
        Set<String> related = new LinkedHashSet<>();
        List<Integer> counts = new ArrayList<>();
        int total = 0;
        for (JsonObject disease : store.all("diagnoseDiseases")) {
            String only = disease.has("gender") ? disease.get("gender").getAsString() : "";
            if (!only.isEmpty() && !gender.isEmpty() && !only.equals(gender)) {
                continue;
            }
            List<String> signs = strings(disease, "symptoms");
            signs.addAll(strings(disease, "findings"));
            int count = 0;
            for (String term : terms) {
                if (signs.contains(term)) {
                    count++;
                }
            }
            if (terms.isEmpty()) {
                // no query: the symptom list of the patient's group, no diseases
                related.addAll(strings(disease, "symptoms"));
            } else if (count > 0) {
                int at = 0;
                while (at < counts.size() && counts.get(at) >= count) {
                    at++;
                }
                matched.add(at, disease);
                counts.add(at, count);
                total += count;
            }
        }
        JsonArray rst = new JsonArray();
        for (int i = 0; i < matched.size(); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("name", matched.get(i).get("name").getAsString());
            item.addProperty("weight", String.format(Locale.US, "%.4f", counts.get(i) / (double) total));
            rst.add(item);
            related.addAll(strings(matched.get(i), "symptoms"));
        }
        related.removeAll(terms);
        JsonArray symrst = new JsonArray();
        List<String> positions = new ArrayList<>();
        for (JsonObject symptom : store.all("symptoms")) {
            String position = symptom.get("position").getAsString();
            if (related.contains(symptom.get("name").getAsString()) && !positions.contains(position)) {
                positions.add(position);
            }
        }
        for (String position : positions) {
            JsonArray symptoms = new JsonArray();
            for (JsonObject symptom : store.where("symptoms", "position", position)) {
                if (related.contains(symptom.get("name").getAsString())) {
                    JsonObject item = new JsonObject();
                    item.addProperty("name", symptom.get("name").getAsString());
                    symptoms.add(item);
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("position", position);
            group.add("symptoms", symptoms);
            symrst.add(group);
        }
        JsonObject info = new JsonObject();
        info.add("rst", rst);
        info.add("symrst", symrst);
        return Answer.legacy(info);
    }

    /**
     * {list, info: {list}}: page currentpage of pagerows of the symptom entries (type 3, {id, title, description})
     * or the answered questions (type 5) that name any of the query's terms, or the articles (type
     * 4, related reading: {title, url}) other than the one titled so that share two characters in a
     * row with the query. The page parameters are read in either case, as the callers send them.
     */
    static Answer search(Request request, Store store) {
        List<String> terms = terms(request.param("query"));
        int type = request.intParam("type", 0);
        List<JsonObject> found = new ArrayList<>();
        if (type == TYPE_SYMPTOM) {
            for (JsonObject symptom : store.all("symptoms")) {
                if (terms.contains(symptom.get("name").getAsString())) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", symptom.get("id").getAsString());
                    item.addProperty("title", symptom.get("name").getAsString());
                    item.addProperty("description", symptom.get("description").getAsString());
                    found.add(item);
                }
            }
        } else if (type == TYPE_QUESTION) {
            for (JsonObject question : store.all("symptomQuestions")) {
                String text = question.get("title").getAsString() + question.get("content").getAsString();
                for (String term : terms) {
                    if (text.contains(term)) {
                        found.add(question);
                        break;
                    }
                }
            }
        } else if (type == TYPE_ARTICLE) {
            String query = request.param("query");
            for (JsonObject article : NewsRoutes.allArticles(store)) {
                String title = article.get("title").getAsString();
                for (int i = 0; i + 2 <= query.length() && !title.equals(query); i++) {
                    if (title.contains(query.substring(i, i + 2))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("title", title);
                        item.addProperty("url", NewsRoutes.fullUrl(request, article));
                        found.add(item);
                        break;
                    }
                }
            }
        } else {
            return Answer.legacyError(1, "不支持的搜索类型");
        }
        JsonArray list = new JsonArray();
        for (JsonObject item : Store.page(found, request.intParam("currentpage", request.intParam("currentPage", 1)),
                request.intParam("pagerows", request.intParam("pageRows", 10)))) {
            list.add(item);
        }
        JsonObject info = new JsonObject();
        info.add("list", list);
        // the Volley pages read the list at info.info.list, the Retrofit ones at info.list
        JsonObject inner = new JsonObject();
        inner.add("list", list);
        info.add("info", inner);
        return Answer.legacy(info);
    }

    /** {list: [{id, name}]}: the diseases that have the symptom of that id */
    static Answer possibleDiseases(Request request, Store store) {
        JsonObject symptom = store.first("symptoms", "id", request.param("id"));
        if (symptom == null) {
            return Answer.legacyError(1, "症状不存在");
        }
        JsonArray list = new JsonArray();
        int n = 0;
        for (JsonObject disease : store.all("diagnoseDiseases")) {
            if (strings(disease, "symptoms").contains(symptom.get("name").getAsString())) {
                JsonObject item = new JsonObject();
                item.addProperty("id", String.valueOf(++n));
                item.addProperty("name", disease.get("name").getAsString());
                list.add(item);
            }
        }
        JsonObject info = new JsonObject();
        info.add("list", list);
        return Answer.legacy(info);
    }

    /** {list: [names]}: the check items whose name contains the keyword */
    static Answer checkList(Request request, Store store) {
        String keyword = request.param("keyword");
        JsonArray list = new JsonArray();
        if (!keyword.isEmpty()) {
            for (JsonObject item : store.all("checkItems")) {
                if (item.get("name").getAsString().contains(keyword)) {
                    list.add(item.get("name").getAsString());
                }
            }
        }
        JsonObject info = new JsonObject();
        info.add("list", list);
        return Answer.legacy(info);
    }

    /** the check item of that name: {name, brief, yiyi, normaldata, abnormal}, or the group: {name, brief, yiyi} */
    static Answer checkItem(Request request, Store store) {
        JsonObject item = store.first("checkItems", "name", request.param("CheckItemName"));
        item = item != null ? item : store.first("checkGroups", "name", request.param("CheckItemName"));
        if (item == null) {
            return Answer.legacyError(1, "未找到该检查项目");
        }
        return Answer.legacy(item);
    }

    /** keeps the reading {id, abnormalchecklist, MayIllness} sent as jsonString */
    static Answer saveResult(Request request, Store store) {
        JsonObject result;
        try {
            result = JsonParser.parseString(request.param("jsonString")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Answer.legacyError(1, "数据格式错误");
        }
        if (!result.has("abnormalchecklist") || !result.get("abnormalchecklist").isJsonArray()) {
            return Answer.legacyError(1, "没有异常指标");
        }
        result.addProperty("savedId", store.newId());
        store.add("labResults", result);
        return Answer.legacy(new JsonObject());
    }
}

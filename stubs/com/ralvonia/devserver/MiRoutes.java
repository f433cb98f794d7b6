/*
 * Stand-in (part of the replacement backend server, see DevServer): the online-consultation
 * endpoints under MIRequestUrl.DOCTOR_ASK_URL that finding a doctor calls (department lists,
 * doctor search with its filters, sorts and pages, doctor detail, recommended doctors).
 */
package com.ralvonia.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
 * 2 二甲医院, priceScope "min-max" in fen ("min-" has no upper end); sort 1 by good-appraise rate,
 * 2 by ask count, otherwise the stored order; priceSort "true" cheapest first, "false" dearest first.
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

        // the choices offered by the filter popup come from the doctors the search and department select
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject doctor : store.all("doctors")) {
            if (matches(doctor, keyword, parents, departmentId) && (!freeOnly || doctor.get("askFee").getAsInt() == 0)) {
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
        return Answer.mi(doctor);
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

    private static String text(JsonObject params, String name) {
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

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }
}

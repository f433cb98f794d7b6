/*
 * Stand-in (part of the replacement backend server, see DevServer): the home tab's endpoints —
 * headlines and health articles, hot questions, carousel, hot search words, hot departments,
 * recommended doctors, city location and banner positions.
 */
package com.ralvonia.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collections: articles {title, content, url, pic, date, newsNum, headline}, hotQuestions {id,
 * title, content, askCount}, carousels {hrefImg, href, url, sort}, hotWords {word, searchCount},
 * departments {id, name, hot}, doctors (shared with MiRoutes: userId, realName, askCount,
 * goodAppraiseRate, receptionStatus, isLogout, ...), cities {code, name, parentCode, ipPrefix},
 * banners {positionCode, cityCode, title, url, isShow}.
 */
class HomeRoutes {

    static void register(DevServer server) {
        // 头条和健康资讯 (RequestUrlsUtils.HOST)
        server.route("/app/home/GetAskDodctorHealthHot", HomeRoutes::healthHot);
        // 大家都在问 (RequestUrlsUtils.HOST)
        server.route("/app/home/GetHotQuestion", HomeRoutes::hotQuestion);
        // 首页轮播图 (RequestUrlsUtils.GUANGZHOU_HOST_NEW)
        server.route("/mbm/doctor/api/carousel/getIndex", HomeRoutes::carousel);
        // 热搜词 (MIRequestUrl.DOCTOR_ASK_URL)
        server.route("/base/api/searchword/getWords", HomeRoutes::searchWords);
        // 热门科室, 推荐专家, 广告位 (UserUrls.BJ_HOST)
        server.route("/im/api/departmentConfig/hotDepartment", HomeRoutes::hotDepartment);
        server.route("/search/api/doctor/recommendDoctor", HomeRoutes::recommendDoctor);
        server.route("/core/api/banner/list", HomeRoutes::bannerList);
        // 定位城市 (MIRequestUrl.DOCTOR_ASK_URL)
        server.route("/core/api/city/location", HomeRoutes::location);
    }

    /**
     * {headlineList: the first headline article, healthArticleList: page currentPage of totalArticle},
     * with their full urls
     */
    static Answer healthHot(Request request, Store store) {
        int page = request.intParam("currentPage", 1);
        int size = request.intParam("totalArticle", 10);
        JsonArray headlines = new JsonArray();
        List<JsonObject> articles = new ArrayList<>();
        for (JsonObject article : store.all("articles")) {
            if (article.has("headline") && article.get("headline").getAsBoolean()) {
                if (headlines.size() == 0) {
                    headlines.add(NewsRoutes.withFullUrl(request, article));
                }
            } else {
                articles.add(article);
            }
        }
        articles.sort(Comparator.comparing((JsonObject a) -> a.get("date").getAsString()).reversed());
        JsonObject info = new JsonObject();
        info.add("headlineList", headlines);
        info.add("healthArticleList", NewsRoutes.toArray(request, Store.page(articles, page, size)));
        return Answer.legacy(info);
    }

    /** the questions asked most, at most 10 */
    static Answer hotQuestion(Request request, Store store) {
        List<JsonObject> questions = store.all("hotQuestions");
        questions.sort(Comparator.comparingInt((JsonObject q) -> q.get("askCount").getAsInt()).reversed());
        JsonArray info = new JsonArray();
        for (JsonObject question : Store.page(questions, 1, 10)) {
            JsonObject item = new JsonObject();
            item.add("id", question.get("id"));
            item.add("title", question.get("title"));
            item.add("content", question.get("content"));
            info.add(item);
        }
        return Answer.legacy(info);
    }

    /** CommonModel {status: "0", data: the JSON text of the carousel list in its order, with full hrefs} */
    static Answer carousel(Request request, Store store) {
        List<JsonObject> items = store.all("carousels");
        items.sort(Comparator.comparingInt((JsonObject c) -> c.get("sort").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            JsonObject info = new JsonObject();
            info.add("hrefImg", item.get("hrefImg"));
            info.addProperty("href", "http://" + request.headers.get("host") + item.get("href").getAsString());
            info.add("url", item.get("url"));
            list.add(info);
        }
        JsonObject model = new JsonObject();
        model.addProperty("status", "0");
        model.addProperty("data", list.toString());
        return Answer.json(model);
    }

    /** the words searched most, as the text of their JSON array with one quote added at each end */
    static Answer searchWords(Request request, Store store) {
        List<JsonObject> words = store.all("hotWords");
        words.sort(Comparator.comparingInt((JsonObject w) -> w.get("searchCount").getAsInt()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject word : Store.page(words, 1, 12)) {
            JsonObject item = new JsonObject();
            item.add("word", word.get("word"));
            list.add(item);
        }
        return Answer.mi(new com.google.gson.JsonPrimitive("\"" + list + "\""));
    }

    /** the hot departments, at most limit */
    static Answer hotDepartment(Request request, Store store) {
        int limit = request.intParam("limit", 10);
        JsonArray data = new JsonArray();
        for (JsonObject department : store.where("departments", "hot", "true")) {
            if (data.size() >= limit) {
                break;
            }
            JsonObject item = new JsonObject();
            item.add("id", department.get("id"));
            item.add("name", department.get("name"));
            data.add(item);
        }
        return Answer.mi(data);
    }

    /** DividePage {total, list}: the doctors who take consultations, the most asked first; page from 1 */
    static Answer recommendDoctor(Request request, Store store) {
        List<JsonObject> doctors = new ArrayList<>();
        for (JsonObject doctor : store.all("doctors")) {
            boolean receiving = !doctor.has("receptionStatus") || doctor.get("receptionStatus").getAsBoolean();
            boolean loggedOut = doctor.has("isLogout") && doctor.get("isLogout").getAsInt() != 0;
            if (receiving && !loggedOut) {
                doctors.add(doctor);
            }
        }
        doctors.sort(Comparator.comparingInt((JsonObject d) -> d.get("askCount").getAsInt()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject doctor : Store.page(doctors, request.intParam("page", 1), request.intParam("limit", 10))) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"realName", "headImg", "departmentName", "doctorTitle", "hospitalName",
                    "skill", "goodAppraiseRate"}) {
                item.add(key, doctor.get(key));
            }
            item.addProperty("userId", doctor.get("userId").getAsString());
            item.addProperty("askCount", doctor.get("askCount").getAsString());
            list.add(item);
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", doctors.size());
        page.add("list", list);
        return Answer.mi(page);
    }

    /** the city of the caller's address (the service locates by IP): the stored city whose ipPrefix it starts with */
    static Answer location(Request request, Store store) {
        for (JsonObject city : store.all("cities")) {
            if (request.address.startsWith(city.get("ipPrefix").getAsString())) {
                return Answer.mi(city);
            }
        }
        return Answer.miError(20610001, "定位失败");
    }

    /** [{positionCode, bannerList}] of the position, with the banners of the city and those of every city */
    static Answer bannerList(Request request, Store store) {
        String positionCode = request.param("positionCode");
        String cityCode = request.param("cityCode");
        JsonArray banners = new JsonArray();
        for (JsonObject banner : store.where("banners", "positionCode", positionCode)) {
            String city = banner.has("cityCode") ? banner.get("cityCode").getAsString() : "";
            if (city.isEmpty() || city.equals(cityCode)) {
                banners.add(banner);
            }
        }
        JsonObject position = new JsonObject();
        position.addProperty("positionCode", positionCode);
        position.add("bannerList", banners);
        JsonArray data = new JsonArray();
        data.add(position);
        return Answer.mi(data);
    }
}

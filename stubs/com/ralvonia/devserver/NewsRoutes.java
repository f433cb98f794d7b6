/*
 * Stand-in (part of the replacement backend server, see DevServer): the news tab's channel feeds
 * and the search screen's endpoints (the search of medicines, questions and articles by keyword,
 * and the related words of a typed text), the article pages, their share texts and the treat
 * tab's articles. The hot channel is HomeRoutes' healthHot.
 */
package com.ralvonia.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collections: channelArticles {healthType, itemType (0 text, 1 one picture, 2 pictures), title,
 * content, url, pic, imageUrlList, date, newsNum, type}; the search reads the mall's mallProducts
 * (MallRoutes) as its medicines, articles and hotQuestions (HomeRoutes) and hotWords. A keyword
 * matches an item whose name, keywords, title, effect or content contains it. An article's stored
 * url is its page's path on this server ("/news/1001.html"); answers give it on the host asked.
 * Search content types: 1 medicines, 4 articles, 5 questions.
 */
class NewsRoutes {

    static final int TYPE_MEDICINE = 1;
    static final int TYPE_NEWS = 4;
    static final int TYPE_QUESTION = 5;

    /** at most this many items of each kind in the disease search and the related words */
    static final int SEARCH_LIMIT = 10;

    static void register(DevServer server) {
        // 资讯频道 (ApiNewsCenter, RequestUrlsUtils.HOST)
        server.route("/app/home/GetAskDodctorHealth", NewsRoutes::channel);
        // 综合搜索 (MIRequestUrl.DOCTOR_ASK_URL)
        server.route("/search/api/content/diseaseSearch", NewsRoutes::diseaseSearch);
        server.route("/search/api/content/list", NewsRoutes::contentList);
        server.route("/search/api/keyword/related", NewsRoutes::relatedWords);
        // 资讯详情页, 分享信息 (NewsApi), 诊疗资讯 (TreatFragment), all RequestUrlsUtils.HOST
        server.route("/news/", NewsRoutes::page);
        server.route("/news/api/article/queryShareInfo", NewsRoutes::shareInfo);
        server.route("/app/diagnostics/index", NewsRoutes::treatNews);
    }

    /** the article's page: its title, date and text */
    static Answer page(Request request, Store store) {
        JsonObject article = article(store, request.path);
        if (article == null) {
            return Answer.status(404, "no article " + request.path);
        }
        return Answer.html("<html><head><title>" + text(article, "title") + "</title></head><body><h1>"
                + text(article, "title") + "</h1><p>" + text(article, "date") + "</p><p>"
                + text(article, "content") + "</p></body></html>");
    }

    /** {ResultCode: 200, ResultData: {Id, Title, Description, Image, Url}} of the article of articleId */
    static Answer shareInfo(Request request, Store store) {
        JsonObject article = article(store, "/news/" + request.param("articleId") + ".html");
        JsonObject answer = new JsonObject();
        answer.addProperty("ResultCode", article == null ? 404 : 200);
        answer.addProperty("ResultMeaage", article == null ? "文章不存在" : "");
        if (article != null) {
            JsonObject data = new JsonObject();
            data.addProperty("Id", request.intParam("articleId", 0));
            data.add("Title", article.get("title"));
            data.add("Description", article.get("content"));
            data.add("Image", article.get("pic"));
            data.addProperty("Url", fullUrl(request, article));
            answer.add("ResultData", data);
        }
        return Answer.json(answer);
    }

    /** {list: [{id, title, pic, url}]}: page currenpage of pagerows of all the articles, newest first */
    static Answer treatNews(Request request, Store store) {
        List<JsonObject> articles = allArticles(store);
        articles.sort(Comparator.comparing((JsonObject a) -> text(a, "date")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject article : Store.page(articles, request.intParam("currenpage", 1), request.intParam("pagerows", 10))) {
            JsonObject item = withFullUrl(request, article);
            item.addProperty("id", text(article, "url").replaceAll("\\D", ""));
            list.add(item);
        }
        JsonObject info = new JsonObject();
        info.add("list", list);
        return Answer.legacy(info);
    }

    private static JsonObject article(Store store, String path) {
        for (JsonObject article : allArticles(store)) {
            if (text(article, "url").equals(path)) {
                return article;
            }
        }
        return null;
    }

    /** the article's page on the host the request was sent to */
    static String fullUrl(Request request, JsonObject article) {
        return "http://" + request.headers.get("host") + text(article, "url");
    }

    /** a copy of the article with its full url */
    static JsonObject withFullUrl(Request request, JsonObject article) {
        JsonObject copy = article.deepCopy();
        copy.addProperty("url", fullUrl(request, article));
        return copy;
    }

    /** {healthArticleList: page currentPage of totalArticle of the channel's articles, newest first} */
    static Answer channel(Request request, Store store) {
        int page = request.intParam("currentPage", 1);
        int size = request.intParam("totalArticle", 10);
        List<JsonObject> articles = store.where("channelArticles", "healthType", request.param("healthType"));
        articles.sort(Comparator.comparing((JsonObject a) -> a.get("date").getAsString()).reversed());
        JsonObject info = new JsonObject();
        info.add("headlineList", new JsonArray());
        info.add("healthArticleList", toArray(request, Store.page(articles, page, size)));
        return Answer.legacy(info);
    }

    /** {medicines, questions, news}: the first items of each kind that match the keyword */
    static Answer diseaseSearch(Request request, Store store) {
        String keyword = request.param("keyword");
        if (keyword.isEmpty()) {
            return Answer.miError(1, "请输入搜索内容");
        }
        JsonObject data = new JsonObject();
        data.add("medicines", toArray(Store.page(medicines(store, keyword), 1, SEARCH_LIMIT)));
        data.add("questions", toArray(Store.page(questions(store, keyword), 1, SEARCH_LIMIT)));
        data.add("news", toArray(Store.page(news(request, store, keyword), 1, SEARCH_LIMIT)));
        return Answer.mi(data);
    }

    /** page pageNum (from 1) of pageSize of the items of one kind that match the keyword */
    static Answer contentList(Request request, Store store) {
        String keyword = request.param("keyword");
        if (keyword.isEmpty()) {
            return Answer.miError(1, "请输入搜索内容");
        }
        List<JsonObject> items;
        switch (request.intParam("type", 0)) {
            case TYPE_MEDICINE:
                items = medicines(store, keyword);
                break;
            case TYPE_NEWS:
                items = news(request, store, keyword);
                break;
            case TYPE_QUESTION:
                items = questions(store, keyword);
                break;
            default:
                return Answer.miError(1, "不支持的搜索类型");
        }
        return Answer.mi(toArray(Store.page(items, request.intParam("pageNum", 1), request.intParam("pageSize", 10))));
    }

    /** [{keyword}]: the hot words, medicine names and titles that contain the text, hot words first */
    static Answer relatedWords(Request request, Store store) {
        String keyword = request.param("keyword");
        Set<String> words = new LinkedHashSet<>();
        if (!keyword.isEmpty()) {
            List<JsonObject> hotWords = store.all("hotWords");
            hotWords.sort(Comparator.comparingInt((JsonObject w) -> w.get("searchCount").getAsInt()).reversed());
            for (JsonObject word : hotWords) {
                addIfContains(words, text(word, "word"), keyword);
            }
            for (JsonObject product : store.all("mallProducts")) {
                addIfContains(words, text(product, "productName"), keyword);
            }
            for (JsonObject question : store.all("hotQuestions")) {
                addIfContains(words, text(question, "title"), keyword);
            }
            for (JsonObject article : allArticles(store)) {
                addIfContains(words, text(article, "title"), keyword);
            }
        }
        JsonArray data = new JsonArray();
        for (String word : words) {
            if (data.size() >= SEARCH_LIMIT) {
                break;
            }
            JsonObject item = new JsonObject();
            item.addProperty("keyword", word);
            data.add(item);
        }
        return Answer.mi(data);
    }

    private static void addIfContains(Set<String> words, String word, String keyword) {
        if (word.contains(keyword)) {
            words.add(word);
        }
    }

    /**
     * Medicine {id: the product code, name, pic, price and marketPrice in yuan, effect, rx: OTCLevel
     * 1 (处方药)}: the best selling first
     */
    private static List<JsonObject> medicines(Store store, String keyword) {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject product : store.all("mallProducts")) {
            if (text(product, "productName").contains(keyword) || text(product, "keywords").contains(keyword)
                    || text(product, "effect").contains(keyword)) {
                matching.add(product);
            }
        }
        matching.sort(Comparator.comparingInt((JsonObject p) -> p.has("sales") ? p.get("sales").getAsInt() : 0).reversed());
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject product : matching) {
            JsonObject item = new JsonObject();
            item.addProperty("id", text(product, "productCode"));
            item.addProperty("name", text(product, "productName"));
            item.addProperty("pic", text(product, "pic"));
            item.addProperty("price", yuan(product, "ourPrice"));
            item.addProperty("marketPrice", yuan(product, "marketPrice"));
            item.addProperty("effect", text(product, "effect"));
            item.addProperty("rx", "1".equals(text(product, "OTCLevel")));
            result.add(item);
        }
        return result;
    }

    /** a price in fen as yuan text, e.g. 1580 as "15.80" */
    private static String yuan(JsonObject item, String key) {
        String fen = text(item, key);
        return fen.isEmpty() ? "" : String.format(java.util.Locale.ROOT, "%.2f", Integer.parseInt(fen) / 100.0);
    }

    /** Question {id, title, content}: the most asked first */
    private static List<JsonObject> questions(Store store, String keyword) {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject question : store.all("hotQuestions")) {
            if (text(question, "title").contains(keyword) || text(question, "content").contains(keyword)) {
                matching.add(question);
            }
        }
        matching.sort(Comparator.comparingInt((JsonObject q) -> q.get("askCount").getAsInt()).reversed());
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject question : matching) {
            JsonObject item = new JsonObject();
            item.addProperty("id", text(question, "id"));
            item.add("title", question.get("title"));
            item.add("content", question.get("content"));
            result.add(item);
        }
        return result;
    }

    /** News {title, content, pic, url}: of the home articles and the channels' articles, newest first */
    private static List<JsonObject> news(Request request, Store store, String keyword) {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject article : allArticles(store)) {
            if (text(article, "title").contains(keyword) || text(article, "content").contains(keyword)) {
                matching.add(article);
            }
        }
        matching.sort(Comparator.comparing((JsonObject a) -> text(a, "date")).reversed());
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject article : matching) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"title", "content", "pic"}) {
                item.add(key, article.get(key));
            }
            item.addProperty("url", fullUrl(request, article));
            result.add(item);
        }
        return result;
    }

    static List<JsonObject> allArticles(Store store) {
        List<JsonObject> articles = store.all("articles");
        articles.addAll(store.all("channelArticles"));
        return articles;
    }

    private static String text(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** the articles, each with its full url */
    static JsonArray toArray(Request request, List<JsonObject> articles) {
        JsonArray array = new JsonArray();
        for (JsonObject article : articles) {
            array.add(withFullUrl(request, article));
        }
        return array;
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }
}

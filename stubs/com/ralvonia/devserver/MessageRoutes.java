/*
 * Stand-in (part of the replacement backend server, see DevServer): the message centre's
 * endpoints under MIRequestUrl.DOCTOR_ASK_URL (com.ralvonia.doctor.api.AdviceMsgApi): unread
 * counts by subject, doctor advice, renewal/coupon reminders and activities.
 */
package com.ralvonia.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Collections: msgAdvices {userId, doctorName, avatar, content, sendTime (ms), educationDataName},
 * the reminders of the advice subject; msgReminds {userId, subject, title, content, effectiveTime
 * (ms, text)}; msgActivities {id, viewActName, viewActDesc, listH5Url, listImageUrl,
 * viewActStartTime, viewActEndTime (ms, text), cityList}. The newest first.
 */
class MessageRoutes {

    /** GETUI_SUBJECT_TYPE_DOCTOR_ADVICE_REMIND of the app's ConstantValue */
    static final String ADVICE = "0010000101100001";

    static void register(DevServer server) {
        server.route("/message/api/remind/count", MessageRoutes::count);
        server.route("/message/api/advice/list", MessageRoutes::adviceList);
        server.route("/message/api/remind/listPage", MessageRoutes::listPage);
        server.route("/message/api/activity/listActivity", MessageRoutes::listActivity);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** The user's reminders, those of the advice subject made from the advice messages. */
    private static List<JsonObject> reminds(String userId, Store store) {
        List<JsonObject> reminds = store.where("msgReminds", "userId", userId);
        for (JsonObject advice : store.where("msgAdvices", "userId", userId)) {
            JsonObject remind = new JsonObject();
            remind.addProperty("subject", ADVICE);
            remind.addProperty("effectiveTime", advice.get("sendTime").getAsString());
            reminds.add(remind);
        }
        return reminds;
    }

    /**
     * For each subject of subjectTimes ({subject: time read up to, "yyyy-MM-dd HH:mm:ss"}) that
     * has reminders: how many came after that time, the newest one's time and now (the time read
     * up to once the list is seen).
     */
    static Answer count(Request request, Store store) {
        JsonObject since = JsonParser.parseString(request.param("subjectTimes").isEmpty() ? "{}" : request.param("subjectTimes")).getAsJsonObject();
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> subject : since.entrySet()) {
            int count = 0;
            long newest = 0;
            for (JsonObject remind : reminds(request.param("userId"), store)) {
                if (subject.getKey().equals(remind.get("subject").getAsString())) {
                    long at = remind.get("effectiveTime").getAsLong();
                    count += time(at).compareTo(subject.getValue().getAsString()) > 0 ? 1 : 0;
                    newest = Math.max(newest, at);
                }
            }
            if (newest > 0) {
                JsonObject remind = new JsonObject();
                remind.addProperty("subject", subject.getKey());
                remind.addProperty("count", count);
                remind.addProperty("systemTime", time(System.currentTimeMillis()));
                remind.addProperty("maxEffictiveTime", String.valueOf(newest));
                out.add(remind);
            }
        }
        return Answer.mi(out);
    }

    private static JsonArray newestPage(List<JsonObject> items, String timeField, Request request, String page, String size) {
        items.sort(Comparator.comparingLong((JsonObject m) -> -m.get(timeField).getAsLong()));
        return MallShopRoutes.array(Store.page(items, request.intParam(page, 1), request.intParam(size, 10)));
    }

    static Answer adviceList(Request request, Store store) {
        return Answer.mi(newestPage(store.where("msgAdvices", "userId", request.param("userId")), "sendTime", request, "pageNo", "pageSize"));
    }

    /** The user's reminders of the listed subjects (comma separated), a page (page, limit). */
    static Answer listPage(Request request, Store store) {
        List<String> subjects = Arrays.asList(request.param("subjects").split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject remind : store.where("msgReminds", "userId", request.param("userId"))) {
            if (subjects.contains(remind.get("subject").getAsString())) {
                found.add(remind);
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", newestPage(found, "effectiveTime", request, "page", "limit"));
        return Answer.mi(out);
    }

    /** The activities of the city (state: its code; empty: every city), a page. */
    static Answer listActivity(Request request, Store store) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject activity : store.all("msgActivities")) {
            if (request.param("state").isEmpty() || activity.getAsJsonArray("cityList").toString().contains("\"" + request.param("state") + "\"")) {
                found.add(activity);
            }
        }
        return Answer.mi(newestPage(found, "viewActStartTime", request, "pageNo", "pageSize"));
    }
}

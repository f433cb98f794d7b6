/*
 * Stand-in (part of the replacement backend server, see DevServer): the legacy free ask with the
 * doctor on duty (com.ralvonia.doctor.chat) — asking state, missed replies, the chat service's
 * connect / send / receive / close, picture upload, the doctor praise and a talk's record (a free
 * ask of the consulting history); and the legacy ask-a-doctor pages (doctor list, doctor page, a
 * doctor's answers, the questions of a department or disease).
 */
package com.ralvonia.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collections: dutyDoctors {staffId, staffName}, chatAnswers {keywords: [..], answer} (the duty
 * doctor's first answer to a question that names a keyword; the entry without keywords answers
 * the rest), chatRules [{freeAsksPerDay}]; kept by the server: chatTalks {cid, tid, accountId,
 * accesstoken, status waiting|answering|closed, staffId, staffName, created, taken: the seq of "doctor
 * answering", answer: the answer not given yet}, chatMessages {seq, cid,
 * tid, accountId, from patient|doctor|system, msg, msgType, staffName, staffId, time, read},
 * chatPraises {tid, staffId, level, msg}. Legacy ask-a-doctor: askDoctors {accountId, name, avatar,
 * section, specialty, jobTitle}, askAnswers {questionId, accountId (the answering doctor), categoryId
 * (AskContants' disease id, e.g. "503"; its department is the leading digit), topic, answer,
 * creationDate "/Date(ms)/"}; a doctor's post count is the number of its answers, the good rate the share of its
 * appraises (AccountRoutes) scoring 4 or 5.
 * <p>
 * The system texts are those the app compares with (its strings chat_doctor_answering and
 * chat_ending).
 */
class ChatRoutes {

    static final String DOCTOR_ANSWERING = "医生正在回答您的提问";
    static final String CHAT_ENDING = "本次咨询已结束，感谢您的使用";
    static final int QUESTION_MIN_LENGTH = 10;

    static void register(DevServer server) {
        // 是否正在咨询 (chat Constants.CHECK_ASKING_NOW_URL): plain 0 / 1 / 2
        server.route("/app/chat/checkAskingNow", ChatRoutes::checkAskingNow);
        // 未读（漏收）的医生回复 (Constants.noReadUrl)
        server.route("/app/chat/noRead", ChatRoutes::noRead);
        // 评价医生 (Constants.praiseUrl)
        server.route("/app/chat/praise", ChatRoutes::praise);
        // 聊天服务 (ChatServiceImpl)
        server.route("/app/chat/connect", ChatRoutes::connect);
        server.route("/app/chat/send", ChatRoutes::send);
        server.route("/app/chat/receive", ChatRoutes::receive);
        server.route("/app/chat/close", ChatRoutes::close);
        // 上传聊天图片 (string chat_upload_img_url)
        server.route("/app/chat/uploadImg", ChatRoutes::uploadImg);
        // 一次咨询的记录 (ChatFragment.loadQuestionDetail, 免费咨询记录打开的聊天)
        server.route("/question/index", ChatRoutes::talkDetail);
        // 问医生 (旧版): 医生列表、医生主页、医生的回答、科室/疾病的问答
        server.route("/app/Doctor/GetAppDoctorList", ChatRoutes::appDoctorList);
        server.route("/app/Doctor/GetDoctorListByCategoryName", ChatRoutes::doctorsBySection);
        server.route("/app/Doctor/GetDoctorInfo", ChatRoutes::doctorInfo);
        server.route("/app/Doctor/GetDoctorNewAnswerList", ChatRoutes::doctorAnswers);
        server.route("/app/topic/GetAskListByCategoryId", ChatRoutes::asksByCategory);
    }

    /** 2: a talk is open; 1: none open and a free ask is left today; 0: none open, none left */
    static Answer checkAskingNow(Request request, Store store) {
        String accountId = request.param("accountId");
        if (openTalk(store, accountId) != null) {
            return Answer.text("2");
        }
        int perDay = 3;
        List<JsonObject> rules = store.all("chatRules");
        if (!rules.isEmpty() && rules.get(0).has("freeAsksPerDay")) {
            perDay = rules.get(0).get("freeAsksPerDay").getAsInt();
        }
        long dayStart = System.currentTimeMillis() - System.currentTimeMillis() % 86400000L;
        int today = 0;
        for (JsonObject talk : store.where("chatTalks", "accountId", accountId)) {
            if (talk.get("created").getAsLong() >= dayStart) {
                today++;
            }
        }
        return Answer.text(today < perDay ? "1" : "0");
    }

    /**
     * {MsgList: [{Content, TalkId, StaffId, StaffName, ChatTime}]}: the doctor's replies to the
     * customer (customid: access token) not read yet, at most number; they count as read after.
     */
    static Answer noRead(Request request, Store store) {
        String customId = request.param("customid");
        int number = request.intParam("number", 3);
        JsonArray list = new JsonArray();
        for (JsonObject talk : store.where("chatTalks", "accesstoken", customId)) {
            for (JsonObject message : store.where("chatMessages", "cid", talk.get("cid").getAsString())) {
                if (list.size() >= number) {
                    break;
                }
                if ("doctor".equals(message.get("from").getAsString()) && !message.get("read").getAsBoolean()) {
                    message.addProperty("read", true);
                    JsonObject item = new JsonObject();
                    item.add("Content", message.get("msg"));
                    item.add("TalkId", message.get("tid"));
                    item.add("StaffId", message.get("staffId"));
                    item.add("StaffName", message.get("staffName"));
                    item.addProperty("ChatTime", String.format(Locale.CHINA, "%tY年%<tm月%<td日 %<tH:%<tM",
                            message.get("time").getAsLong()));
                    list.add(item);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("MsgList", list);
        return Answer.json(answer);
    }

    /**
     * Stores the praise of a talk's doctor (JSON {TID, Msg, StaffSessionID, StaffName, MsgFrom: the
     * level}): {Type: "0"}; an unknown talk gets Type "1".
     */
    static Answer praise(Request request, Store store) {
        String tid = request.param("TID");
        JsonObject answer = new JsonObject();
        if (store.first("chatTalks", "tid", tid) == null) {
            answer.addProperty("Type", "1");
            return Answer.json(answer);
        }
        JsonObject praise = new JsonObject();
        praise.addProperty("tid", tid);
        praise.addProperty("staffId", request.param("StaffSessionID"));
        praise.addProperty("level", request.param("MsgFrom"));
        praise.addProperty("msg", request.param("Msg"));
        store.add("chatPraises", praise);
        answer.addProperty("Type", "0");
        return Answer.json(answer);
    }

    /**
     * Resumes the account's open talk, or opens a new one waiting for a question:
     * {cid, tid, staffName, staffId, closed, seq: the last message the client has}.
     */
    static Answer connect(Request request, Store store) {
        String accountId = request.param("username");
        JsonObject talk = openTalk(store, accountId);
        long seq = 0;
        if (talk == null) {
            talk = new JsonObject();
            talk.addProperty("cid", store.newId());
            talk.addProperty("tid", store.newId());
            talk.addProperty("accountId", accountId);
            talk.addProperty("status", "waiting");
            talk.addProperty("created", System.currentTimeMillis());
            store.add("chatTalks", talk);
        } else {
            for (JsonObject message : store.where("chatMessages", "cid", talk.get("cid").getAsString())) {
                seq = Math.max(seq, message.get("seq").getAsLong());
            }
        }
        talk.addProperty("accesstoken", request.param("accesstoken"));
        JsonObject answer = new JsonObject();
        answer.add("cid", talk.get("cid"));
        answer.add("tid", talk.get("tid"));
        answer.add("staffName", talk.get("staffName"));
        answer.add("staffId", talk.get("staffId"));
        answer.addProperty("closed", false);
        answer.addProperty("seq", seq);
        return Answer.json(answer);
    }

    /**
     * Keeps the patient's message. The first question of 10 or more characters in a waiting talk
     * is taken by the first doctor on duty: "doctor answering"; the answer for the question follows
     * on a later receive (see receive).
     */
    static Answer send(Request request, Store store) {
        JsonObject talk = store.first("chatTalks", "cid", request.param("cid"));
        if (talk == null || "closed".equals(talk.get("status").getAsString())) {
            return Answer.status(404, "no open talk");
        }
        String text = request.param("msg");
        JsonObject sent = add(store, talk, "patient", text, request.params.getOrDefault("msgType", "TYPE_TXT"));
        if ("waiting".equals(talk.get("status").getAsString()) && text.length() >= QUESTION_MIN_LENGTH) {
            List<JsonObject> doctors = store.all("dutyDoctors");
            if (!doctors.isEmpty()) {
                JsonObject doctor = doctors.get(0);
                talk.addProperty("status", "answering");
                talk.add("staffId", doctor.get("staffId"));
                talk.add("staffName", doctor.get("staffName"));
                talk.add("taken", add(store, talk, "system", DOCTOR_ANSWERING, "TYPE_SYSTEM_NEWS").get("seq"));
                talk.addProperty("answer", answerFor(store, text));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("seq", sent.get("seq"));
        return Answer.json(answer);
    }

    /** {messages: the doctor's and system messages after seq "after", closed} */
    static Answer receive(Request request, Store store) {
        JsonObject talk = store.first("chatTalks", "cid", request.param("cid"));
        if (talk == null) {
            return Answer.status(404, "no talk");
        }
        long after = Long.parseLong(request.param("after").isEmpty() ? "0" : request.param("after"));
        // the doctor answers once the patient has had "doctor answering" (a later receive), unless the talk was ended
        if (talk.has("answer") && !"closed".equals(talk.get("status").getAsString()) && after >= talk.get("taken").getAsLong()) {
            add(store, talk, "doctor", talk.remove("answer").getAsString(), "TYPE_TXT");
        }
        JsonArray messages = new JsonArray();
        for (JsonObject message : store.where("chatMessages", "cid", talk.get("cid").getAsString())) {
            if (message.get("seq").getAsLong() > after && !"patient".equals(message.get("from").getAsString())) {
                message.addProperty("read", true);
                JsonObject item = new JsonObject();
                for (String field : new String[]{"seq", "msg", "msgType", "staffName", "staffId", "tid", "time"}) {
                    item.add(field, message.get(field));
                }
                messages.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("messages", messages);
        answer.addProperty("closed", "closed".equals(talk.get("status").getAsString()));
        return Answer.json(answer);
    }

    /** the patient ends the talk */
    static Answer close(Request request, Store store) {
        JsonObject talk = store.first("chatTalks", "cid", request.param("cid"));
        if (talk == null) {
            talk = store.first("chatTalks", "tid", request.param("tid"));
        }
        if (talk == null) {
            return Answer.status(404, "no talk");
        }
        if (!"closed".equals(talk.get("status").getAsString())) {
            talk.addProperty("status", "closed");
            add(store, talk, "system", CHAT_ENDING, "TYPE_SYSTEM_NEWS");
        }
        return Answer.json(new JsonObject());
    }

    /**
     * Keeps the picture of the multipart "file" part: {Success: "true", Data: {msg: its path on
     * this server}}; without a picture {Success: "false"}.
     */
    static Answer uploadImg(Request request, Store store) {
        String body = new String(request.raw, StandardCharsets.ISO_8859_1);
        int part = body.indexOf("filename=");
        int start = part < 0 ? -1 : body.indexOf("\r\n\r\n", part) + 4;
        int end = start < 4 ? -1 : body.indexOf("\r\n--", start);
        JsonObject answer = new JsonObject();
        answer.addProperty("Success", String.valueOf(end > start));
        if (end > start) {
            JsonObject data = new JsonObject();
            data.addProperty("msg", ImRoutes.keep(store, "images", "image/jpeg", "", body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1)));
            answer.add("Data", data);
        }
        return Answer.json(answer);
    }

    /** A talk (id: its tid) as a question (talkInfo). */
    static Answer talkDetail(Request request, Store store) {
        JsonObject talk = store.first("chatTalks", "tid", request.param("id"));
        return talk == null ? Answer.legacyError(1, "问题不存在") : Answer.legacy(talkInfo(talk, store));
    }

    /**
     * {title: the question, createtime, attachmentList, list: [{content: the doctor's first answer,
     * createtime, name, list: the later messages [{content, createtime, type 1 the patient's / 2 the
     * doctor's}]}]}
     */
    private static JsonObject talkInfo(JsonObject talk, Store store) {
        JsonObject question = null;
        JsonObject answer = null;
        JsonArray later = new JsonArray();
        for (JsonObject message : store.where("chatMessages", "cid", talk.get("cid").getAsString())) {
            String from = message.get("from").getAsString();
            if (question == null && "patient".equals(from) && message.get("msg").getAsString().length() >= QUESTION_MIN_LENGTH) {
                question = message;
            } else if (question != null && answer == null && "doctor".equals(from)) {
                answer = message;
            } else if (answer != null && !"system".equals(from)) {
                JsonObject item = new JsonObject();
                item.add("content", message.get("msg"));
                item.addProperty("createtime", "/Date(" + message.get("time").getAsLong() + ")/");
                item.addProperty("type", "doctor".equals(from) ? 2 : 1);
                later.add(item);
            }
        }
        JsonArray answers = new JsonArray();
        if (answer != null) {
            JsonObject first = new JsonObject();
            first.add("content", answer.get("msg"));
            first.addProperty("createtime", "/Date(" + answer.get("time").getAsLong() + ")/");
            first.add("name", answer.get("staffName"));
            first.add("list", later);
            answers.add(first);
        }
        JsonObject info = new JsonObject();
        info.addProperty("title", question == null ? "" : question.get("msg").getAsString());
        info.addProperty("createtime", "/Date(" + talk.get("created").getAsLong() + ")/");
        info.add("attachmentList", new JsonArray());
        info.add("list", answers);
        return info;
    }

    /** The user's talks (by the access token each was opened with) that a doctor took. */
    static List<JsonObject> talksOf(JsonObject user, Store store) {
        List<JsonObject> talks = new ArrayList<>();
        for (JsonObject talk : store.all("chatTalks")) {
            JsonObject token = store.first("userTokens", "token", talk.get("accesstoken").getAsString());
            if (talk.has("staffName") && token != null && token.get("userId").equals(user.get("id"))) {
                talks.add(talk);
            }
        }
        return talks;
    }

    /** A talk as a consulting history row: {title: the question, name: the doctor, creationDate, list: the first answer, tid, cid}. */
    static JsonObject historyItem(JsonObject talk, Store store) {
        JsonObject info = talkInfo(talk, store);
        JsonArray answers = info.getAsJsonArray("list");
        JsonObject item = new JsonObject();
        item.add("title", info.get("title"));
        item.add("name", talk.get("staffName"));
        item.addProperty("creationDate", String.format(Locale.CHINA, "%tY-%<tm-%<td %<tH:%<tM", talk.get("created").getAsLong()));
        item.addProperty("list", answers.size() == 0 ? "" : answers.get(0).getAsJsonObject().get("content").getAsString());
        item.add("tid", talk.get("tid"));
        item.add("cid", talk.get("cid"));
        return item;
    }

    private static JsonObject openTalk(Store store, String accountId) {
        for (JsonObject talk : store.where("chatTalks", "accountId", accountId)) {
            if (!"closed".equals(talk.get("status").getAsString())) {
                return talk;
            }
        }
        return null;
    }

    private static String answerFor(Store store, String question) {
        String fallback = "";
        for (JsonObject entry : store.all("chatAnswers")) {
            if (!entry.has("keywords") || entry.getAsJsonArray("keywords").size() == 0) {
                fallback = entry.get("answer").getAsString();
                continue;
            }
            for (int i = 0; i < entry.getAsJsonArray("keywords").size(); i++) {
                if (question.contains(entry.getAsJsonArray("keywords").get(i).getAsString())) {
                    return entry.get("answer").getAsString();
                }
            }
        }
        return fallback;
    }

    private static JsonObject add(Store store, JsonObject talk, String from, String text, String msgType) {
        JsonObject message = new JsonObject();
        message.addProperty("seq", Long.parseLong(store.newId()));
        message.add("cid", talk.get("cid"));
        message.add("tid", talk.get("tid"));
        message.add("accountId", talk.get("accountId"));
        message.addProperty("from", from);
        message.addProperty("msg", text);
        message.addProperty("msgType", msgType);
        message.add("staffName", talk.get("staffName"));
        message.add("staffId", talk.get("staffId"));
        // a talk's messages have distinct times: the app (ChatMessageDao.save) finds a saved row by the latest time
        long time = System.currentTimeMillis();
        for (JsonObject earlier : store.where("chatMessages", "cid", talk.get("cid").getAsString())) {
            time = Math.max(time, earlier.get("time").getAsLong() + 1);
        }
        message.addProperty("time", time);
        message.addProperty("read", false);
        store.add("chatMessages", message);
        return message;
    }

    /** A doctor of askDoctors with its post count and good rate (postCount, solvedTopicCount, goodPercent). */
    static JsonObject askDoctor(JsonObject doctor, Store store) {
        JsonObject item = doctor.deepCopy();
        String accountId = doctor.get("accountId").getAsString();
        String posts = String.valueOf(store.where("askAnswers", "accountId", accountId).size());
        item.addProperty("doctorName", doctor.get("name").getAsString());
        item.addProperty("postCount", posts);
        item.addProperty("solvedTopicCount", posts);
        List<JsonObject> appraises = store.where("appraises", "doctorAccountId", accountId);
        int good = 0;
        for (JsonObject appraise : appraises) {
            if (appraise.get("score").getAsInt() >= 4) {
                good++;
            }
        }
        item.addProperty("goodPercent", appraises.isEmpty() ? ""
                : String.format(Locale.US, "%.2f", good / (double) appraises.size()));
        return item;
    }

    static JsonArray askDoctors(List<JsonObject> doctors, Store store) {
        JsonArray list = new JsonArray();
        for (JsonObject doctor : doctors) {
            list.add(askDoctor(doctor, store));
        }
        return list;
    }

    static Answer appDoctorList(Request request, Store store) {
        JsonObject info = new JsonObject();
        info.add("list", askDoctors(Store.page(store.all("askDoctors"), request.intParam("pageIndex", 1),
                request.intParam("pageRows", 10)), store));
        return Answer.legacy(info);
    }

    /** The doctors whose section names the department (e.g. "儿科"). */
    static Answer doctorsBySection(Request request, Store store) {
        String name = request.param("nameCN");
        List<JsonObject> doctors = new ArrayList<>();
        for (JsonObject doctor : store.all("askDoctors")) {
            if (!name.isEmpty() && doctor.get("section").getAsString().contains(name)) {
                doctors.add(doctor);
            }
        }
        JsonObject info = new JsonObject();
        info.add("list", askDoctors(Store.page(doctors, request.intParam("curPage", 1),
                request.intParam("pageSize", 10)), store));
        return Answer.legacy(info);
    }

    static Answer doctorInfo(Request request, Store store) {
        JsonObject doctor = store.first("askDoctors", "accountId", request.param("accountId"));
        if (doctor == null) {
            return Answer.legacyError(1, "医生不存在");
        }
        return Answer.legacy(askDoctor(doctor, store));
    }

    /** The doctor's answers, newest first: answerList [{questionId, topic, answer}]. */
    static Answer doctorAnswers(Request request, Store store) {
        List<JsonObject> answers = store.where("askAnswers", "accountId", request.param("accountId"));
        answers.sort((a, b) -> b.get("creationDate").getAsString().compareTo(a.get("creationDate").getAsString()));
        JsonObject info = new JsonObject();
        info.add("answerList", toArray(Store.page(answers, request.intParam("pageIndex", 1),
                request.intParam("pageRows", 10))));
        return Answer.legacy(info);
    }

    /**
     * The questions of a disease (id like "503") or of a whole department (id "5"), newest first:
     * {currentpage, totalpage, list [{id, title, answer, name, pic, section, creationDate}]}.
     */
    static Answer asksByCategory(Request request, Store store) {
        String id = request.param("id");
        List<JsonObject> asks = new ArrayList<>();
        for (JsonObject answer : store.all("askAnswers")) {
            String category = answer.get("categoryId").getAsString();
            if (!id.isEmpty() && (category.equals(id) || (id.length() == 1 && category.startsWith(id)))) {
                JsonObject doctor = store.first("askDoctors", "accountId", answer.get("accountId").getAsString());
                JsonObject ask = new JsonObject();
                ask.add("id", answer.get("questionId"));
                ask.add("title", answer.get("topic"));
                ask.add("answer", answer.get("answer"));
                ask.add("creationDate", answer.get("creationDate"));
                ask.add("name", doctor == null ? null : doctor.get("name"));
                ask.add("pic", doctor == null ? null : doctor.get("avatar"));
                ask.add("section", doctor == null ? null : doctor.get("section"));
                asks.add(ask);
            }
        }
        asks.sort((a, b) -> b.get("creationDate").getAsString().compareTo(a.get("creationDate").getAsString()));
        int rows = Math.max(1, request.intParam("pageRows", 10));
        int page = request.intParam("currentPage", 1);
        JsonObject info = new JsonObject();
        info.addProperty("currentpage", page);
        info.addProperty("totalpage", (asks.size() + rows - 1) / rows);
        info.add("list", toArray(Store.page(asks, page, rows)));
        return Answer.legacy(info);
    }

    static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }
}

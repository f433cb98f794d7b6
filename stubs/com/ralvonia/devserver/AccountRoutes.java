/*
 * Stand-in (part of the replacement backend server, see DevServer): the device account, push
 * client, request token, feedback and user-appraisal endpoints of the com.draralix.api classes.
 */
package com.ralvonia.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collections: accounts {uniqueid, accesstoken}, pushClients {userId, clientId, oldUserId,
 * userPhone, devicetype}, tokens {token, userId}, feedbacks {id, userId, opinionComment, ...},
 * appraises {doctorAccountId, userId, name, questionId, score, content, creationDate}.
 */
class AccountRoutes {

    static void register(DevServer server) {
        // 匿名账号: the device's account, created on first request
        server.route("/app/user/createaccount", AccountRoutes::createAccount);
        // 推送客户端登记 (GET ?body= from ApiFeedback, POST form body= from PushDemoReceiver)
        server.route("/mbm/doctor/api/geTui/addPushClient", AccountRoutes::addPushClient);
        // 请求token for an access token or a user id
        server.route("/mbm/doctor/api/user/getToken", AccountRoutes::getToken);
        // 意见反馈, signed with the request token
        server.route("/mbm/doctor/api/feedback/sendFeedback", AccountRoutes::sendFeedback);
        // 用户评价数量 of a doctor
        server.route("/app/Topic/UserAppraise", AccountRoutes::userAppraise);
    }

    static Answer createAccount(Request request, Store store) {
        String uniqueId = request.param("uniqueid");
        if (uniqueId.isEmpty()) {
            return Answer.legacyError(1, "设备标识不能为空");
        }
        JsonObject account = store.first("accounts", "uniqueid", uniqueId);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("uniqueid", uniqueId);
            account.addProperty("accesstoken", "acc" + store.newId());
            store.add("accounts", account);
        }
        JsonObject info = new JsonObject();
        info.add("accesstoken", account.get("accesstoken"));
        return Answer.legacy(info);
    }

    static Answer addPushClient(Request request, Store store) {
        JsonObject body;
        try {
            body = JsonParser.parseString(request.param("body")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Answer.legacyError(1, "参数错误");
        }
        if (!body.has("userId") || body.get("userId").getAsString().isEmpty()) {
            return Answer.legacyError(1, "用户标识不能为空");
        }
        String userId = body.get("userId").getAsString();
        JsonObject client = store.first("pushClients", "userId", userId);
        if (client == null) {
            client = new JsonObject();
            client.addProperty("userId", userId);
            store.add("pushClients", client);
        }
        for (String key : new String[]{"clientId", "oldUserId", "userPhone", "devicetype", "deviceType"}) {
            if (body.has(key)) {
                client.add(key, body.get(key));
            }
        }
        return Answer.legacy(new JsonObject());
    }

    static Answer getToken(Request request, Store store) {
        String userId = request.param("userId");
        // a device account's access token, a signed-in user's id (GzTokenUtils) or session (FeedbackActivity)
        if (store.first("accounts", "accesstoken", userId) == null && store.first("users", "id", userId) == null
                && store.first("userTokens", "token", userId) == null) {
            return Answer.unauthorized();
        }
        JsonObject token = new JsonObject();
        token.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        token.addProperty("userId", userId);
        store.add("tokens", token);
        JsonObject info = new JsonObject();
        info.add("token", token.get("token"));
        return Answer.legacy(info);
    }

    /**
     * sign = MD5("body=" + body + "&token=" + token) in hex, either case; the token must have been
     * issued to the body's userId.
     */
    static Answer sendFeedback(Request request, Store store) throws NoSuchAlgorithmException {
        String bodyText = request.param("body");
        JsonObject body;
        try {
            body = JsonParser.parseString(bodyText).getAsJsonObject();
        } catch (RuntimeException e) {
            return Answer.legacyError(1, "参数错误");
        }
        String userId = body.has("userId") ? body.get("userId").getAsString() : "";
        JsonObject token = null;
        for (JsonObject issued : store.where("tokens", "userId", userId)) {
            if (md5("body=" + bodyText + "&token=" + issued.get("token").getAsString()).equalsIgnoreCase(request.param("sign"))) {
                token = issued;
            }
        }
        if (token == null) {
            return Answer.legacyError(2, "签名错误");
        }
        if (!body.has("opinionComment") || body.get("opinionComment").getAsString().trim().isEmpty()) {
            return Answer.legacyError(3, "反馈内容不能为空");
        }
        JsonObject feedback = body.deepCopy();
        feedback.addProperty("id", store.newId());
        // a signed-in user's feedback comes with the session: kept under its user
        JsonObject session = store.first("userTokens", "token", userId);
        if (session != null) {
            feedback.add("userId", session.get("userId"));
        }
        store.add("feedbacks", feedback);
        JsonObject info = new JsonObject();
        info.add("id", feedback.get("id"));
        return Answer.legacy(info);
    }

    static Answer userAppraise(Request request, Store store) {
        String doctor = request.param("accountid");
        if (doctor.isEmpty()) {
            return Answer.legacyError(1, "医生标识不能为空");
        }
        List<JsonObject> appraises = store.where("appraises", "doctorAccountId", doctor);
        JsonObject info = new JsonObject();
        info.addProperty("count", String.valueOf(appraises.size()));
        // 医生主页的用户评价: the asker, the question asked and the verdict from the score
        JsonArray list = new JsonArray();
        for (JsonObject appraise : appraises) {
            JsonObject item = new JsonObject();
            JsonObject answer = appraise.has("questionId")
                    ? store.first("askAnswers", "questionId", appraise.get("questionId").getAsString()) : null;
            item.add("questionId", appraise.get("questionId"));
            item.add("title", answer == null ? null : answer.get("topic"));
            item.add("creationDate", appraise.get("creationDate"));
            item.add("name", appraise.has("name") ? appraise.get("name") : appraise.get("userId"));
            item.add("content", appraise.get("content"));
            int score = appraise.get("score").getAsInt();
            item.addProperty("apprType", score >= 4 ? "满意" : score == 3 ? "一般" : "不满意");
            list.add(item);
        }
        info.add("list", list);
        return Answer.legacy(info);
    }

    static String md5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}

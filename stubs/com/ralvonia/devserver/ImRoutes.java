/*
 * Stand-in (part of the replacement backend server, see DevServer): the IM service's HTTP API
 * that com.norletia.im.http.HttpApiClient and MediaUploader call — push-token binding and media
 * uploads — and the history of a consultation's messages (com.jk.imlib.net.api.ImServiceApi). The messages themselves go through the IM server stand-in (im/ImServer).
 */
package com.ralvonia.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;
import com.ralvonia.devserver.im.ImServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

/**
 * Collections: imDevices {uid, hwDeviceToken, xmDeviceToken, packageName}, media {id, kind,
 * contentType, owner, data (base64)}; miAsks (see MiRoutes), whose state the IM server's status
 * messages carry. Every call needs "Authorization: Bearer <IM token>", a token the IM server
 * issued.
 */
class ImRoutes {

    static final String STATUS_CHANGE = "JK:STATUSCHANGE";

    static void register(DevServer server) {
        server.route("/device/bind", (request, store) -> device(request, store, true));
        server.route("/device/unbind", (request, store) -> device(request, store, false));
        server.route("/images", (request, store) -> upload(request, store, "images"));
        server.route("/audios", (request, store) -> upload(request, store, "audios"));
        server.route("/videos", (request, store) -> upload(request, store, "videos"));
        server.route("/media", ImRoutes::media);
        server.route("/history/ask", ImRoutes::askHistory);
        ImServer.listener = message -> followAsk(message, server.store());
    }

    /** The IM user of the request's token, or null. */
    private static String uid(Request request) throws IOException {
        String auth = request.headers.getOrDefault("authorization", "");
        return auth.startsWith("Bearer ") ? ImServer.shared().uidOf(auth.substring(7).trim()) : null;
    }

    /** Binds the user's push tokens (in place of earlier ones); unbinds the bound ones. */
    static Answer device(Request request, Store store, boolean bind) throws IOException {
        String uid = uid(request);
        if (uid == null) {
            return Answer.unauthorized();
        }
        JsonObject bound = store.first("imDevices", "uid", uid);
        if (bound != null) {
            store.remove("imDevices", bound);
        } else if (!bind) {
            return Answer.status(400, "no device bound");
        }
        if (bind) {
            JsonObject device = new JsonObject();
            device.addProperty("uid", uid);
            device.addProperty("hwDeviceToken", request.param("hwDeviceToken"));
            device.addProperty("xmDeviceToken", request.param("xmDeviceToken"));
            device.addProperty("packageName", request.param("packageName"));
            store.add("imDevices", device);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return Answer.json(answer);
    }

    /** Keeps a file (its bytes, type and owner); its path on this server, "/media?id=…". */
    static String keep(Store store, String kind, String contentType, String owner, byte[] bytes) {
        JsonObject media = new JsonObject();
        media.addProperty("id", store.newId());
        media.addProperty("kind", kind);
        media.addProperty("contentType", contentType);
        media.addProperty("owner", owner);
        media.addProperty("data", Base64.getEncoder().encodeToString(bytes));
        store.add("media", media);
        return "/media?id=" + media.get("id").getAsString();
    }

    /**
     * Keeps what was sent and answers where it can be fetched: {"url": …}. An empty body is
     * refused.
     */
    static Answer upload(Request request, Store store, String kind) throws IOException {
        String uid = uid(request);
        if (uid == null) {
            return Answer.unauthorized();
        }
        if (request.raw.length == 0) {
            return Answer.status(400, "empty file");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("url", "http://" + request.headers.getOrDefault("host", "127.0.0.1")
                + keep(store, kind, request.headers.getOrDefault("content-type", ""), uid, request.raw));
        return Answer.json(answer);
    }

    /** A kept file, as it was sent. */
    static Answer media(Request request, Store store) {
        JsonObject media = store.first("media", "id", request.param("id"));
        return media == null ? Answer.status(404, "no file")
                : Answer.bytes(media.get("contentType").getAsString(), Base64.getDecoder().decode(media.get("data").getAsString()));
    }

    /**
     * Tells the patient of an ask's new state as the doctor's side does: a status message from
     * the doctor that names the ask (its extra, as MessageExt).
     */
    static void tellState(JsonObject ask, int status, String text) throws IOException {
        JsonObject ext = new JsonObject();
        ext.add("askId", ask.get("id"));
        ext.addProperty("conversationStatus", status);
        JsonObject content = new JsonObject();
        content.addProperty("content", text);
        content.addProperty("extra", ext.toString());
        ImServer.shared().post(ask.get("doctorId").getAsString(), ask.get("patientId").getAsString(), STATUS_CHANGE, content.toString());
    }

    /** A status message of an ask's doctor (to its patient) is the ask's new state. */
    static void followAsk(JsonObject message, Store store) {
        if (!message.has("objName") || !STATUS_CHANGE.equals(message.get("objName").getAsString())) {
            return;
        }
        try {
            JsonObject ext = JsonParser.parseString(JsonParser.parseString(message.get("raw").getAsString())
                    .getAsJsonObject().get("extra").getAsString()).getAsJsonObject();
            JsonObject ask = store.first("miAsks", "id", ext.get("askId").getAsString());
            if (ask != null && ask.get("doctorId").getAsString().equals(message.get("sender").getAsString())) {
                ask.addProperty("conStatus", ext.get("conversationStatus").getAsInt());
            }
        } catch (RuntimeException e) {
            // names no ask
        }
    }

    /**
     * One page (pageIndex from 1, pageSize) of the messages of consultation askId, newest first,
     * for its patient or doctor: the messages between the two from the ask's start until the
     * next ask of theirs, and those that name the ask (its askId, or the askId of its extra) sent
     * or received by the reader. {"meta": {"code": 0}, "data": [{uuid, sender, receiver, objname,
     * content, timestamp}]}.
     */
    static Answer askHistory(Request request, Store store) throws IOException {
        String uid = uid(request);
        if (uid == null) {
            return Answer.unauthorized();
        }
        String askId = request.param("askId");
        JsonObject ask = store.first("miAsks", "id", askId);
        String patient = ask == null ? null : ask.get("patientId").getAsString();
        String doctor = ask == null ? null : ask.get("doctorId").getAsString();
        long from = Long.MAX_VALUE;
        long until = Long.MAX_VALUE;
        if (uid.equals(patient) || uid.equals(doctor)) {
            from = ask.get("createTime").getAsLong();
            for (JsonObject next : store.where("miAsks", "patientId", patient)) {
                long at = next.get("createTime").getAsLong();
                if (next.get("doctorId").equals(ask.get("doctorId")) && at > from) {
                    until = Math.min(until, at);
                }
            }
        }
        int pageSize = Integer.parseInt(request.param("pageSize"));
        int pageIndex = Integer.parseInt(request.param("pageIndex"));
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject message : ImServer.shared().all()) {
            String sender = message.get("sender").getAsString();
            String receiver = message.get("receiver").getAsString();
            long at = message.get("timestamp").getAsLong();
            boolean between = sender.equals(patient) && receiver.equals(doctor) || sender.equals(doctor) && receiver.equals(patient);
            boolean reader = uid.equals(sender) || uid.equals(receiver);
            if (between && at >= from && at < until || reader && askId.equals(askIdOf(message.get("raw").getAsString()))) {
                messages.add(message);
            }
        }
        messages.sort(Comparator.comparingLong((JsonObject m) -> m.get("timestamp").getAsLong()).reversed());
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < Math.min(messages.size(), pageIndex * pageSize); i++) {
            JsonObject message = messages.get(i);
            JsonObject item = new JsonObject();
            item.add("uuid", message.get("uuid"));
            item.add("sender", message.get("sender"));
            item.add("receiver", message.get("receiver"));
            item.add("objname", message.get("objName"));
            item.add("content", message.get("raw"));
            item.add("timestamp", message.get("timestamp"));
            page.add(item);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("code", 0);
        meta.addProperty("message", "");
        JsonObject answer = new JsonObject();
        answer.add("meta", meta);
        answer.add("data", page);
        return Answer.json(answer);
    }

    private static String askIdOf(String raw) {
        try {
            JsonObject content = JsonParser.parseString(raw).getAsJsonObject();
            if (content.has("askId")) {
                return content.get("askId").getAsString();
            }
            if (content.has("extra")) {
                JsonObject extra = JsonParser.parseString(content.get("extra").getAsString()).getAsJsonObject();
                return extra.has("askId") ? extra.get("askId").getAsString() : null;
            }
        } catch (RuntimeException e) {
            // not JSON: names no ask
        }
        return null;
    }
}

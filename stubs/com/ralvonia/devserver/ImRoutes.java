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
import java.util.Comparator;
import java.util.List;

/**
 * Collections: imDevices {token, hwDeviceToken, xmDeviceToken, packageName, bound},
 * imMedia {id, kind, contentType, size, token}. Every call needs "Authorization: Bearer <IM token>".
 */
class ImRoutes {

    static void register(DevServer server) {
        server.route("/device/bind", (request, store) -> device(request, store, true));
        server.route("/device/unbind", (request, store) -> device(request, store, false));
        server.route("/images", (request, store) -> upload(request, store, "images"));
        server.route("/audios", (request, store) -> upload(request, store, "audios"));
        server.route("/videos", (request, store) -> upload(request, store, "videos"));
        server.route("/history/ask", ImRoutes::askHistory);
    }

    private static String token(Request request) {
        String auth = request.headers.getOrDefault("authorization", "");
        return auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
    }

    static Answer device(Request request, Store store, boolean bind) {
        String token = token(request);
        if (token.isEmpty()) {
            return Answer.unauthorized();
        }
        JsonObject device = new JsonObject();
        device.addProperty("token", token);
        device.addProperty("hwDeviceToken", request.param("hwDeviceToken"));
        device.addProperty("xmDeviceToken", request.param("xmDeviceToken"));
        device.addProperty("packageName", request.param("packageName"));
        device.addProperty("bound", bind);
        store.add("imDevices", device);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return Answer.json(answer);
    }

    /**
     * Keeps what was sent and answers where it can be fetched: {"url": …}. An empty body is
     * refused.
     */
    static Answer upload(Request request, Store store, String kind) {
        String token = token(request);
        if (token.isEmpty()) {
            return Answer.unauthorized();
        }
        if (request.body.isEmpty()) {
            return Answer.status(400, "empty file");
        }
        String id = store.newId();
        JsonObject media = new JsonObject();
        media.addProperty("id", id);
        media.addProperty("kind", kind);
        media.addProperty("contentType", request.headers.getOrDefault("content-type", ""));
        media.addProperty("size", request.body.length());
        media.addProperty("token", token);
        store.add("imMedia", media);
        JsonObject answer = new JsonObject();
        answer.addProperty("url", "http://" + request.headers.getOrDefault("host", "127.0.0.1") + "/media/" + kind + "/" + id);
        return Answer.json(answer);
    }

    /**
     * One page (pageIndex from 1, pageSize) of the messages of consultation askId, newest first: the
     * messages the IM server stores whose content names the ask (its askId, or the askId of its
     * extra). {"meta": {"code": 0}, "data": [{uuid, sender, receiver, objname, content, timestamp}]}.
     */
    static Answer askHistory(Request request, Store store) throws IOException {
        if (token(request).isEmpty()) {
            return Answer.unauthorized();
        }
        String askId = request.param("askId");
        int pageSize = Integer.parseInt(request.param("pageSize"));
        int pageIndex = Integer.parseInt(request.param("pageIndex"));
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject message : ImServer.shared().all()) {
            if (askId != null && askId.equals(askIdOf(message.get("raw").getAsString()))) {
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

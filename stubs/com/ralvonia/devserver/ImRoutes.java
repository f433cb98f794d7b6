/*
 * Stand-in (part of the replacement backend server, see DevServer): the IM service's HTTP API
 * that com.norletia.im.http.HttpApiClient and MediaUploader call — push-token binding and media
 * uploads. The messages themselves go through the IM server stand-in (im/ImServer).
 */
package com.ralvonia.devserver;

import com.google.gson.JsonObject;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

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
}

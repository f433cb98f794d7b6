/*
 * Stand-in (part of the replacement backend server, see DevServer): the app's own version check
 * (com.ralvonia.doctor.versionupdate.UpdateManager).
 */
package com.ralvonia.devserver;

import com.google.gson.JsonObject;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collection: appVersions {deviceType, versionCode, versionName, titleText, description,
 * downloadUrl, fourceUpGradeFlag}.
 */
class AppRoutes {

    static void register(DevServer server) {
        // 最新版本 of a platform: {status, code, msg, data: the version as JSON text, "" when none is stored}
        server.route("/app/version/latest", AppRoutes::latest);
    }

    static Answer latest(Request request, Store store) {
        String deviceType = request.param("deviceType");
        JsonObject latest = null;
        for (JsonObject version : store.where("appVersions", "deviceType", deviceType)) {
            if (latest == null || version.get("versionCode").getAsInt() > latest.get("versionCode").getAsInt()) {
                latest = version;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "0");
        answer.addProperty("code", "0");
        answer.addProperty("msg", "");
        answer.addProperty("data", latest == null ? "" : latest.toString());
        return Answer.json(answer);
    }
}

/*
 * Stand-in (part of the replacement backend server, see DevServer): the hospital booking web page
 * that MINE 预约挂号 opens (CommonUtility.go2HospitalOrder) on the host setting.
 */
package com.ralvonia.devserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collection hospitalBookings {userId, hospital, department, doctor, time, state}. The page names
 * its user by the access token in accountid (userTokens).
 */
class BookingRoutes {

    static void register(DevServer server) {
        server.route("/yjkt/external/jk/orderList.html", BookingRoutes::orderList);
    }

    /** Query uid, access_token, accountid: the user's bookings, the latest first, as a plain page. */
    static Answer orderList(Request request, Store store) {
        JsonObject token = store.first("userTokens", "token", request.param("accountid"));
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>我的预约</title></head><body><h3>我的预约</h3>");
        if (token == null) {
            page.append("<p>请先登录</p>");
        } else {
            List<JsonObject> bookings = store.where("hospitalBookings", "userId", token.get("userId").getAsString());
            bookings.sort(Comparator.comparing((JsonObject b) -> b.get("time").getAsString()).reversed());
            for (JsonObject booking : bookings) {
                page.append("<p>");
                for (String field : new String[]{"hospital", "department", "doctor", "time", "state"}) {
                    page.append(escape(booking.get(field).getAsString())).append(' ');
                }
                page.append("</p>");
            }
            page.append(bookings.isEmpty() ? "<p>暂无预约</p>" : "");
        }
        return Answer.html(page.append("</body></html>").toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

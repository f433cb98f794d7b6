/*
 * Stand-in (part of the replacement backend server, see DevServer): the pay service's product
 * codes (pay/create/getProductCode) that the pay orders name.
 */
package com.ralvonia.devserver;

import com.google.gson.JsonObject;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collections: payProductCodes {type (PayUtils.ProductCode's type), code}.
 */
class ChatPayRoutes {

    static void register(DevServer server) {
        server.route("/pay/create/getProductCode", ChatPayRoutes::productCodes);
    }

    /** {"productCode": "{type: code, …}"} (a JSON text). */
    static Answer productCodes(Request request, Store store) {
        JsonObject codes = new JsonObject();
        for (JsonObject code : store.all("payProductCodes")) {
            codes.add(code.get("type").getAsString(), code.get("code"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("productCode", codes.toString());
        return Answer.mi(out);
    }
}

/*
 * Stand-in (part of the replacement backend server, see DevServer): the e-invoice endpoint that
 * com.ralvonia.doctor.api.InvoiceApi calls.
 */
package com.ralvonia.devserver;

import com.google.gson.JsonObject;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collections: invoices {ordersCode, invoiceUrl}, invoiceEmails {ordersCode, email, invoiceUrl}
 * (the mails "sent").
 */
class InvoiceRoutes {

    static void register(DevServer server) {
        // 电子发票发到邮箱: {"result": true|false}, no envelope
        server.route("/PersonalCenter/sendInvoiceEmail", InvoiceRoutes::sendInvoiceEmail);
    }

    /** Sent only for an order that has an invoice, to an address with a '@' inside. */
    static Answer sendInvoiceEmail(Request request, Store store) {
        String email = request.param("email");
        JsonObject invoice = store.first("invoices", "ordersCode", request.param("ordersCode"));
        boolean sent = invoice != null && email.indexOf('@') > 0 && email.indexOf('@') < email.length() - 1;
        if (sent) {
            JsonObject mail = new JsonObject();
            mail.add("ordersCode", invoice.get("ordersCode"));
            mail.addProperty("email", email);
            mail.add("invoiceUrl", invoice.get("invoiceUrl"));
            store.add("invoiceEmails", mail);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", sent);
        return Answer.json(answer);
    }
}

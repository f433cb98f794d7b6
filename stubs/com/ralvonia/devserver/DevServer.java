/*
 * Stand-in: the replacement backend server. The app's own backends can't be had here; this small
 * server answers the app's endpoints on loopback, computing each answer from the request and the
 * data it keeps in memory (loaded from seed.json beside this file). Tests start it in-process;
 * on its own: see README ("Replacement server").
 */
package com.ralvonia.devserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * One server for every backend host: the app's setting (com.app.util.BackendHost) points all of
 * them at this origin, and the hosts' paths do not overlap. Routes are keyed by path (the
 * percent-decoded path, so "/mbm%2Fdoctor%2Fapi%2Fuser/getToken" is "/mbm/doctor/api/user/getToken"),
 * matched case-insensitively as the old services did (a path ending in "/" serves the paths inside
 * it that have no route of their own; a numeric path segment also matches a route's "{id}" there,
 * e.g. "/im/api/ask/{id}/order"); each feature adds a Routes class and
 * registers it in {@link #start(int)}.
 * <p>
 * Envelopes (see {@link Answer}): the legacy and com.draralix services answer
 * {"errorcode": "0", "errormsg": "", "info": payload}; the MI / bj services answer
 * {"msg": {"code": 0, "info": "", "success": true}, "data": payload}. A refused request keeps the
 * envelope with its own code; an unknown or expired session is HTTP 401; an unknown path is 404.
 */
public class DevServer {

    /** A route: computes the answer of one request. */
    public interface Route {
        Answer handle(Request request, Store store) throws Exception;
    }

    private static DevServer running;

    private final HttpServer server;
    private final Store store;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private DevServer(int port, Store store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress(loopback(), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
    }

    /**
     * Starts a server with the seed data on the given port (0: any free port).
     */
    public static DevServer start(int port) throws IOException {
        DevServer devServer = new DevServer(port, Store.seed());
        AccountRoutes.register(devServer);
        InvoiceRoutes.register(devServer);
        UserRoutes.register(devServer);
        MallRoutes.register(devServer);
        HomeRoutes.register(devServer);
        ImRoutes.register(devServer);
        MiRoutes.register(devServer);
        AppRoutes.register(devServer);
        ChatRoutes.register(devServer);
        MessageRoutes.register(devServer);
        HealthProductRoutes.register(devServer);
        NewsRoutes.register(devServer);
        MisRoutes.register(devServer);
        CouponRoutes.register(devServer);
        SymptomRoutes.register(devServer);
        LegacyAskRoutes.register(devServer);
        FileRoutes.register(devServer);
        BookingRoutes.register(devServer);
        PayRoutes.register(devServer);
        devServer.server.start();
        return devServer;
    }

    /**
     * The server of this process, started on first use (tests share it): on the port that the
     * system property backend.host names (the build reserves one for the test JVM), else on a free
     * port, which the property is then set to.
     */
    public static synchronized DevServer shared() throws IOException {
        if (running == null) {
            String host = System.getProperty("backend.host", "");
            int colon = host.lastIndexOf(':');
            int port = colon > host.indexOf("://") + 2 ? Integer.parseInt(host.substring(colon + 1).replace("/", "")) : 0;
            running = start(port);
            System.setProperty("backend.host", running.origin());
        }
        return running;
    }

    /** The loopback address that the system property backend.host names, else the default one. */
    public static InetAddress loopback() throws IOException {
        String host = System.getProperty("backend.host", "");
        return host.isEmpty() ? InetAddress.getLoopbackAddress() : InetAddress.getByName(java.net.URI.create(host).getHost());
    }

    public void route(String path, Route route) {
        routes.put(path.toLowerCase(), route);
    }

    /** e.g. http://127.0.0.1:40123 */
    public String origin() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** "METHOD /path?query" of every request served so far. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Request request = Request.read(exchange);
            log.add(request.method + " " + exchange.getRequestURI());
            Route route = routes.get(request.path.toLowerCase());
            if (route == null && request.path.lastIndexOf('/') > 0) {
                // a route registered as a folder ("/news/") serves every path inside it
                route = routes.get(request.path.substring(0, request.path.lastIndexOf('/') + 1).toLowerCase());
            }
            if (route == null) {
                route = routes.get(request.path.toLowerCase().replaceAll("/\\d+(?=/|$)", "/{id}"));
            }
            answer = route == null ? Answer.status(404, "no route " + request.path) : route.handle(request, store);
        } catch (Exception e) {
            answer = Answer.status(500, String.valueOf(e));
        }
        byte[] bytes = answer.data != null ? answer.data : answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        DevServer devServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Replacement server on " + devServer.origin());
    }

    /** One request: method, decoded path, query and form parameters, JSON body if any. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public String body = "";
        /** The body as sent (an upload's bytes), and the caller's address. */
        public byte[] raw;
        public String address;
        /** The raw query string ("" when none), for a parameter that is repeated. */
        public String query = "";

        private Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        static Request read(HttpExchange exchange) throws IOException {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            if (exchange.getRequestURI().getRawQuery() != null) {
                request.query = exchange.getRequestURI().getRawQuery();
            }
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
            }
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                request.raw = bytes.toByteArray();
                request.body = new String(request.raw, StandardCharsets.UTF_8);
            }
            request.address = exchange.getRemoteAddress().getAddress().getHostAddress();
            String type = request.headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(request.body, request.params);
            } else if (type.startsWith("application/json") && request.body.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(request.body).getAsJsonObject().entrySet()) {
                    request.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
            return request;
        }

        private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        /** The parameter, or "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** One answer: status, content type, text (or bytes). */
    public static class Answer {
        private static final Gson GSON = new Gson();

        final int status;
        final String contentType;
        final String body;
        byte[] data;

        private Answer(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Answer status(int status, String text) {
            return new Answer(status, "text/plain; charset=utf-8", text);
        }

        public static Answer text(String text) {
            return new Answer(200, "text/plain; charset=utf-8", text);
        }

        /** Bytes of the given type (a page, an image). */
        public static Answer bytes(String contentType, byte[] data) {
            Answer answer = new Answer(200, contentType, "");
            answer.data = data;
            return answer;
        }

        public static Answer html(String html) {
            return new Answer(200, "text/html; charset=utf-8", html);
        }

        public static Answer json(JsonElement json) {
            return new Answer(200, "application/json; charset=utf-8", GSON.toJson(json));
        }

        /** Legacy envelope, success: {"errorcode": "0", "errormsg": "", "info": info}. */
        public static Answer legacy(JsonElement info) {
            return legacyError(0, "", info);
        }

        /** Legacy envelope, refused with the given code (not 0). */
        public static Answer legacyError(int code, String message) {
            return legacyError(code, message, null);
        }

        private static Answer legacyError(int code, String message, JsonElement info) {
            JsonObject object = new JsonObject();
            // as text: the legacy callers compare it with the string "0"
            object.addProperty("errorcode", String.valueOf(code));
            object.addProperty("errormsg", message);
            object.add("info", info);
            return json(object);
        }

        /** MI / bj envelope, success: {"msg": {"code": 0, "info": "", "success": true}, "data": data}. */
        public static Answer mi(JsonElement data) {
            return miError(0, "", data);
        }

        /** MI / bj envelope, refused with the given code (not 0). */
        public static Answer miError(int code, String info) {
            return miError(code, info, null);
        }

        static Answer miError(int code, String info, JsonElement data) {
            JsonObject msg = new JsonObject();
            msg.addProperty("code", code);
            msg.addProperty("info", info);
            msg.addProperty("success", code == 0);
            JsonObject object = new JsonObject();
            object.add("msg", msg);
            object.add("data", data);
            return json(object);
        }

        /** A refused request answered as JSON with an HTTP error status (the user module's services). */
        public static Answer jsonError(int status, JsonElement json) {
            return new Answer(status, "application/json; charset=utf-8", GSON.toJson(json));
        }

        /** The session is unknown or expired. */
        public static Answer unauthorized() {
            return status(401, "登录信息已过期");
        }
    }

    /**
     * The data, in memory: named collections of JSON objects, loaded from seed.json; writes are
     * seen by later reads.
     */
    public static class Store {
        private final Map<String, JsonArray> collections = new LinkedHashMap<>();
        private long nextId = 1000;
        private final java.util.Set<String> seedNumbers = new java.util.HashSet<>();

        static Store seed() throws IOException {
            Store store = new Store();
            try (InputStream in = DevServer.class.getResourceAsStream("seed.json")) {
                if (in == null) {
                    throw new IOException("seed.json not on the class path");
                }
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // new ids skip every number the seed holds, so they never meet a stored id (m1001, a1001…)
                java.util.regex.Matcher numbers = java.util.regex.Pattern.compile("\\d+").matcher(text);
                while (numbers.find()) {
                    store.seedNumbers.add(numbers.group());
                }
                JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                    store.collections.put(e.getKey(), e.getValue().getAsJsonArray());
                }
            }
            return store;
        }

        /** A copy of the collection's items (empty if there is none). */
        public synchronized List<JsonObject> all(String collection) {
            List<JsonObject> items = new ArrayList<>();
            JsonArray array = collections.get(collection);
            if (array != null) {
                for (JsonElement e : array) {
                    items.add(e.getAsJsonObject());
                }
            }
            return items;
        }

        /** The items whose field equals value. */
        public synchronized List<JsonObject> where(String collection, String field, String value) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : all(collection)) {
                if (item.has(field) && !item.get(field).isJsonNull() && item.get(field).getAsString().equals(value)) {
                    items.add(item);
                }
            }
            return items;
        }

        public synchronized JsonObject first(String collection, String field, String value) {
            List<JsonObject> items = where(collection, field, value);
            return items.isEmpty() ? null : items.get(0);
        }

        public synchronized void add(String collection, JsonObject item) {
            collections.computeIfAbsent(collection, k -> new JsonArray()).add(item);
        }

        public synchronized void remove(String collection, JsonObject item) {
            JsonArray array = collections.get(collection);
            if (array != null) {
                array.remove(item);
            }
        }

        public synchronized String newId() {
            do {
                ++nextId;
            } while (seedNumbers.contains(String.valueOf(nextId)));
            return String.valueOf(nextId);
        }

        /** Items pageNo (from 1) of pageSize; an out-of-range page is empty. */
        public static List<JsonObject> page(List<JsonObject> items, int pageNo, int pageSize) {
            int from = Math.max(0, (pageNo - 1) * pageSize);
            if (pageSize <= 0 || from >= items.size()) {
                return new ArrayList<>();
            }
            return new ArrayList<>(items.subList(from, Math.min(items.size(), from + pageSize)));
        }
    }
}

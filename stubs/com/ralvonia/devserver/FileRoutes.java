/*
 * Stand-in (part of the replacement backend server, see DevServer): what the app loads as files
 * from its own hosts — the web pages (coupon rules, about us, points rules, the platform protocol),
 * the home carousel's images, the user module's picture upload under UserUrls.UPLOAD_HOST, and the
 * ask pictures' upload: an upload token, then the picture storage's form upload (the Qiniu SDK's,
 * pointed at this server by the host setting) and the stored pictures under /qiniu/; the doctors'
 * portraits (plain placeholders); the invoice page of a prescription's order, which hands the
 * invoice back through the app's JS bridge.
 */
package com.ralvonia.devserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collections: pages {path, title, text}, carousels (hrefImg, see HomeRoutes); written here:
 * uploadTokens {token, imageCode, domain, file (its ImRoutes media path once uploaded)}; the files
 * go to ImRoutes' media.
 */
class FileRoutes {

    static void register(DevServer server) {
        // H5 页面: the stored page of the path
        for (JsonObject page : server.store().all("pages")) {
            server.route(page.get("path").getAsString(), FileRoutes::page);
        }
        // 首页轮播图 (hrefImg under the image host)
        for (JsonObject carousel : server.store().all("carousels")) {
            server.route("/" + carousel.get("hrefImg").getAsString(), FileRoutes::carouselImage);
        }
        // 医生头像: each doctor's headImg path, as an address on this server; a plain placeholder there
        for (JsonObject doctor : server.store().all("doctors")) {
            doctor.addProperty("headImg", server.origin() + "/" + doctor.get("headImg").getAsString());
        }
        server.route("/doctor/", FileRoutes::portrait);
        // 图片上传 (multipart "file"), kept and served as ImRoutes keeps files
        server.route("/upload/image", FileRoutes::upload);
        // 问诊图片: upload token, the storage's form upload (POST to its root), the stored picture
        server.route("/base/api/image/getUptoken", FileRoutes::uploadToken);
        server.route("/", (request, store) -> request.headers.getOrDefault("content-type", "").startsWith("multipart/")
                ? storageUpload(request, store) : SymptomRoutes.diagnose(request, store));
        server.route("/qiniu/", FileRoutes::stored);
        // 发票信息 (OrderSubmitActivity under MIRequestUrl.H5_HOST_OMYTH)
        server.route("/h5/invoicePage", FileRoutes::invoicePage);
    }

    /**
     * 发票信息: the invoice of the query's ordersInvoiceEntity (JSON) to edit, its type, title kind,
     * title and tax number; 确定 hands the entity back, edited, to the bridge's sureInvoice as
     * {ordersInvoiceEntity}.
     */
    static Answer invoicePage(Request request, Store store) {
        JsonObject entity;
        try {
            entity = JsonParser.parseString(request.param("ordersInvoiceEntity")).getAsJsonObject();
        } catch (RuntimeException e) {
            entity = new JsonObject();
        }
        String[][] fields = {{"invoiceType", "发票类型", "1", "电子发票", "2", "纸质发票", "0", "不开发票"},
                {"consigneeType", "抬头类型", "1", "个人", "2", "企业"}, {"consigneeName", "发票抬头"}, {"taxPayerNumber", "纳税人识别号"}};
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>发票信息</title></head><body>");
        for (String[] field : fields) {
            String value = MiRoutes.text(entity, field[0]);
            page.append("<p>").append(field[1]).append(field.length == 2 ? " <input id=\"" + field[0] + "\" value=\""
                    + value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;") + "\">" : " <select id=\"" + field[0] + "\">");
            for (int i = 2; i < field.length; i += 2) {
                page.append("<option value=\"").append(field[i]).append(field[i].equals(value) ? "\" selected>" : "\">").append(field[i + 1]).append("</option>");
            }
            page.append(field.length == 2 ? "</p>" : "</select></p>");
        }
        page.append("<button onclick=\"sure()\">确定</button><script>var entity=").append(entity.toString().replace("</", "<\\/"))
                .append(";function sure(){['invoiceType','consigneeType','consigneeName','taxPayerNumber'].forEach(function(k){")
                .append("entity[k]=document.getElementById(k).value;});")
                .append("WebViewJavascriptBridge.callHandler('sureInvoice',JSON.stringify({ordersInvoiceEntity:entity}));}</script></body></html>");
        return Answer.html(page.toString());
    }

    /**
     * A token for one picture of the model (modelCode): the storage's "key:sign:policy" form, the
     * policy naming the picture's key as its scope; the picture is then at domain + imageCode.
     */
    static Answer uploadToken(Request request, Store store) {
        if (request.param("modelCode").isEmpty()) {
            return Answer.miError(30010001, "modelCode不能为空");
        }
        String imageCode = request.param("modelCode") + "-" + store.newId() + ".jpg";
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "ask:" + imageCode);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject token = new JsonObject();
        token.addProperty("token", "dev:" + store.newId() + ":" + encoded);
        token.addProperty("imageCode", imageCode);
        token.addProperty("domain", "http://" + request.headers.get("host") + "/qiniu/");
        store.add("uploadTokens", token);
        return Answer.mi(token);
    }

    /** The form upload (parts token, key, file): kept if the token was issued for its key. */
    static Answer storageUpload(Request request, Store store) {
        Map<String, String> parts = parts(request);
        JsonObject token = store.first("uploadTokens", "token", parts.getOrDefault("token", ""));
        JsonObject out = new JsonObject();
        if (token == null || !token.get("imageCode").getAsString().equals(parts.get("key")) || !parts.containsKey("file")) {
            out.addProperty("error", "bad token");
            return Answer.jsonError(401, out);
        }
        token.addProperty("file", ImRoutes.keep(store, "images", "image/jpeg", "", parts.get("file").getBytes(StandardCharsets.ISO_8859_1)));
        out.addProperty("key", parts.get("key"));
        out.addProperty("hash", Integer.toHexString(parts.get("file").hashCode()));
        return Answer.json(out);
    }

    /** The picture uploaded under the key that ends the path. */
    static Answer stored(Request request, Store store) {
        JsonObject token = store.first("uploadTokens", "imageCode", request.path.substring(request.path.lastIndexOf('/') + 1));
        if (token == null || !token.has("file")) {
            return Answer.status(404, "no picture " + request.path);
        }
        JsonObject media = store.first("media", "id", token.get("file").getAsString().substring("/media?id=".length()));
        return Answer.bytes("image/jpeg", Base64.getDecoder().decode(media.get("data").getAsString()));
    }

    /** The parts of a multipart body by name, their bytes as ISO-8859-1 characters. */
    private static Map<String, String> parts(Request request) {
        String type = request.headers.getOrDefault("content-type", "");
        String body = new String(request.raw, StandardCharsets.ISO_8859_1);
        Map<String, String> parts = new HashMap<>();
        for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))) {
            int name = part.indexOf("name=\"");
            int start = part.indexOf("\r\n\r\n");
            if (name >= 0 && start > name && part.endsWith("\r\n")) {
                parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(start + 4, part.length() - 2));
            }
        }
        return parts;
    }

    static Answer page(Request request, Store store) {
        JsonObject page = store.first("pages", "path", request.path);
        if (page == null) {
            return Answer.status(404, "no page " + request.path);
        }
        String title = page.get("title").getAsString();
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + page.get("text").getAsString() + "</p></body></html>";
        return Answer.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A plain grey JPEG of the banner's shape. */
    static Answer carouselImage(Request request, Store store) throws IOException {
        if (store.first("carousels", "hrefImg", request.path.substring(1)) == null) {
            return Answer.status(404, "no image " + request.path);
        }
        return solid(750, 300, 0xDDDDDD, "jpeg");
    }

    /** A plain blue PNG for a doctor's portrait. */
    static Answer portrait(Request request, Store store) throws IOException {
        boolean known = false;
        for (JsonObject doctor : store.all("doctors")) {
            known |= doctor.get("headImg").getAsString().endsWith(request.path);
        }
        if (!known) {
            return Answer.status(404, "no portrait " + request.path);
        }
        return solid(96, 96, 0x8AB4E0, "png");
    }

    /** An image of one colour, in that format. */
    private static Answer solid(int width, int height, int rgb, String format) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return Answer.bytes("image/" + format, out.toByteArray());
    }

    /** Keeps the file part of the multipart body: {errorcode, errormsg, data: the picture's URL on this host}. */
    static Answer upload(Request request, Store store) {
        String file = request.headers.getOrDefault("content-type", "").startsWith("multipart/") ? parts(request).get("file") : null;
        JsonObject out = new JsonObject();
        if (file == null || file.isEmpty()) {
            out.addProperty("errorcode", 1);
            out.addProperty("errormsg", "请选择图片");
            return Answer.json(out);
        }
        out.addProperty("errorcode", 0);
        out.addProperty("errormsg", "");
        out.addProperty("data", "http://" + request.headers.get("host")
                + ImRoutes.keep(store, "images", "image/jpeg", "", file.getBytes(StandardCharsets.ISO_8859_1)));
        return Answer.json(out);
    }
}

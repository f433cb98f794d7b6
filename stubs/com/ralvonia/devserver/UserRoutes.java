/*
 * Stand-in (part of the replacement backend server, see DevServer): the user module's endpoints
 * under UserUrls.HOST (sign-in by password or SMS code, image and SMS captchas, account, profile,
 * password, third-party bindings) and the "has the patient asked" query under UserUrls.BJ_HOST.
 */
package com.ralvonia.devserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collections: users {id, phone, password, nickName, memberName, sex, avatar, mustResetPwd,
 * qq, weixin, weibo, alipay (bound openIds)}, userTokens {token, userId}, smsTickets {ticket, phone},
 * smsCodes {phone, code} (the latest one of a phone counts; tests read it here, as a user reads
 * the SMS), imageCaptchas {id, answer}; a patient has asked once miAsks (MiRoutes) hold an ask of theirs.
 * A refused request is HTTP 400 {"code", "message"}; an unknown token is 401.
 */
class UserRoutes {

    /** From this many SMS codes of one phone on, a ticket asks for the image captcha. */
    static final int SMS_WITHOUT_CAPTCHA = 3;

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(DevServer server) {
        server.route("/passport/account/login/v2", UserRoutes::accountLogin);
        server.route("/passport/account/smsLogin/v2", UserRoutes::smsLogin);
        server.route("/v2/captcha/image/captchas", UserRoutes::imageCaptcha);
        server.route("/v2/captcha/sms/tickets", UserRoutes::smsTicket);
        // POST sends a code, PUT checks one
        server.route("/v2/captcha/sms/captchas", (request, store) -> "PUT".equals(request.method)
                ? verifySms(request, store) : sendSms(request, store));
        server.route("/v2/member/account", UserRoutes::memberAccount);
        server.route("/v2/member/vo", UserRoutes::memberVo);
        server.route("/v2/member/account/validate", UserRoutes::validate);
        server.route("/v2/member/account/register", UserRoutes::registerAccount);
        server.route("/v2/member/account/reset/pwd", UserRoutes::resetPwd);
        server.route("/v2/member/account/pwd", UserRoutes::changePwd);
        server.route("/v2/member/account/validate/sameThirdBinder", UserRoutes::sameThirdBinder);
        server.route("/v2/member/account/binder", UserRoutes::binder);
        server.route("/v2/member/account/thirdBinder", UserRoutes::thirdBinder);
        server.route("/v2/member/account/phoneBinder", UserRoutes::phoneBinder);
        server.route("/v2/member/thirdAccount/accountId", UserRoutes::thirdAccountId);
        server.route("/im/api/askOp/getPatientIsAsk", UserRoutes::patientIsAsk);
        // 找回密码（旧接口）：凭请求token发送验证码，凭发送时给的accesstoken校验
        server.route("/app/User/SendValidateCode", UserRoutes::sendValidateCode);
        server.route("/app/User/CheckValidateCode", UserRoutes::checkValidateCode);
    }

    static Answer accountLogin(Request request, Store store) {
        JsonObject user = store.first("users", "phone", request.param("username"));
        if (user == null || !user.get("password").getAsString().equals(request.param("password"))) {
            return error("1001000003", "用户名或密码错误");
        }
        if (user.has("mustResetPwd") && user.get("mustResetPwd").getAsBoolean()) {
            return error("MEM0010001", "系统升级，请修改密码后登录");
        }
        return token(user, store);
    }

    /** An unknown phone with a right code gets a new account (quick sign-in registers). */
    static Answer smsLogin(Request request, Store store) {
        String phone = request.param("phoneNum");
        if (!smsCodeMatches(phone, request.param("smsCode"), store)) {
            return error("CAP0010001", "验证码错误");
        }
        JsonObject user = store.first("users", "phone", phone);
        if (user == null) {
            user = newUser(phone, "", store);
        }
        return token(user, store);
    }

    static Answer imageCaptcha(Request request, Store store) throws IOException {
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            answer.append(RANDOM.nextInt(10));
        }
        JsonObject captcha = new JsonObject();
        captcha.addProperty("id", store.newId());
        captcha.addProperty("answer", answer.toString());
        store.add("imageCaptchas", captcha);
        JsonObject out = new JsonObject();
        out.add("id", captcha.get("id"));
        out.addProperty("image", "data:image/png;base64," + Base64.getEncoder().encodeToString(digitsPng(answer.toString())));
        return Answer.json(out);
    }

    static Answer smsTicket(Request request, Store store) {
        String phone = request.param("phoneNum");
        if (!phone.matches("1\\d{10}")) {
            return error("CAP0010003", "手机号格式不正确");
        }
        JsonObject ticket = new JsonObject();
        ticket.addProperty("ticket", UUID.randomUUID().toString().replace("-", ""));
        ticket.addProperty("phone", phone);
        store.add("smsTickets", ticket);
        int need = store.where("smsCodes", "phone", phone).size() >= SMS_WITHOUT_CAPTCHA ? 1 : 0;
        JsonObject out = new JsonObject();
        out.add("ticket", ticket.get("ticket"));
        // the service's key is isNeedCaptcha; the app's Gson converter reads the field name
        out.addProperty("isNeedCaptcha", need);
        out.addProperty("needCaptcha", need);
        return Answer.json(out);
    }

    static Answer sendSms(Request request, Store store) {
        String phone = request.param("phoneNum");
        JsonObject ticket = store.first("smsTickets", "ticket", request.param("ticket"));
        if (ticket == null || !ticket.get("phone").getAsString().equals(phone)) {
            return error("CAP0010004", "请重新获取验证码");
        }
        if (store.where("smsCodes", "phone", phone).size() >= SMS_WITHOUT_CAPTCHA) {
            JsonObject captcha = store.first("imageCaptchas", "id", request.param("captchaId"));
            if (captcha == null || !captcha.get("answer").getAsString().equals(request.param("captchaCode"))) {
                return error("CAP0010002", "图形验证码错误");
            }
        }
        JsonObject code = new JsonObject();
        code.addProperty("phone", phone);
        code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        // The code is only added to smsCodes, where smsCodeMatches later takes the phone's latest
        // entry, and no text message is sent, whereas the real SMS captcha service delivers the
        // code to the phone.
        store.add("smsCodes", code);
        return Answer.text("");
    }

    static Answer verifySms(Request request, Store store) {
        if (!smsCodeMatches(request.param("phoneNum"), request.param("smsCode"), store)) {
            return error("CAP0010001", "验证码错误");
        }
        return Answer.text("");
    }

    static Answer memberAccount(Request request, Store store) {
        JsonObject user = userOf(request, store);
        if (user == null) {
            return Answer.unauthorized();
        }
        JsonObject out = new JsonObject();
        out.add("id", user.get("id"));
        out.add("loginName", user.get("phone"));
        out.add("phoneStr", user.get("phone"));
        out.addProperty("status", 1);
        out.addProperty("organizationCode", "patient");
        return Answer.json(out);
    }

    /** GET: the profile; PUT: the fields sent replace the stored ones. */
    static Answer memberVo(Request request, Store store) {
        JsonObject user = userOf(request, store);
        if (user == null) {
            return Answer.unauthorized();
        }
        String[] fields = {"nickName", "memberName", "sex", "birthday", "avatar", "height", "weight"};
        if ("PUT".equals(request.method)) {
            if (request.params.containsKey("nickName") && request.param("nickName").isEmpty()) {
                return error("MEM0010003", "昵称不能为空");
            }
            for (String field : fields) {
                if (request.params.containsKey(field)) {
                    user.addProperty(field, request.param(field));
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("accountId", user.get("id"));
        for (String field : fields) {
            if (user.has(field)) {
                out.add(field, user.get(field));
            }
        }
        return Answer.json(out);
    }

    static Answer validate(Request request, Store store) {
        JsonObject out = new JsonObject();
        out.addProperty("isExist", store.first("users", "phone", request.param("phoneNum")) != null);
        return Answer.json(out);
    }

    static Answer registerAccount(Request request, Store store) {
        String phone = request.param("phoneNum");
        if (!smsCodeMatches(phone, request.param("smsCode"), store)) {
            return error("CAP0010001", "验证码错误");
        }
        if (store.first("users", "phone", phone) != null) {
            return error("MEM0010002", "该手机号已注册");
        }
        if (request.param("password").length() < 6) {
            return error("MEM0010004", "请输入6-16位的密码");
        }
        newUser(phone, request.param("password"), store);
        return Answer.json(new JsonObject());
    }

    static Answer resetPwd(Request request, Store store) {
        String phone = request.param("phoneNum");
        if (!smsCodeMatches(phone, request.param("smsCode"), store)) {
            return error("CAP0010001", "验证码错误");
        }
        JsonObject user = store.first("users", "phone", phone);
        if (user == null) {
            return error("MEM0010005", "该手机号未注册");
        }
        return setPassword(user, request.param("password"));
    }

    /** Changing the password (also before the first sign-in after an upgrade): by phone and its code. */
    static Answer changePwd(Request request, Store store) {
        return resetPwd(request, store);
    }

    static Answer sameThirdBinder(Request request, Store store) {
        JsonObject user = store.first("users", "phone", request.param("phoneNum"));
        String type = thirdType(request.param("type"), false);
        JsonObject out = new JsonObject();
        out.addProperty("isBind", user != null && type != null && user.has(type));
        return Answer.json(out);
    }

    /**
     * PUT: binds a third-party openId, to the signed-in user (Authorization) or to the account of
     * phoneNum with its code (an unknown phone gets a new account).
     */
    static Answer binder(Request request, Store store) {
        String type = thirdType(request.param("type"), true);
        String openId = request.params.containsKey("openId") ? request.param("openId") : request.param("loginName");
        if (type == null || openId.isEmpty()) {
            return error("MEM0010006", "绑定参数错误");
        }
        JsonObject user;
        if (request.headers.containsKey("authorization")) {
            user = userOf(request, store);
            if (user == null) {
                return Answer.unauthorized();
            }
        } else {
            String phone = request.param("phoneNum");
            if (!smsCodeMatches(phone, request.param("smsCode"), store)) {
                return error("CAP0010001", "验证码错误");
            }
            user = store.first("users", "phone", phone);
            if (user == null) {
                user = newUser(phone, "", store);
            }
        }
        if (user.has(type) && !"true".equals(request.param("rebind"))) {
            return error("MEM0010007", "该手机号已关联其他账号");
        }
        for (JsonObject other : store.where("users", type, openId)) {
            other.remove(type);
        }
        user.addProperty(type, openId);
        return Answer.text("");
    }

    /** GET: which platforms are bound; DELETE ?type=: unbinds one. */
    static Answer thirdBinder(Request request, Store store) {
        JsonObject user = userOf(request, store);
        if (user == null) {
            return Answer.unauthorized();
        }
        if ("DELETE".equals(request.method)) {
            String type = thirdType(request.param("type"), false);
            if (type == null) {
                return error("MEM0010006", "绑定参数错误");
            }
            user.remove(type);
            return Answer.json(new JsonObject());
        }
        JsonObject out = new JsonObject();
        out.addProperty("qqIsBind", user.has("qq"));
        out.addProperty("wxIsBind", user.has("weixin"));
        out.addProperty("wboIsBind", user.has("weibo"));
        out.addProperty("aliIsBind", user.has("alipay"));
        return Answer.json(out);
    }

    static Answer phoneBinder(Request request, Store store) {
        JsonObject user = userOf(request, store);
        if (user == null) {
            return Answer.unauthorized();
        }
        String phone = request.param("phoneNum");
        if (!smsCodeMatches(phone, request.param("smsCode"), store)) {
            return error("CAP0010001", "验证码错误");
        }
        if (store.first("users", "phone", phone) != null) {
            return error("MEM0010002", "该手机号已注册");
        }
        user.addProperty("phone", phone);
        return Answer.text("");
    }

    static Answer thirdAccountId(Request request, Store store) {
        String type = thirdType(request.param("type"), false);
        JsonObject user = type == null ? null : store.first("users", type, request.param("openId"));
        JsonObject out = new JsonObject();
        out.add("accountId", user == null ? null : user.get("id"));
        return Answer.json(out);
    }

    static Answer patientIsAsk(Request request, Store store) {
        return Answer.mi(new com.google.gson.JsonPrimitive(!store.where("miAsks", "patientId", request.param("accountId")).isEmpty()));
    }

    static Answer sendValidateCode(Request request, Store store) {
        if (store.first("tokens", "token", request.param("token")) == null) {
            return Answer.legacyError(2, "请求已过期，请重试");
        }
        String phone = request.param("phone");
        if (!phone.matches("1\\d{10}")) {
            return Answer.legacyError(3, "请输入正确的手机号码");
        }
        if (store.first("users", "phone", phone) == null) {
            return Answer.legacyError(4, "该手机号未绑定账号");
        }
        JsonObject code = new JsonObject();
        code.addProperty("phone", phone);
        code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        code.addProperty("accesstoken", UUID.randomUUID().toString().replace("-", ""));
        store.add("smsCodes", code);
        JsonObject info = new JsonObject();
        info.add("accesstoken", code.get("accesstoken"));
        return Answer.legacy(info);
    }

    static Answer checkValidateCode(Request request, Store store) {
        JsonObject sent = store.first("smsCodes", "accesstoken", request.param("accesstoken"));
        if (sent == null || !sent.get("code").getAsString().equals(request.param("code"))) {
            return Answer.legacyError(1, "验证码错误");
        }
        return Answer.legacy(new JsonObject());
    }

    // ---------------------------------------------------------------------------------------------

    static Answer error(String code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        return Answer.jsonError(400, out);
    }

    private static Answer token(JsonObject user, Store store) {
        JsonObject token = new JsonObject();
        token.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        token.add("userId", user.get("id"));
        store.add("userTokens", token);
        JsonObject out = new JsonObject();
        out.add("access_token", token.get("token"));
        out.addProperty("token_type", "bearer");
        out.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        out.addProperty("expires_in", "7200");
        out.addProperty("scope", "app");
        out.addProperty("jti", store.newId());
        return Answer.json(out);
    }

    /** The user of the "Authorization: bearer <token>" header, or null. */
    static JsonObject userOf(Request request, Store store) {
        String header = request.headers.getOrDefault("authorization", "");
        String value = header.regionMatches(true, 0, "bearer ", 0, 7) ? header.substring(7).trim() : "";
        JsonObject token = value.isEmpty() ? null : store.first("userTokens", "token", value);
        return token == null ? null : store.first("users", "id", token.get("userId").getAsString());
    }

    private static boolean smsCodeMatches(String phone, String code, Store store) {
        List<JsonObject> codes = store.where("smsCodes", "phone", phone);
        return !code.isEmpty() && !codes.isEmpty() && codes.get(codes.size() - 1).get("code").getAsString().equals(code);
    }

    private static JsonObject newUser(String phone, String password, Store store) {
        JsonObject user = new JsonObject();
        user.addProperty("id", "m" + store.newId());
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        user.addProperty("nickName", "用户" + phone.substring(phone.length() - 4));
        store.add("users", user);
        return user;
    }

    private static Answer setPassword(JsonObject user, String password) {
        if (password.length() < 6 || password.length() > 16) {
            return error("MEM0010004", "请输入6-16位的密码");
        }
        user.addProperty("password", password);
        user.remove("mustResetPwd");
        return Answer.json(new JsonObject());
    }

    /**
     * qq / weixin / weibo, from the name or from a numeric code: binding sends 2 / 3 / 5, unbinding
     * 1 / 2 / 4 (UserInfoBinderActivity).
     */
    static String thirdType(String type, boolean bindCode) {
        switch (type) {
            case "qq":
                return "qq";
            case "weixin":
            case "wechat":
                return "weixin";
            case "weibo":
                return "weibo";
            default:
                break;
        }
        String[] names = bindCode ? new String[]{null, null, "qq", "weixin", null, "weibo"}
                : new String[]{null, "qq", "weixin", null, "weibo", null};
        int code = type.length() == 1 && Character.isDigit(type.charAt(0)) ? type.charAt(0) - '0' : -1;
        return code >= 0 && code < names.length ? names[code] : null;
    }

    /** The digits as seven-segment figures, dark on light, 20x30 pixels each. */
    static byte[] digitsPng(String digits) throws IOException {
        // segments a b c d e f g of 0-9
        int[] masks = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int w = 20 * digits.length(), h = 30;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                image.setRGB(x, y, 0xF2F2F2);
            }
        }
        for (int i = 0; i < digits.length(); i++) {
            int mask = masks[digits.charAt(i) - '0'];
            int x0 = i * 20 + 4, y0 = 3;
            int[][] segs = {{x0 + 2, y0, 8, 2}, {x0 + 10, y0 + 2, 2, 10}, {x0 + 10, y0 + 13, 2, 10},
                    {x0 + 2, y0 + 22, 8, 2}, {x0, y0 + 13, 2, 10}, {x0, y0 + 2, 2, 10}, {x0 + 2, y0 + 11, 8, 2}};
            for (int s = 0; s < 7; s++) {
                if ((mask & (1 << s)) != 0) {
                    for (int x = segs[s][0]; x < segs[s][0] + segs[s][2]; x++) {
                        for (int y = segs[s][1]; y < segs[s][1] + segs[s][3]; y++) {
                            image.setRGB(x, y, 0x333333);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

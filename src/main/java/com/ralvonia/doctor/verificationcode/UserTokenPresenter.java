/*
 * Builds the Rx chains for the password-reset SMS flow over the older errorcode/info JSON API.
 * getToken() registers the device by its unique id, takes info.accesstoken, and exchanges it for a
 * Token. getValidateCodeByToken() then sends the code with that token and wraps info.accesstoken
 * from the reply. Every reply passes through info(), so a non-zero errorcode fails the stream with
 * the server's errormsg.
 */
package com.ralvonia.doctor.verificationcode;

import com.app.util.CommonUtility;
import com.app.util.RequestUrlsUtils;
import com.google.gson.JsonObject;
import com.ralvonia.bj.network.impl.DefaultApiGenerator;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.doctor.verificationcode.model.UserVerificationCode;
import com.ralvonia.doctor.verificationcode.net.VerificationCodeApi;
import com.ralvonia.medicalinterrogation.net.model.Token;

import rx.Observable;

/**
 * 找回密码的短信验证码：用设备账号取请求token，再凭token发送验证码
 */
public class UserTokenPresenter {

    private static VerificationCodeApi api;

    /**
     * Lazily creates one shared API instance; synchronized, so concurrent first calls still share
     * it.
     */
    private static synchronized VerificationCodeApi getApi() {
        if (api == null) {
            api = DefaultApiGenerator.initService(RequestUrlsUtils.REQUEST_BASE_URL, VerificationCodeApi.class);
        }
        return api;
    }

    /**
     * 设备账号的accesstoken换请求token
     */
    public static Observable<Token> getToken() {
        // The device's accesstoken is passed as the userId query of the token call. A failure in
        // the first request ends the chain before the second request is made.
        return getApi().createAccount(CommonUtility.getUniqueId(ContextManager.getContext()))
                .map(response -> info(response).get("accesstoken").getAsString())
                .flatMap(accesstoken -> getApi().getToken(RequestUrlsUtils.API_URL, accesstoken))
                .map(response -> new com.google.gson.Gson().fromJson(info(response), Token.class));
    }

    /**
     * @param type 0：找回密码
     */
    public static Observable<UserVerificationCode> getValidateCodeByToken(String phone, String token, String type) {
        return getApi().sendValidateCode(phone, token, type)
                .map(response -> new UserVerificationCode(info(response).get("accesstoken").getAsString()));
    }

    /**
     * errorcode不为0时以errormsg失败
     */
    private static JsonObject info(JsonObject response) {
        // A missing errorcode also counts as failure. When errormsg is absent the exception has a
        // null message, which ErrorAction would turn into its generic network text.
        if (response == null || !response.has("errorcode") || response.get("errorcode").getAsInt() != 0) {
            throw new IllegalStateException(response != null && response.has("errormsg") ? response.get("errormsg").getAsString() : null);
        }
        return response.getAsJsonObject("info");
    }
}

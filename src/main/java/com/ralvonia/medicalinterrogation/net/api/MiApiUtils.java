/*
 * Fetches the patient's IM token and then logs into IM. A signed map goes to getUserToken,
 * Pretreat.pretreat unwraps the envelope, the token field is cached in PreferencesUtil, and only
 * then is MedicalInterrogation.loginAbc called with the current user. Nothing runs until the
 * returned Observable is subscribed.
 */
package com.ralvonia.medicalinterrogation.net.api;

import cn.ralvonia.api.utils.SignUtils;

import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.api.MedicalInterrogation;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.jk.imlib.utils.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class MiApiUtils {

    /**
     * 获取用户的 IM token，缓存后自动登录 IM
     */
    public static Observable<String> getPatientUserToken(String userName) {
        Map map = new HashMap();
        map.put("userName", userName);
        // The sign is computed before it is put into the map, so it covers only userName.
        map.put("sign", SignUtils.signValue(map, "YOUR_SIGN_KEY"));
        return ApiClient.getMedicalInterrogationApi()
                .getUserToken(map)
                .map(Pretreat::pretreat)
                .doOnNext(s -> {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String token = jsonObject.optString("token");
                        PreferencesUtil.getInstance(ContextManager.getContext()).setCacheToken(token);
                    } catch (JSONException e) {
                        // Rethrowing makes the Observable emit onError, which skips both the cache
                        // write and the login.
                        throw new IllegalStateException(e);
                    }
                    MedicalInterrogation.loginAbc(AccountService.getInstance().getUserInfo());
                });
    }
}

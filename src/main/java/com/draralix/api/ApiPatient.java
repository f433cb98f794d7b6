/*
 * Fetches the current user's patient records with a signed GET. getPatientRecord waits for
 * GzTokenUtils to supply a token, then builds a JSON body holding the stored access token as
 * userId. It signs the text "body=<json>&token=<token>" with uppercase hex MD5 and enqueues the
 * request. When a needed value is missing, it reports through ApiPatientCallback.paramError
 * instead.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.CommonData;
import com.app.util.GzTokenUtils;
import com.app.util.RequestUrlsUtils;
import com.app.util.StringUtil;
import com.app.util.TransUtil;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.PatientResponse;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ApiPatient {

    private ApiStore mApiStore;

    /**
     * Tells the caller that no request was sent because the access token, body or sign was empty.
     */
    public interface ApiPatientCallback {
        void paramError();
    }

    public ApiPatient(){
        mApiStore = JkApiRequest.getInstance().create(ApiStore.class, RequestUrlsUtils.REQUEST_BASE_URL);
    }

    public void getPatientRecord(final Activity activity,final ApiPatientCallback patientCallback,final ApiCallback<PatientResponse> apiCallback) {
        // All the work runs inside the token callback, so nothing is sent until a token arrives,
        // and the method itself returns immediately.
        GzTokenUtils.getToken(token -> {
            TransUtil.isJsonListData = true;

            if (StringUtil.isEmpty(CommonData.getAccessToken())) {
                if (patientCallback != null) {
                    patientCallback.paramError();
                }
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", CommonData.getAccessToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String body = jsonObject.toString();
            // For the body {"userId":"u1"} and token t9, the signed text is
            // body={"userId":"u1"}&token=t9. The same body string is then sent as the body query
            // parameter.
            String signInput = "body=" + body + "&token=" + token;
            String sign = String2MD5Code(signInput);

            if(StringUtil.isEmpty(body)||StringUtil.isEmpty(sign)){
                if (patientCallback != null) {
                    patientCallback.paramError();
                }
                return;
            }

            mApiStore.getPatientRecord(RequestUrlsUtils.API_URL,sign,body)
                    .enqueue(new JkApiCallback<PatientResponse>(apiCallback,activity));
        });
    }


    /**
     * 字符串 MD5加密
     */
    public static String String2MD5Code(String base) {
        String md5key;
        byte[] hash;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(base.getBytes());
            hash = md.digest();
            md5key = bytesToHexString(hash);
        } catch (NoSuchAlgorithmException e) {
            // Without MD5 support the fallback is the decimal hashCode of the input, so the result
            // is not a 32-character hex string. base.getBytes uses the platform default charset.
            md5key = String.valueOf(base.hashCode());
        }

        return md5key.toUpperCase();
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving ff. A single
            // digit such as a for 10 is padded to 0a, so a 16-byte digest yields 32 characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    private interface ApiStore {
        @GET("{apiUrl}patientRecord/list")
        Call<PatientResponse> getPatientRecord(@Path(value = "apiUrl", encoded = true) String apiUrl,@Query("sign") String sign,@Query("body") String body);
    }
}

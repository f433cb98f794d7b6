/*
 * Loads the category list for quick medicine buying. getQuickBuyMedicineData sets two shared
 * TransUtil flags, then posts an empty paramName form field to /doctor-server/category/list. The
 * reply comes back asynchronously through JkApiCallback.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.app.util.TransUtil;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.QuickBuyMedicineResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiQuickBuyMedicine {
    private ApiStore mApiStore;

    public ApiQuickBuyMedicine() {
        JkApiRequest service = JkApiRequest.getInstance();
        mApiStore = service.create(ApiStore.class, RequestUrlsUtils.QUICK_BUY_MEDICINE_BASE_URL);
    }

    public void getQuickBuyMedicineData(Activity activity, ApiCallback<QuickBuyMedicineResponse> callback) {
        TransUtil.isJsonListData = true;
        TransUtil.msgIsObject = true;
        // paramName is sent as an empty string. Retrofit requires a @FormUrlEncoded method to
        // carry at least one @Field, and this field meets that requirement.
        mApiStore.medicineInfo("").enqueue(new JkApiCallback<>(callback, activity));
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("/doctor-server/category/list")
        Call<QuickBuyMedicineResponse> medicineInfo(@Field("paramName") String paramName);
    }
}

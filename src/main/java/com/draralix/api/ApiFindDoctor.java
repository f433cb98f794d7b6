/*
 * Searches the doctor list by department and name, one page at a time. Each call to
 * getDoctorListData rebuilds the Retrofit interface against DOCTOR_CORE_URL and sets the static
 * TransUtil.msgIsObject flag to true. It then POSTs form fields to a path made from
 * API_PREFIX_SEARCH plus api/doctor/listAll, with freeAskFlag sent as true on every call.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.app.util.TransUtil;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.DoctorListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class ApiFindDoctor {

     /**
      * Null until newApiStore runs, which in this class happens only inside getDoctorListData.
      */
     private ApiStore mApiStore;

    private void newApiStore(String requestUrl) {
        mApiStore = JkApiRequest.getInstance().create(ApiStore.class, requestUrl);
    }

    private interface ApiStore {

        /**
         * The whole path is supplied at call time, and encoded = true keeps its slashes as
         * written. The boolean and int fields are written as text, such as
         * freeAskFlag=true&limit=10&page=1.
         */
        @FormUrlEncoded
        @POST("{path}")
        Call<DoctorListResponse> doctorListData(@Path(value = "path", encoded = true) String bannerUrl,
                                                @Field("parentDepartmentId") String parentDepartmentId,
                                                @Field("realName") String realName,
                                                @Field("freeAskFlag") boolean freeAskFlag,
                                                @Field("limit") int limit,
                                                @Field("page") int page

        );
    }

    /**
     * 查找医生列表
     *
     * @param mActivity
     * @param callback  回调
     */
    public void getDoctorListData(String parentDepartmentId,
                                      String realName,
                                      int limit,
                                      int page,Activity mActivity, ApiCallback<DoctorListResponse> callback) {
        newApiStore(RequestUrlsUtils.DOCTOR_CORE_URL);
        // A shared static flag that is not reset here, so it stays set until other code changes
        // it.
        TransUtil.msgIsObject = true;
        String bannerUrl = RequestUrlsUtils.API_PREFIX_SEARCH + "api/doctor/listAll";
        mApiStore.doctorListData(bannerUrl,
                parentDepartmentId,
                realName,
               true,
                 limit,
                 page).enqueue(new JkApiCallback<>(callback, mActivity));



    }

}

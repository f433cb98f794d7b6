/*
 * Requests one page of question-and-answer entries for a department, given its numeric id, from
 * the main host. The call is enqueued and the method returns immediately. The response arrives
 * through the caller's ApiCallback wrapped in a JkApiCallback.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.DepartmentAskingResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiDepartmentEverybodyAsking {

    private ApiStore mApiStore = JkApiRequest.getInstance()
            .create(ApiStore.class, RequestUrlsUtils.HOST);

    private interface ApiStore {
        /**
         * The paging keys differ from the doctor list: they are currentPage and pageRows here. For
         * example, id 5, page 1 and 10 rows yields id=5&currentPage=1&pageRows=10.
         */
        @GET("/app/topic/GetAskListByCategoryId")
        Call<DepartmentAskingResponse> askingData(@Query("id") int id,
                                                  @Query("currentPage") int currentPage,
                                                  @Query("pageRows") int pageRows);
    }

    /**
     * 按科室ID获取问答列表
     *
     * @param mActivity
     * @param callback  回调
     */
    public void getAskingData(int id, int currentPage, int pageRows, Activity mActivity, ApiCallback<DepartmentAskingResponse> callback) {
        mApiStore.askingData(id, currentPage, pageRows).enqueue(new JkApiCallback<>(callback, mActivity));
    }
}

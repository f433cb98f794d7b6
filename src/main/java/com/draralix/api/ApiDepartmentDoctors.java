/*
 * Fetches one page of doctors for a department, identified by its name, from the main host.
 * getDepartmentDoctors passes the name and paging values straight through and enqueues the
 * request. The result is delivered through a JkApiCallback that wraps the caller's callback and
 * Activity.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.DepartmentDoctorsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiDepartmentDoctors {

    private ApiStore mApiStore = JkApiRequest.getInstance()
            .create(ApiStore.class, RequestUrlsUtils.HOST);

    private interface ApiStore {
        /**
         * departName is sent as nameCN. curPage and pageSize are written as decimal text, so page
         * 2 of size 20 gives curPage=2&pageSize=20.
         */
        @GET("/app/Doctor/GetDoctorListByCategoryName")
        Call<DepartmentDoctorsResponse> doctors(@Query("nameCN") String nameCN,
                                                @Query("curPage") int curPage,
                                                @Query("pageSize") int pageSize);
    }

    /**
     * 按科室名称获取医生列表
     *
     * @param mActivity
     * @param callback  回调
     */
    public void getDepartmentDoctors(String departName, int curPage, int pageSize,
                                     Activity mActivity, ApiCallback<DepartmentDoctorsResponse> callback) {
        mApiStore.doctors(departName, curPage, pageSize).enqueue(new JkApiCallback<>(callback, mActivity));
    }
}

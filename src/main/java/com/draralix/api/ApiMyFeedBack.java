/*
 * Loads one page of a user's feedback entries with a Retrofit GET whose path is built at call time
 * from RequestUrlsUtils.API_URL. The public method first drops calls with incomplete arguments,
 * then raises the shared TransUtil list flag before enqueueing.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.app.util.StringUtil;
import com.app.util.TransUtil;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.MyFeedBackResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 类描述：接口 我的反馈列表数据获取 - 类方法
 */

public class ApiMyFeedBack {

    private static final String HOST_URL = com.app.util.BackendHost.rebase("http://172.17.250.112:8080");

    private ApiStore mApiStore;


    public ApiMyFeedBack() {
        // Requests go to REQUEST_BASE_URL, and each call inserts the API_URL prefix into the path.
        mApiStore = JkApiRequest.getInstance().create(ApiStore.class,
                RequestUrlsUtils.REQUEST_BASE_URL);
    }

    public void getMyFeedBackData(int curPage,int pageSize,
                                                             String userId, Activity activity,ApiCallback<MyFeedBackResponse> apiCallback) {
        // Returns without any callback when the page number or page size is zero, userId is empty,
        // or activity or apiCallback is null, so the caller hears nothing in those cases. Negative
        // numbers are not caught here.
        if(curPage==0||pageSize==0|| StringUtil.isEmpty(userId)||activity==null||apiCallback==null){
            return;
        }
        TransUtil.isJsonListData = true;
        // curPage is sent under the query name pageNo.
        mApiStore.getMyFeedBackData(RequestUrlsUtils.API_URL,curPage,pageSize,userId)
                .enqueue(new JkApiCallback<MyFeedBackResponse>(apiCallback,activity));
    }

    /**
     * 接口 我的反馈列表数据获取 - Retrofit
     */
    private interface ApiStore {

        /**
         * 接口 我的反馈列表数据获取 - Retrofit
         */
        @GET("{apiUrl}/feedback/feedBackData")
        Call<MyFeedBackResponse> getMyFeedBackData(@Path(value = "apiUrl", encoded = true) String apiUrl,
                                                                                 @Query("pageNo") int pageNo,
                                                                                 @Query("pageSize") int pageSize,
                                                                                 @Query("userId") String userId);
    }
}

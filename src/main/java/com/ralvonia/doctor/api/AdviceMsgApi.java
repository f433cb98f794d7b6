package com.ralvonia.doctor.api;

import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.domain.AdviceMsgBean;
import com.ralvonia.domain.EventMsgBean;
import com.ralvonia.domain.MsgInfoListBean;
import com.ralvonia.domain.RemindBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * 消息中心 (MIRequestUrl.DOCTOR_ASK_URL): {msg, data}
 */
public interface AdviceMsgApi {

    /**
     * 各类提醒的未读数; params from NotificationParamsUtil.handle
     */
    @GET("message/api/remind/count")
    Observable<BaseResponse<List<RemindBean>>> remind(@QueryMap Map<String, String> params);

    /**
     * 医嘱消息, pageNo from 1
     */
    @GET("message/api/advice/list")
    Observable<BaseResponse<List<AdviceMsgBean>>> getMsg(@Query("pageSize") int pageSize,
                                                         @Query("pageNo") int pageNo,
                                                         @Query("userId") String userId);

    /**
     * 续方/优惠消息: params name the subjects, with limit and page
     */
    @GET("message/api/remind/listPage")
    Observable<BaseResponse<MsgInfoListBean>> listPage(@QueryMap Map<String, Object> params);

    /**
     * 活动消息 in a state, pageNo from 1
     */
    @GET("message/api/activity/listActivity")
    Observable<BaseResponse<List<EventMsgBean>>> listActivity(@Query("state") String state,
                                                              @Query("pageSize") int pageSize,
                                                              @Query("pageNo") int pageNo);
}

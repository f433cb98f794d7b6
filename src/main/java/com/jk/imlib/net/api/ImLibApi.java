package com.jk.imlib.net.api;

import com.jk.imlib.net.entity.LatestInterrogation;
import com.ralvonia.bj.network.impl.responses.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Consultation queries of the doctor-ask backend used by the chat.
 */
public interface ImLibApi {

    /**
     * The patient's latest consultation with the doctor; sign is over the three other fields.
     */
    @POST("im/api/interrogation/getLatestInterrogationPaient")
    @FormUrlEncoded
    Observable<BaseResponse<LatestInterrogation>> getLatestInterrogationPaient(@Field("doctorId") String doctorId,
                                                                               @Field("isPushMsg") String isPushMsg,
                                                                               @Field("patientId") String patientId,
                                                                               @Field("sign") String sign);
}

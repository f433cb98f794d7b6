package com.ralvonia.bj.user.net;

import com.ralvonia.bj.network.impl.responses.GuangDongResponse1;

import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * 图片上传 @ UserUrls.UPLOAD_HOST
 */
public interface UpLoadApi {

    /**
     * 上传头像，返回图片地址
     */
    @Multipart
    @POST("/upload/image")
    Observable<GuangDongResponse1<String>> uploadPic(@Part MultipartBody.Part file);
}

/*
 * Wraps the favourites endpoints on the main host. There is one lookup of whether an item is
 * already favourited, plus add and remove pairs for symptoms, diseases, news articles and medicine
 * products. Each public method maps one-to-one onto an ApiStore method and enqueues it with a
 * JkApiCallback built from the caller's callback and Activity, so calls return immediately and
 * results arrive asynchronously. Seven methods read the access token from CommonData at call time,
 * while the two news-article methods take it as an argument. Within a pair, add and delete often
 * differ in path prefix, letter case and id key, so each must stay as the server expects.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.CommonData;
import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiArticleCollection {
    /**
     * Created once per instance against RequestUrlsUtils.HOST, and shared by every endpoint below.
     */
    private ApiStore mApiStore = JkApiRequest.getInstance()
            .create(ApiStore.class, RequestUrlsUtils.HOST);


    /**
     * Paths starting with a slash resolve from the host root. The token key is spelled accessToken
     * for the lookup but accesstoken everywhere else. The news-article add path has no /app
     * prefix, unlike its delete path.
     */
    private interface ApiStore {

        //查询是否被收藏过
        @GET("/app/FavoriteCheck/YesorNo")
        Call<BaseResponse> articleCollection(@Query("accessToken") String accessToken,
                                             @Query("code") long code,
                                             @Query("type") int type);


        //疾病详情文章收藏
        @GET("/app/FavoriteDisease/Add")
        Call<BaseResponse> diseaseAddArticleCollection(@Query("accesstoken") String accesstoken,
                                                       @Query("id") String id);

        //疾病详情文章取消 收藏
        @GET("/app/favoritedisease/delete")
        Call<BaseResponse> diseaseDeleteArticleCollection(@Query("accesstoken") String accesstoken,
                                                          @Query("id") String id);

        //症状详情文章收藏
        @GET("/app/FavoriteSymptom/Add")
        Call<BaseResponse> symptomAddArticleCollection(@Query("accesstoken") String accesstoken,
                                                       @Query("symptomId") String symptomId);

        //症状详情文章取消 收藏
        @GET("/app/favoritesymptom/delete")
        Call<BaseResponse> symptomDeleteArticleCollection(@Query("accesstoken") String accesstoken,
                                                          @Query("symptomId") String articleid);

        //资讯详情文章收藏
        @GET("/favoritearticle/add")
        Call<BaseResponse> informationDetailsAddArticleCollection(@Query("accesstoken") String accesstoken,
                                                                  @Query("articleid") String articleid);

        //资讯详情文章取消 收藏
        @GET("/app/FavoriteArticle/Delete")
        Call<BaseResponse> informationDetailsDeleteArticleCollection(@Query("accesstoken") String accesstoken,
                                                                     @Query("id") String id);

        //医药详情文章收藏
        @GET("/favoriteproduct/add")
        Call<BaseResponse> medicineAddArticleCollection(@Query("accesstoken") String accesstoken,
                                                        @Query("productcode") String productcode);

        //医药详情文章取消 收藏
        @GET("/app/FavoriteProduct/delete")
        Call<BaseResponse> medicineDeleteArticleCollection(@Query("accesstoken") String accesstoken,
                                                           @Query("id") String id);


    }


    /**
     * 查询是否被收藏过
     *
     * @param mActivity
     * @param apiCallback 回调
     */
    public void isArticleCollection(long code, int type, Activity mActivity, ApiCallback<BaseResponse> apiCallback) {

        // code is a long and type an int, so Retrofit writes them as decimal text: code 1024 and
        // type 2 become code=1024&type=2. The token is read afresh on every call, so a login or
        // logout between calls changes what is sent.
        mApiStore.articleCollection(CommonData.getAccessToken(), code, type)
                .enqueue(new JkApiCallback<>(apiCallback, mActivity));
    }

    /**
     * 症状详情文章收藏
     *
     * @param mActivity
     * @param apiCallback 回调
     */
    public void symptomAddArticleCollection(String symptomId, Activity mActivity, ApiCallback<BaseResponse> apiCallback) {

        // Sends the id under symptomId, the same key the symptom delete call uses.
        mApiStore.symptomAddArticleCollection(CommonData.getAccessToken(), symptomId)
                .enqueue(new JkApiCallback<>(apiCallback, mActivity));
    }

    /**
     * 疾病详情文章收藏
     *
     * @param mActivity
     * @param apiCallback 回调
     */
    public void diseaseAddArticleCollection(String id, Activity mActivity, ApiCallback<BaseResponse> apiCallback) {

        // The disease id goes out under the key id, matching diseaseDeleteArticleCollection.
        mApiStore.diseaseAddArticleCollection(CommonData.getAccessToken(), id)
                .enqueue(new JkApiCallback<>(apiCallback, mActivity));
    }

    /**
     * 症状详情文章取消收藏
     *
     * @param mActivity
     * @param apiCallback 回调
     */
    public void symptomDeleteArticleCollection(String symptomId, Activity mActivity, ApiCallback<BaseResponse> apiCallback) {

        mApiStore.symptomDeleteArticleCollection(CommonData.getAccessToken(), symptomId)
                .enqueue(new JkApiCallback<>(apiCallback, mActivity));
    }

    /**
     * 疾病详情文章取消收藏
     *
     * @param mActivity
     * @param apiCallback 回调
     */
    public void diseaseDeleteArticleCollection(String id, Activity mActivity, ApiCallback<BaseResponse> apiCallback) {

        mApiStore.diseaseDeleteArticleCollection(CommonData.getAccessToken(), id)
                .enqueue(new JkApiCallback<>(apiCallback, mActivity));
    }

    /**
     * 资讯详情文章收藏
     *
     * @param activity
     * @param apiCallback 回调
     */
    public void informationDetailsAddArticleCollection(String accessToken, String articleId, Activity activity, ApiCallback<BaseResponse> apiCallback) {

        // Unlike the other adds, the token comes from the caller rather than CommonData. The id
        // goes out under articleid, whereas the matching delete sends it as id.
        mApiStore.informationDetailsAddArticleCollection(accessToken, articleId)
                .enqueue(new JkApiCallback<>(apiCallback, activity));

    }

    /**
     * 资讯详情文章取消收藏
     *
     * @param activity
     * @param apiCallback 回调
     */
    public void informationDetailsDeleteArticleCollection(String accessToken, String id, Activity activity, ApiCallback<BaseResponse> apiCallback) {

        // Uses the caller's token, as the news add does. A null token or id would simply be left
        // out of the query.
        mApiStore.informationDetailsDeleteArticleCollection(accessToken, id)
                .enqueue(new JkApiCallback<>(apiCallback, activity));

    }

    /**
     * 医药文章收藏
     *
     * @param mActivity
     * @param apiCallback 回调
     */
    public void medicineAddArticleCollection(String productCode, Activity mActivity, ApiCallback<BaseResponse> apiCallback) {

        // The product is identified by productcode here, while medicineDeleteArticleCollection
        // sends an id, so the caller must supply whichever value each endpoint expects.
        mApiStore.medicineAddArticleCollection(CommonData.getAccessToken(), productCode)
                .enqueue(new JkApiCallback<>(apiCallback, mActivity));

    }

    /**
     * 医药文章取消收藏
     *
     * @param mActivity
     * @param apiCallback 回调
     */
    public void medicineDeleteArticleCollection(String id, Activity mActivity, ApiCallback<BaseResponse> apiCallback) {

        // Removal goes to an /app path with a lowercase delete segment, and the token is again
        // read from CommonData.
        mApiStore.medicineDeleteArticleCollection(CommonData.getAccessToken(), id)
                .enqueue(new JkApiCallback<>(apiCallback, mActivity));

    }
}

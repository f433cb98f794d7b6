/*
 * Declares the Retrofit endpoints of the combined search and a shared, lazily built instance of
 * them. Each method returns a cold RxJava Observable of a BaseResponse wrapper, so nothing is sent
 * until a caller subscribes. The three list searches hit the same path and differ only in the
 * element type the answer is mapped onto. Client.get builds the service on first use and hands the
 * same object to every caller after that.
 */
package com.calvedor.ui.net;

import com.calvedor.ui.model.DiseaseSearch;
import com.calvedor.ui.model.Medicine;
import com.calvedor.ui.model.News;
import com.calvedor.ui.model.Question;
import com.calvedor.ui.model.RelatedKeyWord;
import com.ralvonia.bj.network.impl.DefaultApiGenerator;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.medicalinterrogation.MIRequestUrl;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 综合搜索 (MIRequestUrl.DOCTOR_ASK_URL, the search service beside search/api/doctor/listAll): {msg, data}.
 * Content types: 1 药品, 4 资讯, 5 问答.
 */
public interface SearchNewsApi {

    /**
     * Values for the type query of the list searches; pair TYPE_MEDICINE with searchMedicine,
     * TYPE_NEWS with searchNews and TYPE_QUESTION with searchQuestion, so the answer fits the
     * declared element type.
     */
    int TYPE_MEDICINE = 1;
    int TYPE_NEWS = 4;
    int TYPE_QUESTION = 5;

    /**
     * 疾病搜索: medicines, questions and articles of the keyword at once
     */
    @GET("search/api/content/diseaseSearch")
    Observable<BaseResponse<DiseaseSearch>> diseaseSearch(@Query("keyword") String keyword);

    /**
     * 分类搜索, page pageNum (from 1) of pageSize
     */
    @GET("search/api/content/list")
    Observable<BaseResponse<List<Medicine>>> searchMedicine(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                            @Query("keyword") String keyword, @Query("type") int type);

    /**
     * Same request as searchMedicine; only the element type of the decoded list differs.
     */
    @GET("search/api/content/list")
    Observable<BaseResponse<List<News>>> searchNews(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                    @Query("keyword") String keyword, @Query("type") int type);

    @GET("search/api/content/list")
    Observable<BaseResponse<List<Question>>> searchQuestion(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                            @Query("keyword") String keyword, @Query("type") int type);

    /**
     * 联想词 of what has been typed
     */
    @GET("search/api/keyword/related")
    Observable<BaseResponse<List<RelatedKeyWord>>> relatedWords(@Query("type") String type, @Query("keyword") String keyword);

    /**
     * Double-checked holder: volatile publishes the built service to other threads, and the second
     * null check inside the lock stops two threads that both saw null from building it twice.
     */
    class Client {
        private static volatile SearchNewsApi api;

        public static SearchNewsApi get() {
            if (api == null) {
                synchronized (Client.class) {
                    if (api == null) {
                        api = DefaultApiGenerator.initService(MIRequestUrl.DOCTOR_ASK_URL, SearchNewsApi.class);
                    }
                }
            }
            return api;
        }
    }
}

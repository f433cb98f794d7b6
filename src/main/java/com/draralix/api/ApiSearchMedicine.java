/*
 * Searches mall medicines and manages the shopping cart through two Retrofit interfaces. ApiStore
 * is bound to HOST_MALL_DONGGUAN at construction and is also handed out by getApiStore; it serves
 * keyword tips, barcode and product lookups and the cart endpoints. SearchApi is bound to
 * HOST_MALL, serves keyword search and is created only on first use. The cart methods read login
 * name, device id and timestamp from ShoppingCartUtils, put the parameters in a map, sign that map
 * with the access token and send the signature along with the same values as query parameters.
 * Every request is queued asynchronously and answered through JkApiCallback.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.CommonData;
import com.app.util.RequestUrlsUtils;
import com.app.util.TransUtil;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.BaseResponse;
import com.draralix.httpresponse.MedicinePriceResponse;
import com.draralix.httpresponse.SearchByBarCodeResponse;
import com.draralix.httpresponse.SearchByproductCodeResponse;
import com.draralix.httpresponse.SearchMedicineByWordResponse;
import com.draralix.httpresponse.TipsByKeyWordResponse;
import com.ralvonia.doctor.base.BaseApplication;
import com.ralvonia.fragment.shoppingcart.ShoppingCartUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class ApiSearchMedicine {
    private ApiStore mApiStore;
    /**
     * Created by searchMedicineByWord and null until the first keyword search.
     */
    private SearchApi mSearchApi;

    public ApiSearchMedicine() {
        JkApiRequest etapiService = JkApiRequest.getInstance();
        mApiStore = etapiService.create(ApiStore.class, RequestUrlsUtils.HOST_MALL_DONGGUAN);
    }

    /**
     * Exposes the interface so callers can issue requests directly, for example through the
     * Observable methods. Such callers must supply any sign themselves.
     */
    public ApiStore getApiStore() {
        return mApiStore;
    }

    /**
     * 根据关键字搜索相关药品数据
     */
    public void searchMedicineByWord(String pSearchWord, String pSearchType, String pCurrentPage, String pPageRows,
                                     Activity activity, ApiCallback<SearchMedicineByWordResponse> callback) {
        // The search interface is built against HOST_MALL on the first call and reused after that.
        if (mSearchApi == null) {
            mSearchApi = JkApiRequest.getInstance().create(SearchApi.class, RequestUrlsUtils.HOST_MALL);
        }
        // Shared static TransUtil flag, set before the request is queued; nothing here resets it.
        TransUtil.isSearchDrug = true;
        // isFetch is always sent as "0".
        mSearchApi.searchMedicine(pSearchWord, pSearchType, pCurrentPage, pPageRows, "0")
                .enqueue(new JkApiCallback<>(callback, activity));
    }

    /**
     * 输入关键字获取相关Tips数据
     */
    public void getTipsByKeyWord(String searchWord, Activity activity,
                                 ApiCallback<TipsByKeyWordResponse> callback) {
        // Sets the shared isJsonListData flag before the tips request; the flag stays set after
        // the call.
        TransUtil.isJsonListData = true;
        mApiStore.tipsByKeyWord(searchWord).enqueue(new JkApiCallback<>(callback, activity));
    }

    /**
     * 根据条形码获取相关药品数据
     */
    public void searchByBarCode(String barCode, Activity activity, ApiCallback<SearchByBarCodeResponse> callback) {
        mApiStore.byBarCode(barCode).enqueue(new JkApiCallback<>(callback, activity));
    }

    /**
     * 根据药品id查询详情
     */
    public void getProductDetialsByproductCode(String productCode, Activity activity,
                                               ApiCallback<SearchByproductCodeResponse> callback) {
        mApiStore.byproductCode(productCode).enqueue(new JkApiCallback<>(callback, activity));
    }

    /**
     * 加入购物车
     */
    public void addShoppingCar(String productId, String number, String eMark, String iShopCart, Activity activity,
                               ApiCallback<BaseResponse> callback) {
        // Login name, device id and timestamp are read once and used for both the signed map and
        // the query, so the signature covers the values actually sent.
        String loginName = ShoppingCartUtils.getLoginName();
        String uniqueId = ShoppingCartUtils.getUniqueId(BaseApplication.getInstance());
        String timeStamp = ShoppingCartUtils.getTimeStamp();
        // The map's keys mirror addShoppingCar's query names, including uniquedid. If a key
        // changes here without the matching @Query name changing, or the reverse, the sign covers
        // different values from the ones sent.
        Map<String, String> map = new HashMap<>();
        map.put("loginName", loginName);
        map.put("productId", productId);
        map.put("uniquedid", uniqueId);
        map.put("number", number);
        map.put("eMark", eMark);
        map.put("iShopCart", iShopCart);
        // versionCode "10" and deviceType "5" appear both here and as literal arguments below, and
        // the two copies must agree.
        map.put("versionCode", "10");
        map.put("timestamp", timeStamp);
        map.put("deviceType", "5");
        String token = CommonData.getAccessToken();
        // getSign combines the map with the current access token, and the result is sent as the
        // sign query parameter.
        String sign = ShoppingCartUtils.getSign(map, token);
        mApiStore.addShoppingCar(loginName, productId, uniqueId,
                number, eMark, iShopCart, "10", timeStamp, "5", sign).enqueue(new JkApiCallback<>(callback, activity));
    }

    /**
     * 修改购物车商品数量并获取价格
     */
    public void getMedicinePrice(String producuId, String eMark, String iShopCart, String number, Activity activity,
                                 ApiCallback<MedicinePriceResponse> callback) {
        // Uses the same signing scheme as addShoppingCar, but the map keys follow
        // changeGoodsProductNum's names: ProductID in capitals, and productNum for the quantity.
        String uniqueId = ShoppingCartUtils.getUniqueId(BaseApplication.getInstance());
        Map<String, String> map = new HashMap<>();
        String loginName = ShoppingCartUtils.getLoginName();
        String timeStamp = ShoppingCartUtils.getTimeStamp();
        map.put("loginName", loginName);
        map.put("uniquedid", uniqueId);
        map.put("ProductID", producuId);
        map.put("eMark", eMark);
        map.put("iShopCart", iShopCart);
        map.put("productNum", number);
        map.put("timestamp", timeStamp);
        map.put("versionCode", "10");
        map.put("deviceType", "5");
        String token = CommonData.getAccessToken();
        String sign = ShoppingCartUtils.getSign(map, token);
        // The positional arguments must follow getMedicinePrice's declared order. Swapping two
        // adjacent String arguments would still compile but would send values under the wrong
        // keys.
        mApiStore.getMedicinePrice(loginName, uniqueId, producuId, eMark, iShopCart, number,
                timeStamp, "10", "5", sign).enqueue(new JkApiCallback<>(callback, activity));
    }

    /**
     * 批量加入购物车
     */
    public void addShoppingCars(String productId, String number, Activity activity,
                                ApiCallback<BaseResponse> callback) {
        String loginName = ShoppingCartUtils.getLoginName();
        String uniqueId = ShoppingCartUtils.getUniqueId(BaseApplication.getInstance());
        String timeStamp = ShoppingCartUtils.getTimeStamp();
        // Only loginName, uniquedid and timestamp go into the signed map. productId, number and
        // deviceType are sent as query values outside it.
        Map<String, String> map = new HashMap<>();
        map.put("loginName", loginName);
        map.put("uniquedid", uniqueId);
        map.put("timestamp", timeStamp);
        String token = CommonData.getAccessToken();
        String sign = ShoppingCartUtils.getSign(map, token);
        // The arguments follow addShoppingCars' declared order: loginName, productId, number,
        // timestamp, deviceType, uniqueId, then sign.
        mApiStore.addShoppingCars(loginName, productId, number, timeStamp, "5", uniqueId,
                sign).enqueue(new JkApiCallback<>(callback, activity));
    }

    public interface ApiStore {
        @GET("/HomePage/searchByWordTips")
        Call<TipsByKeyWordResponse> tipsByKeyWord(@Query("searchWord") String searchWord);

        @GET("/HomePage/searchByBarCode")
        Call<SearchByBarCodeResponse> byBarCode(@Query("barCode") String barCode);

        /**
         * The query key sent is priductCode; the Java parameter name has no effect on it.
         */
        @GET("/HomePage/getProductDetials")
        Call<SearchByproductCodeResponse> byproductCode(@Query("priductCode") String productCode);

        /**
         * Same endpoint as byproductCode, but returned as an rx Observable, which needs an RxJava
         * call adapter registered on the Retrofit instance.
         */
        @GET("/HomePage/getProductDetials")
        Observable<SearchByproductCodeResponse> byProductCodeObservable(@Query("priductCode") String productCode);

        @GET("/ShoppingCar/addShoppingCar")
        Call<BaseResponse> addShoppingCar(@Query("loginName") String loginName,
                                          @Query("productId") String productId,
                                          @Query("uniquedid") String uniqueId,
                                          @Query("number") String number,
                                          @Query("eMark") String eMark,
                                          @Query("iShopCart") String iShopCart,
                                          @Query("versionCode") String versionCode,
                                          @Query("timestamp") String timestamp,
                                          @Query("deviceType") String deviceType,
                                          @Query("sign") String sign);

        /**
         * Observable form of addShoppingCar with the same query names. A caller using it must
         * compute sign the same way addShoppingCar does.
         */
        @GET("/ShoppingCar/addShoppingCar")
        Observable<BaseResponse> addShoppingCarObserable(@Query("loginName") String loginName,
                                                         @Query("productId") String productId,
                                                         @Query("uniquedid") String uniqueId,
                                                         @Query("number") String number,
                                                         @Query("eMark") String eMark,
                                                         @Query("iShopCart") String iShopCart,
                                                         @Query("versionCode") String versionCode,
                                                         @Query("timestamp") String timestamp,
                                                         @Query("deviceType") String deviceType,
                                                         @Query("sign") String sign);

        @GET("/ShoppingCar/changeGoodsProductNum")
        Call<MedicinePriceResponse> getMedicinePrice(@Query("loginName") String loginName,
                                                     @Query("uniquedid") String uniqueId,
                                                     @Query("ProductID") String productId,
                                                     @Query("eMark") String eMark,
                                                     @Query("iShopCart") String iShopCart,
                                                     @Query("productNum") String productNum,
                                                     @Query("timestamp") String timestamp,
                                                     @Query("versionCode") String versionCode,
                                                     @Query("deviceType") String deviceType,
                                                     @Query("sign") String sign);

        /**
         * This endpoint uses the capitalised keys Productid, Number, Timestamp and Sign, unlike
         * the other cart requests.
         */
        @GET("/ShoppingCar/AddShoppingCars")
        Call<BaseResponse> addShoppingCars(@Query("loginName") String loginName,
                                           @Query("Productid") String productId,
                                           @Query("Number") String number,
                                           @Query("Timestamp") String timestamp,
                                           @Query("deviceType") String deviceType,
                                           @Query("uniquedid") String uniqueId,
                                           @Query("Sign") String sign);
    }

    /**
     * Package-private, and bound to HOST_MALL rather than HOST_MALL_DONGGUAN. The page size goes
     * out under the lower-case key pagerows.
     */
    interface SearchApi {
        @GET("/HomePage/searchByWord")
        Call<SearchMedicineByWordResponse> searchMedicine(@Query("searchWord") String searchWord,
                                                          @Query("searchType") String searchType,
                                                          @Query("currentPage") String currentPage,
                                                          @Query("pagerows") String pageRows,
                                                          @Query("isFetch") String isFetch);

    }
}

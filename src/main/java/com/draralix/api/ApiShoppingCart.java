/*
 * Wraps the mall's shopping-cart and collection HTTP endpoints. Each public method gathers its
 * request values and, for most methods, puts them into a sorted TreeMap and derives a sign from it
 * with ShoppingCartUtils.getSign. It then calls the matching Retrofit method on the private
 * ApiStore interface and enqueues the Call asynchronously, with results returning through a
 * JkApiCallback that wraps the caller's ApiCallback together with the Activity. The only shared
 * state is the ApiStore proxy built once per instance. Cart listing and cart count each pick one
 * of two endpoint signatures depending on the login name, while settlement takes a sign the caller
 * has already computed.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.app.util.StringUtil;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.BaseResponse;
import com.draralix.httpresponse.ChangeGoodsNumResponse;
import com.draralix.httpresponse.SettlementResponse;
import com.draralix.httpresponse.ShoppingCartCountResponse;
import com.draralix.httpresponse.ShoppingCartResponse;
import com.ralvonia.fragment.shoppingcart.ShoppingCartUtils;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 购物车Api
 */

public class ApiShoppingCart {
    /**
     * Proxy for the endpoints declared in ApiStore below, obtained from the shared JkApiRequest
     * instance with the mall host constant as base URL; each public method asks it for a new Call
     * and enqueues it.
     */
    private ApiStore mApiStore = JkApiRequest.getInstance().create(ApiStore.class, RequestUrlsUtils.HOST_MALL_DONGGUAN);

    public ApiShoppingCart() {
    }

    //--------------------------------------getAllGoods begin-------------------------------------------------
    public void getAllGoods(String uniquedid, int currentpage, int pagerows, String versionCode, String timestamp,
                            String loginName, String deviceType, String linkSign, Activity activity,
                            ApiCallback<ShoppingCartResponse> apiCallback) {
        // A TreeMap iterates its keys in ascending String order, so getSign sees the same key
        // order whatever order the puts below use; the map holds exactly the values sent, because
        // the two branches send different parameter sets.
        TreeMap<String, String> param = new TreeMap<>();
        Call<ShoppingCartResponse> cartResponseCall;
        // A null or empty loginName counts as a guest: this branch signs and sends only uniquedid,
        // versionCode, timestamp and deviceType, so currentpage and pagerows have no effect for
        // guests.
        if (StringUtil.isEmpty(loginName)) { //未登录
            param.put("uniquedid", uniquedid);
            param.put("versionCode", versionCode);
            param.put("timestamp", timestamp);
            param.put("deviceType", deviceType);
            String sign = ShoppingCartUtils.getSign(param, linkSign);

            cartResponseCall = mApiStore.getAllGoodsByNoLoin(uniquedid, versionCode, timestamp, deviceType, sign);
        } else { //已登录
            param.put("uniquedid", uniquedid);
            // Page values are signed as decimal strings, e.g. currentpage 2 becomes "2", the same
            // text Retrofit writes for the int query parameters of getAllGoodsByLoin.
            param.put("currentpage", currentpage + "");
            param.put("pagerows", pagerows + "");
            param.put("versionCode", versionCode);
            param.put("timestamp", timestamp);
            param.put("loginName", loginName);
            param.put("deviceType", deviceType);
            String sign = ShoppingCartUtils.getSign(param, linkSign);

            cartResponseCall = mApiStore.getAllGoodsByLoin(uniquedid, currentpage, pagerows,
                    versionCode, timestamp,
                    loginName, deviceType, sign);
        }

        // enqueue returns at once and runs the request in the background; the response reaches
        // apiCallback through JkApiCallback, which is also handed the Activity.
        cartResponseCall.enqueue(new JkApiCallback<>(apiCallback, activity));
    }
    //--------------------------------------getAllGoods end---------------------------------------------------------

    //--------------------------------------changeGoodsNum begin------------------------------------------------------------
    public void changeGoodsProductNum(String uniquedid, String ProductID, String eMark, String iShopCart, String productNum,
                                      String loginName, String linkSign, String timestamp, String versionCode, String deviceType,
                                      Activity activity, ApiCallback<ChangeGoodsNumResponse> apiCallback) {

        // Keys compare case-sensitively and uppercase letters sort before lowercase, so the signed
        // order is ProductID, deviceType, eMark, iShopCart, loginName, productNum, timestamp,
        // uniquedid, versionCode, whatever the put order.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("loginName", loginName);
        param.put("timestamp", timestamp);
        param.put("versionCode", versionCode);
        param.put("deviceType", deviceType);
        param.put("uniquedid", uniquedid);
        param.put("ProductID", ProductID);
        param.put("eMark", eMark);
        param.put("iShopCart", iShopCart);
        param.put("productNum", productNum);
        String sign = ShoppingCartUtils.getSign(param, linkSign);

        // The argument order here differs from the sorted signing order; what ties the two
        // together is that each map key equals the @Query name of the value sent.
        mApiStore.changeGoodsProductNum(loginName, timestamp, versionCode, deviceType, uniquedid, ProductID, eMark, iShopCart,
                productNum, sign).enqueue(new JkApiCallback<>(apiCallback, activity));
    }
    //--------------------------------------changeGoodsNum end------------------------------------------------------------

    //--------------------------------------collect begin------------------------------------------------------------
    public void addMyCollection(String loginName, String timestamp, String versionCode,
                                String deviceType, String productId, String linkSign,
                                Activity activity, ApiCallback<BaseResponse> apiCallback) {

        // Signs the same five values that are sent; the key is spelled productId here, matching
        // the @Query name of addMyCollection, not the ProductID used for quantity changes.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("loginName", loginName);
        param.put("timestamp", timestamp);
        param.put("versionCode", versionCode);
        param.put("deviceType", deviceType);
        param.put("productId", productId);
        String sign = ShoppingCartUtils.getSign(param, linkSign);

        // Goes to a PersonalCenter path rather than a ShoppingCar one, but on the same mall host
        // as the other cart calls.
        mApiStore.addMyCollection(loginName, timestamp, versionCode, deviceType, productId, sign)
                .enqueue(new JkApiCallback<>(apiCallback, activity));
    }
    //--------------------------------------collect end------------------------------------------------------------

    //--------------------------------------delete begin------------------------------------------------------------
    public void deleteSelectedGoods(String loginName, String timestamp, String versionCode, String deviceType,
                                    String uniquedid, String selectedProducts, String linkSign,
                                    Activity activity, ApiCallback<BaseResponse> apiCallback) {

        // selectedProducts is signed and sent as one string exactly as the caller built it;
        // nothing here splits or formats a product list.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("loginName", loginName);
        param.put("timestamp", timestamp);
        param.put("versionCode", versionCode);
        param.put("deviceType", deviceType);
        param.put("uniquedid", uniquedid);
        param.put("selectedProducts", selectedProducts);
        String sign = ShoppingCartUtils.getSign(param, linkSign);

        // Sent as a form-encoded POST body instead of a query string, carrying the same field set
        // that was signed.
        mApiStore.deleteSelectedGoods(loginName, timestamp, versionCode, deviceType,
                uniquedid, selectedProducts, sign)
                .enqueue(new JkApiCallback<>(apiCallback, activity));
    }
    //--------------------------------------delete end------------------------------------------------------------

    //--------------------------------------settleGoods begin------------------------------------------------------------
    public void settleGoods(String sign, String body, String timestamp, String uniquedid, String deviceType, String loginName,
                            String versionCode, Activity activity, ApiCallback<SettlementResponse> apiCallback) {
        // No sign is computed here: the caller supplies sign, and body is passed through unchanged
        // as a form field together with the other values.
        mApiStore.settleGoods(sign, body, timestamp, uniquedid, deviceType, loginName, versionCode)
                .enqueue(new JkApiCallback<>(apiCallback, activity));
    }
    //--------------------------------------settleGoods end------------------------------------------------------------

    //-------------------------------------- getShoppingCarCount begin----------------------------------------------------------
    public void getShoppingCarCount(String uniquedid, String loginName, String linkSign, String timestamp, String versionCode,
                                    String deviceType, Activity activity, ApiCallback<ShoppingCartCountResponse> apiCallback) {

        Call<ShoppingCartCountResponse> shoppingCartCountResponseCall;
        // Only null means guest here, so an empty but non-null loginName takes the logged-in
        // branch, whereas getAllGoods sends empty names down its guest branch too.
        if (null != loginName) { //已登录
            TreeMap<String, String> param = new TreeMap<>();
            param.put("loginName", loginName);
            param.put("timestamp", timestamp);
            param.put("versionCode", versionCode);
            param.put("deviceType", deviceType);
            param.put("uniquedid", uniquedid);
            String sign = ShoppingCartUtils.getSign(param, linkSign);

            shoppingCartCountResponseCall = mApiStore.getCountOnLogined(loginName, timestamp, versionCode,
                    deviceType, uniquedid, sign);
        } else { //未登录
            TreeMap<String, String> param = new TreeMap<>();
            param.put("timestamp", timestamp);
            param.put("versionCode", versionCode);
            param.put("deviceType", deviceType);
            param.put("uniquedid", uniquedid);
            // The guest count is signed with null in place of linkSign, so the linkSign argument
            // goes unused on this branch; loginName is neither signed nor sent.
            String sign = ShoppingCartUtils.getSign(param, null);

            shoppingCartCountResponseCall = mApiStore.getCountOnNoLogin(timestamp, versionCode, deviceType, uniquedid, sign);
        }

        shoppingCartCountResponseCall.enqueue(new JkApiCallback<>(apiCallback, activity));
    }
    //-------------------------------------- getShoppingCarCount  end ---------------------------------------------------------

    private interface ApiStore {
        /**
         * Both listing methods map to the same path; the guest variant just leaves currentpage,
         * pagerows and loginName out of the query.
         */
        @GET("/ShoppingCar/newGetAllGoods")
        Call<ShoppingCartResponse> getAllGoodsByLoin(@Query("uniquedid") String uniquedid,
                                                     @Query("currentpage") int currentpage,
                                                     @Query("pagerows") int pagerows,
                                                     @Query("versionCode") String versionCode,
                                                     @Query("timestamp") String timestamp,
                                                     @Query("loginName") String loginName,
                                                     @Query("deviceType") String deviceType,
                                                     @Query("sign") String sign);

        @GET("/ShoppingCar/newGetAllGoods")
        Call<ShoppingCartResponse> getAllGoodsByNoLoin(@Query("uniquedid") String uniquedid,
                                                       @Query("versionCode") String versionCode,
                                                       @Query("timestamp") String timestamp,
                                                       @Query("deviceType") String deviceType,
                                                       @Query("sign") String sign);

        @GET("/ShoppingCar/changeGoodsProductNum")
        Call<ChangeGoodsNumResponse> changeGoodsProductNum(@Query("loginName") String loginName,
                                                           @Query("timestamp") String timestamp,
                                                           @Query("versionCode") String versionCode,
                                                           @Query("deviceType") String deviceType,
                                                           @Query("uniquedid") String uniquedid,
                                                           @Query("ProductID") String ProductID,
                                                           @Query("eMark") String eMark,
                                                           @Query("iShopCart") String iShopCart,
                                                           @Query("productNum") String productNum,
                                                           @Query("sign") String sign);

        @GET("/PersonalCenter/addMyCollection")
        Call<BaseResponse> addMyCollection(@Query("loginName") String loginName,
                                           @Query("timestamp") String timestamp,
                                           @Query("versionCode") String versionCode,
                                           @Query("deviceType") String deviceType,
                                           @Query("productId") String productId,
                                           @Query("sign") String sign);

        @FormUrlEncoded
        @POST("/ShoppingCar/deleteSelectedGoods")
        Call<BaseResponse> deleteSelectedGoods(@Field("loginName") String loginName,
                                               @Field("timestamp") String timestamp,
                                               @Field("versionCode") String versionCode,
                                               @Field("deviceType") String deviceType,
                                               @Field("uniquedid") String uniquedid,
                                               @Field("selectedProducts") String selectedProducts,
                                               @Field("sign") String sign);

        /**
         * The settlement fields are form-encoded like the delete call; sign arrives already
         * computed by the caller.
         */
        @FormUrlEncoded
        @POST("/ShoppingCar/newJieSuan2")
        Call<SettlementResponse> settleGoods(@Field("sign") String sign,
                                             @Field("body") String body,
                                             @Field("timestamp") String timestamp,
                                             @Field("uniquedid") String uniquedid,
                                             @Field("deviceType") String deviceType,
                                             @Field("loginName") String loginName,
                                             @Field("versionCode") String versionCode
        );

        /**
         * Same path as getCountOnLogined; the two differ only in whether loginName is part of the
         * query.
         */
        @GET("/ShoppingCar/getShoppingCarCount")
        Call<ShoppingCartCountResponse> getCountOnNoLogin(@Query("timestamp") String timestamp,
                                                          @Query("versionCode") String versionCode,
                                                          @Query("deviceType") String deviceType,
                                                          @Query("uniquedid") String uniquedid,
                                                          @Query("sign") String sign);

        @GET("/ShoppingCar/getShoppingCarCount")
        Call<ShoppingCartCountResponse> getCountOnLogined(@Query("loginName") String loginName,
                                                          @Query("timestamp") String timestamp,
                                                          @Query("versionCode") String versionCode,
                                                          @Query("deviceType") String deviceType,
                                                          @Query("uniquedid") String uniquedid,
                                                          @Query("sign") String sign);
    }
}

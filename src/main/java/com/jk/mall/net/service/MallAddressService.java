/*
 * Declares Retrofit interfaces for the mall, address, region, order-detail, Beijing-order and
 * invoice endpoints, each bound to its own base URL from Urls. Each getter creates its interface
 * on the first call through DefaultApiGenerator.initService and caches it in a static field, so
 * every later call shares that instance. Each method returns an RxJava 1 Observable that sends its
 * request only when subscribed. Replies wrapped in MallResponse fit ModelTransferMsg or
 * ModelTransferPay, replies in the mall BaseResponse fit ModelTransfer or ModelTransferInfoEmpty,
 * and a few endpoints return a bare body.
 */
package com.jk.mall.net.service;

import com.jk.mall.model.BaseResponse;
import com.jk.mall.model.MallAliPayBean;
import com.jk.mall.model.MallAllOrder;
import com.jk.mall.model.MallCityData;
import com.jk.mall.model.MallGetInvoicesUrl;
import com.jk.mall.model.MallInvoicesSendEmail;
import com.jk.mall.model.MallJiesuanModel;
import com.jk.mall.model.MallOrderCommit;
import com.jk.mall.model.MallOrderDetailNew;
import com.jk.mall.model.MallOrderLogistics;
import com.jk.mall.model.MallProductPrice;
import com.jk.mall.model.MallReceiveAddress;
import com.jk.mall.model.MallResponse;
import com.jk.mall.model.MallShopCarModel;
import com.jk.mall.net.Urls;
import com.ralvonia.bj.network.impl.DefaultApiGenerator;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/**
 * 商城订单接口（Urls.mall_dongguan），收货地址接口（Urls.MALL_ADDRESS）和省市区数据（Urls.MALL_ADDRESS_PICKER）；收货地址接口的登录用户以Bearer令牌识别。
 * 另有订单详情（Urls.MALL_ORDER_DETAIL，Bearer令牌）、北京订单（Urls.MALL_HOST_ORDER_BJ，会话请求头）、
 * 电子发票地址（Urls.MALL_ORDER_GETINVOICESURL）和发票发送邮箱（Urls.MALL_ORDER_INVOICESSENDEMAIL）接口
 */
public class MallAddressService {

    /**
     * Static caches, one per interface; each is written only inside its synchronized getter and
     * nothing here clears it, so once its interface exists, its base URL stays fixed for the rest
     * of the process.
     */
    private static MallApi mallApi;
    private static AddressApi addressApi;
    private static PickerApi pickerApi;
    private static OrderDetailApi orderDetailApi;
    private static OrderBJApi orderBJApi;
    private static InvoicesUrlApi invoicesUrlApi;
    private static InvoiceSendEmailApi invoiceSendEmailApi;

    /**
     * Synchronized on the class, so the null check and the creation happen under one lock and two
     * threads asking at once get the same instance.
     */
    public static synchronized MallApi getMallApi() {
        if (mallApi == null) {
            // The base URL is read only here, on first creation; relative paths in MallApi resolve
            // against it.
            mallApi = DefaultApiGenerator.initService(Urls.mall_dongguan.getBaseUrl(), MallApi.class);
        }
        return mallApi;
    }

    /**
     * Same lazy pattern as getMallApi; because every getter takes the same class lock, a slow
     * first creation of one interface briefly blocks callers of the others.
     */
    public static synchronized AddressApi getMallAddressApi() {
        if (addressApi == null) {
            addressApi = DefaultApiGenerator.initService(Urls.MALL_ADDRESS.getBaseUrl(), AddressApi.class);
        }
        return addressApi;
    }

    public static synchronized PickerApi getMallAddressPickerApi() {
        if (pickerApi == null) {
            pickerApi = DefaultApiGenerator.initService(Urls.MALL_ADDRESS_PICKER.getBaseUrl(), PickerApi.class);
        }
        return pickerApi;
    }

    public static synchronized OrderDetailApi getMallOrderDetailApi() {
        if (orderDetailApi == null) {
            orderDetailApi = DefaultApiGenerator.initService(Urls.MALL_ORDER_DETAIL.getBaseUrl(), OrderDetailApi.class);
        }
        return orderDetailApi;
    }

    public static synchronized OrderBJApi getOrderBJApi() {
        if (orderBJApi == null) {
            // Paths in OrderBJApi start without a slash, so they are appended to this base URL's
            // path.
            orderBJApi = DefaultApiGenerator.initService(Urls.MALL_HOST_ORDER_BJ.getBaseUrl(), OrderBJApi.class);
        }
        return orderBJApi;
    }

    public static synchronized InvoicesUrlApi getMallGetInvoicesUrlApi() {
        if (invoicesUrlApi == null) {
            invoicesUrlApi = DefaultApiGenerator.initService(Urls.MALL_ORDER_GETINVOICESURL.getBaseUrl(), InvoicesUrlApi.class);
        }
        return invoicesUrlApi;
    }

    public static synchronized InvoiceSendEmailApi getMallInvoiceSendEmailApi() {
        if (invoiceSendEmailApi == null) {
            invoiceSendEmailApi = DefaultApiGenerator.initService(Urls.MALL_ORDER_INVOICESSENDEMAIL.getBaseUrl(), InvoiceSendEmailApi.class);
        }
        return invoiceSendEmailApi;
    }

    /**
     * 商城订单接口（Urls.mall_dongguan），以登录名和签名识别用户。订单列表和立即付款走东莞接口（/PersonalCenter，
     * 返回errorcode/info），其余返回msg/data
     */
    public interface MallApi {

        /**
         * url为订单列表接口的路径，如/PersonalCenter/getAllOrders
         */
        @GET
        Observable<MallResponse<MallAllOrder>> getOrderList(@Url String url,
                                                           @Query("loginName") String loginName,
                                                           @Query("deviceType") String deviceType,
                                                           @Query("timestamp") String timestamp,
                                                           @Query("versionCode") String versionCode,
                                                           @Query("currentpage") String currentpage,
                                                           @Query("pagerows") String pagerows,
                                                           @Query("sign") String sign);

        /**
         * The leading slash makes Retrofit replace the base URL's path. With a base path of /a/,
         * this goes to /PersonalCenter/orderWaitForPayPayRightNow on the same host, not to
         * /a/PersonalCenter/orderWaitForPayPayRightNow. The reply carries a MallOrderCommit, as
         * newSubmitOrder2's does.
         */
        @GET("/PersonalCenter/orderWaitForPayPayRightNow")
        Observable<MallResponse<MallOrderCommit>> orderWaitForPayPayRightNow(@Query("loginName") String loginName,
                                                                             @Query("deviceType") String deviceType,
                                                                             @Query("timestamp") String timestamp,
                                                                             @Query("versionCode") String versionCode,
                                                                             @Query("orderIds") String orderIds,
                                                                             @Query("sign") String sign);

        @FormUrlEncoded
        @POST("/ShoppingCar/newJieSuan2")
        Observable<MallResponse<MallJiesuanModel>> newJieSuan2(@Field("sign") String sign,
                                                              @Field("body") String body,
                                                              @Field("timestamp") String timestamp,
                                                              @Field("uniquedid") String uniquedid,
                                                              @Field("deviceType") String deviceType,
                                                              @Field("loginName") String loginName,
                                                              @Field("versionCode") String versionCode);

        /**
         * 按最近一次结算的商品和收货地址下单，每个店铺一单
         */
        @FormUrlEncoded
        @POST("/ShoppingCar/SubmitOrder")
        Observable<MallResponse<MallOrderCommit>> newSubmitOrder2(@Field("sign") String sign,
                                                                 @Field("body") String body,
                                                                 @Field("isOnlinePay") String isOnlinePay,
                                                                 @Field("timestamp") String timestamp,
                                                                 @Field("uniquedid") String uniquedid,
                                                                 @Field("deviceType") String deviceType,
                                                                 @Field("loginName") String loginName,
                                                                 @Field("versionCode") String versionCode);

        /**
         * Paging values are ints here, while getOrderList takes them as Strings; Retrofit writes
         * both as query text, so 1 and "1" send the same thing.
         */
        @GET("/ShoppingCar/newGetAllGoods")
        Observable<MallResponse<MallShopCarModel>> getAllGoods(@Query("uniquedid") String uniquedid,
                                                               @Query("currentpage") int currentpage,
                                                               @Query("pagerows") int pagerows,
                                                               @Query("versionCode") String versionCode,
                                                               @Query("timestamp") String timestamp,
                                                               @Query("loginName") String loginName,
                                                               @Query("deviceType") String deviceType,
                                                               @Query("sign") String sign);

        /**
         * Query names are case-sensitive as written, so the product id goes out as ProductID. The
         * values match MallGood's productId, eMark, iShopCart and productNum, with the count
         * passed as a String.
         */
        @GET("/ShoppingCar/changeGoodsProductNum")
        Observable<MallResponse<MallProductPrice>> changeGoodsProductNum(@Query("loginName") String loginName,
                                                                         @Query("timestamp") String timestamp,
                                                                         @Query("versionCode") String versionCode,
                                                                         @Query("deviceType") String deviceType,
                                                                         @Query("uniquedid") String uniquedid,
                                                                         @Query("ProductID") String productId,
                                                                         @Query("eMark") String eMark,
                                                                         @Query("iShopCart") String iShopCart,
                                                                         @Query("productNum") String productNum,
                                                                         @Query("sign") String sign);

        /**
         * The info type is Object, so only errorcode matters, and ModelTransferMsg passes on
         * whatever info holds.
         */
        @FormUrlEncoded
        @POST("/ShoppingCar/deleteSelectedGoods")
        Observable<MallResponse<Object>> deleteSelectedGoods(@Field("loginName") String loginName,
                                                             @Field("timestamp") String timestamp,
                                                             @Field("versionCode") String versionCode,
                                                             @Field("deviceType") String deviceType,
                                                             @Field("uniquedid") String uniquedid,
                                                             @Field("selectedProducts") String selectedProducts,
                                                             @Field("sign") String sign);

        /**
         * productId为逗号分隔的商品码
         */
        @GET("/PersonalCenter/addMyCollection")
        Observable<MallResponse<Object>> addMyCollection(@Query("loginName") String loginName,
                                                         @Query("timestamp") String timestamp,
                                                         @Query("versionCode") String versionCode,
                                                         @Query("deviceType") String deviceType,
                                                         @Query("productId") String productId,
                                                         @Query("sign") String sign);

        /**
         * With no leading slash, this path is appended to the base URL's path, unlike the
         * /PersonalCenter and /ShoppingCar calls. BaseResponse<String> fits
         * ModelTransferInfoEmpty, which gives the server's info text on success; clientId is sent
         * only by this call.
         */
        @GET("mall/order/remindSendGoods")
        Observable<BaseResponse<String>> remindSendGoods(@Query("loginName") String loginName,
                                                         @Query("deviceType") String deviceType,
                                                         @Query("timestamp") String timestamp,
                                                         @Query("versionCode") String versionCode,
                                                         @Query("orderId") String orderId,
                                                         @Query("clientId") String clientId,
                                                         @Query("sign") String sign);

        /**
         * Same parameters and envelope as remindSendGoods, without clientId; the Java name differs
         * from the rebuy path.
         */
        @GET("mall/order/rebuy")
        Observable<BaseResponse<String>> buyAgain(@Query("loginName") String loginName,
                                                  @Query("deviceType") String deviceType,
                                                  @Query("timestamp") String timestamp,
                                                  @Query("versionCode") String versionCode,
                                                  @Query("orderId") String orderId,
                                                  @Query("sign") String sign);

        /**
         * Shares the parameters and envelope of cancleOrderById; only the path differs.
         */
        @GET("mall/order/receive")
        Observable<BaseResponse<String>> sureReceiverOrder(@Query("loginName") String loginName,
                                                           @Query("deviceType") String deviceType,
                                                           @Query("timestamp") String timestamp,
                                                           @Query("versionCode") String versionCode,
                                                           @Query("orderId") String orderId,
                                                           @Query("sign") String sign);

        /**
         * The order id alone selects the order; the login name, timestamp, version and sign values
         * go with every MallApi call.
         */
        @GET("mall/order/cancel")
        Observable<BaseResponse<String>> cancleOrderById(@Query("loginName") String loginName,
                                                         @Query("deviceType") String deviceType,
                                                         @Query("timestamp") String timestamp,
                                                         @Query("versionCode") String versionCode,
                                                         @Query("orderId") String orderId,
                                                         @Query("sign") String sign);

        /**
         * orderIds为订单号的JSON数组
         */
        @GET("mall/pay/alipay")
        Observable<BaseResponse<MallAliPayBean>> getAlipayInfo(@Query("uniquedid") String uniquedid,
                                                              @Query("loginName") String loginName,
                                                              @Query("versionCode") String versionCode,
                                                              @Query("deviceType") String deviceType,
                                                              @Query("orderIds") String orderIds,
                                                              @Query("sign") String sign);

        /**
         * Unlike the other PersonalCenter calls, this path has no leading slash and the reply uses
         * BaseResponse, so it unwraps with ModelTransfer rather than ModelTransferMsg. trackingNum
         * is sent beside orderId.
         */
        @GET("PersonalCenter/getOrderStateAndLogistics")
        Observable<BaseResponse<MallOrderLogistics>> getOrderStateAndLogistics(@Query("loginName") String loginName,
                                                                               @Query("deviceType") String deviceType,
                                                                               @Query("timestamp") String timestamp,
                                                                               @Query("versionCode") String versionCode,
                                                                               @Query("orderId") String orderId,
                                                                               @Query("trackingNum") String trackingNum,
                                                                               @Query("sign") String sign);
    }

    /**
     * Address calls identify the user only by the Authorization value passed in each call; none of
     * them sends the login-name and sign values that MallApi uses.
     */
    public interface AddressApi {

        /**
         * The header value is sent as given, so the caller builds the full Authorization text;
         * data holds every saved address as a list.
         */
        @GET("mall/address/list")
        Observable<BaseResponse<List<MallReceiveAddress>>> getRecieverAddress(@Header("Authorization") String authorization);

        /**
         * The map's entries become the form fields, so its keys must be the server's field names;
         * the saved address comes back in data.
         */
        @FormUrlEncoded
        @POST("mall/address/add")
        Observable<BaseResponse<MallReceiveAddress>> addRecieverAddress(@Header("Authorization") String authorization,
                                                                        @FieldMap Map<String, String> params);

        /**
         * The id travels in the query string, while the changed fields go in the form body from
         * the map.
         */
        @FormUrlEncoded
        @POST("mall/address/update")
        Observable<BaseResponse<MallReceiveAddress>> updateAddresss(@Header("Authorization") String authorization,
                                                                    @Query("id") String id,
                                                                    @FieldMap Map<String, String> params);

        /**
         * Deletion uses GET with the id as a query value; the reply's data is a String.
         */
        @GET("mall/address/delete")
        Observable<BaseResponse<String>> deleteRecieverAddress(@Header("Authorization") String authorization,
                                                               @Query("id") String id);
    }

    /**
     * The only interface here whose call takes no header and no parameter.
     */
    public interface PickerApi {

        /**
         * Returns the top level of MallCityData; lower levels arrive nested in each node's
         * children.
         */
        @GET("mall/region/list")
        Observable<BaseResponse<List<MallCityData>>> getPickerData();
    }

    /**
     * 订单详情，登录用户以"Bearer 令牌"识别，直接返回详情
     */
    public interface OrderDetailApi {

        /**
         * The body is MallOrderDetailNew itself with no envelope, so none of the ModelTransfer
         * classes applies.
         */
        @GET("mall/order/detail")
        Observable<MallOrderDetailNew> getOrderDetials(@Header("Authorization") String authorization,
                                                       @Query("orderId") String orderId);
    }

    /**
     * 北京订单（问诊订单）：取消和支付下单，会话信息在请求头里
     */
    public interface OrderBJApi {

        /**
         * The caller builds the header map for each call, and each entry becomes one request
         * header.
         */
        @GET("order/api/order/cancel")
        Observable<BaseResponse<String>> cancelOrder(@HeaderMap Map<String, String> headers,
                                                     @Query("orderId") String orderId);

        /**
         * Form POST that carries a token field in the body as well as the session headers; the
         * reply's data is a String.
         */
        @FormUrlEncoded
        @POST("pay/create/orderPay")
        Observable<BaseResponse<String>> orderPay(@HeaderMap Map<String, String> headers,
                                                  @Field("token") String token,
                                                  @Field("orderIds") String orderIds,
                                                  @Field("subject") String subject,
                                                  @Field("body") String body,
                                                  @Field("returnUrl") String returnUrl,
                                                  @Field("payWay") String payWay,
                                                  @Field("productCode") String productCode);
    }

    /**
     * Sends no Authorization header, and its reply uses the network library's BaseResponse, not
     * com.jk.mall.model.BaseResponse, so the mall ModelTransfer classes do not accept it.
     */
    public interface InvoicesUrlApi {

        /**
         * invoicesId：问诊订单为"InternetHospitalOrder"，普通订单为空
         */
        @GET("mall/invoice/url")
        Observable<com.ralvonia.bj.network.impl.responses.BaseResponse<MallGetInvoicesUrl>> getInvoicesUrl(@Query("orderId") String orderId,
                                                                                                         @Query("invoicesId") String invoicesId);
    }

    /**
     * Returns MallInvoicesSendEmail directly; success is read from its result text, not from an
     * envelope.
     */
    public interface InvoiceSendEmailApi {

        /**
         * Both orderId and email go in the URL-encoded form body.
         */
        @FormUrlEncoded
        @POST("mall/invoice/sendEmail")
        Observable<MallInvoicesSendEmail> invoicesSendEmail(@Header("Authorization") String authorization,
                                                            @Field("orderId") String orderId,
                                                            @Field("email") String email);
    }
}

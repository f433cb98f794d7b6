/*
 * Fetches one page of orders of one kind and hands the result to a single listener. The type given
 * to the constructor decides which of the three methods sends anything: getDatas acts only for
 * type 0 (all orders), getDatas2 for 1 (awaiting payment) and getDatas3 for 2 (awaiting receipt).
 * A call that does not match the type returns without a request. Each active call builds a sorted
 * parameter map, signs it with the access token, sends the request, and passes the response, or
 * null on error or failure, to the listener.
 */
package com.ralvonia.doctor.activity.payment;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.app.util.CommonData;
import com.draralix.ApiCallback;
import com.draralix.api.ApiGetAllOrders;
import com.draralix.api.ApiOrderWaitForPay;
import com.draralix.api.ApiOrderWaitForReceiver;
import com.draralix.httpresponse.AllOrdersResponse;
import com.ralvonia.fragment.shoppingcart.ShoppingCartUtils;

import java.util.TreeMap;

public class PaymentData {
    /**
     * Read when the response arrives, not when the request is sent, so setOnDataLoad only has to
     * run before the response; with no listener set, the result is dropped.
     */
    private OnDataLoadListener listener;
    private int type = 0;
    /**
     * Cast to Activity for every request, so a Context that is not an Activity throws
     * ClassCastException at that cast.
     */
    private Context context;

    public PaymentData(Context context, int type){
        this.context = context;
        this.type = type;
    }

    
    /**
     * pageIndex goes unchanged into currentpage, for example "1" for the first page; the page size
     * is fixed at "10" rows.
     */
    public void getDatas(String pageIndex) {
        String currentPageKey = pageIndex;

        // Only type 0 proceeds here; types 1 and 2 make this a no-op.
        if (context != null && type == 0) {
            String loginName = ShoppingCartUtils.getLoginName();
            String firstTimeStamp = ShoppingCartUtils.getTimeStamp();
            String secondAccessToken = CommonData.getAccessToken();
            // TreeMap sorts the keys, so getSign sees them in a fixed order. The same values are
            // passed as arguments below, and changing one without the other makes the signature
            // cover different data.
            TreeMap<String, String> treeMap = new TreeMap<>();
            treeMap.put("loginName", loginName);
            treeMap.put("deviceType", "5");
            treeMap.put("timestamp", firstTimeStamp);
            treeMap.put("versionCode", "10");
            treeMap.put("currentpage", currentPageKey);
            treeMap.put("pagerows", "10");
            String sign = ShoppingCartUtils.getSign(treeMap, secondAccessToken);
            ApiGetAllOrders allOrders = new ApiGetAllOrders();
            if(context != null){
                // Arguments follow the order login name, device type, timestamp, version code,
                // current page, page rows, sign.
                allOrders.getAllOrders(loginName, "5", firstTimeStamp,
                        "10", currentPageKey, "10",
                        sign, (Activity)context, new ApiCallback<AllOrdersResponse>() {
                            @Override
                            public void onSuccess(AllOrdersResponse allOrdersResponse) {
                                if(listener != null){
                                    listener.onData(allOrdersResponse);
                                }
                            }

                            @Override
                            public void onError(String errMsg) {
                                if(listener != null){
                                    listener.onData(null);
                                }
                            }

                            @Override
                            public void onFailure() {
                                if(listener != null){
                                    listener.onData(null);
                                }
                                if(context != null){
                                    Toast.makeText(context,"网络错误！！！",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }
    }
    
    public void getDatas2(String pageIndex) {
        // Same flow as getDatas, but only for type 1 and against the awaiting-payment request; the
        // parameters and signing are identical.
        if (context != null && type == 1) {
            String currentPageKey = pageIndex;
            String loginName = ShoppingCartUtils.getLoginName();
            String firstTimeStamp = ShoppingCartUtils.getTimeStamp();
            String secondAccessToken = CommonData.getAccessToken();
            TreeMap<String, String> treeMap = new TreeMap<>();
            treeMap.put("loginName", loginName);
            treeMap.put("deviceType", "5");
            treeMap.put("timestamp", firstTimeStamp);
            treeMap.put("versionCode", "10");
            treeMap.put("currentpage", currentPageKey);
            treeMap.put("pagerows", "10");
            String sign = ShoppingCartUtils.getSign(treeMap, secondAccessToken);
            ApiOrderWaitForPay allOrders = new ApiOrderWaitForPay();
            if(context != null){
                allOrders.getOrderWaitForPay(loginName, "5", firstTimeStamp,
                        "10", currentPageKey, "10",
                        sign, (Activity)context, new ApiCallback<AllOrdersResponse>() {
                            @Override
                            public void onSuccess(AllOrdersResponse allOrdersResponse) {
                                if(listener != null){
                                    listener.onData(allOrdersResponse);
                                }
                            }

                            @Override
                            public void onError(String errMsg) {
                                if(listener != null){
                                    listener.onData(null);
                                }
                            }

                            @Override
                            public void onFailure() {
                                if(listener != null){
                                    listener.onData(null);
                                }
                                if(context != null){
                                    Toast.makeText(context,"网络错误！！！",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }
    }

    
    public void getDatas3(String pageIndex) {
        // Same flow again, only for type 2 and against the awaiting-receipt request.
        if (context != null && type == 2) {
            String currentPageKey = pageIndex;
            String loginName = ShoppingCartUtils.getLoginName();
            String firstTimeStamp = ShoppingCartUtils.getTimeStamp();
            String secondAccessToken = CommonData.getAccessToken();
            TreeMap<String, String> treeMap = new TreeMap<>();
            treeMap.put("loginName", loginName);
            treeMap.put("deviceType", "5");
            treeMap.put("timestamp", firstTimeStamp);
            treeMap.put("versionCode", "10");
            treeMap.put("currentpage", currentPageKey);
            treeMap.put("pagerows", "10");
            String sign = ShoppingCartUtils.getSign(treeMap, secondAccessToken);
            ApiOrderWaitForReceiver allOrders = new ApiOrderWaitForReceiver();
            if(context != null){
                allOrders.getOrderWaitForReceiver(loginName, "5", firstTimeStamp,
                        "10", currentPageKey, "10",
                        sign, (Activity)context, new ApiCallback<AllOrdersResponse>() {
                            @Override
                            public void onSuccess(AllOrdersResponse allOrdersResponse) {
                                if(listener != null){
                                    listener.onData(allOrdersResponse);
                                }
                            }

                            @Override
                            public void onError(String errMsg) {
                                if(listener != null){
                                    listener.onData(null);
                                }
                            }

                            @Override
                            public void onFailure() {
                                if(listener != null){
                                    listener.onData(null);
                                }
                                if(context != null){
                                    Toast.makeText(context,"网络错误！！！",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }
    }

    public interface OnDataLoadListener {
        /**
         * responseData is the AllOrdersResponse on success and null on error or failure, so
         * implementations must check for null before casting.
         */
        void onData(Object responseData);
    }

    public void setOnDataLoad(OnDataLoadListener listener) {
        this.listener = listener;
    }
}

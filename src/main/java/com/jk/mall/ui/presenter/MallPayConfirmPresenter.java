/*
 * Fetches payment parameters for a committed order through one of two routes and passes the result
 * to the view. WeChat data is requested with a JSON body holding the static login token, the login
 * name, a timestamp and the comma-joined order ids. Alipay data is requested with a JSON-array
 * string of order ids plus a signature computed over the key-sorted parameter map. Both
 * subscriptions share one CompositeSubscription that onUnSubscribe clears, and on failure both
 * only log the error, leaving the view without a callback.
 */
package com.jk.mall.ui.presenter;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.core.context.ContextManager;
import com.jk.mall.model.MallAliPayBean;
import com.jk.mall.model.MallOrder;
import com.jk.mall.model.MallOrderCommit;
import com.jk.mall.model.MallWeixinBean;
import com.jk.mall.net.core.ModelTransfer;
import com.jk.mall.net.core.ModelTransferPay;
import com.jk.mall.net.service.MallAddressService;
import com.jk.mall.net.service.MallWxPayService;
import com.jk.mall.ui.contract.MallPayConfirmContract;
import com.jk.mall.utils.MallDateUtils;
import com.jk.mall.utils.MallLoginUtils;
import com.jk.mall.utils.SignUtils;
import com.jk.mall.utils.UniquedidUtils;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class MallPayConfirmPresenter implements MallPayConfirmContract.Presenter {
    private MallPayConfirmContract.IView view;
    private CompositeSubscription subscriptions;

    public MallPayConfirmPresenter(MallPayConfirmContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getWxPayInfo(MallOrderCommit model) {
        String orderIds = getOrderIdsString(model);
        String account = MallLoginUtils.loginName;
        String timestamp = MallDateUtils.getTimeStamp();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accesstoken", MallLoginUtils.accessToken);
            jsonObject.put("loginName", account);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("orderId", orderIds);
        } catch (JSONException e) {
            // A JSONException is printed and ignored, so the request still goes out with whatever
            // fields were added before it was thrown.
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
        // ModelTransferPay converts the raw response into the WeChat bean before it reaches the
        // view.
        subscriptions.add(MallWxPayService.getApi().getWxInfo(jsonStr).map(new ModelTransferPay<MallWeixinBean>())
                .subscribe(new Action1<MallWeixinBean>() {
                    @Override
                    public void call(MallWeixinBean result) {
                        view.wxPayResult(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.e(LogUtils.Type.NETWORK_LOG, throwable);
                    }
                }));
    }

    @Override
    public void getAliPayInfo(MallOrderCommit model) {
        String orderIds = getOrderIdsJson(model);
        // The device id is both signed and sent, so it is read once here and the same value is
        // reused in both places.
        String uniquedid = UniquedidUtils.getUniqueId(ContextManager.getContext());
        String loginName = MallLoginUtils.loginName;
        String deviceType = "5";
        String versionCode = "10";
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("uniquedid", uniquedid);
        treeMap.put("loginName", loginName);
        treeMap.put("versionCode", versionCode);
        treeMap.put("deviceType", deviceType);
        treeMap.put("orderIds", orderIds);
        // The signature covers all five parameters, sorted by key, together with the static access
        // token; the resulting sign value is sent as the request's last argument.
        String sign = SignUtils.getSign(treeMap, MallLoginUtils.accessToken);
        subscriptions.add(MallAddressService.getMallApi().getAlipayInfo(uniquedid, loginName, versionCode, deviceType, orderIds, sign).
                map(new ModelTransfer<MallAliPayBean>()).subscribe(new Action1<MallAliPayBean>() {
                    @Override
                    public void call(MallAliPayBean mallAliPayBean) {
                        view.aliPayResult(mallAliPayBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.e(LogUtils.Type.NETWORK_LOG, throwable);
                    }
                }));
    }

    /**
     * Builds a JSON array of order ids as strings; for example, orders 12 and 34 give ["12","34"].
     * With no model or no orders it returns null, and that null then goes into both the signed map
     * and the request.
     */
    private String getOrderIdsJson(MallOrderCommit orderInfo) {
        if (orderInfo == null || orderInfo.getOrderLists() == null || orderInfo.getOrderLists().size() == 0) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (MallOrder mallOrder : orderInfo.getOrderLists()) {
            jsonArray.put(mallOrder.getOrderId().toString());
        }
        return jsonArray.toString();
    }

    /**
     * Joins the order ids with commas: orders 12 and 34 first build "12,34," and the trailing
     * comma is then cut to give "12,34". No model, or an empty order list, gives an empty string.
     */
    private String getOrderIdsString(MallOrderCommit orderInfo) {
        String temp = "";
        if (orderInfo == null || orderInfo.getOrderLists() == null || orderInfo.getOrderLists().size() == 0) {
            return temp;
        }
        for (MallOrder mallOrder : orderInfo.getOrderLists()) {
            temp += mallOrder.getOrderId().toString() + ",";
        }
        // This check keeps substring from running on an empty string; a non-empty list always
        // leaves at least one trailing comma to remove.
        if (!TextUtils.isEmpty(temp)) {
            temp = temp.substring(0, temp.length() - 1);
        }
        return temp;
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }
}

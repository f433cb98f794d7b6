/*
 * Sends the two order-confirmation requests, settlement and order submission, and reports their
 * results to the view. Each method builds a JSON body from the selected-goods array string and
 * signs every sent parameter. It does so by putting them in a TreeMap, which orders them by key,
 * and signing with the current account token. It then calls the mall API, turns the reply into a
 * model with ModelTransferMsg, and hands the model or the error text to the view. Settlement must
 * succeed first: submission refuses to run until the caller passes the settlement model. All
 * requests share one CompositeSubscription, which onUnSubscribe clears.
 */
package com.jk.mall.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jk.mall.model.MallJiesuanModel;
import com.jk.mall.model.MallOrderCommit;
import com.jk.mall.net.core.ErrorAction;
import com.jk.mall.net.core.ModelTransferMsg;
import com.jk.mall.net.service.MallAddressService;
import com.jk.mall.ui.contract.MallOrderConfirmContract;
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

/**
 * 订单确认 Presenter层：结算（/ShoppingCar/newJieSuan2）和提交订单（/ShoppingCar/SubmitOrder），
 * body为JSON，其中carGoodsIds是所选商品（pCode、mark、Number、ShopCartType）
 */
public class MallOrderConfirmPresenter implements MallOrderConfirmContract.Presenter {

    private MallOrderConfirmContract.IView view;
    /**
     * Holds every pending request so onUnSubscribe can cancel them together; clear() leaves it
     * usable for later requests.
     */
    private CompositeSubscription subscriptions;

    public MallOrderConfirmPresenter(MallOrderConfirmContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void newJieSuan2(Context context, String loginName, String addressId, String payInfoJson) {
        // payInfoJson must be the text of a JSON array; if it does not parse, the view gets a
        // failure message and no request is sent.
        String body;
        try {
            JSONObject json = new JSONObject();
            json.put("carGoodsIds", new JSONArray(payInfoJson));
            // A null address becomes an empty string, so settlement can still be requested before
            // an address is chosen.
            json.put("addressOrderId", addressId == null ? "" : addressId);
            body = json.toString();
        } catch (JSONException e) {
            view.viewNewJieSuan2Failure("结算信息有误");
            return;
        }
        String timestamp = MallDateUtils.getTimeStamp();
        String uniquedid = UniquedidUtils.getUniqueId(context);
        // deviceType and versionCode are fixed strings and must equal the values passed to the API
        // below, because the signature covers them.
        String deviceType = "5";
        String versionCode = "10";
        // The signed map must hold exactly the strings that are sent; the TreeMap orders them as
        // body, deviceType, loginName, timestamp, uniquedid, versionCode before signing.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("body", body);
        treeMap.put("timestamp", timestamp);
        treeMap.put("uniquedid", uniquedid);
        treeMap.put("deviceType", deviceType);
        treeMap.put("loginName", loginName);
        treeMap.put("versionCode", versionCode);
        String sign = SignUtils.getSign(treeMap, MallLoginUtils.accessToken);
        subscriptions.add(MallAddressService.getMallApi().newJieSuan2(sign, body, timestamp, uniquedid, deviceType,
                loginName, versionCode)
                .map(new ModelTransferMsg<MallJiesuanModel>())
                .subscribe(new Action1<MallJiesuanModel>() {
                    @Override
                    public void call(MallJiesuanModel data) {
                        view.viewNewJieSuan2Success(data);
                    }
                }, new ErrorAction<Throwable>() {
                    @Override
                    public void errorMsg(String errorMsg) {
                        view.viewNewJieSuan2Failure(errorMsg);
                    }
                }));
    }

    @Override
    public void newSubmitOrder2(Context context, MallJiesuanModel settlement, String customerRemark, String loginName,
                                String receiverAddress, String addressId, String receiverPhone, boolean isOnlinePay,
                                String payInfoJson) {
        // Submission depends on a finished settlement; the model is only checked for null here and
        // is not read.
        if (settlement == null) {
            view.viewNewSubmitOrder2Failure("请等待结算完成");
            return;
        }
        // Both the address id and the address text are required; if either is null or empty, the
        // request stops.
        if (TextUtils.isEmpty(addressId) || TextUtils.isEmpty(receiverAddress)) {
            view.viewNewSubmitOrder2Failure("请选择收货地址");
            return;
        }
        String body;
        try {
            JSONObject json = new JSONObject();
            json.put("addressOrderId", addressId);
            // isOnlinePay goes into the body as the string "true" or "false" and is also sent as a
            // separate signed parameter.
            json.put("isOnlinePay", String.valueOf(isOnlinePay));
            json.put("carGoodsIds", new JSONArray(payInfoJson));
            json.put("DeliveryAddress", receiverAddress);
            json.put("ConsigneePhone", receiverPhone);
            json.put("customerRemark", customerRemark);
            body = json.toString();
        } catch (JSONException e) {
            view.viewNewSubmitOrder2Failure("订单信息有误");
            return;
        }
        String timestamp = MallDateUtils.getTimeStamp();
        String uniquedid = UniquedidUtils.getUniqueId(context);
        String deviceType = "5";
        String versionCode = "10";
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("body", body);
        // With this extra key the sorted signing order becomes body, deviceType, isOnlinePay,
        // loginName, timestamp, uniquedid, versionCode.
        treeMap.put("isOnlinePay", String.valueOf(isOnlinePay));
        treeMap.put("timestamp", timestamp);
        treeMap.put("uniquedid", uniquedid);
        treeMap.put("deviceType", deviceType);
        treeMap.put("loginName", loginName);
        treeMap.put("versionCode", versionCode);
        String sign = SignUtils.getSign(treeMap, MallLoginUtils.accessToken);
        // The progress dialog is shown only after all checks pass, and both callbacks dismiss it
        // before reporting, so it does not stay open after a response.
        view.showDialog("正在提交订单");
        subscriptions.add(MallAddressService.getMallApi().newSubmitOrder2(sign, body, String.valueOf(isOnlinePay),
                timestamp, uniquedid, deviceType, loginName, versionCode)
                .map(new ModelTransferMsg<MallOrderCommit>())
                .subscribe(new Action1<MallOrderCommit>() {
                    @Override
                    public void call(MallOrderCommit data) {
                        view.dismissDialog();
                        view.viewNewSubmitOrder2Success(data);
                    }
                }, new ErrorAction<Throwable>() {
                    @Override
                    public void errorMsg(String errorMsg) {
                        view.dismissDialog();
                        view.viewNewSubmitOrder2Failure(errorMsg);
                    }
                }));
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }
}

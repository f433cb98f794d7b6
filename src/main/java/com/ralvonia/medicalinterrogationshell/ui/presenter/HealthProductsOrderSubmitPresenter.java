/*
 * Drives the health-product order submission screen: it loads the delivery address, places the
 * order, then fetches payment parameters. placeOrder reports the created PlaceOrderBean to the
 * view. getPayInfo takes that bean, resolves a product code and calls requestPayment, whose result
 * goes to view.toPay. Progress is shown when each request starts and hidden on completion or
 * error. Only getReceiveAddress adds its subscription to the CompositeSubscription, so
 * onUnSubscribe clears only that one and leaves the presenter reusable.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import com.ralvonia.doctor.wxapi.MD5Util;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.medicalinterrogation.entity.MallReceiveAddress;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.ManagerAddress;
import com.ralvonia.medicalinterrogation.net.model.PlaceOrderBean;
import com.ralvonia.medicalinterrogation.pay.PayUtils;
import com.ralvonia.medicalinterrogationshell.ui.contract.HealthProductsOrderSubmitContract;
import com.jk.imlib.bean.UserRoleType;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HealthProductsOrderSubmitPresenter implements HealthProductsOrderSubmitContract.Presenter {
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private HealthProductsOrderSubmitContract.View view;

    public HealthProductsOrderSubmitPresenter(HealthProductsOrderSubmitContract.View view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
        // clear cancels the tracked requests but, unlike unsubscribe, lets later requests be added
        // normally.
        subscriptions.clear();
    }

    @Override
    public void getReceiveAddress(String activityId) {
        view.showProgress(true);
        // The address call is a blocking Retrofit execute, so it runs inside map on the io
        // scheduler. Results and errors are observed on the main thread before the view is
        // touched.
        Subscription subscription = Observable.just(null)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Object, MallReceiveAddress>() {
                    @Override
                    public MallReceiveAddress call(Object s) {
                        // The access token is read when the map runs, not when the request is
                        // built, and is sent as a Bearer authorization value.
                        String accessToken = AccountService.getInstance().getUserInfo().getAccessToken();
                        try {
                            return ApiClient.getAddressApi().getRecieverAddress("Bearer " + accessToken).execute().body();
                        } catch (IOException e) {
                            // Wrapping the checked IOException lets it leave the Func1 and reach
                            // the error action below.
                            throw new IllegalStateException(e);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MallReceiveAddress>() {
                    @Override
                    public void call(MallReceiveAddress s) {
                        view.showProgress(false);
                        // An empty response body clears the address in the view instead of being
                        // treated as an error.
                        if (s == null) {
                            view.updateAddress(null);
                            return;
                        }
                        ManagerAddress managerAddress = toManagerAddress(s);
                        view.updateAddress(managerAddress);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are logged and progress is hidden, but the view's current address
                        // is left unchanged.
                        LogUtils.e(LogUtils.Type.NETWORK_LOG, throwable);
                        view.showProgress(false);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void placeOrder(String addressId, String invoices, String orderNotes, String extraInfo, String paymentType, String draftId, String cacheKey) {
        // Progress is hidden in onCompleted or onError.
        view.showProgress(true);
        Map<String, String> params = new HashMap<>();
        params.put("paymentType", paymentType);
        params.put("cacheKey", cacheKey);
        params.put("invoice", invoices);
        params.put("deliveryAddressId", addressId);
        params.put("orderNotes", orderNotes);
        ApiClient
                .getMedicalInterrogationApi()
                .placeOrderForWxPush(params)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<PlaceOrderBean>() {
                    @Override
                    public void onNext(PlaceOrderBean placeOrderBean) {
                        view.placeOrderSuccess(placeOrderBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showProgress(false);
                        // Progress is hidden before delegating, so the base CallBack error
                        // handling runs with the indicator already gone.
                        super.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        view.showProgress(false);
                    }
                });
    }

    @Override
    public void getPayInfo(String payType, PlaceOrderBean placeOrderBean) {
        // The diabetes product code is chosen when the role resolved from "patient" equals
        // DIABETES; otherwise the regular health-product code is used. defaultCode keeps that
        // enum's own type string as the fallback.
        boolean isDiabet = UserRoleType.valueOfEnum("patient") == UserRoleType.DIABETES;
        String defaultCode = isDiabet ? PayUtils.ProductCode.DIABETE_HEAPTH_PRODUCTS.getType() : PayUtils.ProductCode.HEAPTH_PRODUCTS.getType();
        PayUtils.getProductCode(isDiabet ? PayUtils.ProductCode.DIABETE_HEAPTH_PRODUCTS : PayUtils.ProductCode.HEAPTH_PRODUCTS)
                .subscribe(new CallBack<String>() {
                    @Override
                    public void onNext(String s) {
                        // If PayUtils returns an empty code or fails to fetch one, defaultCode is
                        // used, so a payment request is still made in both cases.
                        if (!TextUtils.isEmpty(s))
                            requestPayment(s, payType, placeOrderBean);
                        else
                            requestPayment(defaultCode, payType, placeOrderBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        requestPayment(defaultCode, payType, placeOrderBean);
                    }
                });
    }

    /**
     * Requests payment parameters for the order codes in placeOrderBean and passes the returned
     * string to view.toPay along with the same bean. The defaultCode parameter carries whichever
     * product code getPayInfo settled on, fetched or fallback.
     */
    private void requestPayment(String defaultCode, String payType, PlaceOrderBean placeOrderBean) {
        String userId = AccountService.getInstance().getUserInfoImmediately().getUserid();
        String orderCodes = placeOrderBean.getOrdersCode();
        String orderSource = "示例网";
        String orderExt = "";
        String subscribeState = "";
        view.showProgress(true);

        ApiClient
                .getMedicalInterrogationApi()
                .orderPay(userId, orderCodes, orderSource, orderExt, subscribeState, payType, defaultCode)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<String>() {
                    @Override
                    public void onNext(String payParams) {
                        view.toPay(placeOrderBean, payParams);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showProgress(false);
                        super.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        view.showProgress(false);
                    }
                });
    }

    /**
     * Copies the parameters into a TreeMap so signParams sees them in ascending key order, which
     * fixes the exact string that gets hashed.
     */
    private String sortAndSign(Map<String, String> param, String key) {
        SortedMap<String, String> sortedParams = new TreeMap<>();
        for (String s : param.keySet()) {
            sortedParams.put(s, param.get(s));
        }
        return signParams(sortedParams, key);
    }

    /**
     * Builds k=v& pairs in key order, skipping null or empty values and the keys sign and key. It
     * then trims the final & when there is no key, or appends key=<key>, and returns the MD5Util
     * result upper-cased. Example: {b=2, a=1, sign=x} with key K hashes a=1&b=2&key=K, while a
     * null or empty key hashes a=1&b=2.
     */
    private String signParams(SortedMap<String, String> params, String key) {
        StringBuffer content = new StringBuffer();
        Set es = params.entrySet();
        Iterator it = es.iterator();

        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String k = (String) entry.getKey();
            String v = (String) entry.getValue();

            if (null != v && !"".equals(v) && !"sign".equals(k)
                    && !"key".equals(k)) {
                content.append(k + "=" + v + "&");
            }
        }

        if ("".equals(key) || key == null) {
            content.replace(content.length() - 1, content.length(), "");
        } else {
            content.append("key=" + key);
        }
        return MD5Util.MD5Encode(content.toString(), "UTF-8").toUpperCase();
    }

    /**
     * Maps the mall address response onto the ManagerAddress model the view uses. Several fields
     * are renamed: consignee becomes the receiver name, customArea the detail address,
     * deliveryAddress the whole address, consigneePhone2 the contact phone, and the region code
     * and name fill the area fields.
     */
    private ManagerAddress toManagerAddress(MallReceiveAddress mallReceiveAddress) {
        ManagerAddress managerAddress = new ManagerAddress();
        managerAddress.setAddressId(mallReceiveAddress.getId());
        managerAddress.setIsDefaultAddress(mallReceiveAddress.isIsDefault());
        managerAddress.setRecieverName(mallReceiveAddress.getConsignee());
        managerAddress.setDetailAddress(mallReceiveAddress.getCustomArea());
        managerAddress.setWholeAddress(mallReceiveAddress.getDeliveryAddress());
        managerAddress.setContacePhone(mallReceiveAddress.getConsigneePhone2());
        managerAddress.setPostCode(mallReceiveAddress.getZipCode());
        managerAddress.setProvinceId(mallReceiveAddress.getProvinceCode());
        managerAddress.setProvince(mallReceiveAddress.getProvinceName());
        managerAddress.setCityId(mallReceiveAddress.getCityCode());
        managerAddress.setCity(mallReceiveAddress.getCityName());
        managerAddress.setAreaId(mallReceiveAddress.getRegionCode());
        managerAddress.setArea(mallReceiveAddress.getRegionName());
        return managerAddress;
    }
}

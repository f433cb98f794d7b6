/*
 * Drives the order-submission screen. It loads the user's receiving address and initialises an
 * order, or initialises one directly from a given city code and coupon. It then places the order
 * and requests payment data. Each request is an RxJava 1 chain whose response envelope is
 * unwrapped by Pretreat.pretreat before the result is pushed into the shared view. The
 * CompositeSubscription collects the chains started by getReceiveAddressAndCreateOrder and
 * createOrder so that onUnSubscribe can cancel them. Payment takes two steps: getPayInfo resolves
 * a product type and then calls startPay with the PlaceOrderBean that placeOrder delivered to the
 * view.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import com.ralvonia.doctor.wxapi.MD5Util;
import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.entity.MallReceiveAddress;
import com.ralvonia.medicalinterrogation.entity.SureInvoiceBean;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.InitOrderBean;
import com.ralvonia.medicalinterrogation.net.model.ManagerAddress;
import com.ralvonia.medicalinterrogation.net.model.OrderStatusBean;
import com.ralvonia.medicalinterrogation.net.model.PlaceOrderBean;
import com.ralvonia.medicalinterrogation.pay.PayUtils;
import com.ralvonia.medicalinterrogationshell.ui.contract.OrderSubmitContract;
import com.ralvonia.rx.RxProgress;
import com.jk.imlib.bean.UserRoleType;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderSubmitPresenter implements OrderSubmitContract.Presenter {

    private OrderSubmitContract.View view;
    /**
     * Holds the address and order-init subscriptions for onUnSubscribe; the chains in placeOrder,
     * loadOrderStatus, getPayInfo and startPay are not added to it.
     */
    private CompositeSubscription subscriptions;

    public OrderSubmitPresenter(OrderSubmitContract.View view) {
        subscriptions = new CompositeSubscription();
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
        // clear() unsubscribes the held chains but leaves the composite usable, so the same
        // presenter can start new requests afterwards.
        subscriptions.clear();
    }

    /**
     * 获取用户最新的收货地址并且调用创建订单接口
     */
    @Override
    public void getReceiveAddressAndCreateOrder(final String prescriptionId,
                                                final String couponSn) {
        view.showProgress(true);
        // Starts from a dummy item on the io scheduler so the blocking Retrofit execute() calls
        // run off the main thread. The chain switches to the main thread only to update the view,
        // then back to io for order initialisation.
        Subscription subscribe = Observable.just(null)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Object, MallReceiveAddress>() {
                    @Override
                    public MallReceiveAddress call(Object o) {
                        try {
                            // Without cached user info, the header is sent as "Bearer " followed
                            // by an empty token.
                            String token = "";
                            if (AccountService.getInstance().getUserInfo() != null) {
                                token = AccountService.getInstance().getUserInfo().getAccessToken();
                            }
                            return ApiClient.getAddressApi().getRecieverAddress("Bearer " + token).execute().body();
                        } catch (IOException e) {
                            // Wrapping the IOException as unchecked lets it leave the Func1;
                            // onErrorReturn below then turns it into a null address.
                            throw new IllegalStateException(e);
                        }
                    }
                })
                .onErrorReturn(new Func1<Object, MallReceiveAddress>() {
                    @Override
                    public MallReceiveAddress call(Object o) {
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<MallReceiveAddress, ManagerAddress>() {
                    @Override
                    public ManagerAddress call(MallReceiveAddress mallReceiveAddress) {

                        // The view is told about a missing address too. Returning null makes the
                        // next step send an empty cityCode.
                        if (mallReceiveAddress == null) {
                            view.updateAddress(null);
                            return null;
                        }

                        // Converted and pushed to the view on the main thread before the switch
                        // back to io below.
                        ManagerAddress address = toManagerAddress(mallReceiveAddress);
                        view.updateAddress(address);
                        return address;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<ManagerAddress, BaseResponse<InitOrderBean>>() {
                    @Override
                    public BaseResponse<InitOrderBean> call(ManagerAddress address) {
                        try {
                            Map<String, String> params = new HashMap<String, String>();
                            // The address's province code is what goes under the cityCode key; it
                            // is an empty string when no address was found.
                            String provinceId = "";
                            if (address != null) {
                                provinceId = address.getProvinceId();
                            }
                            params.put("cityCode", provinceId);
                            params.put("prescriptionId", prescriptionId);
                            // A non-empty couponSn is sent with automatic=0; without one, only
                            // automatic=1 is sent. Example: couponSn null gives {cityCode,
                            // prescriptionId, automatic=1}.
                            boolean hasCoupon = !TextUtils.isEmpty(couponSn);
                            if (hasCoupon) {
                                params.put("couponSn", couponSn);
                                params.put("automatic", "0");
                            } else {
                                params.put("automatic", "1");
                            }
                            return ApiClient.getMedicalInterrogationApi().initOrder(params).execute().body();
                        } catch (IOException e) {
                            // The IOException is wrapped as unchecked so it reaches the
                            // subscriber's onError.
                            throw new IllegalArgumentException(e);
                        }
                    }
                })
                .map(new Func1<BaseResponse<InitOrderBean>, InitOrderBean>() {
                    @Override
                    public InitOrderBean call(BaseResponse<InitOrderBean> initOrderBeanBaseResponse) {

                        // Pretreat.pretreat extracts the InitOrderBean from the envelope; anything
                        // it throws also ends in onError.
                        return Pretreat.pretreat(initOrderBeanBaseResponse);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack<InitOrderBean>() {
                    @Override
                    public void onNext(InitOrderBean orderBean) {
                        view.updateUi(orderBean);
                    }

                    @Override
                    public void onCompleted() {
                        // The progress is hidden in onCompleted and in onError.
                        view.showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError keeps CallBack's default error reporting before progress
                        // is hidden.
                        super.onError(e);
                        view.showProgress(false);
                    }
                });


        subscriptions.add(subscribe);
    }

    /**
     * Copies the mall address model field by field into the ManagerAddress used by the view and by
     * order init; the second consignee phone field becomes the contact phone.
     */
    private ManagerAddress toManagerAddress(MallReceiveAddress mallReceiveAddress) {
        ManagerAddress address = new ManagerAddress();
        address.setAddressId(mallReceiveAddress.getId());
        address.setIsDefaultAddress(mallReceiveAddress.isIsDefault());
        address.setRecieverName(mallReceiveAddress.getConsignee());
        address.setDetailAddress(mallReceiveAddress.getCustomArea());
        address.setWholeAddress(mallReceiveAddress.getDeliveryAddress());
        address.setContacePhone(mallReceiveAddress.getConsigneePhone2());
        address.setPostCode(mallReceiveAddress.getZipCode());
        address.setProvinceId(mallReceiveAddress.getProvinceCode());
        address.setProvince(mallReceiveAddress.getProvinceName());
        address.setCityId(mallReceiveAddress.getCityCode());
        address.setCity(mallReceiveAddress.getCityName());
        address.setAreaId(mallReceiveAddress.getRegionCode());
        address.setArea(mallReceiveAddress.getRegionName());
        return address;
    }

    /**
     * @param manualSelectCoupon 是否手动选择优惠券
     */
    @Override
    public void createOrder(String prescriptionId, String latestCityCode, String couponSn,
                            boolean manualSelectCoupon) {
        view.showProgress(true);

        Map<String, String> params = new HashMap<String, String>();
        params.put("cityCode", latestCityCode);
        params.put("prescriptionId", prescriptionId);
        // This follows the same rule as the address path, except that a manual selection without a
        // coupon also sends automatic=0. Example: couponSn "" with manualSelectCoupon true gives
        // automatic=0 and no couponSn key; couponSn "" with false gives automatic=1.
        boolean hasCoupon = !TextUtils.isEmpty(couponSn);
        if (hasCoupon) {
            params.put("couponSn", couponSn);
            params.put("automatic", "0");
        } else {
            if (manualSelectCoupon) {
                params.put("automatic", "0");
            } else {
                params.put("automatic", "1");
            }
        }

        // initOrderDirectly already returns an Observable, so this chain sets no schedulers and
        // has no blocking call. Its subscription is tracked for onUnSubscribe.
        subscriptions.add(ApiClient.getMedicalInterrogationApi()
                .initOrderDirectly(params)
                .map(new Func1<BaseResponse<InitOrderBean>, InitOrderBean>() {
                    @Override
                    public InitOrderBean call(BaseResponse<InitOrderBean> initOrderBeanBaseResponse) {
                        return Pretreat.pretreat(initOrderBeanBaseResponse);
                    }
                })
                .subscribe(new CallBack<InitOrderBean>() {
                    @Override
                    public void onNext(InitOrderBean orderBean) {
                        view.updateUi(orderBean);
                    }

                    @Override
                    public void onCompleted() {
                        view.showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showProgress(false);
                    }
                }));
    }

    @Override
    public void placeOrder(String deliveryAddressId, String orderNotes, final String prescriptionCode,
                           String paymentType, final String prescriptionId,
                           String couponSn, SureInvoiceBean.OrdersInvoiceEntityBean ordersInvoiceEntity) {
        // The map holds Object values so the invoice entity can travel as a nested object beside
        // the string fields. couponSn and ordersInvoiceEntity are added only when present.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("deliveryAddressId", deliveryAddressId);
        params.put("orderNotes", orderNotes);
        params.put("prescriptionCode", prescriptionCode);
        params.put("paymentType", paymentType);
        params.put("prescriptionId", prescriptionId);
        boolean hasCoupon = !TextUtils.isEmpty(couponSn);
        if (hasCoupon) {
            params.put("couponSn", couponSn);
        }
        //--------------------要开发票---------------------------------
        if (ordersInvoiceEntity != null) {
            params.put("ordersInvoiceEntity", ordersInvoiceEntity);
        }

        ApiClient.getMedicalInterrogationApi()
                .placeOrder(params)
                .map(new Func1<BaseResponse<PlaceOrderBean>, PlaceOrderBean>() {
                    @Override
                    public PlaceOrderBean call(BaseResponse<PlaceOrderBean> placeOrderBeanBaseResponse) {
                        return Pretreat.pretreat(placeOrderBeanBaseResponse);
                    }
                })
                .compose(RxProgress.<PlaceOrderBean>bindCancelable())
                .subscribe(new CallBack<PlaceOrderBean>() {
                    @Override
                    public void onNext(PlaceOrderBean placeOrderBean) {
                        view.placeOrderSuccess(placeOrderBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                        if (e instanceof ResponseException) {
                            ResponseException exception = (ResponseException) e;
                            // Status 20040001 looks up the existing order for the prescription
                            // code, and 20040002 tells the view that the prescription is obsolete.
                            // Any other status shows its info text only if that text is non-empty.
                            if (exception.getStatus().getCode() == 20040001) { //已上传处方
                                loadOrderStatus(prescriptionCode);
                            } else if (exception.getStatus().getCode() == 20040002) { //处方已过期
                                view.prescriptionObsolete();
                            } else if (!TextUtils.isEmpty(exception.getStatus().getInfo())) {
                                ToastUtil.showShort(ContextManager.getContext(),
                                        exception.getStatus().getInfo());
                            }

                        } else if (e instanceof SocketTimeoutException
                                || e instanceof ConnectException) {
                            // Timeouts and refused connections show the module's net_error string
                            // resource.
                            ToastUtil.showShort(ContextManager.getContext(),
                                    com.ralvonia.medicalinterrogation.R.string.net_error);
                        } else if (!TextUtils.isEmpty(e.getMessage())) {
                            ToastUtil.showShort(ContextManager.getContext(), e.getMessage());
                        } else {
                            ToastUtil.showShort(ContextManager.getContext(), "网络异常");
                        }
                    }
                });
    }

    /**
     * 查询处方状态对应的订单信息
     *
     * @param prescriptionId
     */
    private void loadOrderStatus(String prescriptionId) {
        // Receives the prescription code passed from placeOrder's error path. On success it hands
        // the status to view.startOrderDetail; errors get CallBack's default handling.
        ApiClient.getPrescriptionApi()
                .prescriptionOrderStatus(prescriptionId)
                .map(new Func1<BaseResponse<OrderStatusBean>, OrderStatusBean>() {
                    @Override
                    public OrderStatusBean call(BaseResponse<OrderStatusBean> orderStatusBean) {
                        return Pretreat.pretreat(orderStatusBean);
                    }
                })
                .compose(RxProgress.<OrderStatusBean>bindCancelable())
                .subscribe(new CallBack<OrderStatusBean>() {
                    @Override
                    public void onNext(OrderStatusBean orderStatusBean) {
                        view.startOrderDetail(orderStatusBean);
                    }
                });
    }

    @Override
    public void getPayInfo(final String paymentType, final PlaceOrderBean orderBean) {
        // The product code comes from comparing UserRoleType.valueOfEnum("patient") with DIABETES.
        // Its type string is kept as the fallback.
        boolean isDiabetes = UserRoleType.valueOfEnum("patient") == UserRoleType.DIABETES;
        final PayUtils.ProductCode productCode = isDiabetes
                ? PayUtils.ProductCode.DIABETE_ORDER : PayUtils.ProductCode.ORDER;
        final String defaultProductType = productCode.getType();
        PayUtils.getProductCode(isDiabetes ? PayUtils.ProductCode.DIABETE_ORDER : PayUtils.ProductCode.ORDER)
                .subscribe(new CallBack<String>() {
                    @Override
                    public void onNext(String productType) {
                        // A non-empty fetched product type is used; an empty one, or a failed
                        // lookup in onError, falls back to defaultProductType, so payment still
                        // proceeds.
                        if (!TextUtils.isEmpty(productType)) {
                            startPay(productType, paymentType, orderBean);
                        } else {
                            startPay(defaultProductType, paymentType, orderBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        startPay(defaultProductType, paymentType, orderBean);
                    }
                });
    }


    private void startPay(String productType, String paymentType, final PlaceOrderBean orderBean) {
        // Without cached user info, the patient id is sent empty.
        String patientId = "";
        if (AccountService.getInstance().getUserInfoImmediately() != null) {
            patientId = AccountService.getInstance().getUserInfoImmediately().getUserid();
        }
        // orderBean is dereferenced here, so it must not be null; its order code identifies the
        // order to pay.
        String ordersCode = orderBean.getOrdersCode();
        String ordersName = "示例商城";
        // The count and real-pay amount are sent as empty strings, together with a fixed order
        // name.
        String ordersCount = "";
        String ordersRealPay = "";

        view.showProgress(true);
        ApiClient.getMedicalInterrogationApi()
                .orderPay(patientId, ordersCode, ordersName, ordersCount, ordersRealPay, paymentType, productType)
                .map(new Func1<BaseResponse<String>, String>() {
                    @Override
                    public String call(BaseResponse<String> stringBaseResponse) {
                        return Pretreat.pretreat(stringBaseResponse);
                    }
                })
                .subscribe(new CallBack<String>() {

                    @Override
                    public void onNext(String s) {
                        // The string returned by the pay endpoint is handed to the view together
                        // with the order, and progress is cleared in onCompleted or onError.
                        view.toPay(orderBean, s);
                    }

                    @Override
                    public void onCompleted() {
                        view.showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showProgress(false);
                    }
                });
    }

    /**
     * Copying into a TreeMap orders the parameters by ascending key, so the signature does not
     * depend on HashMap iteration order.
     */
    private String sortAndSign(Map<String, String> dataMap, String sign) {
        // 对参数名进行字典排序
        SortedMap<String, String> sortedMap = new TreeMap<String, String>();
        for (String k : dataMap.keySet()) {
            sortedMap.put(k, dataMap.get(k));
        }
        // 生成签名
        return signParams(sortedMap, sign);
    }

    /**
     * Joins "k=v&" for each entry with a non-null, non-empty value, skipping the keys sign and
     * key. It then appends "key=" plus the key, or drops the trailing '&' when the key is empty or
     * null. The result is MD5-encoded as UTF-8 and uppercased. Example: {a=1, b=2, c=, sign=x}
     * with key K hashes "a=1&b=2&key=K".
     */
    private String signParams(SortedMap<String, String> sortedMap, String key) {
        // 拼接
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();

            // 属于sign字段或参数为空时不参与sign字段生成
            if (v != null && !"".equals(v) && !"sign".equals(k) && !"key".equals(k))
                sb.append(k + "=" + v + "&");
        }
        if (!"".equals(key) && null != key)
            sb.append("key=" + key);
        else
            sb.replace(sb.length() - 1, sb.length(), "");
        return MD5Util.MD5Encode(sb.toString(), "UTF-8").toUpperCase();
    }
}

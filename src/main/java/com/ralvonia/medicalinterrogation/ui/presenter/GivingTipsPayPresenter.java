/*
 * Starts a tip payment of the MIND product through Alipay or WeChat Pay and hands the payment
 * parameters to the view through aliPayResult or wxPayResult. roleType chooses the path. For the
 * DIABETES role, the caller's JSON is posted straight to the GZ API. For the PATIENT role, a
 * service code is first resolved through PayUtils.getProductCode, and submitPay then creates an
 * order through the pay API. Every request's subscription goes into one CompositeSubscription that
 * onUnSubscribe clears, and the view's progress indicator is shown or hidden around the requests.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import android.text.TextUtils;

import cn.ralvonia.api.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.jkpay.model.OrderPayBean;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.DongGuanResponse;
import com.ralvonia.medicalinterrogation.net.model.PayWeixinBean;
import com.ralvonia.medicalinterrogation.pay.PayUtils;
import com.ralvonia.medicalinterrogation.ui.contract.GivingTipsPayContract;
import com.jk.imlib.bean.UserRoleType;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class GivingTipsPayPresenter implements GivingTipsPayContract.Presenter {

    public GivingTipsPayContract.IView mIView;
    /**
     * Fixed when the presenter is built. It decides which branch both pay-info methods take, and a
     * role other than DIABETES or PATIENT makes them do nothing.
     */
    private UserRoleType roleType = UserRoleType.valueOfEnum("patient");
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public GivingTipsPayPresenter(GivingTipsPayContract.IView mIView) {
        this.mIView = mIView;
    }


    @Override
    public void getWxPayInfoGivingTip(JSONObject jsonObject) {
        if (roleType == UserRoleType.DIABETES) {
            payWeixinGivingTip(jsonObject);
        } else if (roleType == UserRoleType.PATIENT) {
            // Only questionsId is read from the JSON in this branch; a missing key gives an empty
            // string. It becomes the order's bizCode.
            final String questionsId = jsonObject.optString("questionsId");

            final PayUtils.PayType payType = PayUtils.PayType.PAY_WECHAT;
            final PayUtils.ProductCode productCode = PayUtils.ProductCode.MIND;

            // A non-empty resolved code becomes the service code. An empty result or an error
            // falls back to the product code's own type, so submitPay is called in every case.
            subscriptions.add(PayUtils.getProductCode(productCode)
                    .subscribe(new CallBack<String>() {
                        @Override
                        public void onNext(String s) {
                            if (!TextUtils.isEmpty(s)) {
                                submitPay(productCode, s, payType, questionsId);
                            } else {
                                submitPay(productCode, productCode.getType(), payType, questionsId);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            submitPay(productCode, productCode.getType(), payType, questionsId);
                        }
                    }));
        }
    }

    @Override
    public void getAliPayInfoGivingTip(JSONObject jsonObject) {
        if (roleType == UserRoleType.DIABETES) {
            payAlipayGivingTip(jsonObject);
        } else if (roleType == UserRoleType.PATIENT) {
            // Same flow as the WeChat branch, but with PAY_ALI.
            final String questionsId = jsonObject.optString("questionsId");

            final PayUtils.PayType payType = PayUtils.PayType.PAY_ALI;
            final PayUtils.ProductCode productCode = PayUtils.ProductCode.MIND;

            subscriptions.add(PayUtils.getProductCode(productCode)
                    .subscribe(new CallBack<String>() {
                        @Override
                        public void onNext(String s) {
                            if (!TextUtils.isEmpty(s)) {
                                submitPay(productCode, s, payType, questionsId);
                            } else {
                                submitPay(productCode, productCode.getType(), payType, questionsId);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            submitPay(productCode, productCode.getType(), payType, questionsId);
                        }
                    }));
        }
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }


    private void payWeixinGivingTip(JSONObject param) {
        // Progress is shown before the request and hidden in onCompleted.
        mIView.showProgress(true);
        Subscription subscription = ApiClient.getGZApi()
                .mindPayWeixin(param)
                .map(new Func1<DongGuanResponse<PayWeixinBean>, PayWeixinBean>() {
                    @Override
                    public PayWeixinBean call(DongGuanResponse<PayWeixinBean> wrapper) {
                        // Unwraps the DongGuanResponse payload. A null payload is handled in
                        // onNext with a toast instead of a result.
                        return wrapper.getData();
                    }
                })
                .subscribe(new CallBack<PayWeixinBean>() {

                    @Override
                    public void onNext(PayWeixinBean payWeixinBean) {
                        if (payWeixinBean == null) {
                            ToastUtil.showLong(ContextManager.getContext(), "支付错误");
                            return;
                        }
                        // Copies the gateway's fields (nonce_str, mch_id, prepay_id, packages,
                        // timeStamp) into the OrderPayBean that the view receives.
                        OrderPayBean payBean = new OrderPayBean();
                        payBean.setAppid(payWeixinBean.appid);
                        payBean.setNoncestr(payWeixinBean.nonce_str);
                        payBean.setPackageX(payWeixinBean.packages);
                        payBean.setPartnerid(payWeixinBean.mch_id);
                        payBean.setPrepayid(
                                payWeixinBean.prepay_id);
                        payBean.setSign(payWeixinBean.sign);
                        payBean.setTimestamp(payWeixinBean.timeStamp);

                        mIView.wxPayResult(payBean);
                    }

                    @Override
                    public void onCompleted() {
                        mIView.showProgress(false);
                    }
                });
        subscriptions.add(subscription);
    }

    private void payAlipayGivingTip(JSONObject param) {
        mIView.showProgress(true);
        Subscription subscription = ApiClient.getGZApi()
                .mindPayAlipay(param)
                .map(new Func1<DongGuanResponse<String>, String>() {
                    @Override
                    public String call(DongGuanResponse<String> wrapper) {
                        return wrapper.getData();
                    }
                })
                .subscribe(new CallBack<String>() {
                    @Override
                    public void onNext(String s) {
                        try {
                            // The payload is itself JSON text. Its "data" field, or an empty
                            // string if the field is absent, goes to the view. Text that cannot be
                            // parsed is only printed, and the view gets no result.
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject != null) {
                                String data = jsonObject.optString("data");
                                mIView.aliPayResult(data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onCompleted() {
                        mIView.showProgress(false);
                    }
                });
        subscriptions.add(subscription);
    }

    private void submitPay(final PayUtils.ProductCode productCode,
                           String serviceCode,
                           final PayUtils.PayType payType,
                           String bizCode) {
        // Both callers in this class pass MIND, so the mind order endpoint and the matching
        // product name are used. askPay would be taken only for another product code.
        boolean isAskPayOrder = productCode == PayUtils.ProductCode.MIND;
        String productName = isAskPayOrder ? "心意支付" : "问诊支付";
        // Converts the chosen pay type into the value the order API expects.
        String orderPayType = PayUtils.payType2OrderPayType(payType);

        Observable<BaseResponse<String>> observable =
                isAskPayOrder ? ApiClient.getPayApi().mindPay(bizCode, productName, orderPayType, serviceCode) :
                        ApiClient.getPayApi().askPay(bizCode, productName, orderPayType, serviceCode);

        Subscription subscription = observable
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<String>() {
                    @Override
                    public void onNext(String s) {
                        // For Alipay the unwrapped string goes to the view as it is. For WeChat it
                        // is URL-decoded and parsed as JSON into an OrderPayBean.
                        if (PayUtils.PayType.PAY_ALI == payType) {
                            mIView.aliPayResult(s);
                        } else if (PayUtils.PayType.PAY_WECHAT == payType) {
                            OrderPayBean payBean = JSON.parseObject(URLDecoder.decode(s), OrderPayBean.class);
                            mIView.wxPayResult(payBean);
                        }
                        // Progress is hidden as soon as a result arrives, and again in
                        // onCompleted.
                        mIView.showProgress(false);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mIView.showProgress(false);
                    }
                });

        subscriptions.add(subscription);
    }
}

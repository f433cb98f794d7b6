/*
 * Drives the payment screen: it starts payment requests for an ask, fetches coupon and pay-detail
 * data, and cancels asks, handing each result or failure to the view held in mIView. Every request
 * is an RxJava stream added to one shared CompositeSubscription, so onUnSubscribe stops all
 * pending ones at once. The WeChat and Alipay entry points branch on userRole. The DIABETES role
 * goes to the prescription endpoints, whose pay data is built here. The PATIENT role first
 * resolves a product code type and then calls startPayment. Server error codes for pay details and
 * cancellation are routed to dedicated view callbacks.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import android.text.TextUtils;

import cn.ralvonia.api.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.jkpay.model.OrderPayBean;
import com.ralvonia.medicalinterrogation.entity.AskCouponReq;
import com.ralvonia.medicalinterrogation.entity.AskPayDetail;
import com.ralvonia.medicalinterrogation.entity.CouponSelectUse;
import com.ralvonia.medicalinterrogation.entity.PayAskCoupon;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.DongGuanResponse;
import com.ralvonia.medicalinterrogation.net.model.PayWeixinBean;
import com.ralvonia.medicalinterrogation.pay.PayUtils;
import com.ralvonia.medicalinterrogation.ui.contract.PayContract;
import com.ralvonia.rx.RxProgress;
import com.jk.imlib.bean.UserRoleType;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class PayPresenter implements PayContract.Presenter {

    /**
     * Receives every result and failure callback; it is set once in the constructor and used from
     * inside the subscribers' callbacks.
     */
    public PayContract.IView mIView;

    /**
     * Sent unchanged as the channel argument of both prescription payment requests.
     */
    private final static String channelCode = "2";

    /**
     * Set once here and not reassigned in this class, so every call to the two pay entry points
     * takes the same branch.
     */
    private UserRoleType userRole = UserRoleType.valueOfEnum("patient");

    /**
     * Holds every request this presenter starts; created in the constructor, so all methods can
     * add to it right away.
     */
    private CompositeSubscription subscriptions;

    public PayPresenter(PayContract.IView view) {
        this.mIView = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onUnSubscribe() {
        // clear() unsubscribes and drops the held requests but leaves the composite usable, so
        // requests added after this call still run.
        this.subscriptions.clear();
    }

    @Override
    public void getWxPayInfoAsk(String askId, String amount) {
        // Roles other than DIABETES and PATIENT fall through both branches and start no request.
        if (userRole == UserRoleType.DIABETES) {
            requestWxPayPrescription(askId, amount);
        } else if (userRole == UserRoleType.PATIENT) {
            final PayUtils.PayType payType = PayUtils.PayType.PAY_WECHAT;
            final PayUtils.ProductCode productCode = PayUtils.ProductCode.INTERROGATION;
            // Looks up the product code type first. A non-empty value is passed to startPayment,
            // while an empty value or a lookup error falls back to the type built into
            // INTERROGATION, so a failed lookup still starts a payment.
            subscriptions.add(PayUtils.getProductCode(productCode)
                    .subscribe(new CallBack<String>() {
                        @Override
                        public void onNext(String type) {
                            if (!TextUtils.isEmpty(type)) {
                                startPayment(productCode, type, payType, askId);
                            } else {
                                startPayment(productCode, productCode.getType(), payType, askId);
                            }
                        }

                        @Override
                        public void onError(Throwable tr) {
                            startPayment(productCode, productCode.getType(), payType, askId);
                        }
                    }));
        }

    }

    @Override
    public void getAliPayInfoAsk(String askId, String amount) {

        // Same routing as getWxPayInfoAsk, differing only in the pay type handed to startPayment
        // and the prescription endpoint used.
        if (userRole == UserRoleType.DIABETES) {
            requestAliPayPrescription(askId, amount);
        } else if (userRole == UserRoleType.PATIENT) {
            final PayUtils.PayType payType = PayUtils.PayType.PAY_ALI;
            final PayUtils.ProductCode productCode = PayUtils.ProductCode.INTERROGATION;
            subscriptions.add(PayUtils.getProductCode(productCode)
                    .subscribe(new CallBack<String>() {
                        @Override
                        public void onNext(String type) {
                            if (!TextUtils.isEmpty(type)) {
                                startPayment(productCode, type, payType, askId);
                            } else {
                                startPayment(productCode, productCode.getType(), payType, askId);
                            }
                        }

                        @Override
                        public void onError(Throwable tr) {
                            startPayment(productCode, productCode.getType(), payType, askId);
                        }
                    }));
        }
    }

    //处方支付宝支付接口
    private void requestAliPayPrescription(String orderIds, String amount) {
        // Shown before the request and hidden in onCompleted once the stream finishes.
        mIView.showProgress(true);
        subscriptions.add(ApiClient.getGZApi()
                .prescriptionAlipay(orderIds, amount, channelCode)
                .map(new Func1<DongGuanResponse<String>, String>() {
                    @Override
                    public String call(DongGuanResponse<String> stringResponseInfo) {
                        return stringResponseInfo.getData();
                    }
                })
                .subscribe(new CallBack<String>() {
                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject != null) {
                                // optString yields an empty string when the field is absent, so
                                // the view then gets an empty Alipay order string rather than no
                                // call.
                                String data = jsonObject.optString("data");
                                mIView.aliPayResult(data);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged, and the view receives no aliPayResult
                            // call.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }

                    @Override
                    public void onCompleted() {
                        mIView.showProgress(false);
                    }
                })
        );
    }

    //处方微信支付接口
    private void requestWxPayPrescription(String orderIds, String amount) {
        mIView.showProgress(true);
        // Same flow as the Alipay prescription request, but the payload arrives already parsed as
        // a PayWeixinBean.
        subscriptions.add(ApiClient.getGZApi()
                .prescriptionWeixin(orderIds, amount, "shoujitangbao", channelCode)
                .map(new Func1<DongGuanResponse<PayWeixinBean>, PayWeixinBean>() {
                    @Override
                    public PayWeixinBean call(DongGuanResponse<PayWeixinBean> payWeixinBeanInfo) {
                        return payWeixinBeanInfo.getData();
                    }
                }).subscribe(new CallBack<PayWeixinBean>() {
                    @Override
                    public void onNext(PayWeixinBean payWeixinBean) {
                        // A missing payload shows a long toast and skips wxPayResult, so the view
                        // is not given an empty order.
                        if (payWeixinBean == null) {
                            ToastUtil.showLong(ContextManager.getContext(), "支付错误");
                            return;
                        }
                        // Copies the server's field names onto the OrderPayBean the view expects,
                        // for example nonce_str to noncestr, mch_id to partnerid and packages to
                        // packageX.
                        OrderPayBean bean = new OrderPayBean();
                        bean.setAppid(payWeixinBean.appid);
                        bean.setNoncestr(payWeixinBean.nonce_str);
                        bean.setPackageX(payWeixinBean.packages);
                        bean.setPartnerid(payWeixinBean.mch_id);
                        bean.setPrepayid(payWeixinBean.prepay_id);
                        bean.setSign(payWeixinBean.sign);
                        bean.setTimestamp(payWeixinBean.timeStamp);
                        mIView.wxPayResult(bean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }

                    @Override
                    public void onCompleted() {
                        mIView.showProgress(false);
                    }
                }));

    }

    private void startPayment(PayUtils.ProductCode productCode,
                              String productCodeType,
                              final PayUtils.PayType payType,
                              String askId) {
        // The MIND product selects mindPay and its own title; every other product code goes to
        // askPay.
        final boolean isMindAsk = productCode == PayUtils.ProductCode.MIND;
        String payTitle = isMindAsk ? "心意支付" : "问诊支付";
        // Converts the client pay type into the order pay type value the pay API takes.
        String payTypeForServer = PayUtils.payType2OrderPayType(payType);

        Observable<BaseResponse<String>> observable;
        if (isMindAsk) {
            observable = ApiClient.getPayApi()
                    .mindPay(askId, payTitle, payTypeForServer, productCodeType);
        } else {
            observable = ApiClient.getPayApi()
                    .askPay(askId, payTitle, payTypeForServer, productCodeType);
        }

        // Pretreat.pretreat turns each BaseResponse<String> into the String payload the callback
        // takes.
        subscriptions.add(observable
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<String>() {
                    @Override
                    public void onNext(String initData) {
                        // Alipay gets the payload as is; a pay type other than PAY_ALI or
                        // PAY_WECHAT reaches no view callback.
                        if (PayUtils.PayType.PAY_ALI == payType) {
                            mIView.aliPayResult(initData);
                        } else if (PayUtils.PayType.PAY_WECHAT == payType) {
                            // The WeChat payload is URL-encoded JSON, so it is decoded before
                            // fastjson maps it onto OrderPayBean; for example %7B becomes { and +
                            // becomes a space.
                            String decode = URLDecoder.decode(initData);
                            OrderPayBean payInfo = JSON.parseObject(decode, OrderPayBean.class);
                            mIView.wxPayResult(payInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                }));
    }

    @Override
    public void initCouponInfo(String doctorId, String askId, String departmentId) {
        // Loads the initial coupon selection for a doctor, ask and department and reports it
        // through the same view callback as initSelect.
        subscriptions.add(ApiClient.getMedicalInterrogationApi()
                .initCouponInfo(doctorId, askId, departmentId)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<CouponSelectUse>() {
                    @Override
                    public void onNext(CouponSelectUse couponSelectUse) {
                        mIView.vInitSelectSuccess(couponSelectUse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void initSelect(String techId, String sessionId) {
        // Loads the initial selection for a tech and session id; results share vInitSelectSuccess
        // with initCouponInfo, so the view gets both through one callback.
        subscriptions.add(ApiClient.getMedicalInterrogationApi()
                .initSelect(techId, sessionId)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<CouponSelectUse>() {
                    @Override
                    public void onNext(CouponSelectUse couponSelectUse) {
                        mIView.vInitSelectSuccess(couponSelectUse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void selectUse(String careId, String scoupId, String debitId, String userId) {
        // Submits the chosen ids and reports the new selection via vSelectUseSuccess; failures get
        // only the default CallBack handling.
        subscriptions.add(ApiClient.getMedicalInterrogationApi()
                .selectUse(careId, scoupId, debitId, userId)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<CouponSelectUse>() {
                    @Override
                    public void onNext(CouponSelectUse couponSelectUse) {
                        mIView.vSelectUseSuccess(couponSelectUse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void getAskPayDetail(String askId, final int requestCode) {
        // requestCode is passed back unchanged with every success or failure, so the view can
        // match the result to the call that asked for it.
        subscriptions.add(ApiClient.getMedicalInterrogationApi()
                .getAskPayDetail(askId)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<AskPayDetail>() {
                    @Override
                    public void onNext(AskPayDetail askPayDetail) {
                        mIView.viewGetAskPayDetailSuccess(askPayDetail, requestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a ResponseException carries a server status. The three codes
                        // handled here each go to their own view callback with the server's info
                        // text and skip the generic handling below.
                        if (e instanceof ResponseException) {
                            ResponseException responseException = (ResponseException) e;
                            if (responseException.getStatus().getCode() == 20120011) { // 问诊已被取消
                                mIView.viewGetAskPayDetailFailForCancel(responseException.getStatus().getInfo(), requestCode);
                                return;
                            } else if (responseException.getStatus().getCode() == 30005) { // 问诊状态错误
                                mIView.viewGetAskPayDetailFailForStatueErr(responseException.getStatus().getInfo(), requestCode);
                                return;
                            } else if (responseException.getStatus().getCode() == 30003) { // 医生正在接诊
                                mIView.viewGetAskPayDetailFailForDoctorVisiting(responseException.getStatus().getInfo(), requestCode);
                                return;
                            }
                        }
                        // Any other error gets the default handling and then the generic failure
                        // callback; getMessage can be null for some exceptions.
                        super.onError(e);
                        mIView.viewGetAskPayDetailFail(e.getMessage(), requestCode);
                    }
                }));
    }

    @Override
    public void cancelAsk(String askId) {
        // The current user's id is read from AccountService when the request is built and sent
        // along with the ask id.
        subscriptions.add(ApiClient.getMedicalInterrogationApi()
                .cancelAsk(askId, AccountService.getInstance().getUserInfo().getUserid())
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        mIView.viewCancelAskSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the doctor-visiting status gets its own callback; every other
                        // failure falls through to the default handling and viewCancelAskFail.
                        if (e instanceof ResponseException) {
                            ResponseException responseException = (ResponseException) e;
                            if (responseException.getStatus().getCode() == 30003) { // 医生正在接诊
                                mIView.viewCancelAskFailForDoctorVisiting(responseException.getStatus().getInfo());
                                return;
                            }
                        }
                        super.onError(e);
                        mIView.viewCancelAskFail(e.getMessage());
                    }
                }));
    }

    @Override
    public void getAskCoupon(String doctorId, String askSessionId, String autoCp, String parentId, String cpUserId) {
        // Builds the coupon request; askSessionId is sent as the ask id and autoCp as the
        // auto-select flag.
        AskCouponReq req = new AskCouponReq();
        req.setDoctorId(doctorId);
        req.setAskId(askSessionId);
        req.setAutoSelect(autoCp);
        req.setParentDepartmentId(parentId);
        // The coupon number is set only for a non-null, non-empty cpUserId; otherwise the request
        // leaves it unset.
        if (!TextUtils.isEmpty(cpUserId)) {
            req.setCouponSn(cpUserId);
        }

        subscriptions.add(ApiClient.getMedicalInterrogationApi()
                .getAskCoupon(req)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<PayAskCoupon>() {
                    @Override
                    public void onNext(PayAskCoupon payAskCoupon) {
                        mIView.viewGetAskCouponSuccess(payAskCoupon);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures reach both the default handling and the view, which gets the
                        // exception message.
                        super.onError(e);
                        mIView.viewGetAskCouponFailure(e.getMessage());
                    }
                }));
    }
}

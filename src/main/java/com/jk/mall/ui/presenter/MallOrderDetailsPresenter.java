/*
 * Drives the order-details screen: each public method starts one network request, adds its
 * subscription to a shared CompositeSubscription, and reports the outcome to the view through a
 * matching success or failure callback. The mall-API actions (remind shipment, buy again, confirm
 * receipt, cancel) build a sorted parameter map and replace the passed access token with the value
 * SignUtils.getSign returns. They also bracket the call with showDialog and dismissDialog on both
 * paths. Cancellation and payment can instead use the order API with session headers from
 * MallSessionUtils; payment first resolves a product code, then requests pay data. onUnSubscribe
 * cancels every pending request at once.
 */
package com.jk.mall.ui.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.rx.RxProgress;
import com.jk.mall.model.BaseResponse;
import com.jk.mall.model.MallGetInvoicesUrl;
import com.jk.mall.model.MallInvoicesSendEmail;
import com.jk.mall.model.MallOrderDetailNew;
import com.jk.mall.net.core.ErrorAction;
import com.jk.mall.net.core.ModelTransfer;
import com.jk.mall.net.core.ModelTransferInfoEmpty;
import com.jk.mall.net.service.MallAddressService;
import com.jk.mall.ui.contract.MallOrderDetailsContract;
import com.jk.mall.utils.MallDateUtils;
import com.jk.mall.utils.MallLoginUtils;
import com.jk.mall.utils.MallSessionUtils;
import com.jk.mall.utils.PayUtils;
import com.jk.mall.utils.SignUtils;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.HttpException;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * 订单详情 Presenter层
 */
public class MallOrderDetailsPresenter implements MallOrderDetailsContract.Presenter {

    private MallOrderDetailsContract.IView view;
    /**
     * Holds every request started by this presenter so onUnSubscribe can cancel them together; it
     * is created once in the constructor and is reused after being cleared.
     */
    private CompositeSubscription subscriptions;

    public MallOrderDetailsPresenter(MallOrderDetailsContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getOrderDetials(String orderId) {
        // When no user is logged in, or the account has no user info, the method returns without a
        // request and without calling the view, so the screen gets neither a success nor a failure
        // callback.
        if (AccountService.getInstance().isLogin()) {
            if (AccountService.getInstance().getUserInfo() != null) {
                // This endpoint takes a bearer header built from the account service's token,
                // unlike the signed calls below, which receive their token as a method argument.
                String accessToken = "Bearer " + AccountService.getInstance().getUserInfo().getAccessToken();
                subscriptions.add(MallAddressService.getMallOrderDetailApi().getOrderDetials(accessToken, orderId)
                        .subscribe(new Action1<MallOrderDetailNew>() {
                            @Override
                            public void call(MallOrderDetailNew modn) {
                                view.viewGetOrderDetialsSuccess(modn);
                            }
                        }, new ErrorAction<Throwable>() {
                            @Override
                            public void errorMsg(String errorMsg) {
                                view.viewGetOrderDetialsFailure(errorMsg);
                            }
                        }));
            }
        }

    }

    @Override
    public void remindSendGoods(String loginName, String accessToken, String orderId, String clientId) {
        view.showDialog("正在加载");

        // These fixed device type and version strings go both into the signed map and into the
        // request itself, so the two must stay equal or the signature will not match the
        // parameters sent.
        String deviceType = "5";
        String timestamp = MallDateUtils.getTimeStamp();
        String versionCode = "10";
        // A TreeMap keeps its keys in sorted order, so SignUtils.getSign sees the parameters in
        // the same order on every call, whatever order they were put in.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("loginName", loginName);
        treeMap.put("timestamp", timestamp);
        treeMap.put("versionCode", versionCode);
        treeMap.put("deviceType", deviceType);
        treeMap.put("clientId", clientId);
        treeMap.put("orderId", orderId);
        // The accessToken argument is overwritten with the signature; from here on it holds the
        // sign value, and that is what the request sends as its last argument.
        accessToken = SignUtils.getSign(treeMap, accessToken);
        subscriptions.add(MallAddressService.getMallApi().remindSendGoods(loginName, deviceType, timestamp, versionCode, orderId, clientId, accessToken)
                .map(new ModelTransferInfoEmpty<String>()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String orderId) {
                        view.dismissDialog();
                        view.viewRemindSendGoodsSuccess(orderId);
                    }
                }, new ErrorAction<Throwable>() {
                    @Override
                    public void errorMsg(String errorMsg) {
                        view.dismissDialog();
                        view.viewRemindSendGoodsFailure(errorMsg);
                    }
                }));
    }

    @Override
    public void buyAgain(String loginName, String accessToken, String orderId) {
        view.showDialog("正在加载");

        String deviceType = "5";
        String timestamp = MallDateUtils.getTimeStamp();
        String versionCode = "10";
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("loginName", loginName);
        treeMap.put("timestamp", timestamp);
        treeMap.put("versionCode", versionCode);
        treeMap.put("deviceType", deviceType);
        treeMap.put("orderId", orderId);
        accessToken = SignUtils.getSign(treeMap, accessToken);
        // The mapped result is not used; on success the view always receives the same fixed
        // message rather than anything from the server.
        subscriptions.add(MallAddressService.getMallApi().buyAgain(loginName, deviceType, timestamp, versionCode, orderId, accessToken)
                .map(new ModelTransfer<String>())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        view.dismissDialog();
                        view.viewBuyAgainSuccess("成功加入购物车，请前往查看");
                    }
                }, new ErrorAction<Throwable>() {
                    @Override
                    public void errorMsg(String errorMsg) {
                        view.dismissDialog();
                        view.viewBuyAgainFailure(errorMsg);
                    }
                }));
    }

    @Override
    public void sureReceiverOrder(String loginName, String accessToken, String orderId) {
        view.showDialog("正在加载");

        String deviceType = "5";
        String timestamp = MallDateUtils.getTimeStamp();
        String versionCode = "10";
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("loginName", loginName);
        treeMap.put("timestamp", timestamp);
        treeMap.put("versionCode", versionCode);
        treeMap.put("deviceType", deviceType);
        treeMap.put("orderId", orderId);
        accessToken = SignUtils.getSign(treeMap, accessToken);
        // Unlike buyAgain, the string mapped from the response is passed straight to the view on
        // success.
        subscriptions.add(MallAddressService.getMallApi().sureReceiverOrder(loginName, deviceType, timestamp, versionCode, orderId, accessToken)
                .map(new ModelTransfer<String>())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        view.dismissDialog();
                        view.viewSureReceiverOrderSuccess(result);
                    }
                }, new ErrorAction<Throwable>() {
                    @Override
                    public void errorMsg(String errorMsg) {
                        view.dismissDialog();
                        view.viewSureReceiverOrderFailure(errorMsg);
                    }
                }));
    }

    @Override
    public void cancleOrderById(boolean isBJ, String loginName, String accessToken, String orderId) {
        // isBJ selects the endpoint: true uses the session-header order API with only the order
        // id, false uses the signed mall API; both routes report through the same cancel success
        // and failure callbacks.
        if (isBJ) {
            cancelOrderBj(orderId);
        } else {

            cancleOrder(loginName, accessToken, orderId);

        }
    }

    //    商城接口订单取消
    public void cancleOrder(String loginName, String accessToken, String orderId) {
        view.showDialog("正在加载");

        String deviceType = "5";
        String timestamp = MallDateUtils.getTimeStamp();
        String versionCode = "10";
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("loginName", loginName);
        treeMap.put("timestamp", timestamp);
        treeMap.put("versionCode", versionCode);
        treeMap.put("deviceType", deviceType);
        treeMap.put("orderId", orderId);
        accessToken = SignUtils.getSign(treeMap, accessToken);
        subscriptions.add(MallAddressService.getMallApi().cancleOrderById(loginName, deviceType, timestamp, versionCode, orderId, accessToken)
                .map(new ModelTransferInfoEmpty<String>()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String orderId) {
                        view.dismissDialog();
                        view.viewCancleOrderByIdSuccess(orderId);
                    }
                }, new ErrorAction<Throwable>() {
                    @Override
                    public void errorMsg(String errorMsg) {
                        view.dismissDialog();
                        view.viewCancleOrderByIdFailure(errorMsg);
                    }
                }));
    }

    //    北京订单取消
    private void cancelOrderBj(String orderId) {
        view.showDialog("正在加载");
        // The headers come from the session singleton instead of a signature, which is why
        // loginName and accessToken are not needed on this path.
        Map<String, String> map = MallSessionUtils.getInstance().getIHeader();
        subscriptions.add(MallAddressService.getOrderBJApi().cancelOrder(map, orderId).subscribe(stringBaseResponse -> {
            // A response that arrives but is not marked successful goes to the failure callback
            // with the server's info text; only transport or parsing errors reach ErrorAction.
            // Here the dialog is dismissed after the view callback, the reverse of the order used
            // elsewhere.
            if (stringBaseResponse.getMsg().isSuccess()) {
                view.viewCancleOrderByIdSuccess("取消成功");
            } else {
                view.viewCancleOrderByIdFailure(stringBaseResponse.getMsg().getInfo());
            }
            view.dismissDialog();
        }, new ErrorAction<Throwable>() {
            @Override
            public void errorMsg(String errorMsg) {
                view.dismissDialog();
                view.viewCancleOrderByIdFailure(errorMsg);
            }
        }));
    }

    @Override
    public void getOrderPayDetail(String orderIds, String paymentType) {
        // productCode is a local fallback chosen by the same flag as the lookup below; it is used
        // when the lookup emits an empty code or fails, so either way payOrderBj receives a
        // product code.
        boolean isPatientProject = "diabetes".equals("patient");
        String productCode = (isPatientProject ?
                PayUtils.ProductCode.DIABETE_ORDER :
                PayUtils.ProductCode.ORDER).getType();
        subscriptions.add(PayUtils.getProductCode(isPatientProject ? PayUtils.ProductCode.DIABETE_ORDER : PayUtils.ProductCode.ORDER)
                .subscribe(new CallBack<String>() {
                    @Override
                    public void onNext(String pCode) {
                        if (!TextUtils.isEmpty(pCode)) {
                            payOrderBj(pCode, orderIds, paymentType);
                        } else {
                            payOrderBj(productCode, orderIds, paymentType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        payOrderBj(productCode, orderIds, paymentType);
                    }
                }));
    }

    private void payOrderBj(String pCode, String orderIds, String paymentType) {
        // The token is read from the static MallLoginUtils field, not from the account service
        // that getOrderDetials uses.
        String token = MallLoginUtils.accessToken;
        // paymentType is converted once, and the same PayType is both sent to the server as payWay
        // and handed to the view with the pay data, so the two always agree.
        PayUtils.PayType payType = PayUtils.PayType.valueFor(paymentType);
        String payWay = PayUtils.payType2OrderPayType(payType);
        Map<String, String> map = MallSessionUtils.getInstance().getIHeader();
        subscriptions.add(MallAddressService.getOrderBJApi()
                .orderPay(map, token, orderIds, "示例商城", "", "", payWay, pCode)
                .map(new Func1<BaseResponse<String>, String>() {
                    @Override
                    public String call(BaseResponse<String> stringBaseResponse) {
                        return stringBaseResponse.getData();
                    }
                }).subscribe(new CallBack<String>() {
            // onError is not overridden, so failures go to CallBack's default handling and the
            // view receives no pay callback.
            @Override
            public void onNext(String payInfo) {
                view.viewToPayBj(payInfo, payType);
            }
        }));
    }

    @Override
    public void getInvoicesUrl(String orderId, String invoicesId, boolean isDialog) {
        subscriptions.add(MallAddressService.getMallGetInvoicesUrlApi()
                .getInvoicesUrl(orderId, invoicesId)
                .map(stringBaseResponse -> {
                    // Pretreat.pretreat checks the response inside the stream, so anything it
                    // throws becomes an onError event handled below instead of reaching onNext.
                    Pretreat.pretreat(stringBaseResponse);
                    return stringBaseResponse;
                })
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<com.ralvonia.bj.network.impl.responses.BaseResponse<MallGetInvoicesUrl>>() {
                    @Override
                    public void onNext(com.ralvonia.bj.network.impl.responses.BaseResponse<MallGetInvoicesUrl> response) {
                        view.viewGetInvoicesUrlSuccess(response, isDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A ResponseException is passed to the view as is; any other error falls
                        // back to CallBack's default handling.
                        if (e instanceof ResponseException) {
                            view.viewGetInvoicesUrlFail((ResponseException) e);
                        } else {
                            super.onError(e);
                        }
                    }
                }));
    }

    @Override
    public void invoicesSendEmail(String orderId, String mobile, String invoiceCode) {
        Subscription subscription = MallAddressService.getMallInvoiceSendEmailApi()
                .invoicesSendEmail(orderId, mobile, invoiceCode)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<MallInvoicesSendEmail>() {
                    @Override
                    public void onNext(MallInvoicesSendEmail stringBaseResponse) {
                        view.viewInvoiceSendEmailSuccess(stringBaseResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // For an HTTP error status, the error body is parsed as
                        // MallInvoicesSendEmail to get a readable message: info is preferred, then
                        // msg, and an empty string is shown if both are empty.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            try {
                                MallInvoicesSendEmail bean = JSON.parseObject(
                                        httpException.response().errorBody().string(),
                                        MallInvoicesSendEmail.class);
                                String error = "";
                                if (!TextUtils.isEmpty(bean.getInfo())) {
                                    error = bean.getInfo();
                                } else if (!TextUtils.isEmpty(bean.getMsg())) {
                                    error = bean.getMsg();
                                }
                                view.viewInvoiceSendEmailFail(error);
                            } catch (Exception ex) {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onUnSubscribe() {
        // clear unsubscribes every held subscription but, unlike unsubscribe, leaves the composite
        // usable, so the presenter can still start new requests afterwards.
        subscriptions.clear();
    }
}

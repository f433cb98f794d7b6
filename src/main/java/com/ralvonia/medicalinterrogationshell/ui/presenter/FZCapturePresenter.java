/*
 * Sends a scanned QR code string, together with the user's id, display name, sex and avatar, to
 * the scan endpoint. The answer is routed to the view as one of four outcomes: open a doctor's
 * detail page, show the generated prescription, show a failure message, or report a cancel.
 * Instead of using Pretreat, its own map step decides success. Status codes accepted by
 * TellResponse.tellJumpDoctorByCode count as success, and their code and message are copied into
 * the returned pack so onNext can route on them. onUnSubscribe ends the composite for good.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import android.text.TextUtils;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.PrescriptionPack;
import com.ralvonia.medicalinterrogationshell.ui.contract.CaptureContract;
import com.ralvonia.medicalinterrogationshell.utils.TellResponse;
import com.ralvonia.rx.RxProgress;

import java.util.HashMap;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class FZCapturePresenter implements CaptureContract.Presenter {

    private CaptureContract.IView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public FZCapturePresenter(CaptureContract.IView view) {
        this.view = view;
    }

    /**
     * 扫描二维码，生成处方
     */
    @Override
    public void genPublicPrescription(String qrcodeStr, Boolean showProgress) {
        // Without user info, no request is made and no view callback runs.
        UserInfo userInfo = AccountService.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Each parameter is sent as an empty string rather than null when its source value is
        // missing.
        String customerId = TextUtils.isEmpty(userInfo.getUserid()) ? "" : userInfo.getUserid();
        params.put("customerId", customerId);

        // The name falls back from nickname to username to login name, ending at an empty string.
        String customerName = userInfo.getNickname();
        if (TextUtils.isEmpty(customerName)) {
            customerName = userInfo.getUsername();
        }
        if (TextUtils.isEmpty(customerName)) {
            customerName = userInfo.getLoginname();
        }
        customerName = TextUtils.isEmpty(customerName) ? "" : customerName;
        params.put("customerName", customerName);

        String customerSex = "";
        if (userInfo.getSex() != null) {
            customerSex = String.valueOf(userInfo.getSex().getBjSex());
        }

        customerSex = TextUtils.isEmpty(customerSex) ? "" : customerSex;
        params.put("customerSex", customerSex);


        String headUrl = TextUtils.isEmpty(userInfo.getFace()) ? "" : userInfo.getFace();
        params.put("headUrl", headUrl);

        qrcodeStr = TextUtils.isEmpty(qrcodeStr) ? "" : qrcodeStr;
        params.put("qrcodeStr", qrcodeStr);

        // One-element array so the subscriber can record that a result or error arrived;
        // onCompleted reads it to tell a cancel from a result.
        final boolean[] isHasValue = {false};
        subscriptions.add(ApiClient.getMedicalInterrogationApi()
                .appScanWeixinQrcode(params)
                .compose(observable -> {
                    if (showProgress) {
                        return observable.compose(RxProgress.bindCancelable());
                    }
                    return observable;
                })
                .map(baseResponse -> {
                    // Codes accepted by tellJumpDoctorByCode are marked successful and stamped
                    // onto the pack, so they reach onNext instead of onError.
                    if (TellResponse.tellJumpDoctorByCode(baseResponse.getMsg().getCode())) {
                        baseResponse.getMsg().setSuccess(true);
                        //返回成功时含有code码
                        PrescriptionPack prescriptionPack = baseResponse.getData();
                        if (prescriptionPack != null) {
                            prescriptionPack.setPackResponseCode(baseResponse.getMsg().getCode());
                            if (baseResponse.getMsg() != null) {
                                prescriptionPack.setPackMsg(TextUtils.isEmpty(baseResponse.getMsg().getInfo()) ? "" : baseResponse.getMsg().getInfo());
                            }
                        }
                    }
                    // Other failures throw ResponseException to onError. Code 10001, or 10002
                    // under one specific package name, also logs the user out and clears the
                    // message, so onError shows the fallback text.
                    if (!baseResponse.getMsg().isSuccess()) {
                        if (baseResponse.getMsg().getCode() == 10001 || (TextUtils.equals(ContextManager.getContext().getPackageName(), "cn.ralvonia.hospital") && baseResponse.getMsg().getCode() == 10002)) {
                            baseResponse.getMsg().setInfo(null);
                            AccountService.getInstance()
                                    .logout(baseResponse.getMsg().getCode());
                        }
                        throw new ResponseException(baseResponse.getMsg());
                    }
                    // A null payload still reaches onNext, which then does nothing.
                    return baseResponse.getData();
                })
                .subscribe(new CallBack<PrescriptionPack>() {
                    @Override
                    public void onNext(PrescriptionPack prescriptionPack) {
                        isHasValue[0] = true;
                        if (prescriptionPack != null) {
                            // Stamped jump codes and packs whose isPushPrescription is "0" go to
                            // handlePrescription; any other pack is shown as a generated
                            // prescription.
                            if (TellResponse.tellJumpDoctorByCode(prescriptionPack.getPackResponseCode())) {
                                handlePrescription(prescriptionPack);
                            } else if ("0".equals(prescriptionPack.getIsPushPrescription())) {
                                handlePrescription(prescriptionPack);
                            } else {
                                view.viewGenPublicPrescriptionSuccess(prescriptionPack);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        isHasValue[0] = true;
                        String errorMessage = "";
                        if (error instanceof ResponseException) {
                            ResponseException exception = (ResponseException) error;
                            // The server's message is used when present; otherwise the fixed
                            // network-error text is shown.
                            if (!TextUtils.isEmpty(exception.getStatus().getInfo())) {
                                errorMessage = exception.getStatus().getInfo();
                            }
                        }

                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = "网络异常";
                        }

                        view.viewGenPublicPrescriptionFail(errorMessage);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Completion with no item and no error is reported to the view as a
                        // cancel.
                        if (!isHasValue[0]) {
                            view.viewGenPublicPrescriptionCancel();
                        }
                    }
                }));
    }

    private void handlePrescription(PrescriptionPack pack) {
        // A doctor id opens that doctor's detail page. Without one, the pack's message is shown as
        // a failure, or the network-error text when the message is empty.
        if (!TextUtils.isEmpty(pack.getDoctorId())) {
            view.viewOpenDoctorDetail(pack.getDoctorId());
        } else {
            view.viewGenPublicPrescriptionFail(TextUtils.isEmpty(pack.getPackMsg()) ? "网络异常" : pack.getPackMsg());
        }
    }

    @Override
    public void onUnSubscribe() {
        // unsubscribe() is final for a CompositeSubscription: subscriptions added afterwards are
        // unsubscribed at once, so this presenter cannot start requests after this call.
        subscriptions.unsubscribe();
    }


}

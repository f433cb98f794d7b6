/*
 * Loads a prescription's detail and, depending on its flags, its order status; it also runs the
 * screen's actions: copying the prescription, insurance pricing, checking apply conditions and
 * applying. Each chain unwraps responses with Pretreat, reports to the shared view, and is added
 * to one CompositeSubscription that onUnSubscribe clears. checkApplyCondition chains two requests,
 * and the doctor's reception status is queried only after the condition-check response arrives.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.ApplyForPrescription;
import com.ralvonia.medicalinterrogation.net.model.InsurancePricePrescription;
import com.ralvonia.medicalinterrogation.net.model.OrderStatusBean;
import com.ralvonia.medicalinterrogation.net.model.PrescriptionBean;
import com.ralvonia.medicalinterrogationshell.ui.contract.PrescriptionDetailContract;
import com.ralvonia.rx.RxProgress;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class PrescriptionDetailPresenter implements PrescriptionDetailContract.Presenter {

    PrescriptionDetailContract.View view;

    private CompositeSubscription subscriptions;

    public PrescriptionDetailPresenter(PrescriptionDetailContract.View view) {
        subscriptions = new CompositeSubscription();
        this.view = view;
    }

    /**
     * Carries a prescription together with its order status through the reactive chain.
     * orderStatus is null when the status was not queried or when the query failed.
     */
    private class PrescriptionTuple {
        PrescriptionBean prescription;
        OrderStatusBean orderStatus;

        PrescriptionTuple(PrescriptionBean prescription, OrderStatusBean orderStatus) {
            this.prescription = prescription;
            this.orderStatus = orderStatus;
        }
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void loadPrescriptionAndOrderStatus(String prescriptionId, String prescriptionCode, boolean showProgress) {
        // Progress is shown only on request, but it is hidden on every completion or error either
        // way.
        if (showProgress) {
            view.showProgress(true);
        }
        Subscription subscription = ApiClient.getPrescriptionApi()
                .prescriptionDetail(prescriptionId, prescriptionCode)
                .map(Pretreat::pretreat)
                .flatMap(new Func1<PrescriptionBean, Observable<PrescriptionTuple>>() {
                             @Override
                             public Observable<PrescriptionTuple> call(PrescriptionBean prescriptionBean) {
                                 // The order status is fetched only when orderFlag equals "1" or
                                 // lastSecond is positive. Example: orderFlag "0" with lastSecond
                                 // 0 yields a tuple with a null status and no second request.
                                 boolean isUploaded = TextUtils.equals("1", prescriptionBean.getOrderFlag());
                                 if (isUploaded || prescriptionBean.getLastSecond() > 0) {
                                     return fetchPrescriptionTuple(prescriptionBean);
                                 } else {
                                     return Observable.just(new PrescriptionTuple(prescriptionBean, null));
                                 }
                             }
                         }
                ).subscribe(new CallBack<PrescriptionTuple>() {
                    @Override
                    public void onNext(PrescriptionTuple prescriptionTuple) {
                        view.updateUi(prescriptionTuple.prescription, prescriptionTuple.orderStatus);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showProgress(false);
                        // After CallBack's default reporting, the view is told the detail could
                        // not be loaded.
                        view.getPrescriptionDetailFailure();
                    }

                    @Override
                    public void onCompleted() {
                        view.showProgress(false);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void copyPrescription(String prescriptionID) {
        subscriptions.add(ApiClient.getMedicalInterrogationApi()
                .copyPrescription(prescriptionID)
                .map(Pretreat::pretreat)
                .compose(RxProgress.<String>bindCancelable())
                .subscribe(new CallBack<String>() {
                    @Override
                    public void onNext(String s) {
                        try {
                            // The payload is a JSON string, and newPrescriptionId is read from it.
                            // A string fastjson cannot parse is rethrown from onNext as an
                            // IllegalArgumentException without its cause.
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            //newPrescriptionId
                            String newPrescriptionId = jsonObject.getString("newPrescriptionId");
                            view.iViewCopyPrescriptionSuccess(newPrescriptionId);
                        } catch (Exception e) {
                            throw new IllegalArgumentException();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }


    @Override
    public void insurancePrice(InsurancePricePrescription selectedPresciption) {
        subscriptions.add(ApiClient.getMedicalInterrogationApi().insurancePricePrescription(selectedPresciption)
                .map(Pretreat::pretreat)
                .compose(RxProgress.<String>bindDisableCancel())
                .subscribe(new CallBack<String>() {
                    @Override
                    public void onNext(String s) {
                        // snapshotCode is read from the JSON payload; this callback has no try
                        // block around the parse.
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        String snapshotCode = jsonObject.getString("snapshotCode");
                        view.iViewInsurancePriceResult(snapshotCode);
                    }
                }));
    }

    @Override
    public void checkApplyCondition(final PrescriptionBean prescriptionBean, final int position) {
        //校验申领条件
        subscriptions.add(ApiClient.getMedicalInterrogationApi()
                .checkApplyStandardCondition(
                        prescriptionBean.getDoctorId(),
                        prescriptionBean.getPrescriptionCode())
                .doOnNext(Pretreat::check)
                .compose(RxProgress.<BaseResponse<Object>>bindCancelable())
                .flatMap(new Func1<BaseResponse<Object>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(BaseResponse<Object> objectBaseResponse) {
                        return ApiClient.getMedicalInterrogationApi()
                                .getReceptionStatusV2(prescriptionBean.getDoctorId())
                                .map(Pretreat::pretreat);
                    }
                })
                .subscribe(new CallBack<Boolean>() {
                    @Override
                    public void onNext(Boolean noReception) {

                        // true passes the check on to the view; false shows the offline dialog
                        // with a fixed rest message.
                        if (noReception) {
                            view.checkApplyConditionSuccess(prescriptionBean, position);
                        } else {
                            //展示休息中界面
                            view.showOfflineDialog(prescriptionBean, position, "医生休息中");

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResponseException) {
                            ResponseException responseException = (ResponseException) e;
                            // Status 10002 shows a toast naming the doctor and skips CallBack's
                            // default reporting; every other error gets the default.
                            if (responseException.getStatus().getCode() == 10002) {
                                view.showDoctorDisableToast(prescriptionBean.getDoctorName());
                                return;
                            }
                        }
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void applyForPrescription(ApplyForPrescription applyForPrescription) {
        subscriptions.add(ApiClient.getMedicalInterrogationApi()
                .applyForPrescription(applyForPrescription)
                .map(Pretreat::pretreat)
                .compose(RxProgress.<Object>bindCancelable())
                .subscribe(new CallBack<Object>() {
                    @Override
                    public void onNext(Object o) {
                        view.iViewApplySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure goes through CallBack's default handling first, then
                        // iViewApplyFailure.
                        view.iViewApplyFailure();
                    }
                }));
    }

    /**
     * 查询处方对应的订单状态, 查询失败时订单状态为空
     */
    private Observable<PrescriptionTuple> fetchPrescriptionTuple(
            final PrescriptionBean prescriptionBean) {
        return ApiClient.getPrescriptionApi()
                .prescriptionOrderStatus(prescriptionBean.getPrescriptionCode())
                .map(Pretreat::pretreat)
                .onErrorReturn(new Func1<Throwable, OrderStatusBean>() {
                    @Override
                    public OrderStatusBean call(Throwable throwable) {
                        return null;
                    }
                })
                .map(new Func1<OrderStatusBean, PrescriptionTuple>() {
                    @Override
                    public PrescriptionTuple call(OrderStatusBean orderStatusBean) {
                        return new PrescriptionTuple(prescriptionBean, orderStatusBean);
                    }
                });
    }
}

/*
 * Drives the recommended-medicine list and the actions on its rows. getPrescriptionList picks one
 * of three list endpoints by from_page through fetchByType. The other methods check whether a row
 * may be applied for, copy a prescription, price it for insurance, or submit an application. The
 * from_page the list was loaded with is passed again to checkApplyCondition, where it decides
 * which code identifies the row. Every request is added to one CompositeSubscription that
 * onUnSubscribe clears.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import com.alibaba.fastjson.JSONObject;
import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.entity.MiRecommendedMedicineUsedList;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.ApplyForPrescription;
import com.ralvonia.medicalinterrogation.net.model.InsurancePricePrescription;
import com.ralvonia.medicalinterrogationshell.ui.contract.MiRecommendedMedicineContract;
import com.ralvonia.rx.RxProgress;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MiRecommendedMedicinePresenter implements MiRecommendedMedicineContract.Presenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private MiRecommendedMedicineContract.IView view;

    public MiRecommendedMedicinePresenter(MiRecommendedMedicineContract.IView view) {
        this.view = view;
    }

    @Override
    public void getPrescriptionList(String hospitalCode, int pageNum, int pageSize, String keyWord, boolean showProgress, int from_page) {
        // fetchByType returns the chain without subscribing, so the optional progress binding and
        // the CallBack are attached here once for every list type.
        Subscription subscription = fetchByType(hospitalCode, pageNum, pageSize, keyWord, from_page)
                .compose(observable -> {
                    if (showProgress) {
                        return observable.compose(RxProgress.bindCancelable());
                    } else {
                        return observable;
                    }
                })
                .subscribe(new CallBack<MiRecommendedMedicineUsedList>() {
                    @Override
                    public void onNext(MiRecommendedMedicineUsedList info) {
                        view.getPrescriptionListSuccess(info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // CallBack's own error handling runs first, then
                        // getPrescriptionListFailure notifies the view.
                        super.onError(e);
                        view.getPrescriptionListFailure();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Maps from_page to a source. 0 and any unlisted value load prescriptions with
     * isFailPrescription 0, 3 loads them with 1, 1 loads apply records, and 2 loads records with
     * Rx drugs. For example, from_page 7 falls to default and behaves exactly like 0.
     */
    private Observable<MiRecommendedMedicineUsedList> fetchByType(String hospitalCode, int pageNum, int pageSize, String keyWord, int from_page) {
        switch (from_page) {
            case 0:
                return fetchPrescriptions(hospitalCode, pageNum, pageSize, keyWord, 0);
            case 1:
                return fetchApplyRecords(pageSize, pageNum);
            case 2:
                return fetchRecordWithRxDrug(hospitalCode, pageNum, pageSize, keyWord);
            case 3:
                return fetchPrescriptions(hospitalCode, pageNum, pageSize, keyWord, 1);
            default:
                return fetchPrescriptions(hospitalCode, pageNum, pageSize, keyWord, 0);
        }
    }

    private Observable<MiRecommendedMedicineUsedList> fetchPrescriptions(String hospitalCode, int pageNum, int pageSize, String keyWord, int isFailPrescription) {
        return ApiClient.getMedicalInterrogationApi()
                .getPrescriptionList(hospitalCode, pageNum, pageSize, keyWord, 1, isFailPrescription)
                .map(Pretreat::pretreat);
    }

    /**
     * Takes pageSize before pageNum, the reverse of the other fetch helpers, yet passes them to
     * getApplyRecordList as pageNum, pageSize. The call in fetchByType must keep this same order.
     */
    private Observable<MiRecommendedMedicineUsedList> fetchApplyRecords(int pageSize, int pageNum) {
        return ApiClient
                .getMedicalInterrogationApi()
                .getApplyRecordList(pageNum, pageSize)
                .map(Pretreat::pretreat);
    }

    private Observable<MiRecommendedMedicineUsedList> fetchRecordWithRxDrug(String hospitalCode, int pageNum, int pageSize, String keyWord) {
        return ApiClient.getMedicalInterrogationApi()
                .recordWithRxDrug(hospitalCode, pageNum, pageSize, keyWord, 1)
                .map(Pretreat::pretreat);
    }

    @Override
    public void checkApplyCondition(MiRecommendedMedicineUsedList.ListInfo info, int from_page) {
        Subscription subscription = ApiClient
                .getMedicalInterrogationApi()
                .checkApplyStandardCondition(info.doctorId, from_page == 2 ? info.applyCode : info.prescriptionCode)
                .doOnNext(Pretreat::check)
                .compose(RxProgress.bindCancelable())
                .flatMap(baseResponse -> ApiClient.getMedicalInterrogationApi()
                        .getReceptionStatusV2(info.doctorId)
                        .map(Pretreat::pretreat))
                .subscribe(new CallBack<Boolean>() {
                    @Override
                    public void onNext(Boolean available) {
                        // true continues to checkApplyConditionSuccess; false shows the offline
                        // dialog with "医生休息中" for the same row and from_page.
                        if (available) {
                            view.checkApplyConditionSuccess(info, from_page);
                        } else {
                            view.showOfflineDialog(info, from_page, "医生休息中");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A ResponseException with status code 10002 shows a toast naming the
                        // doctor and skips CallBack's default handling. Every other error, of any
                        // type, goes to super.onError.
                        if (e instanceof ResponseException) {
                            int status = ((ResponseException) e).getStatus().getCode();
                            if (status == 10002) {
                                view.showDoctorDisableToast(info.doctorName);
                            } else {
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
    public void copyPrescription(MiRecommendedMedicineUsedList.ListInfo info) {
        Subscription subscription = ApiClient.getMedicalInterrogationApi()
                .copyPrescription(info.prescriptionCode)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<String>() {
                    @Override
                    public void onNext(String response) {
                        try {
                            // fastjson parses the response and reads newPrescriptionId. The view
                            // gets that id together with the row that was copied.
                            JSONObject jsonObject = JSONObject.parseObject(response);
                            String newPrescriptionId = jsonObject.getString("newPrescriptionId");
                            view.iViewCopyPrescriptionSuccess(newPrescriptionId, info);
                        } catch (Exception e) {
                            // Any failure is replaced by a bare IllegalArgumentException that
                            // carries no cause. Because subscribe wraps the callback, this throw
                            // is delivered to onError below.
                            throw new IllegalArgumentException();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only CallBack's handling runs, and the view gets no copy-failure
                        // callback.
                        super.onError(e);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void insurancePrice(InsurancePricePrescription insurancePricePrescription, MiRecommendedMedicineUsedList.ListInfo info, int position) {
        // This subscription is added to subscriptions, so onUnSubscribe cancels it.
        // The dialog cannot be cancelled, and a parse failure in onNext ends in onError.
        Subscription subscription = ApiClient.getMedicalInterrogationApi().insurancePricePrescription(insurancePricePrescription)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel())
                .subscribe(new CallBack<String>() {
                    @Override
                    public void onNext(String response) {
                        // snapshotCode is passed back with the unchanged info and position that
                        // identify the priced row.
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        String snapshotCode = jsonObject.getString("snapshotCode");
                        view.iViewInsurancePriceResult(snapshotCode, info, position);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void applyForPrescription(ApplyForPrescription applyForPrescription) {
        Subscription subscription = ApiClient
                .getMedicalInterrogationApi()
                .applyForPrescription(applyForPrescription)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<Object>() {
                    // Any emitted value counts as success, and its payload is ignored.
                    @Override
                    public void onNext(Object object) {
                        view.iViewApplySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Here the view is told before CallBack's handling runs, the reverse of
                        // the order in getPrescriptionList.
                        view.iViewApplyFailure();
                        super.onError(e);
                    }
                });
        subscriptions.add(subscription);
    }


    @Override
    public void onUnSubscribe() {
        // Cancels every tracked request, including insurancePrice; the composite stays
        // usable.
        subscriptions.clear();
    }
}

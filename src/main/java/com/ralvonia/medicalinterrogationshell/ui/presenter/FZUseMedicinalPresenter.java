/*
 * Loads medication suggestions for the signed-in patient, plus the doctor's details, and pushes
 * the results to the use-medicinal view. getUseMedSuggestionByDoctorId scans by doctor ID to get a
 * batch code, passes it to the view, then calls getUseMedSuggestion. On a non-null list,
 * getUseMedSuggestion also calls getDoctorDetailsData. Every request is added to one
 * CompositeSubscription, and onUnSubscribe calls unsubscribe on it. Under RxJava 1 that also
 * cancels any subscription added afterwards, so the presenter cannot be reused once unsubscribed.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import android.text.TextUtils;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.FZMutUseMedicinalBean;
import com.ralvonia.medicalinterrogation.net.model.ScanAppQrcodeInfo;
import com.ralvonia.medicalinterrogation.utils.StringUtils;
import com.ralvonia.medicalinterrogationshell.ui.contract.UseMedicinalContract;
import com.ralvonia.medicalinterrogationshell.utils.TellResponse;
import com.ralvonia.rx.RxProgress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * @desc：用药建议UI页面的 Presenter
 */
public class FZUseMedicinalPresenter implements UseMedicinalContract.Presenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private UseMedicinalContract.IView view;

    public FZUseMedicinalPresenter(UseMedicinalContract.IView view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
        // unsubscribe, unlike clear, leaves the composite in the unsubscribed state, so any later
        // add cancels the new subscription at once.
        subscriptions.unsubscribe();
    }

    /**
     * 获取快照用药建议 或 批次包用药建议
     *
     * @param batchcode 批次码
     * @param doctorId  医生ID
     */
    @Override
    public void getUseMedSuggestion(String batchcode, String doctorId) {
        UserInfo userInfo = AccountService.getInstance().getUserInfo();
        // When the batch code is empty or no user is signed in, nothing is requested and the view
        // gets no callback; the user ID itself is not checked here.
        if (TextUtils.isEmpty(batchcode) || userInfo == null) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("batchCode", batchcode);
        paramsMap.put("patientId", userInfo.getUserid());

        // The batch code goes through flatMap so the endpoint is chosen per code:
        // TellResponse.tellSnapshotType returning 1 selects batchPackRecord and 2 selects
        // snapshotBatchPackRecord. Both responses are unwrapped by Pretreat::pretreat before they
        // reach the callback.
        subscriptions.add(Observable.just(batchcode)
                .flatMap(new Func1<String, Observable<List<FZMutUseMedicinalBean>>>() {
                    @Override
                    public Observable<List<FZMutUseMedicinalBean>> call(String batchcode) {
                        if (TellResponse.tellSnapshotType(batchcode) == 1) {
                            // 批次包用药建议
                            return ApiClient.getMedicalInterrogationApi().batchPackRecord(paramsMap).map(Pretreat::pretreat);
                        } else if (TellResponse.tellSnapshotType(batchcode) == 2) {
                            // 快照用药建议
                            return ApiClient.getMedicalInterrogationApi().snapshotBatchPackRecord(paramsMap).map(Pretreat::pretreat);
                        }
                        return null;
                    }
                })
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<List<FZMutUseMedicinalBean>>() {
                    @Override
                    public void onNext(List<FZMutUseMedicinalBean> data) {
                        if (data != null) {
                            // Doctor details are requested only after a non-null suggestion list
                            // arrives, and before the list is shown; an empty list still counts as
                            // success.
                            getDoctorDetailsData(doctorId);
                            view.viewGetUseMedSuggestionSuccess(data);
                        } else {
                            view.viewGetUseMedSuggestionFail("网络异常", true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure message defaults to an empty string when the throwable or
                        // its message is missing, and the second argument to the view is true on
                        // this path.
                        String msg = "";
                        if (e != null) {
                            if (!TextUtils.isEmpty(e.getMessage())) {
                                msg = e.getMessage();
                            }
                        }
                        view.viewGetUseMedSuggestionFail(msg, true);
                    }
                }));
    }

    /**
     * Fetches the doctor's details for the signed-in user and hands them to viewCompleteDoctor.
     * The request is skipped with no callback when the user, the user ID or doctorId is empty.
     * Errors are ignored, so the view keeps whatever it showed before.
     */
    public void getDoctorDetailsData(String doctorId) {
        UserInfo userInfo = AccountService.getInstance().getUserInfo();
        String userId = "";
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid()) && !TextUtils.isEmpty(doctorId)) {
            userId = userInfo.getUserid();
            subscriptions.add(ApiClient.getMedicalInterrogationApi().doctorDetailsData(doctorId, userId).map(Pretreat::pretreat)
                    .compose(RxProgress.bindCancelable())
                    .subscribe(new CallBack<DoctorInfo>() {
                        @Override
                        public void onNext(DoctorInfo doctorInfo) {
                            view.viewCompleteDoctor(doctorInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            //不处理出错情况
                        }
                    }));
        }
    }

    /**
     * 通过医生id获取用药建议
     *
     * @param doctorId    医生ID
     * @param isFirstScan 是否首次扫码
     */
    @Override
    public void getUseMedSuggestionByDoctorId(String doctorId, String isFirstScan) {
        UserInfo userInfo = AccountService.getInstance().getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserid())) {
            return;
        }
        // A one-element array lets the anonymous map function set a flag that the separate onError
        // callback reads later; a plain local would have to be final and could not change.
        final boolean[] isJumpDoctor = {false};
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("customerId", userInfo.getUserid());
        paramsMap.put("doctorId", doctorId);
        paramsMap.put("isFirstScan", StringUtils.formatNullStr(isFirstScan));
        // The progress binding is composed before the map, so it wraps the raw response. Any
        // failure status becomes a ResponseException thrown from map, which routes it to onError
        // instead of onNext.
        subscriptions.add(ApiClient.getMedicalInterrogationApi().appScanAppQrcode(paramsMap)
                .compose(RxProgress.bindCancelable())
                .map(new Func1<BaseResponse<ScanAppQrcodeInfo>, ScanAppQrcodeInfo>() {
                    @Override
                    public ScanAppQrcodeInfo call(BaseResponse<ScanAppQrcodeInfo> response) {
                        // Code 10001 logs out in every app, while 10002 logs out only in the
                        // cn.ralvonia.hospital package. Info is cleared first, so onError falls back
                        // to "网络异常" unless the jump branch below refills it.
                        if (!response.getMsg().isSuccess()) {
                            if (response.getMsg().getCode() == 10001 || (TextUtils.equals(ContextManager.getContext().getPackageName(), "cn.ralvonia.hospital") && response.getMsg().getCode() == 10002)) {
                                response.getMsg().setInfo(null);
                                // 按返回码退出登录
                                AccountService.getInstance().logout(response.getMsg().getCode());
                            }
                            // When TellResponse treats the code as a jump to the doctor page and a
                            // doctorId exists, the doctor ID is stored as the status info and the
                            // flag is set. onError can then open the doctor detail instead of
                            // showing a message.
                            if (TellResponse.tellJumpDoctorByCode(response.getMsg().getCode()) && !TextUtils.isEmpty(doctorId)) { // 跳转详情页
                                isJumpDoctor[0] = true;
                                response.getMsg().setInfo(doctorId);
                            }
                            throw new ResponseException(response.getMsg());
                        }
                        return response.getData();
                    }
                }).subscribe(new CallBack<ScanAppQrcodeInfo>() {
            @Override
            public void onNext(ScanAppQrcodeInfo scanAppQrcodeInfo) {
                // A successful scan that carries no batch code does nothing further.
                if (scanAppQrcodeInfo != null && !TextUtils.isEmpty(scanAppQrcodeInfo.getBatchCode())) {
                    view.viewSetBatchCode(scanAppQrcodeInfo.getBatchCode());
                    // 用扫码得到的批次码获取用药建议
                    getUseMedSuggestion(scanAppQrcodeInfo.getBatchCode(), doctorId);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A ResponseException with a null status produces no callback; any other
                // throwable is reported to the view as a network failure.
                if (e != null) {
                    if (e instanceof ResponseException) {
                        ResponseException responseException = (ResponseException) e;

                        if (responseException.getStatus() != null) {
                            // The jump branch needs all three conditions: a jump code, the flag
                            // set in map, and non-empty info. Otherwise the info text is shown, or
                            // 网络异常 when it is empty; status code 1 passes false as the second
                            // argument and every other code passes true.
                            if (TellResponse.tellJumpDoctorByCode(responseException.getStatus().getCode())
                                    && isJumpDoctor[0] && !TextUtils.isEmpty(responseException.getStatus().getInfo())) {
                                view.viewOpenDoctorDetail(responseException.getStatus().getInfo());
                            } else {
                                String msg = responseException.getStatus().getInfo();
                                msg = TextUtils.isEmpty(msg) ? "网络异常" : msg;
                                view.viewGetUseMedSuggestionFail(msg, responseException.getStatus().getCode() == 1 ? false : true);
                            }
                        }
                    } else {
                        view.viewGetUseMedSuggestionFail("网络异常", true);
                    }
                } else {
                    view.viewGetUseMedSuggestionFail("网络异常", true);
                }
            }
        }));
    }
}

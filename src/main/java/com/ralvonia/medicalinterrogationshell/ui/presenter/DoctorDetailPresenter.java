/*
 * Drives the doctor detail screen. It loads the doctor's profile, the patient's latest
 * consultation with that doctor, the first page of reviews and an experience list in one combined
 * request, then pages further reviews, adds or removes the doctor from the patient's list, fetches
 * share data and decides where a consultation request should lead. Every network call is an RxJava
 * 1 subscription held in one CompositeSubscription, so onUnSubscribe can cancel them together. The
 * interrogation method is re-entrant: after login, IM connection, a doctor-detail fetch or a token
 * fetch succeeds, it calls itself again until it reaches the consultation-status switch. Several
 * paths cast the view to Activity or Context, so the view must be one.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import cn.ralvonia.api.utils.SignUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.listener.ABCConnectionStatusListener;
import com.norletia.im.mo.ABCConnectState;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.medicalinterrogation.api.MedicalInterrogation;
import com.ralvonia.medicalinterrogation.entity.ShareInfo;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.api.MedicalInterrogationApi;
import com.ralvonia.medicalinterrogation.net.model.AppraisesInfoList;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.HelpXinJiangJourney;
import com.ralvonia.medicalinterrogation.net.model.HelpXinJiangJourneyList;
import com.ralvonia.medicalinterrogation.net.model.InterrogationInfo;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.dialog.CancelOldAskDialog;
import com.ralvonia.medicalinterrogation.ui.presenter.AskSubmitQuestionPresenter;
import com.ralvonia.medicalinterrogationshell.ui.contract.DoctorDetailContract;
import com.ralvonia.rx.RxProgress;
import com.ralvonia.ui.window.ConfirmDialog;
import com.jk.imlib.net.entity.LatestInterrogation;
import com.jk.imlib.utils.PreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DoctorDetailPresenter implements DoctorDetailContract.Presenter {

    // Key used to sign request parameters
    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    /**
     * Reviews are paged from 1, fifteen per request.
     */
    private final int firstPage = 1;
    private final int pageSize = 15;

    private DoctorDetailContract.View view;
    /**
     * Holds the number of the next review page to request, not the last page loaded.
     */
    private int pageIndex = firstPage;
    /**
     * Running count of reviews received, compared with the server's total to decide whether more
     * can be loaded.
     */
    private int appraiseCount;

    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Last consultation status built from the server, written by interrogation and
     * refreshInterrogation.
     */
    private InterrogationInfo interrogationInfo;
    /**
     * Set only when initAllData succeeds; null before that.
     */
    private List<HelpXinJiangJourney> journeys;
    /**
     * Kept in a field while waiting for the IM connection, so onUnSubscribe can detach it if the
     * screen goes away first.
     */
    private ABCConnectionStatusListener connectListener;

    public DoctorDetailPresenter(DoctorDetailContract.View view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
        // The listener is detached before the subscriptions are cleared, so a late connection
        // event cannot re-enter interrogation against a finished view.
        if (connectListener != null) {
            ABCIMClient.getInstance().unRegisterOnConnectListener(connectListener);
            connectListener = null;
        }
        // clear() unsubscribes every held call but leaves the composite usable, so later calls can
        // still be added.
        subscriptions.clear();
    }

    @Override
    public void interrogation(DoctorInfo doctor, String doctorId, boolean renetwork) {
        view.showProgress(true);
        if (!AccountService.getInstance().isLogin()) {
            // The login callback does not read its success flag; either way it goes on to the IM
            // connection check.
            KernelLoginUtils.startLoginForResult(isLoginSuccess -> {
                if (!ABCIMClient.getInstance().isLogin()) {
                    view.showProgress(true);
                    connectListener = new ABCConnectionStatusListener() {
                        @Override
                        public void onConnectStatusChange(ABCConnectState abcConnectState) {
                            // Only the connected state is acted on; other intermediate states are
                            // ignored and the listener stays registered.
                            if (abcConnectState == ABCConnectState.STATE_CONNECTED) {
                                // The field is cleared before re-entering, so onUnSubscribe will
                                // not try to unregister this listener again.
                                connectListener = null;
                                ABCIMClient.getInstance().unRegisterOnConnectListener(this);
                                // A null doctor forces the full detail fetch at the end of this
                                // method, now made with the logged-in user's id.
                                interrogation(null, doctorId, renetwork);
                            }
                        }

                        @Override
                        public void onFail(int i) {
                            connectListener = null;
                            ABCIMClient.getInstance().unRegisterOnConnectListener(this);
                            view.showProgress(false);
                            ToastUtil.showShort(ContextManager.getContext(), "连接失败，请稍后再试");
                        }
                    };
                    ABCIMClient.getInstance().registerOnConnectListener(connectListener);
                } else {
                    interrogation(null, doctorId, renetwork);
                }
            });
            return;
        }

        final UserInfo userInfo = AccountService.getInstance().getUserInfo();
        // A doctor flagged with login data was fetched for a logged-in user, so the consultation
        // lookup can run; otherwise control falls to the detail fetch below.
        if (doctor != null && doctor.isLoginData()) {// 获取完整doctor信息后，走这里
            Subscription subscription = fetchLatestInterrogation(doctorId)
                    .map(Pretreat::pretreat)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallBack<LatestInterrogation>() {
                        @Override
                        public void onNext(LatestInterrogation latestInterrogation) {
                            doctor.setLoginData(true);
                            interrogationInfo = AskSubmitQuestionPresenter.createInterrogation(doctor, latestInterrogation);
                            view.syncInterrogationInfo(interrogationInfo);
                            // The status of the latest consultation picks where to go: a new
                            // question, the existing consultation, a cancel prompt or the chat
                            // screen.
                            switch (interrogationInfo.getProgress()) {
                                // HAVE_CANCEL has no break: after the optional timeout toast it
                                // falls through and opens a new question, like the finished
                                // states.
                                case HAVE_CANCEL:
                                    if (renetwork) {
                                        ToastUtil.showShort(ContextManager.getContext(), "问诊超时取消，请重新提交！");
                                    }
                                case NULL:
                                case HAS_ENDED:
                                case HAVE_TURNED_OUT:
                                case HAVE_EVALUATION:
                                case HAS_VISIT_END:
                                    view.gotoAsk();
                                    break;
                                case DRAFT:
                                    // A submitted draft opens that consultation by its ask id; an
                                    // unsubmitted one asks the user to cancel the old request
                                    // first.
                                    if (latestInterrogation.isSubmit()) {// 可以进入某一个具体的问诊进行追问
                                        view.startQuestionDetail(String.valueOf(latestInterrogation.getAskId()));
                                    } else {
                                        showCancelOldAskDialog(doctor);
                                    }
                                    break;
                                case HAVE_PAID:
                                case FREE_INTERROGATION:
                                    showCancelOldAskDialog(doctor);
                                    break;
                                case HAVE_ASK_QUESTIONS:
                                case ALREADY_ACCEPTS:
                                case HAVE_VISIT:
                                    // Opening chat needs a cached IM token; when none is cached,
                                    // one is fetched and the chat is reached on a later pass.
                                    if (TextUtils.isEmpty(PreferencesUtil.getInstance(ContextManager.getContext()).getCacheToken())) {
                                        Map params = new HashMap<>();
                                        params.put("userName", AccountService.getInstance().getUserInfo().getNickname());
                                        // The signature is computed over the map while it holds
                                        // only userName, and is then added to the same map.
                                        params.put("sign", SignUtils.signValue(params, SIGN_KEY));
                                        Subscription subscription = ApiClient.getMedicalInterrogationApi().getUserToken(params)
                                                .map(Pretreat::pretreat)
                                                .doOnNext(s -> {
                                                    try {
                                                        String token = new JSONObject(s).optString("token");
                                                        PreferencesUtil.getInstance(ContextManager.getContext()).setCacheToken(token);
                                                        MedicalInterrogation.loginAbc(AccountService.getInstance().getUserInfo());
                                                    } catch (JSONException e) {
                                                        // A malformed token response is rethrown so it
                                                        // reaches onError and the retry dialog instead of
                                                        // continuing.
                                                        throw new IllegalStateException(e);
                                                    }
                                                }).delay(2L, TimeUnit.SECONDS)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new CallBack<String>() {
                                                    @Override
                                                    public void onNext(String s) {
                                                        // The token is now cached, so the next pass through
                                                        // the switch reaches startJkChatActivity.
                                                        interrogation(null, doctorId, renetwork);
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        view.showProgress(false);
                                                        new ConfirmDialog((Context) view, "医生当前比较忙，请稍后再试。", "取消", "再次提交") {
                                                            @Override
                                                            public void deleteItem(Dialog dialog) {
                                                                dialog.dismiss();
                                                                // Retrying with the already fetched doctor skips the
                                                                // detail fetch and goes straight back to the
                                                                // consultation lookup.
                                                                interrogation(doctor, doctorId, renetwork);
                                                            }
                                                        }.show();
                                                    }
                                                });
                                        subscriptions.add(subscription);
                                        // Returning here leaves the chat launch to the re-entered
                                        // call.
                                        return;
                                    }
                                    ActivitySvc.startJkChatActivity(doctor, interrogationInfo, false, false);
                                    break;
                                default:
                                    ToastUtil.showShort(ContextManager.getContext(), "数据异常");
                                    break;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            view.showProgress(false);
                        }

                        @Override
                        public void onCompleted() {
                            // Progress is hidden on completion, after onNext has already chosen
                            // the next screen or dialog.
                            view.showProgress(false);
                        }
                    });
            subscriptions.add(subscription);
            view.showProgress(true);
            return;
        }

        // 获取完整doctor信息
        Subscription subscription = ApiClient.getMedicalInterrogationApi().doctorDetailsData(doctorId, userInfo.getUserid())
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<DoctorInfo>() {
                    @Override
                    public void onNext(DoctorInfo doctorInfo) {
                        // Login data is flagged only for a non-empty user id; the re-entry below
                        // reaches the status switch only when the flag is set.
                        if (!TextUtils.isEmpty(userInfo.getUserid())) {
                            doctorInfo.setLoginData(true);
                        }
                        view.displayDoctorInfo(doctorInfo);
                        interrogation(doctorInfo, doctorId, renetwork);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showProgress(false);
                    }
                });
        view.showProgress(true);
        subscriptions.add(subscription);
    }

    /**
     * Confirming re-runs the whole flow with renetwork false, so a cancelled status will not show
     * the timeout toast again; the doctor id is rebuilt from the doctor's user id.
     */
    private void showCancelOldAskDialog(DoctorInfo doctor) {
        new CancelOldAskDialog((Activity) view, doctor.getRealName(), String.valueOf(doctor.getUserId())) {
            @Override
            protected void onConfirmCancel() {
                interrogation(doctor, String.valueOf(doctor.getUserId()), false);
            }
        }.show();
    }

    /**
     * Signs doctorId, isPushMsg "0" and patientId, the same three values sent as arguments. The
     * raw response is returned, so callers map it through Pretreat.
     */
    private Observable<BaseResponse<LatestInterrogation>> fetchLatestInterrogation(String doctorId) {
        final UserInfo userInfo = AccountService.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("isPushMsg", "0");
        params.put("patientId", userInfo.getUserid());
        return com.jk.imlib.net.ApiClient.getImLibApi().getLatestInterrogationPaient(doctorId, "0",
                userInfo.getUserid(), SignUtils.signValue(params, SIGN_KEY));
    }

    @Override
    public void addDoctor(String doctorId, String patentId) {
        // Pretreat.check runs on each response, so a rejected response ends in onError and the
        // view is told false.
        Subscription subscription = ApiClient.getMedicalInterrogationApi().addDoctor(doctorId, patentId, "2")
                .doOnNext(Pretreat::check)
                .subscribe(new CallBack<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        view.addDoctor(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.addDoctor(false);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void removeDoctor(String doctorId, String patentId) {
        // Same pattern as addDoctor: a failed check turns into removeDoctor(false).
        Subscription subscription = ApiClient.getMedicalInterrogationApi().removeDoctor(doctorId, patentId)
                .doOnNext(Pretreat::check)
                .subscribe(new CallBack<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        view.removeDoctor(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.removeDoctor(false);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void initAllData(String doctorId) {
        // Resets paging and the review count, so a reload starts from the first page.
        pageIndex = firstPage;
        appraiseCount = 0;

        final MedicalInterrogationApi apiService = ApiClient.getMedicalInterrogationApi();

        Observable<AppraisesInfoList> obsAssessmentData =
                apiService.appraisesInfo(doctorId, 1, pageIndex++, pageSize)
                        .map(Pretreat::pretreat);

        String userid = null;
        Observable<DoctorInfo> obsDoctor;
        Observable<LatestInterrogation> obsLastInterrogation;
        // Logged-in users get their id in the detail request plus a real consultation lookup;
        // logged-out users get neither.
        if (AccountService.getInstance().isLogin()) {
            final UserInfo userInfo = AccountService.getInstance().getUserInfo();
            userid = userInfo.getUserid();
            obsDoctor = apiService.doctorDetailsData(doctorId, userInfo.getUserid())
                    .map(Pretreat::pretreat);
            Map<String, Object> params = new HashMap<>();
            params.put("doctorId", doctorId);
            params.put("isPushMsg", "0");
            params.put("patientId", userInfo.getUserid());
            obsLastInterrogation = com.jk.imlib.net.ApiClient.getImLibApi().getLatestInterrogationPaient(doctorId, "0",
                    userInfo.getUserid(), SignUtils.signValue(params, SIGN_KEY))
                    .observeOn(Schedulers.io())
                    .map(Pretreat::pretreat);
        } else {
            // userid is still null here, so the details are requested without a user.
            obsDoctor = apiService.doctorDetailsData(doctorId, userid)
                    .map(Pretreat::pretreat);
            // A single null item keeps the four-source zip able to emit; the consultation slot
            // arrives as null.
            obsLastInterrogation = Observable.just(null);
        }
        // An effectively final copy, so the subscriber below can read it.
        String userId = userid;
        Observable<HelpXinJiangJourneyList> experienceList = apiService.getExperienceList(doctorId, "YJLC")
                .map(Pretreat::pretreat);
        // zip emits once, after each source has emitted; an error from any source ends the whole
        // load in onError.
        Subscription subscription = Observable.zip(
                obsAssessmentData,
                obsDoctor,
                obsLastInterrogation,
                experienceList,
                (appraisesInfoList, doctorInfo, latestInterrogation, helpXinJiangJourneyList)
                        -> new InitData(appraisesInfoList, doctorInfo, latestInterrogation, helpXinJiangJourneyList))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxProgress.bindCancelable("正在获取医生信息", null))
                .subscribe(new CallBack<InitData>() {
                    @Override
                    public void onNext(InitData initData) {
                        // As in interrogation, login data is flagged only when a user id was known
                        // when the load started.
                        if (!TextUtils.isEmpty(userId)) {
                            initData.doctor.setLoginData(true);
                        }
                        // 医生信息
                        view.displayDoctorInfo(initData.doctor);
                        // 问诊状态
                        view.syncInterrogationInfo(AskSubmitQuestionPresenter.createInterrogation(initData.doctor, initData.interrogation));
                        // 评价信息
                        if (initData.appraises.getList() != null) {
                            // Assigned rather than added, since this is the first page; a null
                            // list leaves the count at 0.
                            appraiseCount = initData.appraises.getList().size();
                        }
                        updateLoadMoreState(initData.appraises.getTotal());
                        view.refreshUserEvaluateUI(initData.appraises);
                        // May stay null when the experience response had no list object.
                        journeys = initData.experiences;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Rolls the page counter back to 1 so a retried load asks for the first
                        // page again.
                        pageIndex = firstPage;
                        view.netWordError();
                    }

                    @Override
                    public void onCompleted() {
                        view.showProgress(false);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void loadMoreAssessment(String doctorId) {
        // Post-increment requests the current page and advances; e.g. after the first load
        // pageIndex 2 is requested and becomes 3, and onError steps it back to 2 so the same page
        // is retried.
        Subscription subscription = ApiClient.getMedicalInterrogationApi().appraisesInfo(doctorId, 1, pageIndex++, pageSize)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<AppraisesInfoList>() {
                    @Override
                    public void onNext(AppraisesInfoList appraisesInfoList) {
                        if (appraisesInfoList.getList() != null) {
                            // A null list adds nothing to the count, but the total is still
                            // compared below.
                            appraiseCount += appraisesInfoList.getList().size();
                        }
                        updateLoadMoreState(appraisesInfoList.getTotal());
                        view.loadMoreUserEvaluateUI(appraisesInfoList);
                    }

                    @Override
                    public void onCompleted() {
                        view.showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        pageIndex--;
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void refreshInterrogation(DoctorInfo doctorInfo) {
        // Without a doctor there is no id to look up, so nothing is fetched.
        if (doctorInfo == null) {
            return;
        }
        Subscription subscription = fetchLatestInterrogation(String.valueOf(doctorInfo.getUserId()))
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable("正在获取问诊状态", null, (Activity) view))
                .subscribe(new CallBack<LatestInterrogation>() {
                    @Override
                    public void onNext(LatestInterrogation latestInterrogation) {
                        // Replaces the cached status, so a later interrogation pass sees the fresh
                        // state.
                        interrogationInfo = AskSubmitQuestionPresenter.createInterrogation(doctorInfo, latestInterrogation);
                        view.syncInterrogationInfo(interrogationInfo);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void queryDoctorShareInfo(DoctorInfo doctorInfo) {
        String departmentName = doctorInfo.getDepartmentName();
        // Falls back to the parent department when the doctor's own department is empty.
        String shareDepartment = TextUtils.isEmpty(doctorInfo.getDepartmentName()) ? doctorInfo.getParentDepartmentName() : departmentName;
        Subscription subscription = ApiClient.getMedicalInterrogationApi().getDoctorShareInfo(String.valueOf(doctorInfo.getUserId()),
                shareDepartment, doctorInfo.getRealName(),
                doctorInfo.getHeadImg(),
                doctorInfo.getHospitalName(),
                doctorInfo.getSkill(),
                "1",
                doctorInfo.getDoctorTitle())
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable("正在获取分享信息", null))
                .subscribe(new CallBack<ShareInfo>() {
                    @Override
                    public void onNext(ShareInfo shareInfo) {
                        // The source marker is appended as an extra query parameter joined with
                        // "&".
                        shareInfo.setShareUrl(shareInfo.getShareUrl() + "&source=android");
                        view.showShareWindow(shareInfo);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public List<HelpXinJiangJourney> getHelpXinJiangJourneys() {
        // Returns null until initAllData has succeeded.
        return journeys;
    }

    /**
     * Load-more stays on while fewer reviews are held than the server total; e.g. with total 40 it
     * is on after 15 and 30 reviews and turns off at 40.
     */
    private void updateLoadMoreState(int total) {
        view.enableLoadMore(!(appraiseCount >= total));
    }

    /**
     * Carries the four zipped results to the main-thread subscriber in one object.
     */
    class InitData {
        private AppraisesInfoList appraises;
        private DoctorInfo doctor;
        private LatestInterrogation interrogation;
        private List<HelpXinJiangJourney> experiences;

        InitData(AppraisesInfoList appraisesInfoList, DoctorInfo doctorInfo, LatestInterrogation latestInterrogation, HelpXinJiangJourneyList helpXinJiangJourneyList) {
            appraises = appraisesInfoList;
            this.doctor = doctorInfo;
            this.interrogation = latestInterrogation;
            // A null experience response leaves experiences null instead of failing the zip.
            if (helpXinJiangJourneyList != null) {
                this.experiences = helpXinJiangJourneyList.getDoctorExperienceDetailVos();
            }
        }
    }

}

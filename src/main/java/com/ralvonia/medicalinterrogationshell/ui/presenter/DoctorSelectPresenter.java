/*
 * Backs the doctor-selection screen. It fetches and caches the department list, pages through
 * doctors either by parent department id or through a general endpoint, and creates a consultation
 * with a chosen doctor. Submitting first looks up the user's latest consultation with that doctor,
 * and that consultation's progress decides the next step: upload images and submit a new question,
 * or stop with a toast, a dialog or the doctor detail page. A created consultation then sends the
 * view to payment or chat. pageNum and pageSize are shared between getDoctorList and loadDoctors,
 * and every request joins one CompositeSubscription that onUnSubscribe clears.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.ralvonia.api.utils.SignUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.exception.SilenceException;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.entity.MiSubmitQuestion;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.DepartmentInfo;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.DoctorList;
import com.ralvonia.medicalinterrogation.net.model.InterrogationInfo;
import com.ralvonia.medicalinterrogation.net.model.SearchDoctorParams;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogation.ui.dialog.CancelOldAskDialog;
import com.ralvonia.medicalinterrogation.ui.presenter.AskSubmitQuestionPresenter;
import com.ralvonia.medicalinterrogation.utils.QiniuUploadManager;
import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.medicalinterrogationshell.ui.contract.DoctorSelectContract;
import com.ralvonia.rx.RxProgress;
import com.jk.imlib.net.entity.LatestInterrogation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class DoctorSelectPresenter implements DoctorSelectContract.Presenter {
    /**
     * Besides the contract calls, submit casts this to Activity to show a dialog, so the view must
     * be an Activity when that branch runs.
     */
    private DoctorSelectContract.IView view;
    /**
     * Next page to request, starting at 1; it is reset to 1 on refresh and advances only after a
     * full page arrives.
     */
    private int pageNum = 1;
    /**
     * Rewritten to 6 or 20 by loadDoctors on every call, and compared with the size of the
     * returned page to decide whether more pages exist.
     */
    private int pageSize = 20;
    /**
     * Department cache, null until the first successful load; once it holds entries,
     * loadDepartmentData reuses it without a request.
     */
    private List<DepartmentInfo> departments;
    /**
     * Doctors gathered across pages; the whole list is handed to the view, so each page is
     * appended to what earlier pages left.
     */
    private List<DoctorInfo> doctors = new ArrayList<>();
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public DoctorSelectPresenter(DoctorSelectContract.IView view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
        // clear() cancels pending requests but leaves the composite usable, so this presenter can
        // still start new requests afterwards.
        subscriptions.clear();
    }

    @Override
    public void loadDepartmentData() {
        // A non-empty cache shows the dialog at once with no progress indicator; an empty list
        // falls through and is fetched again.
        if (departments != null && !departments.isEmpty()) {
            view.showDepartmentDialog(departments);
            return;
        }

        view.showProgress(true);
        Subscription subscription = ApiClient.getMedicalInterrogationApi()
                .departmentHome()
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<DepartmentInfo>>() {
                    @Override
                    public void onNext(List<DepartmentInfo> data) {
                        // Cached on success even when empty, in which case the check above sends
                        // the next call back to the network.
                        departments = data;
                        view.showDepartmentDialog(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Progress is hidden in both terminal callbacks because only one of
                        // onError and onCompleted runs.
                        super.onError(e);
                        view.showProgress(false);
                    }

                    @Override
                    public void onCompleted() {
                        view.showProgress(false);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void getDoctorList(String keyword, boolean refresh) {
        // A refresh restarts paging at page 1, clears the finished flag and allows load-more only
        // when a department id is given.
        if (refresh) {
            view.setLoadMoreFinished(false);
            pageNum = 1;
            view.setLoadMoreEnable(!TextUtils.isEmpty(keyword));
        }
        // Without refresh, the request continues from the current pageNum.
        loadDoctors(keyword, refresh);
    }

    /**
     * 提交问诊
     */
    @Override
    public void submit(String symptomDesc,
                       PatientRecord record,
                       List<String> imgs,
                       DoctorInfo doctor) {
        // Returns silently when logged out, or when the user lacks an id or login name; nothing is
        // reported to the view.
        if (!AccountService.getInstance().isLogin()) {
            return;
        }
        UserInfo user = AccountService.getInstance().getUserInfo();
        if (TextUtils.isEmpty(String.valueOf(doctor.getUserId())) || TextUtils.isEmpty(user.getUserid()) || TextUtils.isEmpty(user.getLoginname())) {
            return;
        }

        // Looks up the latest consultation first. flatMap then either continues into a new
        // submission or handles the case itself and throws SilenceException to end the chain.
        Subscription subscription = getLatestInterrogation(doctor)
                .flatMap(data -> {
                    InterrogationInfo interrogation = AskSubmitQuestionPresenter.createInterrogation(doctor, data);
                    switch (interrogation.getProgress()) {
                        // States in which no consultation is running go on to upload images and
                        // submit a new question.
                        case NULL:
                        case HAVE_TURNED_OUT:
                        case HAVE_CANCEL:
                        case HAS_ENDED:
                        case HAS_VISIT_END:
                        case HAVE_EVALUATION:
                            return submitInterrogation(symptomDesc, record, imgs, doctor);
                        // A consultation is already in progress: a toast names the doctor and the
                        // chain ends with SilenceException. That exception reaches onError below
                        // and, since it is not a ResponseException, goes on to CallBack.onError.
                        case HAVE_ASK_QUESTIONS:
                        case ALREADY_ACCEPTS:
                        case HAVE_VISIT:
                        case DRAFT: { // 已存在问诊，提示已咨询过该医生
                            Context context = ContextManager.getContext();
                            ToastUtil.showShort(context, String.format(context.getString(R.string.mi_already_ask), interrogation.getDoctorName()));
                            throw new SilenceException();
                        }
                        case HAVE_PAID:
                        case FREE_INTERROGATION: // 存在付费或免费问诊，提示不能重复问诊
                            // The dialog's cancel hook is empty, so cancelling the old
                            // consultation does not restart the submission here.
                            new CancelOldAskDialog((Activity) view, doctor.getRealName(), String.valueOf(doctor.getUserId())) {
                                @Override
                                protected void onOldAskCancelled() {
                                }
                            }.show();
                            throw new SilenceException();
                        // Any other progress opens the doctor detail page instead of submitting.
                        default: // 其他状态进入医生详情页
                            ActivitySvc.startFZDoctorDetail(DoctorDelivery.newBuilder(doctor).build());
                            throw new SilenceException();
                    }
                })
                .compose(RxProgress.bindCancelable("正在创建问诊", null))
                .subscribe(new CallBack<InterrogationInfo>() {
                    @Override
                    public void onNext(InterrogationInfo interrogation) {
                        // An askFee above zero, for example 30, sends the view to payment with the
                        // id and "30"; a fee of zero opens chat directly.
                        if (interrogation.getAskFee() > 0) { // 付费问诊
                            view.startPay(interrogation.getId(), doctor, String.valueOf(interrogation.getAskFee()));
                        } else { // 免费问诊
                            view.startChat(interrogation, doctor);
                        }
                        // Runs only after a consultation was created; the branches that threw
                        // never get here.
                        AskSubmitQuestionPresenter.deleteQuestionWithDefaultDoctor();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Three status codes are handled here and return early, skipping
                        // CallBack.onError: two show the already-asked toast and one shows the
                        // wait-for-payment toast. Code 10010 opens the latest chat and then still
                        // falls through to CallBack.onError, as does any other error.
                        if (e instanceof ResponseException) {
                            Context context = ContextManager.getContext();
                            ResponseException exception = (ResponseException) e;
                            if (exception.getStatus().getCode() == 20120001 ||
                                    exception.getStatus().getCode() == 20120010) {
                                ToastUtil.showShort(context, String.format(context.getString(R.string.mi_already_ask), doctor.getRealName()));
                                return;
                            } else if (exception.getStatus().getCode() == 20120012) {
                                ToastUtil.showShort(context, String.format(context.getString(R.string.mi_wait_pay), doctor.getRealName()));
                                return;
                            } else if (exception.getStatus().getCode() == 10010) {
                                startLatestChat(doctor);
                            }
                        }
                        super.onError(e);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 进入最近问诊聊天
     */
    private void startLatestChat(DoctorInfo doctor) {
        // This request is added to subscriptions, so onUnSubscribe cancels it.
        Subscription subscription = getLatestInterrogation(doctor)
                .compose(RxProgress.bindCancelable("正在获取问诊信息", null))
                .subscribe(new CallBack<LatestInterrogation>() {
                    @Override
                    public void onNext(LatestInterrogation interrogation) {
                        InterrogationInfo tmpInterrogation = AskSubmitQuestionPresenter.createInterrogation(doctor, interrogation);
                        view.startChat(tmpInterrogation, doctor);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 获取最新问诊
     */
    private Observable<LatestInterrogation> getLatestInterrogation(DoctorInfo doctor) {
        // Signs a map holding the same doctor id, push flag and patient id that are passed to the
        // request, so the signature covers the values actually sent. The account must have user
        // info at this point.
        UserInfo user = AccountService.getInstance().getUserInfo();
        Map<String, Object> data = new HashMap<>();
        data.put("doctorId", doctor.getUserId());
        data.put("isPushMsg", "0");
        data.put("patientId", user.getUserid());
        return com.jk.imlib.net.ApiClient.getImLibApi()
                .getLatestInterrogationPaient(String.valueOf(doctor.getUserId()),
                        "0",
                        user.getUserid(),
                        SignUtils.signValue(data, "SIGN_KEY_PLACEHOLDER"))
                .map(Pretreat::pretreat);
    }

    /**
     * 提交问诊
     */
    private Observable<InterrogationInfo> submitInterrogation(String symptomDesc,
                                                              PatientRecord record,
                                                              List<String> imgs, DoctorInfo doctor) {
        // Uploads the images first and submits only after the upload emits. The uploaded results
        // are taken from the returned map's values, so their order is that map's iteration order.
        return QiniuUploadManager.getInstance()
                .uploadImgs("10001", imgs)
                .map((Func1<Map<String, String>, List<String>>) map -> new ArrayList<>(map.values()))
                .flatMap(objects -> ApiClient.getMedicalInterrogationApi()
                        .submitQuestion(new MiSubmitQuestion(doctor.getUserId(),
                                record.getName(),
                                record.getId(),
                                String.valueOf(record.getSexEnum().getBjSex()),
                                record.getAgeView(),
                                symptomDesc,
                                objects,
                                doctor.isSupportXinjiangAndLocationInXinJiang()))
                        .map(Pretreat::pretreat));
    }

    private void loadDoctors(String keyword, boolean isFresh) {
        // Shown for every page load and hidden again in onError or onCompleted.
        view.showProgress(true);
        //未指定科室时使用另一接口，每次加载6个数据
        Observable<BaseResponse<DoctorList>> observable;
        // An empty keyword uses the general endpoint with 6 doctors per page. Otherwise keyword is
        // sent as the parent department id, with 20 per page, the free-ask flag on and sort 1.
        if (TextUtils.isEmpty(keyword)) {
            pageSize = 6;
            observable = ApiClient.getMedicalInterrogationApi()
                    .doctorListData(keyword, true, pageNum, pageSize);
        } else {
            pageSize = 20;
            SearchDoctorParams params = new SearchDoctorParams();
            params.setFreeAskFlag(true);
            params.setParentDepartmentIds(new String[]{keyword});
            params.setLimit(pageSize);
            params.setPage(pageNum);
            params.setSort(1);
            observable = ApiClient.getMedicalInterrogationApi()
                    .doctorListData(params);
        }
        Subscription subscription = observable
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<DoctorList>() {
                    @Override
                    public void onNext(DoctorList data) {
                        if (doctors == null) {
                            return;
                        }
                        // The old list is cleared only when the refreshed data arrives, so it
                        // stays on screen while loading.
                        if (isFresh) {
                            doctors.clear();
                        }
                        // An empty page during load-more only marks loading as finished; on
                        // refresh, the view gets the empty-department message and a null list.
                        if (data.getTotal() == 0 || data.getList().isEmpty()) {
                            if (!isFresh) {
                                view.setLoadMoreFinished(true);
                                return;
                            }
                            view.getDoctorListFail(true, "当前科室没有医生");
                            view.updateDoctorList(null, isFresh);
                            return;
                        }

                        doctors.addAll(data.getList());
                        view.updateDoctorList(doctors, isFresh);
                        // A full page means more may follow. With pageSize 20, a page of 20 moves
                        // pageNum to 2, while a page of 13 marks loading as finished and leaves
                        // pageNum unchanged.
                        boolean isHasMore = data.getList().size() == pageSize;

                        //未指定科室时不启用加载更多
                        view.setLoadMoreEnable(!TextUtils.isEmpty(keyword));
                        view.setLoadMoreFinished(!isHasMore);
                        if (isHasMore) {
                            pageNum++;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showProgress(false);
                        // The first argument is false here, and true for the empty-department case
                        // above.
                        view.getDoctorListFail(false, e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        view.showProgress(false);
                    }
                });
        subscriptions.add(subscription);
    }
}

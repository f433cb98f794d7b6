/*
 * Drives the ask-a-doctor submission screen: it uploads images, submits the question, and routes
 * the result to payment, the chat page or question detail. It also keeps per-user, per-doctor
 * draft questions in a local greenDAO table. When no cached token exists, submitQuestion and
 * toSelectPage first fetch and store one and log in through MedicalInterrogation.loginAbc before
 * going on. Both methods add their requests to one CompositeSubscription that onUnSubscribe
 * clears. Drafts older than seven days are pruned whenever a draft is looked up, saved or deleted.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.ralvonia.api.utils.FileUtils;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.SignUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.exception.SilenceException;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.api.MedicalInterrogation;
import com.ralvonia.medicalinterrogation.database.GreenDaoManager;
import com.ralvonia.medicalinterrogation.database.entity.QuestionRecord;
import com.ralvonia.medicalinterrogation.database.entity.QuestionRecordDao;
import com.ralvonia.medicalinterrogation.entity.MiSubmitQuestion;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.InterrogationInfo;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.contract.AskSubmitQuestionContract;
import com.ralvonia.medicalinterrogation.utils.QiniuUploadManager;
import com.ralvonia.rx.RxProgress;
import com.ralvonia.ui.window.ConfirmDialog;
import com.jk.imlib.net.entity.LatestInterrogation;
import com.jk.imlib.utils.PreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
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

public class AskSubmitQuestionPresenter implements AskSubmitQuestionContract.Presenter {
    /**
     * The view must also be a Context, because the error dialogs in submitQuestion and
     * toSelectPage cast it with (Context) view.
     */
    private AskSubmitQuestionContract.View view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public AskSubmitQuestionPresenter(AskSubmitQuestionContract.View view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void submitQuestion(DoctorInfo doctorInfo,
                               String question,
                               List<String> images,
                               PatientRecord patientRecord) {
        // The upload result is a map whose values become the image URL list for the question. The
        // question request is made only after the upload emits, and its response is mapped through
        // Pretreat.pretreat into an InterrogationInfo.
        Observable<InterrogationInfo> submitObservable = QiniuUploadManager.getInstance()
                .uploadImgs("10001", images)
                .map(map -> new ArrayList<>(map.values()))
                .flatMap(qiniuUrls -> ApiClient.getMedicalInterrogationApi().submitQuestion(
                        new MiSubmitQuestion(doctorInfo.getUserId(),
                                patientRecord.getName(),
                                patientRecord.getId(),
                                String.valueOf(patientRecord.getSexEnum().getBjSex()),
                                patientRecord.getAgeView(),
                                question,
                                qiniuUrls,
                                doctorInfo.isSupportXinjiangAndLocationInXinJiang()))
                        .map(Pretreat::pretreat));
        // ob starts as the plain submission and is replaced below when a token must be fetched
        // first, so both paths share one subscriber.
        Observable<InterrogationInfo> ob = submitObservable;
        // A null or empty cached token triggers the token step before submission.
        if (TextUtils.isEmpty(PreferencesUtil.getInstance(ContextManager.getContext())
                .getCacheToken())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userName", AccountService.getInstance().getUserInfo().getNickname());
            // The sign is computed over a map holding only userName and then added to it, so the
            // signature does not cover itself.
            params.put("sign", SignUtils.signValue(params, "SIGN_KEY_PLACEHOLDER"));
            // Fetches the token, stores it, logs in, waits two seconds, then runs the submission.
            // Malformed JSON is rethrown as IllegalStateException.
            ob = ApiClient.getMedicalInterrogationApi().getUserToken(params).map(Pretreat::pretreat).doOnNext(responseString -> {
                try {
                    String token = new JSONObject(responseString).optString("token");
                    PreferencesUtil.getInstance(ContextManager.getContext())
                            .setCacheToken(token);
                    MedicalInterrogation.loginAbc(AccountService.getInstance().getUserInfo());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }).delay(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(throwable -> {
                throw new FetchTokenException();
            }).flatMap(aBoolean -> submitObservable);
        }

        // Results are handled on the main thread under a cancelable progress indicator.
        Subscription sub = ob.observeOn(AndroidSchedulers.mainThread())
                .compose(RxProgress.bindCancelable("正在提交问题", null))
                .subscribe(new CallBack<InterrogationInfo>() {
                    @Override
                    public void onNext(InterrogationInfo interrogationInfo) {
                        // A successful submission discards the saved draft for that doctor.
                        deleteQuestionFromDB(String.valueOf(interrogationInfo.getDoctorId()));
                        // A positive askFee sends the user to payment with the ask id and the fee
                        // as text. A fee of 0 or less goes straight to chat; for example, askFee 0
                        // shows the success toast and opens the chat page.
                        if (interrogationInfo.getAskFee() > 0) {
                            view.startPay(interrogationInfo.getId(),
                                    String.valueOf(interrogationInfo.getAskFee()));
                        } else {
                            ToastUtil.showShort(ContextManager.getContext(), R.string.mi_submit_success);
                            view.turnToChatPage(interrogationInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Server rejections are matched by status code. The codes handled here
                        // open the existing chat or question detail instead of failing, and any
                        // other code shows the server message.
                        if (e instanceof ResponseException) {
                            ResponseException responseException = (ResponseException) e;
                            if (responseException.getStatus().getCode() == 20120001) {
                                // 已经有当前医生已经在问诊中
                                ToastUtil.showShort(ContextManager.getContext(), R.string.mi_doctor_have_visit);
                                openChatPage(doctorInfo);
                            } else if (responseException.getStatus().getCode() == 20120010) {
                                // 医生退出了
                                ToastUtil.showShort(ContextManager.getContext(), R.string.mi_doctor_have_exit);
                                openChatPage(doctorInfo);
                            } else if (responseException.getStatus().getCode() == 20120012) {
                                // 重复提交问诊
                                ToastUtil.showShort(ContextManager.getContext(), R.string.mi_doctor_have_submit);
                                openQuestionDetail(doctorInfo);
                            } else if (responseException.getStatus().getCode() == 10010) {
                                ToastUtil.showShort(ContextManager.getContext(), R.string.mi_doctor_have_exit);
                                openChatPage(doctorInfo);
                            } else {
                                ToastUtil.showShort(ContextManager.getContext(), responseException.getMessage());
                            }
                        } else if (e instanceof FetchTokenException) {
                            // For a token failure, the dialog's deleteItem dismisses it and reruns
                            // submitQuestion with the same arguments, so the images are uploaded
                            // again.
                            ConfirmDialog confirmDialog = new ConfirmDialog((Context) view,
                                    "医生当前比较忙，请稍后再试。",
                                    "取消",
                                    "再次提交") {
                                @Override
                                public void deleteItem(Dialog dialog) {
                                    dialog.dismiss();
                                    submitQuestion(doctorInfo, question, images, patientRecord);
                                }
                            };
                            confirmDialog.show();
                        } else {
                            // Any other error gets CallBack's default handling.
                            super.onError(e);
                        }
                    }
                });
        subscriptions.add(sub);
    }

    /**
     * The signature covers doctorId, isPushMsg "0" and patientId. The same three values are passed
     * to the request alongside the sign, so changing one argument means changing its map entry
     * too.
     */
    private Observable<LatestInterrogation> loadLatestInterrogation(DoctorInfo doctorInfo) {
        UserInfo userInfo = AccountService.getInstance().getUserInfo();
        Map params = new HashMap<>();
        params.put("doctorId", doctorInfo.getUserId());
        params.put("isPushMsg", "0");
        params.put("patientId", userInfo.getUserid());
        return com.jk.imlib.net.ApiClient.getImLibApi()
                .getLatestInterrogationPaient(String.valueOf(doctorInfo.getUserId()),
                        "0",
                        userInfo.getUserid(),
                        SignUtils.signValue(params, "SIGN_KEY_PLACEHOLDER"))
                .map(Pretreat::pretreat);
    }

    /**
     * Used when the server reports the doctor is already in a consultation or has exited. Looks up
     * the latest interrogation and opens chat with an InterrogationInfo built from it.
     */
    private void openChatPage(DoctorInfo doctorInfo) {
        Observable<LatestInterrogation> latestInterrogationObservable =
                loadLatestInterrogation(doctorInfo);
        latestInterrogationObservable.compose(RxProgress.bindCancelable("正在获取问诊信息", null))
                .subscribe(new CallBack<LatestInterrogation>() {
                    @Override
                    public void onNext(LatestInterrogation latestInterrogation) {
                        view.turnToChatPage(createInterrogation(doctorInfo, latestInterrogation));
                    }
                });
    }

    /**
     * Used for the duplicate-submission case: opens the detail page for the latest interrogation's
     * ask id rather than chat.
     */
    private void openQuestionDetail(DoctorInfo doctorInfo) {
        Observable<LatestInterrogation> latestInterrogationObservable =
                loadLatestInterrogation(doctorInfo);
        latestInterrogationObservable.compose(RxProgress.bindCancelable("正在获取问诊信息", null))
                .subscribe(new CallBack<LatestInterrogation>() {
                    @Override
                    public void onNext(LatestInterrogation latestInterrogation) {
                        view.startQuestionDetail(String.valueOf(latestInterrogation.getAskId()));
                    }
                });
    }

    @Override
    public void toSelectPage(Activity activity,
                             String question,
                             ArrayList<String> images,
                             PatientRecord patientRecord) {
        // Same token step as submitQuestion but without the delay. The select-doctor page opens
        // only after a token is stored.
        if (TextUtils.isEmpty(PreferencesUtil.getInstance(ContextManager.getContext())
                .getCacheToken())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userName", AccountService.getInstance().getUserInfo().getNickname());
            params.put("sign", SignUtils.signValue(params, "SIGN_KEY_PLACEHOLDER"));
            Subscription sub = ApiClient.getMedicalInterrogationApi().getUserToken(params)
                    .map(Pretreat::pretreat)
                    .doOnNext(responseString -> {
                        try {
                            String token = new JSONObject(responseString).optString("token");
                            PreferencesUtil.getInstance(ContextManager.getContext())
                                    .setCacheToken(token);
                            MedicalInterrogation.loginAbc(AccountService.getInstance().getUserInfo());
                        } catch (JSONException e) {
                            // Unparseable JSON becomes an IllegalStateException, which ends in the
                            // retry dialog below.
                            throw new IllegalStateException(e);
                        }
                    })
                    .compose(RxProgress.bindCancelable())
                    .subscribe(new CallBack<String>() {
                        @Override
                        public void onNext(String aBoolean) {
                            ActivitySvc.startSelectDoctor(question, images, patientRecord);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Every error here, whether network, server or parsing, shows the
                            // retry dialog, and its deleteItem reruns toSelectPage with the same
                            // arguments.
                            ConfirmDialog confirmDialog = new ConfirmDialog((Context) view,
                                    "医生当前比较忙，请稍后再试。",
                                    "取消",
                                    "再次提交") {
                                @Override
                                public void deleteItem(Dialog dialog) {
                                    dialog.dismiss();
                                    toSelectPage(activity, question, images, patientRecord);
                                }
                            };
                            confirmDialog.show();
                        }
                    });
            subscriptions.add(sub);
        } else {
            // With a cached token the page opens at once, with no request.
            ActivitySvc.startSelectDoctor(question, images, patientRecord);
        }
    }

    @Override
    public void queryDefaultRecord() {
        ApiClient.getRecordApi().getDefaultRecordDetail(AccountService.getInstance()
                .getUserInfo()
                .getUserid())
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable("正在获取默认就诊人", null))
                .subscribe(new CallBack<PatientRecord>() {
                    @Override
                    public void onNext(PatientRecord patientRecord) {
                        view.displayPatientInfo(patientRecord);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onCompleted is called first, so whatever CallBack does on completion
                        // also happens on failure before the error is sorted.
                        onCompleted();
                        LogUtils.e(e);
                        // SilenceException is logged only. Status 20415 calls noPatientInfo, and
                        // other server errors toast their info when it is non-empty. Timeouts and
                        // refused connections show net_error, and anything else shows a generic
                        // network message.
                        if (e instanceof SilenceException) {
                            return;
                        }
                        if (e instanceof ResponseException) {
                            ResponseException res = (ResponseException) e;
                            if (res.getStatus().getCode() == 20415) {
                                view.noPatientInfo();
                            } else {
                                if (!TextUtils.isEmpty(res.getStatus().getInfo())) {
                                    ToastUtil.showShort(ContextManager.getContext(), res.getStatus().getInfo());
                                }
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            ToastUtil.showShort(ContextManager.getContext(), R.string.net_error);
                        } else if (e instanceof ConnectException) {
                            ToastUtil.showShort(ContextManager.getContext(), R.string.net_error);
                        } else {
                            ToastUtil.showShort(ContextManager.getContext(), "网络异常");
                        }
                    }
                });
    }

    @Override
    public void saveQuestionToDB(String question, ArrayList<String> images, String doctorId) {
        // Empty questions and logged-out users save nothing, so every draft belongs to a logged-in
        // user id.
        if (TextUtils.isEmpty(question) || !AccountService.getInstance().isLogin()) {
            return;
        }
        // A one-item Observable moves the copy and database work onto the io scheduler. Errors
        // there are only logged.
        Observable.just("")
                .observeOn(Schedulers.io())
                .doOnNext(s -> {
                    // A missing doctorId is stored under DEFAULT_DOCTOR_ID, matching how lookups
                    // and deletes default it.
                    String recordDoctorId = TextUtils.isEmpty(doctorId) ? DEFAULT_DOCTOR_ID : doctorId;
                    ArrayList<String> imagePathList = null;
                    if (images != null && !images.isEmpty()) {
                        // Images are copied into the temp folder. With no images, imagePathList
                        // stays null and replaces any images saved before.
                        imagePathList = copyImagesToTemp(images);
                    }

                    // An unexpired draft for this user and doctor is updated in place. Otherwise a
                    // new one is keyed by doctor and user.
                    QuestionRecord questionRecord = getQuestionFromDB(doctorId);
                    if (questionRecord == null) {
                        questionRecord = new QuestionRecord();
                        questionRecord.setDoctorId(recordDoctorId);
                        questionRecord.setUserId(AccountService.getInstance()
                                .getUserInfo()
                                .getUserid());
                    }
                    questionRecord.setImagePathList(imagePathList);
                    questionRecord.setQuestion(question);
                    // The timestamp drives the seven-day expiry, so each save restarts the window.
                    questionRecord.setUpdateTimestamp(System.currentTimeMillis());
                    // insertOrReplace updates the found row or inserts the new one.
                    GreenDaoManager.getInstance()
                            .getDaoSession()
                            .getQuestionRecordDao()
                            .insertOrReplace(questionRecord);

                    // Prunes every user's drafts older than seven days.
                    deleteExpiredQuestions();
                })
                .subscribe(s -> {
                }, LogUtils::e);
    }

    @Override
    public QuestionRecord getQuestionFromDB(String doctorId) {
        return findQuestionFromDB(doctorId);
    }

    /**
     * Static so the static delete helpers can share it. It prunes expired drafts before querying
     * and also filters by timestamp, so a draft is returned only if it was updated within
     * CACHE_EXPIRE_MILLIS. unique expects at most one match for user and doctor.
     */
    private static QuestionRecord findQuestionFromDB(String doctorId) {
        if (TextUtils.isEmpty(doctorId)) {
            doctorId = DEFAULT_DOCTOR_ID;
        }
        deleteExpiredQuestions();
        String userId = AccountService.getInstance().getUserInfo().getUserid();
        return GreenDaoManager.getInstance()
                .getDaoSession()
                .getQuestionRecordDao()
                .queryBuilder()
                .where(QuestionRecordDao.Properties.UserId.eq(userId),
                        QuestionRecordDao.Properties.DoctorId.eq(doctorId),
                        QuestionRecordDao.Properties.UpdateTimestamp.ge(
                                System.currentTimeMillis() - CACHE_EXPIRE_MILLIS))
                .build()
                .unique();
    }

    @Override
    public void deleteQuestionFromDB(String doctorId) {
        deleteQuestion(doctorId);
    }

    /**
     * Static entry for clearing the draft saved without a doctor, usable without a presenter
     * instance.
     */
    public static void deleteQuestionWithDefaultDoctor() {
        deleteQuestion(null);
    }

    /**
     * Deletes the current user's unexpired draft for the doctor, if one exists, then prunes
     * expired drafts again.
     */
    private static void deleteQuestion(String doctorId) {
        if (TextUtils.isEmpty(doctorId)) {
            doctorId = DEFAULT_DOCTOR_ID;
        }
        QuestionRecord questionRecord = findQuestionFromDB(doctorId);
        if (questionRecord != null) {
            GreenDaoManager.getInstance()
                    .getDaoSession()
                    .getQuestionRecordDao()
                    .delete(questionRecord);
        }

        deleteExpiredQuestions();
    }

    private static void deleteExpiredQuestions() {
        // Selects drafts of every user whose timestamp is older than now minus seven days. For
        // example, at now = 1,000,000,000 ms the cutoff is 395,200,000.
        List<QuestionRecord> expiredQuestions = GreenDaoManager.getInstance()
                .getDaoSession()
                .getQuestionRecordDao()
                .queryBuilder()
                .where(QuestionRecordDao.Properties.UpdateTimestamp.lt(System.currentTimeMillis() -
                        CACHE_EXPIRE_MILLIS))
                .build()
                .list();
        // Deletes them in one transaction, and is skipped when nothing matched.
        if (expiredQuestions != null && !expiredQuestions.isEmpty()) {
            GreenDaoManager.getInstance()
                    .getDaoSession()
                    .getQuestionRecordDao()
                    .deleteInTx(expiredQuestions);
        }
    }

    /**
     * Returns one URI string, in input order, for each image that was copied or already sat in the
     * temp folder. A failed copy is logged and dropped, so the result can be shorter than the
     * input. Returns null if the cache folder cannot be created.
     */
    private ArrayList<String> copyImagesToTemp(ArrayList<String> images) {
        ArrayList<String> copiedPathList = new ArrayList<>(images.size());
        for (String imgPath : images) {
            String path = Uri.parse(imgPath).getPath();
            File srcFile = new File(path);
            File dir = new File(ContextManager.getContext().getCacheDir(), "tempImgs");
            if (!dir.exists()) {
                boolean isSuc = dir.mkdirs();
                if (!isSuc) {
                    return null;
                }
            }
            // Names are the current time plus the count copied so far, such as <millis>_0.png then
            // <millis>_1.png, so two images copied in the same millisecond still get distinct
            // names.
            File dstFile = new File(FileUtils.tempDir, String.valueOf(System.currentTimeMillis()) + "_" + copiedPathList.size() + ".png");
            // A source already in the target folder is kept by its original path and not copied.
            if (TextUtils.equals(srcFile.getParent(), dstFile.getParent())) {
                copiedPathList.add(imgPath);
            } else {
                try {
                    FileUtils.copyFile(srcFile, dstFile);
                    copiedPathList.add(Uri.fromFile(dstFile).toString());
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        }
        return copiedPathList;
    }

    /**
     * Builds the InterrogationInfo the chat page needs from the doctor and, when logged in, the
     * current user. A non-null latest interrogation adds the ask id, status and tips, with a null
     * status stored as -1.
     */
    public static InterrogationInfo createInterrogation(DoctorInfo doctorInfo,
                                                        @Nullable LatestInterrogation latestInterrogation) {
        InterrogationInfo interrogation = new InterrogationInfo();
        interrogation.setAskFee(doctorInfo.getAskFee());
        interrogation.setDoctorId(doctorInfo.getUserId());
        interrogation.setDoctorName(doctorInfo.getRealName());
        interrogation.setPatientIsBindDoctor(doctorInfo.isPatientIsBindDoctor());
        if (AccountService.getInstance().isLogin()) {
            UserInfo userInfo = AccountService.getInstance().getUserInfo();
            interrogation.setPatientId(userInfo.getUserid());
            interrogation.setPatientName(userInfo.getNickname());
        }
        if (latestInterrogation != null) {
            interrogation.setId(String.valueOf(latestInterrogation.getAskId()));
            interrogation.setConStatus(latestInterrogation.getConStatus() == null ?
                    -1 :
                    latestInterrogation.getConStatus());
            interrogation.setDoctorTip(latestInterrogation.getDoctorTip());
            interrogation.setPatientTip(latestInterrogation.getPatientTip());
        }
        return interrogation;
    }

    /**
     * Marks a failed token step so onError can show the retry dialog instead of the default
     * handling.
     */
    private class FetchTokenException extends IllegalStateException {
    }

    /**
     * Drafts saved without a doctor are keyed by this id.
     */
    private static final String DEFAULT_DOCTOR_ID = "-1";
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, or seven days. This fits int arithmetic before
     * widening to long.
     */
    private static final long CACHE_EXPIRE_MILLIS = 7 * 24 * 60 * 60 * 1000;
}

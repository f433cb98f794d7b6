/*
 * Supports the patient chat screen: it loads recommended doctors and the patient's latest
 * interrogation with a doctor, shows progress on the view, and hands back results or error
 * messages. It also offers a static helper that compresses an image and wraps it as an IM image
 * message. Requests share one CompositeSubscription that onUnSubscribe clears but keeps usable.
 * The helper needs no presenter instance and does nothing until the caller subscribes to the
 * Observable it returns.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import android.content.Context;
import android.graphics.BitmapFactory;

import cn.ralvonia.api.utils.FileUtils;
import cn.ralvonia.api.utils.SignUtils;

import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.plug.ABCImageMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.RecommendDoctorList;
import com.ralvonia.medicalinterrogation.ui.contract.PatientChatContract;
import com.jk.imlib.bean.UserMo;
import com.jk.imlib.net.entity.LatestInterrogation;
import com.jk.imlib.utils.PreferencesUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import top.zibin.luban.Luban;

public class PatientChatPresenter implements PatientChatContract.Presenter {

    private CompositeSubscription subscriptions;
    PatientChatContract.IView view;

    public PatientChatPresenter(PatientChatContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void listRecommendDoctor(String patientId, String doctorId) {
        // Progress is hidden in onCompleted; the error path passes the localized message to the
        // view.
        view.showProgress(true);
        Subscription sub = ApiClient.getMedicalInterrogationApi()
                .listRecommendDoctor(patientId, doctorId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<RecommendDoctorList>() {
                    @Override
                    public void onNext(RecommendDoctorList o) {
                        view.vListRecommendDoctorSuccess(o);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.vListRecommendDoctorError(e.getLocalizedMessage());
                    }
                });
        subscriptions.add(sub);
    }

    @Override
    public void getLatestInterrogationPaient(String doctorId, String patientId) {
        // The signed map holds exactly the three query values sent, with isPushMsg fixed at "0",
        // so the signature matches the request.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("doctorId", doctorId);
        requestParams.put("isPushMsg", "0");
        requestParams.put("patientId", patientId);
        view.showProgress(true);
        Subscription sub
                = com.jk.imlib.net.ApiClient.getImLibApi().getLatestInterrogationPaient(doctorId, "0", patientId, SignUtils.signValue(requestParams, "SIGN_KEY_PLACEHOLDER"))
                .observeOn(Schedulers.io())
                .map(Pretreat::pretreat)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack<LatestInterrogation>() {
                    @Override
                    public void onNext(LatestInterrogation latestInterrogation) {
                        view.vGetLatestInterrogationPaientSuccess(latestInterrogation);
                    }


                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.vGetLatestInterrogationPaientError(e.getLocalizedMessage());
                    }
                });
        subscriptions.add(sub);
    }

    /**
     * Emits one message built from imagePath for the given conversation; the work runs on an IO
     * thread and the result arrives on the main thread. context is used only to read the stored
     * user, while compression uses the context from ContextManager.
     */
    public static Observable<ABCMessage> getLubanCompressImgObservable(Context context, String imagePath, ABCConversation conversation) {
        return Observable.just(imagePath)
                .observeOn(Schedulers.io())
                .map(path -> {
                    try {
                        //压缩图片
                        FileUtils.createSDDir("");
                        String compressedPath = Luban.with(ContextManager.getContext())
                                .load(new File(imagePath)).
                                        ignoreBy(300)
                                .setTargetDir(FileUtils.imageDir).get().get(0).getPath();
                        // With no stored user, the sender name stays empty.
                        String uName = "";
                        UserMo userMo=PreferencesUtil.getInstance(context).getUserInfo();
                        if(userMo!=null){
                             uName=userMo.getName();
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inJustDecodeBounds fills only the width and height in options without
                        // decoding pixels, so the message gets the compressed image's size
                        // cheaply.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(compressedPath, options);
                        ABCImageMessage imageMessage = ABCImageMessage.obtain(options.outWidth, options.outHeight, compressedPath, uName, "发来一张图片");
                        ABCMessage abcMessage =
                                ABCMessage.obtain(conversation.getConversationId(),
                                        conversation.getConversationType(),
                                        imageMessage);
                        return abcMessage;
                    } catch (Exception ex) {
                        // Any failure in the steps above is rethrown as one RuntimeException with
                        // a fixed message, so subscribers see that message and not the original
                        // cause.
                        throw new RuntimeException("压缩图片失败");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

}

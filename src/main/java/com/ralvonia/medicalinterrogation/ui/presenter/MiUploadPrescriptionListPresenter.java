/*
 * Uploads a list of prescription images one at a time and creates a patient medical record.
 * getUploadToken resets the collected URLs and starts a chain: fetchTokenAndUpload asks the server
 * for a fresh token, then uploadImg either keeps an entry that already holds a remote address or
 * sends the local file with the upload manager, and moves to the next index. The chain ends by
 * handing the view the URLs in input order, or by reporting failure at the first failed step.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.entity.CreatePatientMedical;
import com.ralvonia.medicalinterrogation.entity.PhotoToken;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.ui.contract.MiUploadPrescriptionListContract;
import com.ralvonia.rx.RxProgress;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MiUploadPrescriptionListPresenter implements MiUploadPrescriptionListContract.Presenter {

    private CompositeSubscription subscriptions;
    private MiUploadPrescriptionListContract.IView view;
    private UploadManager uploadManager;
    /**
     * Result URLs in input order, shared by the whole chain and emptied at the start of each
     * getUploadToken call.
     */
    private List<String> uploadedUrls;
    private String tokenKey;

    public MiUploadPrescriptionListPresenter(MiUploadPrescriptionListContract.IView view) {
        subscriptions = new CompositeSubscription();
        this.view = view;
    }

    @Override
    public void createPatient(CreatePatientMedical createPatientMedical) {
        // The record is sent as is; only success or failure goes back to the view, with no data.
        Subscription subscription=ApiClient.getArchivesApi().createPatientMedicalRecord(createPatientMedical)
                .compose(RxProgress.bindDisableCancel())
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        view.createPatientSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.createPatientFailure();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void getUploadToken(String tokenKey,List<String> imageUrls) {
        this.tokenKey = tokenKey;
        if (uploadedUrls == null) {
            uploadedUrls = new ArrayList<>();
        }
        uploadedUrls.clear();
        fetchTokenAndUpload(imageUrls, 0);
    }

    /**
     * A new token is requested for every index, even one kept unchanged, because uploadImg needs
     * that token's image code and domain for the file at that index.
     */
    private void fetchTokenAndUpload(List<String> list, int index) {
        Subscription sub = ApiClient.getMedicalInterrogationApi().getUploadToken(tokenKey).map(Pretreat::pretreat)
                .subscribe(new CallBack<PhotoToken>() {
                    @Override
                    public void onNext(PhotoToken photoToken) {
                        if (photoToken != null) {
                            uploadImg(list, index, photoToken);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.getUploadFailure();
                    }
                });
        subscriptions.add(sub);
    }

    public void uploadImg(final List<String> list, final int index, final PhotoToken token) {
        if (uploadManager == null) uploadManager = new UploadManager();
        // Any entry containing "http" counts as already uploaded and is copied into the results
        // without a network upload, so old remote images mixed with new local files keep their
        // order.
        if (list.get(index).contains("http")) {
            uploadedUrls.add(list.get(index));
            if (index + 1 >= list.size()) {
                view.getUploadSuccess(uploadedUrls);
            } else {
                fetchTokenAndUpload(list, index + 1);
            }
            return;
        }
        // The token's image code is the storage key; on success the stored URL is the domain plus
        // that key, e.g. domain "d/" and code "k7" give "d/k7".
        uploadManager.put(list.get(index), token.getImageCode(), token.getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    uploadedUrls.add(token.getDomain() + token.getImageCode());
                    // index + 1 >= size marks the last entry: for a list of 3, index 2 reports
                    // success while indexes 0 and 1 move on.
                    if (index + 1 >= list.size()) {
                        view.getUploadSuccess(uploadedUrls);
                    } else {
                        fetchTokenAndUpload(list, index + 1);
                    }
                    LogUtils.i("上传成功");
                } else {
                    // A failed upload stops the chain; URLs gathered for earlier entries stay in
                    // uploadedUrls but are not passed to the view.
                    view.getUploadFailure();
                    LogUtils.i("上传失败");
                }
                LogUtils.i("key:" + key + "    info:" + info + "    res:" + res);
            }
        }, null);
    }

    @Override
    public void onUnSubscribe() {
        // clear cancels pending token requests but keeps the composite usable; an upload already
        // handed to the upload manager is not held in it.
        subscriptions.clear();
    }
}

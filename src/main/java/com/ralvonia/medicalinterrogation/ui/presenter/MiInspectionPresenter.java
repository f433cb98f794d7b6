/*
 * Uploads a list of images one at a time and reports the resulting URLs to the view. For each
 * position it first requests an upload token. It then either keeps an entry that already contains
 * "http" or uploads the local file with UploadManager, and only then moves on, so the uploads run
 * strictly in order. A failure stops the chain; the URLs gathered so far stay in uploadedUrls
 * until the next run clears them.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.entity.PhotoToken;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.ui.contract.MiInsepectionContract;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MiInspectionPresenter implements MiInsepectionContract.Presenter {

    private CompositeSubscription subscriptions;

    private MiInsepectionContract.IView view;

    private UploadManager uploadManager;

    /**
     * Holds the results in input order. The list is created on first use and cleared at the start
     * of each run.
     */
    private List<String> uploadedUrls;

    private String tokenKey;

    public MiInspectionPresenter(MiInsepectionContract.IView view) {
        subscriptions = new CompositeSubscription();
        this.view = view;
    }

    @Override
    public void getUploadToken(String appKey, final List<String> imageUrls) {
        tokenKey = appKey;
        if (uploadedUrls == null) {
            uploadedUrls = new ArrayList<>();
        }
        uploadedUrls.clear();
        // imageUrls must hold at least one entry, because uploadImg reads index 0 before any size
        // check.
        uploadFrom(imageUrls, 0);
    }

    private void uploadFrom(final List<String> imageUrls, final int index) {
        // A fresh token is requested for every position, even for entries later kept because they
        // contain "http".
        Subscription subscription = ApiClient.getMedicalInterrogationApi().getUploadToken(tokenKey)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<PhotoToken>() {

                    @Override
                    public void onNext(PhotoToken data) {
                        // A null token ends the chain without calling either view callback.
                        if (data != null) {
                            uploadImg(imageUrls, index, data);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        view.getUploadFailure();
                    }
                });
        subscriptions.add(subscription);
    }

    //用七牛token上传图片，已是网络地址的直接记录，然后继续下一张
    public void uploadImg(final List<String> imageUrls, final int index, final PhotoToken photoToken) {

        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }

        if (imageUrls.get(index).contains("http")) {
            uploadedUrls.add(imageUrls.get(index));
            if (index + 1 >= imageUrls.size()) {
                view.getUploadSuccess(uploadedUrls);
            } else {
                uploadFrom(imageUrls, index + 1);
            }
            return;
        }
        // The file is stored under the token's image code, and the recorded URL is the token's
        // domain followed by that code.
        uploadManager.put(imageUrls.get(index), photoToken.getImageCode(), photoToken.getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    uploadedUrls.add(photoToken.getDomain() + photoToken.getImageCode());
                    if (index + 1 >= imageUrls.size()) {
                        view.getUploadSuccess(uploadedUrls);
                    } else {
                        uploadFrom(imageUrls, index + 1);
                    }
                    LogUtils.i("上传成功");
                } else {
                    view.getUploadFailure();
                    LogUtils.i("上传失败");
                }

                LogUtils.i("key:" + key + "    info:" + info + "    res:" + res);
            }
        }, null);
    }

    @Override
    public void onUnSubscribe() {
        // clear() cancels pending token requests, but an upload already handed to UploadManager is
        // not in subscriptions and still completes.
        subscriptions.clear();
    }
}

/*
 * Uploads local images to Qiniu storage and turns them into web URLs. Each upload fetches a token
 * for the model code from the API, compresses the image with Luban, puts the first compressed file
 * under the token's image code, and reports domain plus image code through a PublishSubject.
 * uploadImgs skips paths that start with "http" or already have a cached URL, waits for the rest
 * with zip, then builds the path-to-URL map from the shared urlCache. The single instance holds
 * one UploadManager configured from the backend host setting.
 */
package com.ralvonia.medicalinterrogation.utils;

import android.net.Uri;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;

import com.app.util.BackendHost;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.entity.PhotoToken;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

import top.zibin.luban.Luban;

/**
 * describe：七牛文件上传工具类
 */
public class QiniuUploadManager {

    private final UploadManager uploadManager;
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built
     * manager.
     */
    private static volatile QiniuUploadManager instance;
    /**
     * Maps each uploaded local path to its final URL. uploadImg or uploadImgs create it lazily,
     * and it is filled only on successful uploads, so later calls reuse a URL instead of uploading
     * again.
     */
    private Map<String, String> urlCache;

    private QiniuUploadManager() {
        // Timeouts are in seconds: 10 s to connect and 60 s to wait for the server. Uploads go
        // to the upload host of the host setting, over its scheme.
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)           // 连接超时（秒）
                .useHttps(BackendHost.origin().startsWith("https"))               // 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时（秒）
                .zone(new FixedZone(new String[]{Uri.parse(BackendHost.origin()).getEncodedAuthority()}))
                .build();
        uploadManager = new UploadManager(config);
    }

    public static QiniuUploadManager getInstance() {
        // The outer check avoids the lock once the instance exists; the inner check stops two
        // threads that both saw null from building two managers.
        if (instance == null) {
            synchronized (QiniuUploadManager.class) {
                if (instance == null) {
                    instance = new QiniuUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a subject that emits one URL and then completes, or errors if the token request
     * fails or Qiniu rejects the put. A PublishSubject does not replay, so only observers already
     * subscribed see the result.
     */
    public Observable<String> uploadImg(String modelCode, String imagePath) {
        // A null or empty model code is rejected before any network call.
        if (TextUtils.isEmpty(modelCode)) {
            throw new IllegalArgumentException("modelCode must not be null");
        }
        if (this.urlCache == null) {
            urlCache = new HashMap<>();
        }

        final PublishSubject<String> publishSubject = PublishSubject.create();
        ApiClient.getMedicalInterrogationApi()
                .getUploadToken(modelCode)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<PhotoToken>() {
                    @Override
                    public void onNext(PhotoToken photoToken) {
                        List<File> compressList = null;
                        try {
                            // Luban reads the file-system path taken from imagePath's URI form,
                            // and ignoreBy(300) leaves files of 300 KB or less uncompressed.
                            compressList = Luban.with(ContextManager.getContext())
                                    .load(Uri.parse(imagePath).getPath())
                                    .ignoreBy(300).get();
                        } catch (Exception e) {
                            throw new IllegalStateException("Luban compress image error", e);
                        }
                        // Only the first compressed file is uploaded, so an empty list is treated
                        // as a failure.
                        if (compressList == null || compressList.isEmpty()) {
                            throw new IllegalStateException("Luban compress image error, result is empty");
                        }
                        uploadManager.put(compressList.get(0), photoToken.getImageCode(), photoToken.getToken(),
                                (key, info, res) -> {
                                    if (info.isOK()) {
                                        LogUtils.i("上传成功");
                                    } else {
                                        LogUtils.i("上传失败");
                                        publishSubject.onError(new IllegalStateException("upload to qiniu failed. key:" + key + "    info:" + info + "    res:" + res));
                                    }
                                    LogUtils.i("key:" + key + "    info:" + info + "    res:" + res);
                                    // 上传失败时不缓存地址
                                    if (!info.isOK()) {
                                        return;
                                    }
                                    String domain = photoToken.getDomain();
                                    String path = photoToken.getImageCode();
                                    // Nothing is inserted between the two parts: domain "D/" and
                                    // code "x.jpg" give "D/x.jpg", so the domain must carry its
                                    // own trailing slash.
                                    String url = domain + path;
                                    // The URL is cached before onNext, so when zip fires in
                                    // uploadImgs, collectUploadedMap already finds it in urlCache.
                                    urlCache.put(imagePath, url);
                                    publishSubject.onNext(url);
                                    publishSubject.onCompleted();
                                }, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base CallBack handles the error first, then the same throwable is
                        // forwarded so the returned subject fails too.
                        super.onError(e);
                        publishSubject.onError(e);
                    }
                });
        return publishSubject;
    }

    /**
     * 文件上传模块，支持文件上传及图片压缩
     *
     * @param photos 上传的图片路径列表
     */
    private Observable<Map<String, String>> uploadImagesAndWait(String modelCode, List<String> photos) {
        // Starts one uploadImg per path, all at once. A single map is emitted only after zip has
        // received a URL from every upload, and any one failure fails the whole result.
        if (TextUtils.isEmpty(modelCode)) {
            throw new IllegalArgumentException("modelCode must not be null");
        }
        if (photos != null && !photos.isEmpty()) {
            final Map<String, String> result = new HashMap<>(photos.size());
            PublishSubject<Map<String, String>> uploadSubject = PublishSubject.create();
            List<Observable<String>> waitList = new ArrayList<>(photos.size());
            for (String path : photos) {
                final Observable<String> observable = uploadImg(modelCode, path);
                waitList.add(observable);
            }
            Observable.zip(waitList, values -> values).subscribe(list -> {
                uploadSubject.onNext(result);
                uploadSubject.onCompleted();
            }, uploadSubject::onError);
            return uploadSubject;
        } else {
            return Observable.just(new HashMap<>(0));
        }
    }

    /**
     * @param photos 图片资源路径列表，需区分本地图片路径和已上传到七牛的网络路径
     * @return 最终的返回结果，key为传入的图片资源路径，value为初始传入路径或实际上传完成后返回的地址，在已有上传后保存的地址时不会再次上传，在没有缓存地址时会尝试上传，上传过程可能会中断上传未完成，从而忽略该地址的映射
     */
    public Observable<Map<String, String>> uploadImgs(String modelCode, List<String> photos) {
        // Null entries and entries starting with "http" count as already remote. Other paths are
        // uploaded only when urlCache has no non-empty URL for them.
        if (photos != null && !photos.isEmpty()) {
            if (urlCache == null) {
                urlCache = new HashMap<>();
            }
            List<String> needUpload = new ArrayList<>();
            for (String path : photos) {
                if (path != null && !path.startsWith("http")) {
                    String cachePath = urlCache.get(path);
                    if (TextUtils.isEmpty(cachePath)) {
                        needUpload.add(path);
                    }
                }
            }
            if (needUpload.isEmpty()) {
                return Observable.just(collectUploadedMap(photos));
            }
            // Example: ["http…a", "/sd/b.jpg"] with b uncached uploads only b, then maps a to
            // itself and b to its new URL.
            return uploadImagesAndWait(modelCode, needUpload).map(map -> collectUploadedMap(photos));
        } else {
            return Observable.just(new HashMap<>(0));
        }
    }

    private Map<String, String> collectUploadedMap(List<String> photos) {
        if (urlCache == null) {
            return null;
        }
        // Remote paths map to themselves. Local paths appear only if urlCache holds a non-empty
        // URL for them, so a path that was never uploaded has no entry rather than a null value.
        final Map<String, String> result = new HashMap<>(photos.size());
        for (String path : photos) {
            if (path.startsWith("http")) {
                result.put(path, path);
            } else {
                String httpPath = urlCache.get(path);
                if (!TextUtils.isEmpty(httpPath)) {
                    result.put(path, httpPath);
                }
            }
        }
        return result;
    }
}

/*
 * Asks the server for the newest Android build and downloads it through the system
 * DownloadManager. Both entry points share check(). checkUpdateWithLoading() shows a progress
 * dialog and toasts the outcome; checkUpdate() stays silent unless a newer version exists. A
 * version is offered only when status is "0", data parses to a Version, and its versionCode
 * exceeds the installed one. The listener decides how to prompt, and downloadUpdate() fetches the
 * APK.
 */
package com.ralvonia.doctor.versionupdate;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.app.util.RequestUrlsUtils;
import com.draralix.httpresponse.UpgradeResponse;
import com.google.gson.Gson;
import com.ralvonia.bj.network.impl.DefaultApiGenerator;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.manager.AppManager;
import com.ralvonia.ui.window.ShowProgressDialog;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 版本更新：向服务器查询本平台的最新版本，比当前版本新时交给界面提示；下载交给系统的下载管理
 */
public class UpdateManager {

    /**
     * Sent as the deviceType query value.
     */
    private static final String DEVICE_TYPE = "android";

    public interface OnNewVersionListener {
        void onNewVersion(Version version);
    }

    /**
     * 服务器返回的版本信息（UpgradeResponse.data 的 JSON）
     */
    public static class Version {
        /**
         * Gson fills these fields from the JSON in data by field name, so renaming a field stops
         * that value from being parsed.
         */
        private int versionCode;
        private String versionName;
        private String titleText;
        private String description;
        private String downloadUrl;
        private boolean fourceUpGradeFlag;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getTitleText() {
            return titleText;
        }

        public String getDescription() {
            return description;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public boolean isFourceUpGradeFlag() {
            return fourceUpGradeFlag;
        }
    }

    interface VersionApi {
        /**
         * 平台 deviceType 的最新版本；status "0" 成功，data 为空表示没有版本
         */
        @GET("/app/version/latest")
        Observable<UpgradeResponse> latest(@Query("deviceType") String deviceType, @Query("versionCode") int versionCode);
    }

    /**
     * 显示加载中并检查新版本：有新版本时回调，否则提示已是最新版本
     */
    public static void checkUpdateWithLoading(OnNewVersionListener listener) {
        Activity activity = AppManager.getInstance().currentActivity();
        // The dialog appears only when an activity is in front, but check() hides it again on
        // every outcome.
        if (activity != null) {
            ShowProgressDialog.showProgressOn(activity, "", "正在检查新版本...");
        }
        check(listener, true);
    }

    /**
     * 不显示加载中、也不提示结果的检查（启动时）：只在有新版本时回调
     */
    public static void checkUpdate(OnNewVersionListener listener) {
        check(listener, false);
    }

    private static void check(OnNewVersionListener listener, boolean loud) {
        // Read once so the query and the later comparison use the same value.
        int currentCode = currentVersionCode();
        DefaultApiGenerator.initService(RequestUrlsUtils.HOST, VersionApi.class)
                .latest(DEVICE_TYPE, currentCode)
                .subscribe(response -> {
                    // Hides the progress on every response, including silent checks where none was
                    // shown.
                    ShowProgressDialog.showProgressOff();
                    Version version = null;
                    // Only status "0" with non-empty data is parsed; any other response leaves
                    // version null.
                    if (response != null && "0".equals(response.status) && !TextUtils.isEmpty(response.data)) {
                        version = new Gson().fromJson(response.data, Version.class);
                    }
                    // Example: installed 120 and server 125 calls the listener. Server 120 or no
                    // version gives no callback, and only the loud check then toasts that the app
                    // is up to date.
                    if (version != null && version.getVersionCode() > currentCode) {
                        listener.onNewVersion(version);
                    } else if (loud) {
                        ToastUtil.showShort(ContextManager.getContext(), "已是最新版本");
                    }
                }, throwable -> {
                    // Errors also hide the progress and are logged; only the loud check tells the
                    // user.
                    ShowProgressDialog.showProgressOff();
                    LogUtils.e(LogUtils.Type.NETWORK_LOG, throwable);
                    if (loud) {
                        ToastUtil.showShort(ContextManager.getContext(), "网络连接异常，请检查您的网络设置");
                    }
                });
    }

    /**
     * 用系统的下载管理下载新版本的安装包
     */
    public static void downloadUpdate(Version version) {
        Context context = ContextManager.getContext();
        // Without a URL nothing is queued and no toast is shown.
        if (TextUtils.isEmpty(version.getDownloadUrl())) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(version.getDownloadUrl()));
        request.setTitle(version.getTitleText());
        request.setDescription(version.getVersionName());
        // The notification stays visible while downloading and after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves to the app-specific external Downloads folder, named by version code, for example
        // update_125.apk.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                "update_" + version.getVersionCode() + ".apk");
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
        ToastUtil.showShort(context, "正在后台下载新版本");
    }

    private static int currentVersionCode() {
        Context context = ContextManager.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to 0, so any server version above 0 then counts as newer.
            return 0;
        }
    }
}

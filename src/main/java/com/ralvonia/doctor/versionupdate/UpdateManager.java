package com.ralvonia.doctor.versionupdate;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.util.LoadingDialog;
import com.app.util.RequestUrlsUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.manager.AppManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新：向服务器查询最新版本（RequestUrlsUtils.HOST + /app/version/check），有新版本时回调；
 * 下载交给系统DownloadManager
 */
public class UpdateManager {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface OnNewVersionListener {
        void onNewVersion(VersionInfo version);
    }

    /**
     * 查询时显示加载框；已是最新版本或查询失败时提示
     */
    public static void checkUpdateWithLoading(final OnNewVersionListener listener) {
        Activity activity = AppManager.getInstance().currentActivity();
        final Context context = activity != null ? activity : ContextManager.getContext();
        final Dialog loading = activity != null ? LoadingDialog.createLoadingDialog(activity) : null;
        if (loading != null) {
            loading.show();
        }
        final int versionCode = versionCode(context);
        Request request = new Request.Builder()
                .url(RequestUrlsUtils.HOST + "/app/version/check?platform=android&versionCode=" + versionCode)
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> finish(context, loading, "检查更新失败，请稍后重试"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                VersionInfo version = null;
                try {
                    JsonObject object = JsonParser.parseString(body).getAsJsonObject();
                    if (object.get("errorcode").getAsInt() == 0 && object.get("info").isJsonObject()) {
                        version = new Gson().fromJson(object.get("info"), VersionInfo.class);
                    }
                } catch (Exception e) {
                    MAIN.post(() -> finish(context, loading, "检查更新失败，请稍后重试"));
                    return;
                }
                final VersionInfo latest = version;
                MAIN.post(() -> {
                    if (latest != null && latest.getVersionCode() > versionCode) {
                        finish(context, loading, null);
                        listener.onNewVersion(latest);
                    } else {
                        finish(context, loading, "当前已是最新版本");
                    }
                });
            }
        });
    }

    private static void finish(Context context, Dialog loading, String message) {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        if (!TextUtils.isEmpty(message) && context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 用系统下载管理器下载新版本安装包
     */
    public static void downloadUpdate(VersionInfo version) {
        Context context = ContextManager.getContext();
        if (context == null || version == null || TextUtils.isEmpty(version.getDownloadUrl())) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(version.getDownloadUrl()));
        request.setTitle(version.getTitleText());
        request.setDescription(version.getVersionName());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update_" + version.getVersionName() + ".apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager != null) {
            manager.enqueue(request);
            Toast.makeText(context, "开始下载新版本", Toast.LENGTH_SHORT).show();
        }
    }

    private static int versionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}

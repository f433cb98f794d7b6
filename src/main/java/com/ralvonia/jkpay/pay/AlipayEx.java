/*
 * Starts an Alipay payment from a server-signed order string and reports the outcome to a
 * PayListener. toALiPay checks its arguments and whether the Alipay app is installed, then runs
 * the blocking PayTask on a new thread. Early failures and the final result both go through
 * postResult. postResult posts to the main looper and maps resultStatus onto one of the three
 * listener methods.
 */
package com.ralvonia.jkpay.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ralvonia.jkpay.listener.PayListener;

import java.util.Map;

/**
 * 支付宝支付：用服务端签好的订单串调起支付宝，结果回调到PayListener（主线程）。
 * resultStatus：9000成功，8000/6004结果确认中，其余（4000失败、6001取消、6002网络错误等）为失败。
 * 未安装支付宝时直接按失败回调，不发起支付。
 */
public class AlipayEx {

    /** 支付宝客户端的包名 */
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static final String STATUS_SUCCESS = "9000";
    public static final String STATUS_CONFIRMING = "8000";
    public static final String STATUS_UNKNOWN = "6004";
    public static final String STATUS_FAILED = "4000";

    public static void toALiPay(final Context context, final String orderInfo, final PayListener listener) {
        // The handler is created up front, so even early failures reach the listener later on the
        // main thread rather than inside this call.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // PayTask needs an Activity; a non-Activity context or an empty order string is reported
        // as 4000 without contacting Alipay.
        if (!(context instanceof Activity) || TextUtils.isEmpty(orderInfo)) {
            postResult(mainHandler, listener, STATUS_FAILED, "支付参数错误");
            return;
        }
        if (!isAliPayInstalled(context)) {
            postResult(mainHandler, listener, STATUS_FAILED, "未安装支付宝");
            return;
        }
        // PayTask会阻塞到支付流程结束，须在子线程调用
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With these defaults, an exception or a null result map is reported as 4000, and
                // the exception message becomes the memo.
                String status = STATUS_FAILED;
                String memo = "";
                try {
                    Map<String, String> result = new PayTask((Activity) context).payV2(orderInfo, true);
                    if (result != null) {
                        // If the map has no resultStatus, status becomes null, which matches
                        // neither the success code nor the waiting codes and ends in onPayFailure.
                        status = result.get("resultStatus");
                        memo = result.get("memo");
                    }
                } catch (Exception e) {
                    memo = e.getMessage();
                }
                postResult(mainHandler, listener, status, memo);
            }
        }).start();
    }

    /**
     * The package lookup throws NameNotFoundException when Alipay is absent, which is read as not
     * installed.
     */
    public static boolean isAliPayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void postResult(Handler handler, final PayListener listener, final String status, final String memo) {
        // With no listener, nothing is posted and the result is dropped.
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (STATUS_SUCCESS.equals(status)) {
                    listener.onPaySuccess();
                } else if (STATUS_CONFIRMING.equals(status) || STATUS_UNKNOWN.equals(status)) {
                    listener.onWaiting();
                } else {
                    listener.onPayFailure(status, memo);
                }
            }
        });
    }
}

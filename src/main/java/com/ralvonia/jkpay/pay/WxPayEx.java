/*
 * Starts a WeChat payment from server-issued prepay parameters and waits for the result broadcast.
 * The constructor keeps a context and creates the IWXAPI. sendToWeixin checks its input, registers
 * the app, builds a PayReq, registers a one-shot local receiver for ACTION_PAY_RESULT, and then
 * sends the request. The receiver maps the int code extra onto the listener, while early failures
 * are posted to the main thread through postFailure. Each instance holds at most one receiver, so
 * starting a new payment replaces the receiver of a pending one.
 */
package com.ralvonia.jkpay.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.ralvonia.jkpay.config.ConstantValues;
import com.ralvonia.jkpay.listener.PayListener;
import com.ralvonia.jkpay.model.OrderPayBean;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：用服务端返回的预支付参数调起微信。
 * 支付结果由WXPayEntryActivity以本地广播（ACTION_PAY_RESULT，code/errStr）送回，再转给PayListener。
 * 未安装微信或微信拒绝请求时直接按失败回调。
 */
public class WxPayEx {

    /**
     * The result sender must broadcast this action through LocalBroadcastManager, carrying an int
     * "code" extra and an optional "errStr" extra.
     */
    public static final String ACTION_PAY_RESULT = "com.ralvonia.jkpay.pay.WxPayEx.PayBroadcastReceiver";

    private Context context;
    private IWXAPI api;
    /**
     * This is the receiver for the payment in progress, or null when none is pending;
     * registerPayReceiver sets it and unregisterPayReceiver clears it.
     */
    private BroadcastReceiver payReceiver;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public WxPayEx(Context context) {
        // The application context is preferred because the receiver is registered against it for
        // the whole pay flow; the given context is used only if that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        api = WXAPIFactory.createWXAPI(this.context, ConstantValues.WX_APP_ID);
    }

    public void sendToWeixin(OrderPayBean payBean, final PayListener listener) {
        if (payBean == null) {
            // SDK BaseResp error codes are passed as strings, so local failures look like SDK
            // results to the listener.
            postFailure(listener, String.valueOf(BaseResp.ErrCode.ERR_COMM), "支付参数错误");
            return;
        }
        if (!api.isWXAppInstalled()) {
            postFailure(listener, String.valueOf(BaseResp.ErrCode.ERR_UNSUPPORT), "未安装微信");
            return;
        }
        // The app is registered with the same app id given to createWXAPI before any request is
        // sent.
        api.registerApp(ConstantValues.WX_APP_ID);

        PayReq req = new PayReq();
        req.appId = payBean.getAppid();
        req.partnerId = payBean.getPartnerid();
        req.prepayId = payBean.getPrepayid();
        req.nonceStr = payBean.getNoncestr();
        req.timeStamp = payBean.getTimestamp();
        req.packageValue = payBean.getPackageX();
        req.sign = payBean.getSign();

        // The receiver is registered before sendReq so an early result broadcast is not missed; if
        // sending fails it is removed again so it cannot fire later.
        registerPayReceiver(listener);
        if (!api.sendReq(req)) {
            unregisterPayReceiver();
            postFailure(listener, String.valueOf(BaseResp.ErrCode.ERR_SENT_FAILED), "微信支付请求发送失败");
        }
    }

    private void registerPayReceiver(final PayListener listener) {
        // Removing the earlier receiver keeps only one registered; the previous payment's listener
        // will then never be called.
        unregisterPayReceiver();
        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 每次支付只处理一次结果
                unregisterPayReceiver();
                // Even with no listener, the broadcast has already consumed this payment's
                // receiver.
                if (listener == null) {
                    return;
                }
                // A missing code extra defaults to ERR_COMM and is reported as a failure with
                // whatever errStr was sent, possibly null.
                int code = intent.getIntExtra("code", BaseResp.ErrCode.ERR_COMM);
                if (code == BaseResp.ErrCode.ERR_OK) {
                    listener.onPaySuccess();
                } else if (code == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    // Cancellation is reported with a fixed message, while other errors pass on
                    // errStr.
                    listener.onPayFailure(String.valueOf(code), "用户取消");
                } else {
                    listener.onPayFailure(String.valueOf(code), intent.getStringExtra("errStr"));
                }
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(payReceiver, new IntentFilter(ACTION_PAY_RESULT));
    }

    /**
     * Clearing the field makes a second call a no-op, which lets onReceive and sendToWeixin both
     * call it.
     */
    private void unregisterPayReceiver() {
        if (payReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(payReceiver);
            payReceiver = null;
        }
    }

    private void postFailure(final PayListener listener, final String code, final String msg) {
        if (listener == null) {
            return;
        }
        // Posting keeps listener calls on the main thread, even when sendToWeixin is called from
        // another thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPayFailure(code, msg);
            }
        });
    }
}

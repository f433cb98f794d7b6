/*
 * Shares a web page to a WeChat chat or to Moments through the WeChat SDK, and both public methods
 * pass their scene and channel tag to share. share checks its input and that WeChat is installed,
 * then calls onStart on the caller's thread. It builds the request on a new thread because the
 * thumbnail may need a download. The request is sent from the main thread, where every later
 * callback is also posted; onResult follows a true return of sendReq.
 */
package com.jk.umeng;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jk.umeng.model.ShareImage;
import com.jk.umeng.model.UmengShareWebEntity;
import com.ralvonia.jkpay.config.ConstantValues;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 把网页分享到微信好友或朋友圈（微信SDK）。
 * 未安装微信、参数不全或微信拒绝请求时回调onError；微信接收请求后回调onResult。
 */
public class ThirdShareHelper {

    /**
     * Channel tags handed back to the callback: WEIXIN for a chat session, WEIXIN_CIRCLE for
     * Moments.
     */
    public static final String WEIXIN = "WEIXIN";
    public static final String WEIXIN_CIRCLE = "WEIXIN_CIRCLE";

    /** 微信要求缩略图不超过32K */
    private static final int THUMB_SIZE = 150;
    /**
     * Byte bound the JPEG loop in thumbData aims for, 32 * 1024 = 32768; THUMB_SIZE above is the
     * side of the square thumbnail in pixels.
     */
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    public static void shareToWexin(Activity activity, UmengShareWebEntity entity, ThirdShareCallback callback) {
        share(activity, entity, SendMessageToWX.Req.WXSceneSession, WEIXIN, callback);
    }

    public static void shareToWeixinCircle(Activity activity, UmengShareWebEntity entity, ThirdShareCallback callback) {
        share(activity, entity, SendMessageToWX.Req.WXSceneTimeline, WEIXIN_CIRCLE, callback);
    }

    private static void share(Activity activity, final UmengShareWebEntity entity, final int scene,
                              final String shareWay, final ThirdShareCallback callback) {
        // Made per call on the main looper, so results reach the callback on the main thread
        // whichever thread called share.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // A null or empty web URL fails here; title, description and thumb may be null.
        if (activity == null || entity == null || TextUtils.isEmpty(entity.getWebUrl())) {
            postError(mainHandler, shareWay, new IllegalArgumentException("分享内容不完整"), callback);
            return;
        }
        final IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), ConstantValues.WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            postError(mainHandler, shareWay, new IllegalStateException("未安装微信"), callback);
            return;
        }
        // Registered only after the install check and before any request goes out.
        api.registerApp(ConstantValues.WX_APP_ID);
        if (callback != null) {
            // The one callback run directly on the caller's thread, before the worker starts.
            callback.onStart(shareWay);
        }
        // 缩略图可能要下载，在子线程准备
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = entity.getWebUrl();
                WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = entity.getTitle();
                message.description = entity.getDescription();
                // May block on a download; null when there is no thumb or it cannot be loaded, and
                // the message is then sent without thumbnail data.
                message.thumbData = thumbData(entity.getThumb());

                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = message;
                req.scene = scene;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Its boolean picks onResult or onError; with a null callback neither is
                        // called.
                        if (api.sendReq(req)) {
                            if (callback != null) {
                                callback.onResult(shareWay);
                            }
                        } else if (callback != null) {
                            callback.onError(shareWay, new IllegalStateException("微信分享请求发送失败"));
                        }
                    }
                });
            }
        }).start();
    }

    private static byte[] thumbData(ShareImage image) {
        if (image == null) {
            return null;
        }
        Bitmap bitmap = image.loadBitmap();
        if (bitmap == null) {
            return null;
        }
        // Both sides are fixed at 150, so a non-square image is stretched to a square.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        int quality = 90;
        byte[] data;
        // Quality goes 90, 70, 50, 30, 10; after the pass at 10 it drops to -10 and the loop ends,
        // so that last result is returned even when it is still above 32768 bytes.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            quality -= 20;
        } while (data.length > THUMB_MAX_BYTES && quality > 0);
        return data;
    }

    /**
     * Posts instead of calling at once, so errors found before the thread starts also arrive on
     * the main thread, after share has returned.
     */
    private static void postError(Handler handler, final String shareWay, final Throwable t, final ThirdShareCallback callback) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(shareWay, t);
            }
        });
    }
}

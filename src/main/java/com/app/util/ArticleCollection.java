/*
 * Asks the server whether the current user has favourited one item, using a new background thread
 * for each call. The resulting errorcode is delivered to the listener on the main thread.
 */
package com.app.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * 查询内容是否已被当前用户收藏
 */
public class ArticleCollection {
    private final Context context;

    /**
     * 查询结果：0为已收藏，其他为未收藏或查询失败
     */
    public interface OnCollectionResultListener {
        void onCollectionResult(int errorNo);
    }

    public ArticleCollection(Context context) {
        this.context = context;
    }

    /**
     * 在子线程请求/app/FavoriteCheck/YesorNo，结果在主线程回调
     *
     * @param code 内容id
     * @param type 收藏类型：1药品，2问答，4资讯，5疾病，6症状，7检查
     * @param name 内容名称（按名称查询时用），可为空串
     */
    public void getCollectionResult(final OnCollectionResultListener listener, final long code, final int type,
                                    final String name) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // A result of 1 means not favourited or failed. It stays 1 when there is no access
            // token, and then no request is made.
            int errorNo = 1;
            String accessToken = CommonData.getAccessToken();
            if (accessToken != null) {
                String url = RequestUrlsUtils.HOST + "/app/FavoriteCheck/YesorNo?accessToken=" + Uri.encode(accessToken)
                        + "&code=" + code + "&type=" + type + "&name=" + Uri.encode(name == null ? "" : name);
                try {
                    // A network error, bad JSON or a missing errorcode all end as 1. The token and
                    // name are URL-encoded, and a null name is sent as empty.
                    errorNo = new JSONObject(HttpUtil.geturl(url)).optInt("errorcode", 1);
                } catch (Exception e) {
                    errorNo = 1;
                }
            }
            final int result = errorNo;
            if (listener != null) {
                // Posting to the main looper lets the listener update views. Without a listener
                // the request still runs, but the result is dropped.
                handler.post(() -> listener.onCollectionResult(result));
            }
        }).start();
    }
}

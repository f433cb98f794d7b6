/*
 * Stand-in for trinea-android-common (cn.trinea.android.common.service.impl.ImageSDCardCache),
 * which no registry serves. Written from the app's calls only: the app configures one cache and
 * never asks it for an image, so only the settings and the callback type are here.
 */
package cn.trinea.android.common.service.impl;

import android.view.View;

import java.io.Serializable;

import cn.trinea.android.common.entity.FailedReason;

/**
 * An image cache on external storage: its settings and the callback told about each get.
 */
public class ImageSDCardCache {

    public interface OnImageSDCallbackListener extends Serializable {

        void onPreGet(String imageUrl, View view);

        void onGetSuccess(String imageUrl, String imagePath, View view, boolean isInCache);

        void onGetNotInCache(String imageUrl, View view);

        void onGetFailed(String imageUrl, String imagePath, View view, FailedReason failedReason);
    }

    private OnImageSDCallbackListener onImageSDCallbackListener;
    private RemoveTypeLastUsedTimeFirst<String> cacheFullRemoveType;
    private FileNameRuleImageUrl fileNameRule;
    private int httpReadTimeOut = -1;
    private boolean openWaitingQueue;
    /** Milliseconds an entry stays valid; -1 for ever. */
    private long validTime = -1;

    public void setOnImageSDCallbackListener(OnImageSDCallbackListener listener) {
        this.onImageSDCallbackListener = listener;
    }

    public void setCacheFullRemoveType(RemoveTypeLastUsedTimeFirst<String> cacheFullRemoveType) {
        this.cacheFullRemoveType = cacheFullRemoveType;
    }

    public void setFileNameRule(FileNameRuleImageUrl fileNameRule) {
        this.fileNameRule = fileNameRule;
    }

    public void setHttpReadTimeOut(int readTimeOutMillis) {
        this.httpReadTimeOut = readTimeOutMillis;
    }

    public void setOpenWaitingQueue(boolean openWaitingQueue) {
        this.openWaitingQueue = openWaitingQueue;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }
}

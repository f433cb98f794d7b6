package com.norletia.im.http;

/**
 * Progress of a file body being written; what is the number the body was tagged with.
 */
public interface UploadListener {

    void onStart(int what);

    void onCancel(int what);

    void onProgress(int what, int progress);

    void onFinishUpload(int what);

    void onError(int what, Exception ex);
}

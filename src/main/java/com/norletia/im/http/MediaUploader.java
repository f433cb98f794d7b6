/*
 * Uploads the files behind image, audio and video messages to the backend through an
 * HttpRequestQueue. Each new upload takes the next sequence number, which keys an UploadTask in
 * pendingUploads and tags both the request and its FileBody. That lets progress, success and
 * failure callbacks map back to the right message and caller callback. Images and videos can run
 * in two phases under one number: the original file goes first, onSucceed stores its URL, then
 * uploadThumbnail posts the thumbnail. Only after the thumbnail does the caller get onSuccess.
 * Each task leaves the map on its final success or failure.
 */
package com.norletia.im.http;

import android.text.TextUtils;

import com.norletia.im.core.im.ABCMessageHolder;
import com.norletia.im.core.listener.ABCResultUploadCallback;
import com.norletia.im.core.message.content.ABCMediaContent;
import com.norletia.im.core.message.plug.ABCAudioMessage;
import com.norletia.im.core.message.plug.ABCImageMessage;
import com.norletia.im.core.message.plug.ABCVideoMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.http.rest.HttpRequest;
import com.norletia.im.http.rest.HttpRequestQueue;
import com.norletia.im.http.rest.HttpResponse;
import com.norletia.im.http.rest.ResponseListener;
import com.norletia.im.mo.ABCMediaMo;
import com.norletia.im.util.ABCErrorCode;
import com.norletia.im.util.ABCImageMIME;
import com.norletia.im.util.ABCPreferencesUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.norletia.common.util.util.ALog;

public class MediaUploader implements ResponseListener<String>, UploadListener {
    private static final String LOG_TAG = "ABCUploadHelp";
    private HttpRequestQueue httpClient;
    /**
     * Maps sequence number to the in-flight task; an entry lives from the upload call until the
     * final success or error callback for that number.
     */
    private final Map<Integer, UploadTask> pendingUploads;
    /**
     * Incremented before each new task, so the first upload is 1 and numbers are not reused by
     * this instance.
     */
    private int uploadSeq;

    private String baseUrl = "";

    public MediaUploader(String baseUrl) {
        // Builds the shared queue that every upload and thumbnail request from this uploader is
        // added to.
        this.httpClient = HttpEngine.newRequestQueue(1);
        this.pendingUploads = new LinkedHashMap<>();
        this.uploadSeq = 0;
        this.baseUrl = baseUrl;
    }


    /**
     * Second phase of a two-step upload. Setting uploadingThumb hides this file's progress from
     * the caller and makes onSucceed store the result as the thumb URL. The request is tagged with
     * the task's own sequence number.
     */
    private void uploadThumbnail(UploadTask task) {
        task.uploadingThumb = true;
        // Finds the key the task was registered under, so the thumbnail's progress and result land
        // on the same entry; the current uploadSeq is only the fallback.
        int seq = this.uploadSeq;
        for (Map.Entry<Integer, UploadTask> e : this.pendingUploads.entrySet()) {
            if (e.getValue() == task) {
                seq = e.getKey();
            }
        }
        HttpRequest request = new HttpRequest(this.baseUrl + "images", HttpMethod.POST);
        this.addAuthHeader(request);
        // The thumbnail goes to the "images" endpoint for both images and videos, with its MIME
        // type taken from the thumbnail file.
        File thumb = new File(task.content.getThumbPath());
        FileBody entity = new FileBody(thumb);
        entity.setUploadListener(seq, this);
        request.setFileBody(entity, ABCImageMIME.getMimeType(thumb));
        this.httpClient.add(seq, request, this);
    }


    /**
     * With a file path and no URL, it uploads the original and, if a thumb path exists, the
     * thumbnail after it. With a URL and a thumb URL, it reports success without uploading. With a
     * URL but no thumb URL, it re-uploads the file without a thumbnail phase. With no file path,
     * it succeeds only if a URL exists.
     */
    public void uploadImage(ABCMessage message, ABCImageMessage imageMessage, ABCResultUploadCallback<ABCMessage> callBack) {
        String originPath = "";
        boolean hasThumb = false;
        if(!TextUtils.isEmpty(imageMessage.getFilePath())){
            if(TextUtils.isEmpty(imageMessage.getUrl())){
                if (!TextUtils.isEmpty(imageMessage.getFilePath())) {
                    hasThumb = !TextUtils.isEmpty(imageMessage.getThumbPath());
                    originPath =imageMessage.getFilePath();
                }

            }else{
                if (!TextUtils.isEmpty(imageMessage.getThumbUrl())) {
                    callBack.onSuccess(message);
                    return;
                }

                if (TextUtils.isEmpty(imageMessage.getFilePath())) {
                    callBack.onSuccess(message);
                    return;
                }

                originPath = imageMessage.getFilePath();
            }



            // The task is registered before the request is queued, so any callback for this number
            // can already find it.
            this.uploadSeq += 1;
            this.pendingUploads.put(this.uploadSeq, new UploadTask(message,imageMessage,hasThumb,callBack));
            HttpRequest request = new HttpRequest(this.baseUrl + "images", HttpMethod.POST);
            this.addAuthHeader(request);
            File origin = new File(originPath);
            FileBody entity = new FileBody(origin);
            // Tags progress events with the same number the queue uses for result callbacks.
            entity.setUploadListener(this.uploadSeq, this);
            request.setFileBody(entity, ABCImageMIME.getMimeType(origin));
            this.httpClient.add(this.uploadSeq, request, this);

        }else{
            if(!TextUtils.isEmpty(imageMessage.getUrl())){
                callBack.onSuccess(message);
            }else{
                callBack.onError(ABCErrorCode.FILE_IS_EMPTY,message);
            }

        }

    }

    /**
     * Audio has no thumbnail, so its task is created with hasThumb false and finishes after a
     * single request to "audios".
     */
    public void uploadAudio(ABCMessage message, ABCAudioMessage audioMessage, ABCResultUploadCallback<ABCMessage> callBack) {
        // An empty path reports success if a URL exists, else FILE_IS_EMPTY.
        if (TextUtils.isEmpty(audioMessage.getFilePath())) {
            if (!TextUtils.isEmpty(audioMessage.getUrl())) {
                callBack.onSuccess(message);
            } else {
                callBack.onError(ABCErrorCode.FILE_IS_EMPTY, message);
            }
            return;
        }
        this.uploadSeq += 1;
        this.pendingUploads.put(this.uploadSeq, new UploadTask(message,audioMessage,false,callBack));
        HttpRequest request = new HttpRequest(this.baseUrl + "audios", HttpMethod.POST);
        this.addAuthHeader(request);
        File origin = new File(audioMessage.getFilePath());
        FileBody entity = new FileBody(origin);
        entity.setUploadListener(this.uploadSeq, this);

        try {
            request.setFileBody(entity, "application/plain");
            this.httpClient.add(this.uploadSeq, request, this);
        } catch (Exception ignored) {
        }

    }

    public void uploadVideo(ABCMessage message, ABCVideoMessage videoMessage, ABCResultUploadCallback<ABCMessage> callBack) {
        // An empty path reports success if a URL exists, else FILE_IS_EMPTY, so the later
        // file-path checks in this method always see a path.
        if (TextUtils.isEmpty(videoMessage.getFilePath())) {
            if (!TextUtils.isEmpty(videoMessage.getUrl())) {
                callBack.onSuccess(message);
            } else {
                callBack.onError(ABCErrorCode.FILE_IS_EMPTY, message);
            }
            return;
        }
        String originPath = "";
        boolean hasThumb = false;
        // With a URL and a thumb URL, nothing is sent. With a URL but no thumb URL, the video is
        // re-uploaded without a thumbnail phase. With no URL, the video is uploaded and then the
        // thumbnail, whatever the thumb path holds.
        if (!TextUtils.isEmpty(videoMessage.getUrl())) {
            if (!TextUtils.isEmpty(videoMessage.getThumbUrl())) {
                callBack.onSuccess(message);
                return;
            }

            if (TextUtils.isEmpty(videoMessage.getFilePath())) {
                callBack.onSuccess(message);
                return;
            }
            originPath = videoMessage.getFilePath();
        } else if (!TextUtils.isEmpty(videoMessage.getFilePath())) {
            originPath = videoMessage.getFilePath();
            hasThumb = true;
        }

        this.uploadSeq += 1;
        this.pendingUploads.put(this.uploadSeq, new UploadTask(message, videoMessage, hasThumb, callBack));
        File video = new File(originPath);
        FileBody entity = new FileBody(video);
        entity.setUploadListener(this.uploadSeq, this);
        HttpRequest request = new HttpRequest(this.baseUrl + "videos", HttpMethod.POST);
        this.addAuthHeader(request);

        try {
            request.setFileBody(entity, "application/plain");
        } catch (Exception ignored) {
        }

        // Unlike uploadAudio, queuing sits outside the try, so the request is added even if
        // attaching the body threw.
        this.httpClient.add(this.uploadSeq, request, this);
    }

    @Override
    public void onStart(int seq) {
        ALog.dTag(LOG_TAG, "start", seq);
    }

    @Override
    public void onCancel(int seq) {
        ALog.dTag(LOG_TAG, "onCancel", seq);
    }

    @Override
    public void onProgress(int seq, int progress) {
        ALog.dTag(LOG_TAG, "onProgress", seq, progress);
        UploadTask info = this.pendingUploads.get(seq);
        // Only the main file's progress reaches the caller; thumbnail progress is logged but not
        // forwarded.
        if (!info.uploadingThumb) {
            info.callback.onProgress(progress, info.message);
        }

    }

    @Override
    public void onSucceed(int seq, HttpResponse<String> response) {
        ALog.dTag("zc", response.getBody(), response.isSucceed(), response.getResponseCode());
        // Needs both the success flag and status 200; a 201 response, for example, goes to the
        // else branch and reports NET_ERROR.
        if (response.isSucceed() && response.getResponseCode() == 200) {
            ALog.dTag(LOG_TAG, "onSucceed",  seq);
            UploadTask task = this.pendingUploads.get(seq);
            ABCMediaContent content = task.content;
            ABCMessage message = task.message;
            // Parses the body into ABCMediaMo, and a result without a non-empty URL is treated as
            // a network error.
            ABCMediaMo mediaMo = ABCMessageHolder.getInstance().getGson().fromJson(response.getBody(), ABCMediaMo.class);
            if (mediaMo != null && !TextUtils.isEmpty(mediaMo.getUrl())) {
                // the original file is uploaded first, then its thumbnail
                if (task.hasThumb) {
                    // Cleared before starting the thumbnail, so the second onSucceed for this same
                    // number skips this block and finishes the task.
                    task.hasThumb = false;
                    content.setUrl(mediaMo.getUrl());
                    if (content instanceof ABCImageMessage) {
                        this.uploadThumbnail(task);
                    } else if (content instanceof ABCVideoMessage) {
                        this.uploadThumbnail(task);
                    }

                    return;
                }

                // In the thumbnail phase the returned URL is the thumb URL; otherwise it is the
                // main file URL.
                if (task.uploadingThumb) {
                    content.setThumbUrl(mediaMo.getUrl());
                } else {
                    ALog.eTag(LOG_TAG, "onSucceed","set url",mediaMo.getUrl());
                    content.setUrl(mediaMo.getUrl());
                    task.uploadingThumb = false;
                }

                // The updated content is written back into the message before the caller's
                // onSuccess, then the entry is dropped.
                message.setMessageContent(content);
                task.callback.onSuccess(message);
                this.pendingUploads.remove(seq);
            } else {
                ALog.eTag(LOG_TAG, "onFailed", seq);
                task.callback.onError(ABCErrorCode.NET_ERROR, task.message);
                this.pendingUploads.remove(seq);
            }

        } else {
            ALog.eTag(LOG_TAG, "onFailed", seq);
            UploadTask task = this.pendingUploads.remove(seq);
            task.callback.onError(ABCErrorCode.NET_ERROR, task.message);
        }
    }

    /**
     * Checks the task and its callback before reporting, since this number may already have been
     * removed.
     */
    @Override
    public void onFailed(int seq, HttpResponse<String> response) {
        ALog.eTag(LOG_TAG, "onFailed", seq);
        UploadTask task = this.pendingUploads.get(seq);
        if (task != null) {
            if (task.callback != null) {
                task.callback.onError(ABCErrorCode.NET_ERROR, task.message);
            }

            this.pendingUploads.remove(seq);
        }
    }

    @Override
    public void onFinishUpload(int seq) {
        ALog.dTag(LOG_TAG, "onFinish upload", seq);
    }

    /**
     * Reports UNKNOWN here, as opposed to the NET_ERROR used for failed or unusable HTTP
     * responses.
     */
    @Override
    public void onError(int seq, Exception ex) {
        ALog.eTag(LOG_TAG, "onError", seq, ex.getMessage());
        UploadTask task = this.pendingUploads.get(seq);
        if (task != null) {
            task.callback.onError(ABCErrorCode.UNKNOWN, task.message);
            this.pendingUploads.remove(seq);
        }

    }

    private void addAuthHeader(HttpRequest request) {
        request.addHeader("Authorization", "Bearer " + ABCPreferencesUtil.getInstance().getABCToken());
    }

    /**
     * Per-upload state: hasThumb means a thumbnail phase is still due, and uploadingThumb is true
     * while the thumbnail request is in flight.
     */
    static class UploadTask {
        ABCMediaContent content;
        ABCResultUploadCallback<ABCMessage> callback;
        boolean hasThumb = false;
        boolean uploadingThumb = false;
        ABCMessage message;

        public UploadTask(ABCMessage message, ABCMediaContent content, boolean hasThumb, ABCResultUploadCallback<ABCMessage> callBack) {
            this.message = message;
            this.content = content;
            this.callback = callBack;
            this.hasThumb = hasThumb;
        }
    }


}

/*
 * Declares the IM server's HTTP calls: a listener for push-token results, binding the device push
 * token, unbinding it in sync and async forms, and uploading the image, audio or video content of
 * a message.
 */
package com.norletia.im.control;

import com.norletia.im.core.listener.ABCOnPushTokenListener;
import com.norletia.im.core.listener.ABCResultUploadCallback;
import com.norletia.im.core.message.plug.ABCAudioMessage;
import com.norletia.im.core.message.plug.ABCImageMessage;
import com.norletia.im.core.message.plug.ABCVideoMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.mo.ABCPostDeviceToken;

/**
 * The IM server's HTTP API: push tokens and media uploads.
 */
public interface HttpApi {

    void setPushTokenListener(ABCOnPushTokenListener listener);

    void bindDeviceToken(ABCPostDeviceToken tokenInfo);

    boolean unbindDeviceTokenSync(ABCPostDeviceToken tokenInfo);

    void unbindDeviceTokenAsync(ABCPostDeviceToken tokenInfo);

    /**
     * Each upload takes the carrying message and its typed content together; the callback is typed
     * on the carrying message.
     */
    void uploadImage(ABCMessage message, ABCImageMessage imageMessage, ABCResultUploadCallback<ABCMessage> callBack);

    void uploadAudio(ABCMessage message, ABCAudioMessage audioMessage, ABCResultUploadCallback<ABCMessage> callBack);

    void uploadVideo(ABCMessage message, ABCVideoMessage videoMessage, ABCResultUploadCallback<ABCMessage> callBack);
}

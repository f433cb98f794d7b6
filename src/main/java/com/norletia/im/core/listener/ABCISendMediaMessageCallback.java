package com.norletia.im.core.listener;

import com.norletia.im.core.message.system.ABCMessage;

/**
 * Send callback that also hears the upload progress of a media message.
 */
public interface ABCISendMediaMessageCallback extends ABCISendMessageCallback {

    void onProgress(ABCMessage message, int progress);
}

/*
 * Call signalling: a call key, each incoming control message, and push messages delivered together
 * as a synced list.
 */
package com.norletia.im.core.listener;

import com.norletia.im.core.message.system.ABCVOIPControlMessage;
import com.norletia.im.mo.ABCPushMessage;

import java.util.List;

/**
 * Call signalling.
 */
public interface ABCOnVOIPMessageListener {

    void initCall(String key);

    void onRecMsg(ABCVOIPControlMessage message);

    void onSyncPushMsg(List<ABCPushMessage> messages);
}

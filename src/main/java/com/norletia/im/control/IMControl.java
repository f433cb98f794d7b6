/*
 * Declares how the client drives the IM connection. This covers setting identity and device,
 * starting, disconnecting, closing with or without clearing the cache, and reading the state. It
 * also covers sending normal and VOIP messages, typing notices, group sync keys and push messages,
 * with one setter per listener plus one for the message store.
 */
package com.norletia.im.control;

import android.content.Context;

import com.norletia.im.core.listener.ABCConnectionStatusListener;
import com.norletia.im.core.listener.ABCISendMessageCallback;
import com.norletia.im.core.listener.ABCOnReceiveMessageListener;
import com.norletia.im.core.listener.ABCOnSendMessageListener;
import com.norletia.im.core.listener.ABCOnSendNotify;
import com.norletia.im.core.listener.ABCOnVOIPMessageListener;
import com.norletia.im.core.listener.ABCResultCallback;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ABCVOIPControlMessage;
import com.norletia.im.mo.ABCConnectState;
import com.norletia.im.mo.ABCPushMessage;

/**
 * The connection to the IM server as the client drives it.
 */
public interface IMControl {

    /**
     * Identity can be given whole here or in parts through onIdentityUpdate, setToken and
     * setDeviceId.
     */
    void setUserIdentity(String uid, String token);

    void onIdentityUpdate(String token, String deviceID);

    void setToken(String token);

    void setDeviceId(String deviceId);

    void start();

    void disconnect();

    void closeConnection(boolean isClearCache);

    /**
     * The callback form of closeConnection, with the same isClearCache flag.
     */
    void closeConnectionWithCallback(boolean isClearCache, ABCResultCallback<Boolean> callback);

    ABCConnectState getConnectState();

    void registerConnectivityReceiver(Context context);

    void sendMessage(ABCMessage message, ABCISendMessageCallback callback);

    void sendVoipMessage(ABCVOIPControlMessage message, ABCResultCallback<ABCVOIPControlMessage> callback);

    void startInputing(String to);

    void stopInputing(String to);

    void updateGroupSyncKey(String groupId);

    void addPushMessage(ABCPushMessage pushMessage);

    /**
     * Takes the concrete SQLite store class IMDataControl.
     */
    void setMessageHandler(IMDataControl handler);

    void setReceiveListener(ABCOnReceiveMessageListener listener);

    void setSendListener(ABCOnSendMessageListener listener);

    void setSendNotifyListener(ABCOnSendNotify notifyListener);

    void setConnectionStatusListener(ABCConnectionStatusListener listener);

    void setVoipListener(ABCOnVOIPMessageListener listener);
}

/*
 * Stand-in for the voice/video call part of the IM SDK (com.norletia.im.call): what a screen hears
 * about a call. A plain stand-in: the stand-in call kit places no calls, so nothing is ever heard.
 */
package com.norletia.im.call.kit.listener;

import android.view.SurfaceView;

import com.norletia.im.call.ABCCallConnect;
import com.norletia.im.call.model.ABCCallSession;

public interface ABCCallKitListener {

    void onCallConnected(ABCCallSession session, SurfaceView view);

    void onRecUserInvite();

    void onCallOutgoing();

    void onCallDisconnected(ABCCallSession session, ABCCallConnect.CallDisconnectedReason reason);

    void onRemoteUserJoined(String userId, ABCCallConnect.CallMediaType mediaType, SurfaceView view);

    void onRemoteUserRinging(String userId);

    void onRenderLocalCameraSuccess();

    void onUserLeave(String userId, ABCCallConnect.CallDisconnectedReason reason);
}

/*
 * Stand-in for the voice/video call part of the IM SDK (com.norletia.im.call), a device and call
 * service that can't be had here. A plain stand-in: it only names the call's media types and the
 * reasons a call ends; no call is ever placed or received.
 */
package com.norletia.im.call;

public class ABCCallConnect {

    public enum CallMediaType {
        AUDIO, VIDEO
    }

    public enum CallDisconnectedReason {
        CANCEL, REJECT, HANGUP, BUSY, NO_RESPONSE, REMOTE_CANCEL, REMOTE_REJECT, REMOTE_HANGUP,
        REMOTE_BUSY, REMOTE_NO_RESPONSE, NETWORK_ERROR
    }
}

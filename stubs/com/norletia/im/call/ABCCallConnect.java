/*
 * Stand-in for the voice/video call part of the IM SDK (com.norletia.im.call), a device and call
 * service that can't be had here. A plain stand-in: it only names the types of a call's media and of
 * the reasons a call ends; no call is ever placed or received, so none has a value.
 */
package com.norletia.im.call;

public class ABCCallConnect {

    public enum CallMediaType {
    }

    public enum CallDisconnectedReason {
    }
}

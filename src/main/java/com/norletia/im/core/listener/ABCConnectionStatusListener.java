package com.norletia.im.core.listener;

import com.norletia.im.mo.ABCConnectState;

/**
 * Connection state changes. onFail: 1 the token was refused or the user logged in elsewhere,
 * 2 the user is unknown.
 */
public interface ABCConnectionStatusListener {

    void onConnectStatusChange(ABCConnectState state);

    void onFail(int code);
}

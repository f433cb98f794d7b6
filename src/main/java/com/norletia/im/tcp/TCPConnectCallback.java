package com.norletia.im.tcp;

/**
 * err 0: connected; anything else: the connection failed.
 */
public interface TCPConnectCallback {

    void onConnect(Object tcp, int err);
}

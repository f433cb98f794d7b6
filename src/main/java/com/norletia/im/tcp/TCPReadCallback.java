package com.norletia.im.tcp;

/**
 * Bytes read from the socket; an empty array means the other side closed it.
 */
public interface TCPReadCallback {

    void onRead(Object tcp, byte[] data);
}

package com.norletia.im.core.listener;

/**
 * The other side is typing.
 */
public interface ABCOnInputIngListener {

    void onInputingMsg(String sender);
}

package com.norletia.im.core.listener;

import com.norletia.im.core.im.ABCPushType;

/**
 * Hears the push tokens bound to or unbound from the IM account.
 */
public interface ABCOnPushTokenListener {

    void onBindToken(ABCPushType type, String token);

    void onUnBindToken(ABCPushType type, String token);
}

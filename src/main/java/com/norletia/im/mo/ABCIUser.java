package com.norletia.im.mo;

/**
 * A chat participant as the message list shows it.
 */
public interface ABCIUser {

    String getUid();

    String getDisplayName();

    String getAvatarUrl();
}

package com.norletia.im.core.im;

/**
 * Push channels a device token can come from.
 */
public enum ABCPushType {
    HUWEI,
    XIAOMI
}

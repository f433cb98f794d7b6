package com.norletia.im.mo;

/**
 * Body of device/bind and device/unbind: the push tokens of this device.
 */
public class ABCPostDeviceToken {
    public String hwDeviceToken;
    public String xmDeviceToken;
    public String packageName;
}

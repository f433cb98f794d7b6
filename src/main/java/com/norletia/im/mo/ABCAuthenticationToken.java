package com.norletia.im.mo;

/**
 * Body of the AUTH_TOKEN packet, the first one sent after connecting.
 */
public class ABCAuthenticationToken {
    public int platformID;
    public String token;
    public String deviceID;
}

package com.norletia.im.util;

/**
 * Error codes handed to the callbacks of the IM SDK.
 */
public enum ABCErrorCode {
    UNKNOWN(-1),
    NET_ERROR(1),
    TIME_OUT(2),
    FILE_IS_EMPTY(3),
    IM_NOT_CONNECT(4),
    SEND_ERROR(5),
    SEND_VOIP_ERROR(6);

    private final int code;

    ABCErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

package com.norletia.im.mo;

/**
 * State of the IM connection.
 */
public enum ABCConnectState {
    STATE_UNCONNECTED("unconnected"),
    STATE_CONNECTING("connecting"),
    STATE_CONNECTED("connected"),
    STATE_CONNECTFAIL("connect fail");

    private final String desc;

    ABCConnectState(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return desc;
    }
}

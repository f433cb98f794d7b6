/*
 * Carries the message and code for one login-expiry event as a plain holder.
 */
package com.jk.mall.model;

/**
 * 用户登录过期事件
 */

public class MallUserExpireEvent {
    private String expireMsg;
    private String expireCode;

    /**
     * Leaves both fields null; the two-argument constructor sets them in the order message, then
     * code.
     */
    public MallUserExpireEvent() {
    }

    public MallUserExpireEvent(String expireMsg, String expireCode) {
        this.expireMsg = expireMsg;
        this.expireCode = expireCode;
    }

    public String getExpireMsg() {
        return expireMsg;
    }

    public void setExpireMsg(String expireMsg) {
        this.expireMsg = expireMsg;
    }

    public String getExpireCode() {
        return expireCode;
    }

    public void setExpireCode(String expireCode) {
        this.expireCode = expireCode;
    }
}

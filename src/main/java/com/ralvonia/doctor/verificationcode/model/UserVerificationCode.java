/*
 * Immutable holder; the token is set only in the constructor.
 */
package com.ralvonia.doctor.verificationcode.model;

/**
 * 发送验证码的结果：校验验证码时带上的accesstoken
 */
public class UserVerificationCode {

    private String accesstoken;

    public UserVerificationCode(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getAccesstoken() {
        return accesstoken;
    }
}

/*
 * Carries only the token string, read through a getter with no setter.
 */
package com.ralvonia.medicalinterrogation.net.model;

/**
 * IM登录令牌
 */
public class Token {
    private String token;

    public String getToken() {
        return token;
    }
}

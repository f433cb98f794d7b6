/*
 * Holds an upload token, its domain and an image code, all strings that can only be read.
 */
package com.ralvonia.medicalinterrogation.entity;

/**
 * 上传图片的token
 */
public class PhotoToken {
    private String token;
    private String domain;
    private String imageCode;

    public String getToken() {
        return token;
    }

    public String getDomain() {
        return domain;
    }

    public String getImageCode() {
        return imageCode;
    }
}

package com.ralvonia.medicalinterrogation.net.model;

/**
 * 广州服务的响应: {code, msg, data}
 */
public class DongGuanResponse<T> {
    private int code;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }
}

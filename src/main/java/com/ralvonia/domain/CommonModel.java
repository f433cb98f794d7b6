package com.ralvonia.domain;

/**
 * 通用返回: status "0" is success; data is JSON text that the caller parses into its own type
 * (e.g. the home carousel's HomeInfo list).
 */
public class CommonModel {
    private String status;
    private String data;

    public String getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}

/*
 * One tracking entry, with both the time and the text kept as the server's strings.
 */
package com.jk.mall.model;

/**
 * 一条物流记录：时间和内容
 */
public class MallLogistics {

    private String time;
    private String action;

    public String getTime() {
        return time;
    }

    public String getAction() {
        return action;
    }
}

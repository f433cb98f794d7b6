/*
 * Mutable holder of the connect parameters. connect sends username, clientId and tid from it, and
 * the POST body drops any field that is null.
 */
package com.ralvonia.doctor.chat;

/**
 * 聊天服务的连接参数：用户名（账号id或accessToken）、推送clientId、上次咨询的tid
 */
public class ChatConfig {

    private String username;
    private String clientId;
    private String tid;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}

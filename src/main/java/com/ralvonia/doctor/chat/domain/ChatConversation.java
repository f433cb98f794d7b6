/*
 * Row of chat_conversations mapped through the afinal table annotation. tid and cid identify the
 * talk; status carries the values 0 and 3 that the chat service passes to its DAO for open and
 * closed. created is a timestamp. isLogin and accesstoken record the login the conversation was
 * made under.
 */
package com.ralvonia.doctor.chat.domain;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A conversation (talk) of the free-ask chat in chat.db; isLogin "yes"/"no".
 */
@Table(name = "chat_conversations")
public class ChatConversation {

    private int id;
    private String tid;
    private String cid;
    private int status;
    private long created;
    private String isLogin;
    private String accesstoken;

    public ChatConversation() {
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

}

/*
 * Mutable message record shared by the chat page, the chat service and the message DAO. Three
 * factories build outgoing messages stamped with the current time: a text, a single picture by
 * local path, and several pictures by a list of local paths. Fields such as cid, tid,
 * customSessionID and status start empty; the service fills them before saving or sending.
 */
package com.ralvonia.doctor.chat.domain;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A message of the free-ask chat as the local chat.db keeps it (lists are not stored): direct
 * DIRECT_SEND/DIRECT_RECEIVE, msgType TYPE_TXT, TYPE_IMG, TYPE_IMG_MORE…, status STATUS_SUCCESS/STATUS_FAIL.
 */
@Table(name = "chat_messages")
public class ChatMessage {

    /**
     * 0 means not stored yet. sendMessage saves a message only while its id is 0.
     */
    private int id;
    private String msgId;
    /**
     * The service fills tid from its session when it is null. On received messages tid comes from
     * the server and can switch the session.
     */
    private String tid;
    /**
     * Identifier of the connection returned by connect; history lookup is by cid first.
     */
    private String cid;
    /**
     * Holds the access token the service captured at start.
     */
    private String customSessionID;
    /**
     * Holds the staffId of received messages.
     */
    private String staffSessionID;
    private String staffName;
    private String msg;
    private String msgType;
    private String direct;
    private String status;
    /**
     * Every polled message gets "正常消息" here; the factories leave it unset.
     */
    private String type;
    /**
     * Milliseconds since the epoch. 0 means unset, and the service's fill replaces 0 with the
     * current time.
     */
    private long time;
    private String localUrl;
    private String remoteUrl;
    /**
     * Display text of time, set only on received messages.
     */
    private String receiveDate;
    private String has_appraised;
    /**
     * Raw lists whose element type is not fixed here. The file header says lists are not stored
     * with the row.
     */
    private List moreImgRemoteUrl;
    private List localUrlsList;

    public ChatMessage() {
    }

    /**
     * A text message of this user, not sent yet.
     */
    public static ChatMessage newTextMessage(String text) {
        ChatMessage message = new ChatMessage();
        // Factories leave id, status, cid and tid unset; the service fills them when the message
        // is sent.
        message.msg = text;
        message.msgType = "TYPE_TXT";
        message.direct = "DIRECT_SEND";
        message.time = System.currentTimeMillis();
        return message;
    }

    /**
     * A picture of this user (its local path), not sent yet.
     */
    public static ChatMessage newImageMessage(String localPath) {
        ChatMessage message = new ChatMessage();
        message.localUrl = localPath;
        message.msgType = "TYPE_IMG";
        message.direct = "DIRECT_SEND";
        message.time = System.currentTimeMillis();
        return message;
    }

    /**
     * Several pictures of this user (their local paths), not sent yet.
     */
    public static ChatMessage newImageMessage(List localPaths) {
        ChatMessage message = new ChatMessage();
        // The caller's list is stored as given, under type TYPE_IMG_MORE.
        message.localUrlsList = localPaths;
        message.msgType = "TYPE_IMG_MORE";
        message.direct = "DIRECT_SEND";
        message.time = System.currentTimeMillis();
        return message;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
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

    public String getCustomSessionID() {
        return customSessionID;
    }

    public void setCustomSessionID(String customSessionID) {
        this.customSessionID = customSessionID;
    }

    public String getStaffSessionID() {
        return staffSessionID;
    }

    public void setStaffSessionID(String staffSessionID) {
        this.staffSessionID = staffSessionID;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }

    public List getMoreImgRemoteUrl() {
        return moreImgRemoteUrl;
    }

    public void setMoreImgRemoteUrl(List moreImgRemoteUrl) {
        this.moreImgRemoteUrl = moreImgRemoteUrl;
    }

    public List getLocalUrlsList() {
        return localUrlsList;
    }

    public void setLocalUrlsList(List localUrlsList) {
        this.localUrlsList = localUrlsList;
    }


    public String getHas_appraised() {
        return has_appraised;
    }

    public void setHas_appraised(String has_appraised) {
        this.has_appraised = has_appraised;
    }
}

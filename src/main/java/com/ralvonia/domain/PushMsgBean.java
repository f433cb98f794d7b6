/*
 * Mutable holder for one pass-through push message, every field a string with a plain getter and
 * setter; nothing here parses bizContent or sendTime, so both reach the reader exactly as set.
 */
package com.ralvonia.domain;

/**
 * 个推透传消息（没有type字段的格式）：打开的页面地址、消息类型、业务内容、标题、正文、通知id、发送时间
 */
public class PushMsgBean {
    private String messageUrl;
    private String messageType;
    private String bizContent;
    private String title;
    private String content;
    /**
     * A string, so identity checks must use equals, e.g. "7".equals(noticeId), not ==.
     */
    private String noticeId;
    /**
     * Any numeric use needs parsing first; Long.parseLong throws NumberFormatException on null or
     * non-digit text.
     */
    private String sendTime;

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getBizContent() {
        return bizContent;
    }

    public void setBizContent(String bizContent) {
        this.bizContent = bizContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}

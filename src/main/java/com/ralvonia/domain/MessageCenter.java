/*
 * Mutable row for one stored message: identity, read flag, type, title, icon, content, jump link,
 * receive time in two forms and two feedback comments, each with a plain getter and setter.
 */
package com.ralvonia.domain;

/**
 * 消息中心记录: one stored push message (table of FinalDb "messagecenter_infos"); read is "true" or
 * "false", time the receive time in milliseconds. Feedback replies keep only the two comments.
 */
public class MessageCenter {
    /**
     * Plain int that stays 0 until setId or a loader assigns it.
     */
    private int id;
    /**
     * Held as text, so test it with "true".equals(getRead()); a null value, as on a fresh object,
     * matches neither "true" nor "false".
     */
    private String read;
    private String type;
    private String title;
    private String iconUrl;
    private String content;
    private String jumpUrl;
    private String receiveDate;
    /**
     * Setting receiveDate does not update this field or the reverse, so both must be set together;
     * numeric ordering comes from this long, not from the string.
     */
    private long time;
    /**
     * Both comments stay null on messages that set only the general fields.
     */
    private String opinionComment;
    private String replyComment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getOpinionComment() {
        return opinionComment;
    }

    public void setOpinionComment(String opinionComment) {
        this.opinionComment = opinionComment;
    }

    public String getReplyComment() {
        return replyComment;
    }

    public void setReplyComment(String replyComment) {
        this.replyComment = replyComment;
    }
}

/*
 * Mutable record of a conversation's latest exchange: two identifiers, tid and cid, plus title,
 * name, answer text and creation date, all strings stored without checks; an unset field reads as
 * null.
 */
package com.ralvonia.domain;

/**
 * 咨询记录的最后一条对话
 */
public class ChatBean {
    private String tid;
    private String cid;
    private String title;
    private String name;
    private String answerContent;
    /**
     * Kept as text, so sorting records by this field compares characters, not times, unless the
     * value is parsed first.
     */
    private String creationDate;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }
}

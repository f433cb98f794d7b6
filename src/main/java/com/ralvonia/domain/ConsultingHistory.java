/*
 * Mutable record of one consultation entry from either source: the question fields and the chat
 * identifiers share one class, so a reader branches on questionId to decide which set applies.
 */
package com.ralvonia.domain;

/**
 * 咨询记录: a question from the server (questionId set) or a chat kept on the device (questionId
 * "", tid/cid name the chat). list is the first answer's text.
 */
public class ConsultingHistory {
    /**
     * Compare with equals, not ==: an empty string marks a device chat, while null means the field
     * was never set, which is neither case.
     */
    private String questionId;
    private String title;
    private String list;
    private String creationDate;
    private String name;
    private String tid;
    private String cid;
    /**
     * Defaults to false and changes only through setChecked; none of the other fields affect it.
     */
    private boolean checked;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

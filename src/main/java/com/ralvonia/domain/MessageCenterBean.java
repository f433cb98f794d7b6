/*
 * Mutable display row for one message category, holding an int icon value, text for title, content
 * and time, and a new-message flag; nothing here formats or checks the values.
 */
package com.ralvonia.domain;

/**
 * 消息中心的一行：分类图标、分类名、最新一条的内容和时间、是否有新消息
 */
public class MessageCenterBean {
    private int iconId;
    private String title;
    private String content;
    private String time;
    /**
     * Defaults to false; read with isNewMsg and written with setIsNewMsg.
     */
    private boolean isNewMsg;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isNewMsg() {
        return isNewMsg;
    }

    public void setIsNewMsg(boolean isNewMsg) {
        this.isNewMsg = isNewMsg;
    }
}

package com.ralvonia.domain;

/**
 * 消息提醒: the unread count of one subject (see ConstantValue.GETUI_SUBJECT_TYPE_*), the server
 * time of the check, and the latest effective time among the reminders (milliseconds as text).
 */
public class RemindBean {
    private String subject;
    private int count;
    private String systemTime;
    private String maxEffictiveTime;

    public String getSubject() {
        return subject;
    }

    public int getCount() {
        return count;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public String getMaxEffictiveTime() {
        return maxEffictiveTime;
    }
}

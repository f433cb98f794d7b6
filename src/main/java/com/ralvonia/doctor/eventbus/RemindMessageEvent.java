/*
 * Event that carries a reminder count. The count is fixed at construction because there is no
 * setter.
 */
package com.ralvonia.doctor.eventbus;

/**
 * 消息提醒数量事件
 */
public class RemindMessageEvent {
    private int count;

    public RemindMessageEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}

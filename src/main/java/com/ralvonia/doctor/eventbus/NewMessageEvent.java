/*
 * Immutable event that carries the content string of one push message. The value is set in the
 * constructor and there is no setter.
 */
package com.ralvonia.doctor.eventbus;

/**
 * 个推新消息事件，content为消息类型
 */
public class NewMessageEvent {
    private String content;

    public NewMessageEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

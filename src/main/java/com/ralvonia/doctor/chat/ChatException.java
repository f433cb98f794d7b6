/*
 * Checked exception carrying a message and, optionally, the cause of a chat-service failure.
 */
package com.ralvonia.doctor.chat;

/**
 * 聊天服务出错（未连接、发送失败）
 */
public class ChatException extends Exception {

    public ChatException(String message) {
        super(message);
    }

    public ChatException(String message, Throwable cause) {
        super(message, cause);
    }
}

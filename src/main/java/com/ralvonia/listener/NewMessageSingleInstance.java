/*
 * Keeps the latest new-message value in a process-wide singleton and forwards each set value to
 * one registered listener. setNewMessage stores the value before notifying, so getNewMessage
 * returns it even with no listener set. Setting a listener replaces the old one and does not
 * replay the stored value.
 */
package com.ralvonia.listener;

/**
 * 新消息通知的单例：推送收到新消息时设置，MainActivity监听后更新红点状态
 */
public class NewMessageSingleInstance {

    private static NewMessageSingleInstance instance;

    private String newMessage;
    private NewMessageListener newMessageListener;

    private NewMessageSingleInstance() {
    }

    public static synchronized NewMessageSingleInstance getInstance() {
        if (instance == null) {
            instance = new NewMessageSingleInstance();
        }
        return instance;
    }

    /**
     * 设置新消息，并通知监听者（未设置监听时只保存）
     */
    public void setNewMessage(String newMessage) {
        this.newMessage = newMessage;
        if (newMessageListener != null) {
            // The listener runs on whatever thread calls setNewMessage.
            newMessageListener.onNewMessage(newMessage);
        }
    }

    public String getNewMessage() {
        return newMessage;
    }

    public void setNewMessageListener(NewMessageListener newMessageListener) {
        this.newMessageListener = newMessageListener;
    }

    public interface NewMessageListener {
        void onNewMessage(String value);
    }
}

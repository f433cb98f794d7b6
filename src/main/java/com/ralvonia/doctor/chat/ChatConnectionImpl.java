package com.ralvonia.doctor.chat;

/**
 * 聊天连接的状态
 */
public class ChatConnectionImpl {

    /**
     * 连接已接受图片消息（连上服务器后为true，断开后为false）
     */
    public static volatile boolean uploadImgSucceed = false;
}

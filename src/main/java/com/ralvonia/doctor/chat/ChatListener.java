package com.ralvonia.doctor.chat;

import com.ralvonia.doctor.chat.domain.ChatMessage;

/**
 * 聊天页面接收聊天服务的回调，都在主线程调用
 */
public interface ChatListener {

    /**
     * 收到医生或系统的消息（已保存到数据库）
     */
    void onReceivedMessage(ChatMessage message);

    /**
     * 接诊医生变了
     */
    void onStuffChanged(String stuff_Name);

    /**
     * 网络不可用，params为页面的消息代码
     */
    void onNetworkUnavaiable(int params);

    /**
     * 把一条消息（本地提示、服务器已收到的提问）加到列表
     */
    void onRefreshAdapterData(ChatMessage mMessage);

    /**
     * 服务的指令，1 清空输入框
     */
    void onCommand(int messageID);

    /**
     * 列表里已有的消息条数
     */
    int getDataSetSize();

    /**
     * 选好的图片：压缩到maxWidth×maxHeight以内，存入本地缓存后发送
     */
    void compressImgSave2LocalAndDisCache(String path, int maxHeight, int maxWidth);
}

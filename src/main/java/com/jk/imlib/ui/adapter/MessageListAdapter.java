package com.jk.imlib.ui.adapter;

import com.norletia.imkit.commons.ABCImageLoader;
import com.norletia.imkit.commons.ABCUserDataLoader;
import com.norletia.imkit.messages.ABCMsgListAdapter;
import com.norletia.imkit.model.ABCUIMessage;
import com.jk.imlib.utils.IMUtil;

/**
 * 会话的消息列表：除文本外，处方、病历等自定义消息也显示一行说明文字。
 */
public class MessageListAdapter<MESSAGE extends ABCUIMessage> extends ABCMsgListAdapter<MESSAGE> {

    public MessageListAdapter(String senderId, ABCImageLoader imageLoader, ABCUserDataLoader userDataLoader) {
        super(senderId, imageLoader, userDataLoader);
    }

    @Override
    protected CharSequence getShowText(MESSAGE message) {
        return IMUtil.getSimpleShowTxt(message.getMessage());
    }
}

/*
 * Reads and writes the app's JSON extra on conversations (ConversationExt) and on message contents
 * (MessageExt) with fastjson, and turns a message into the one-line text used in lists. The
 * readers never return null: a missing or unparsable extra gives a fresh empty object, so callers
 * can read its fields without checks. getMessageExtFromConversation copies a conversation's
 * consultation data into a message extra, and JKChatInputView attaches that to every outgoing
 * message. Both text helpers go through getSimpleShowTxt.
 */
package com.jk.imlib.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jk.imlib.bean.ext.ConversationExt;
import com.jk.imlib.bean.ext.MessageExt;
import com.jk.imlib.extmsg.model.ElectronicMedicalRecordMessage;
import com.jk.imlib.extmsg.model.HealthProductsMessage;
import com.jk.imlib.extmsg.model.IMTeachingMaterialsMessage;
import com.jk.imlib.extmsg.model.MedicalRecordPatientMessage;
import com.jk.imlib.extmsg.model.PrescriptionMessage;
import com.jk.imlib.extmsg.model.ShowTimeMessage;
import com.jk.imlib.extmsg.model.StatusChangeMessage;
import com.jk.imlib.extmsg.model.SystemMessage;
import com.jk.imlib.extmsg.model.SystemUnsendMessage;
import com.jk.imlib.extmsg.model.UserInfoMessage;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.plug.ABCAudioMessage;
import com.norletia.im.core.message.plug.ABCImageMessage;
import com.norletia.im.core.message.plug.ABCRecallMessage;
import com.norletia.im.core.message.plug.ABCTextMessage;
import com.norletia.im.core.message.plug.ABCVideoMessage;
import com.norletia.im.core.message.system.ABCMessage;

/**
 * The app's JSON on conversations and messages (ConversationExt, MessageExt) and the one-line
 * text of a message for the lists.
 */
public class IMUtil {

    /**
     * The conversation's ConversationExt; an empty one when it has none or it is unreadable.
     */
    public static ConversationExt getConversationExt(ABCConversation conversation) {
        ConversationExt ext = null;
        if (conversation != null && !TextUtils.isEmpty(conversation.getExtra())) {
            try {
                // fastjson reports bad input as runtime exceptions. They are caught here and
                // treated as if there were no extra.
                ext = JSON.parseObject(conversation.getExtra(), ConversationExt.class);
            } catch (RuntimeException e) {
                ext = null;
            }
        }
        // Changes to the returned object reach the conversation only through setConversationExt.
        return ext == null ? new ConversationExt() : ext;
    }

    public static void setConversationExt(ABCConversation conversation, ConversationExt conversationExt) {
        if (conversation != null) {
            // A null ext clears the conversation's extra instead of writing JSON.
            conversation.setExtra(conversationExt == null ? null : JSON.toJSONString(conversationExt));
        }
    }

    /**
     * The content's MessageExt; an empty one when it has none or it is unreadable.
     */
    public static MessageExt getMsgExt(ABCMessageContent content) {
        MessageExt ext = null;
        if (content != null && !TextUtils.isEmpty(content.getExtra())) {
            try {
                ext = JSON.parseObject(content.getExtra(), MessageExt.class);
            } catch (RuntimeException e) {
                ext = null;
            }
        }
        return ext == null ? new MessageExt() : ext;
    }

    public static MessageExt getMsgExt(ABCMessage message) {
        // A null message, or a message with no content, gives an empty MessageExt.
        return getMsgExt(message == null ? null : message.getMessageContent());
    }

    /**
     * A MessageExt carrying the conversation's consultation and state.
     */
    public static MessageExt getMessageExtFromConversation(ConversationExt conversationExt) {
        MessageExt ext = new MessageExt();
        if (conversationExt != null) {
            // Only the ask id, the status and the department are copied, and the department only
            // when the sender ext info is present.
            ext.setAskId(conversationExt.getAskId());
            ext.setConversationStatus(conversationExt.getConversationStatus());
            if (conversationExt.getSenderExtInfo() != null) {
                ext.setDepartmentName(conversationExt.getSenderExtInfo().getDepartmentName());
            }
        }
        return ext;
    }

    /**
     * Shows the message's one-line text; "" for no message.
     */
    public static void setMsgSimpleShowTxt(ABCMessage message, TextView textView) {
        // A null TextView is skipped. A null message shows an empty string.
        if (textView != null) {
            textView.setText(getSimpleShowTxt(message));
        }
    }

    /**
     * Hands the message's one-line text (and the message, for its time) to the callback.
     */
    public static void setMsgSimpleShowTxtAndTime(ABCMessage message, MessageInfoCallback callback) {
        // Runs the callback at once on the calling thread. A null callback throws
        // NullPointerException.
        MessageInfo info = new MessageInfo();
        info.message = message;
        info.text = getSimpleShowTxt(message);
        callback.onMessageInfo(info);
    }

    /**
     * Text for text messages and notices, a word in brackets for the others.
     */
    public static CharSequence getSimpleShowTxt(ABCMessage message) {
        // The type checks run in order and the first match wins. For example, an ABCImageMessage
        // gives "[图片]".
        if (message == null || message.getMessageContent() == null) {
            return "";
        }
        ABCMessageContent content = message.getMessageContent();
        if (content instanceof ABCTextMessage) {
            // Text messages, system notices and status changes show their own text, with null
            // shown as empty.
            return nonNull(((ABCTextMessage) content).text);
        } else if (content instanceof ABCImageMessage) {
            return "[图片]";
        } else if (content instanceof ABCAudioMessage) {
            return "[语音]";
        } else if (content instanceof ABCVideoMessage) {
            return "[视频]";
        } else if (content instanceof ABCRecallMessage) {
            return "[消息已撤回]";
        } else if (content instanceof PrescriptionMessage) {
            return "[处方]";
        } else if (content instanceof HealthProductsMessage) {
            return "[健康产品]";
        } else if (content instanceof IMTeachingMaterialsMessage) {
            return "[患教文章]";
        } else if (content instanceof ElectronicMedicalRecordMessage) {
            return "[电子病历]";
        } else if (content instanceof MedicalRecordPatientMessage) {
            return "[病历资料]";
        } else if (content instanceof UserInfoMessage) {
            return "[健康档案]";
        } else if (content instanceof SystemMessage) {
            return nonNull(((SystemMessage) content).getContent());
        } else if (content instanceof SystemUnsendMessage) {
            return nonNull(((SystemUnsendMessage) content).getContent());
        } else if (content instanceof StatusChangeMessage) {
            return nonNull(((StatusChangeMessage) content).content);
        } else if (content instanceof ShowTimeMessage) {
            return "";
        }
        return "";
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Plain holder whose public fields are both filled by setMsgSimpleShowTxtAndTime before the
     * callback runs.
     */
    public static class MessageInfo {
        public CharSequence text;
        public ABCMessage message;
    }

    public interface MessageInfoCallback {
        void onMessageInfo(MessageInfo messageInfo);
    }
}

/*
 * Reads and deletes locally stored push messages in one FinalDb database, where a type string
 * separates health, system, mall and feedback messages, and reads consultation chat records
 * through ChatMessageDao. The typed getters and the delete all go through getDataFromDB, which
 * loads every row sorted newest first and filters by type in memory. A null context gives an empty
 * list or does nothing; exceptions are printed, not thrown.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvonia.doctor.chat.dao.ChatMessageDao;
import com.ralvonia.doctor.chat.domain.ChatMessage;
import com.ralvonia.domain.MessageCenter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 消息中心：读写本地保存的推送消息（FinalDb "messagecenter_infos"，按type区分：health 健康资讯、
 * news 系统消息、mall 药店活动、feedback 意见反馈）与老版问诊的聊天记录（chat.db）。
 * 列表都是最新的在前。
 */
public class MessageCenterUtil {

    public static final String DB_NAME = "messagecenter_infos";
    public static final String TYPE_HEALTH = "health";
    public static final String TYPE_SYSTEM = "news";
    public static final String TYPE_MALL = "mall";
    public static final String TYPE_FEEDBACK = "feedback";

    /** 各类消息已查看的条数 */
    private static final String SIZE_TABLE = "message_center_size";

    /**
     * 聊天记录，最新的在前
     */
    public static ArrayList<ChatMessage> getDataFromChatDB(Context context) {
        ArrayList<ChatMessage> list = new ArrayList<ChatMessage>();
        if (context == null) {
            return list;
        }
        try {
            // Rows come in the order findAll gives them, copied into a fresh list; if findAll
            // throws, the list stays empty.
            List<ChatMessage> messages = new ChatMessageDao(context).findAll();
            if (messages != null) {
                list.addAll(messages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 健康资讯消息
     */
    public static ArrayList<MessageCenter> getHealthDataFromDB(Context context) {
        return getDataFromDB(context, TYPE_HEALTH);
    }

    /**
     * 系统消息
     */
    public static ArrayList<MessageCenter> getSystemDataFromDB(Context context) {
        return getDataFromDB(context, TYPE_SYSTEM);
    }

    /**
     * 药店活动消息
     */
    public static ArrayList<MessageCenter> getMallDataFromDB(Context context) {
        return getDataFromDB(context, TYPE_MALL);
    }

    /**
     * 意见反馈的回复
     */
    public static ArrayList<MessageCenter> getFeedBackDataFromDB(Context context) {
        return getDataFromDB(context, TYPE_FEEDBACK);
    }

    /**
     * 删除某一类（health、feedback、news、mall）的全部消息
     */
    public static void deleteMessageCenterDataFromDB(Context context, String type) {
        if (context == null || StringUtils.isEmpty(type)) {
            return;
        }
        try {
            FinalDb db = FinalDb.create(context, DB_NAME);
            // Each matching row is deleted on its own, so an exception partway leaves the rows
            // already removed deleted.
            for (MessageCenter messageCenter : getDataFromDB(context, type)) {
                db.delete(messageCenter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存某一类消息已查看的条数（按列表中消息的type）
     */
    public static void saveSizeToLocal(Context context, List messages) {
        if (context == null || messages == null) {
            return;
        }
        String type = "";
        // The key is the type of the first element, so the list should hold one type; an empty
        // list, or one whose first element is not a MessageCenter, stores its size under the
        // fallback key instead.
        if (messages.size() > 0 && messages.get(0) instanceof MessageCenter) {
            type = ((MessageCenter) messages.get(0)).getType();
        }
        SharedPreferences sp = context.getSharedPreferences(SIZE_TABLE, Context.MODE_PRIVATE);
        sp.edit().putInt(String.valueOf(type), messages.size()).apply();
    }

    /**
     * 某一类的消息，按接收时间最新的在前
     */
    private static ArrayList<MessageCenter> getDataFromDB(Context context, String type) {
        ArrayList<MessageCenter> list = new ArrayList<MessageCenter>();
        if (context == null) {
            return list;
        }
        try {
            FinalDb db = FinalDb.create(context, DB_NAME);
            // Newest first by time, with id breaking ties between rows stored at the same time.
            List<MessageCenter> all = db.findAll(MessageCenter.class, "time desc, id desc");
            if (all != null) {
                for (MessageCenter messageCenter : all) {
                    // Compared as type.equals, so type must not be null; the public getters pass
                    // the constants above.
                    if (type.equals(messageCenter.getType())) {
                        list.add(messageCenter);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}

/*
 * Stores IM messages and conversations in one SQLite file, each row tagged with an owner uid so
 * the data of different signed-in users stays apart. saveMessage writes a message row, then
 * creates or re-dates the matching conversation row. The read methods rebuild ABCMessage and
 * ABCConversation objects and fill a conversation's preview and unread count from the message
 * table at read time. Every public method is synchronized on this object, and since the lock is
 * reentrant, saveMessage can call getConversation and saveConversation while holding it.
 */
package com.norletia.im.control;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norletia.im.core.im.ABCMessageHolder;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.core.message.type.ABCSendStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store of messages and conversations (SQLite), kept per signed-in user (owner).
 * Messages are keyed by uuid; a conversation row holds how it is shown, its last message and
 * unread count are read from the messages.
 */
public class IMDataControl extends SQLiteOpenHelper {

    private static final String DB_NAME = "abc_im.db";
    /**
     * onUpgrade makes no change, so raising this number alone leaves the existing tables as they
     * are.
     */
    private static final int DB_VERSION = 1;

    private static final String T_MSG = "messages";
    private static final String T_CONV = "conversations";

    public IMDataControl(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Messages are keyed by (owner, uuid), so the same uuid saved twice for one owner replaces
        // the row. conv_type and send_status hold enum names, and the implicit rowid is used for
        // local ids.
        db.execSQL("CREATE TABLE " + T_MSG + " (uuid TEXT NOT NULL, owner TEXT NOT NULL, conv_type TEXT NOT NULL,"
                + " conv_id TEXT NOT NULL, sender TEXT, receiver TEXT, obj_name TEXT, raw TEXT,"
                + " timestamp INTEGER, rec_timestamp INTEGER, is_read INTEGER, send_status TEXT, message_id INTEGER,"
                + " PRIMARY KEY (owner, uuid))");
        // Conversations are keyed by owner, type and id; time orders getConversations and is
        // advanced by saveMessage.
        db.execSQL("CREATE TABLE " + T_CONV + " (owner TEXT NOT NULL, conv_type TEXT NOT NULL, conv_id TEXT NOT NULL,"
                + " title TEXT, portrait TEXT, sender_name TEXT, extra TEXT, time INTEGER,"
                + " PRIMARY KEY (owner, conv_type, conv_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores (or replaces) the message and makes sure its conversation exists, dated by it.
     */
    public synchronized boolean saveMessage(String owner, ABCMessage message) {
        // Nothing is written and false is returned when owner, uuid or conversation id is null.
        if (owner == null || message.getUuid() == null || message.getConversationId() == null) {
            return false;
        }
        // A missing type is set to PRIVATE on the caller's object, so the message row and the
        // conversation row agree.
        if (message.getConversationType() == null) {
            message.setConversationType(ConversationType.PRIVATE);
        }
        SQLiteDatabase db = getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("uuid", message.getUuid());
        v.put("owner", owner);
        v.put("conv_type", message.getConversationType().name());
        v.put("conv_id", message.getConversationId());
        v.put("sender", message.getSender());
        v.put("receiver", message.getReceiver());
        v.put("obj_name", message.getObjName());
        v.put("raw", message.getRaw());
        v.put("timestamp", message.getTimestamp());
        v.put("rec_timestamp", message.getRecTimestamp());
        v.put("is_read", message.isRead() ? 1 : 0);
        // Enums go in by name() and come back through valueOf in readMessage, so renaming a
        // constant makes old rows fail to load.
        v.put("send_status", message.getSendStatus() == null ? null : message.getSendStatus().name());
        v.put("message_id", message.getMessageId());
        // REPLACE deletes a row with the same (owner, uuid) and inserts a new one, which gets a
        // new rowid; rowId is -1 when the insert fails.
        long rowId = db.insertWithOnConflict(T_MSG, null, v, SQLiteDatabase.CONFLICT_REPLACE);
        // A message stored for the first time takes its row id as its local message id, by which
        // the chat screen finds its row again when the send status changes.
        if (message.getMessageId() == null && rowId != -1) {
            message.setMessageId(rowId);
            ContentValues id = new ContentValues();
            id.put("message_id", rowId);
            // A second write, since the rowid is known only after the insert; it targets the new
            // row by rowid.
            db.update(T_MSG, id, "rowid = ?", new String[]{String.valueOf(rowId)});
        }

        // Loading the stored row first keeps its title, portrait, sender name and extra; a new
        // conversation starts with only type and id.
        ABCConversation conversation = getConversation(owner, message.getConversationType(), message.getConversationId());
        if (conversation == null) {
            conversation = new ABCConversation();
            conversation.setConversationType(message.getConversationType());
            conversation.setConversationId(message.getConversationId());
        }
        // Time only moves forward: with 1000 stored, a message at 900 keeps 1000 and a message at
        // 1200 makes it 1200, so saving older messages does not reorder the list.
        conversation.setTime(Math.max(conversation.getTime(), message.getTimestamp()));
        saveConversation(owner, conversation);
        return true;
    }

    /**
     * True when this owner has a row with this uuid; Android rejects null bind arguments, so owner
     * and uuid must be non-null.
     */
    public synchronized boolean hasMessage(String owner, String uuid) {
        Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM " + T_MSG + " WHERE owner = ? AND uuid = ?",
                new String[]{owner, uuid});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * Changes only status, raw and message_id of the row found by owner and uuid. With no such row
     * nothing happens, and a null messageId clears the stored one.
     */
    public synchronized void updateSendStatus(String owner, ABCMessage message) {
        ContentValues v = new ContentValues();
        v.put("send_status", message.getSendStatus() == null ? null : message.getSendStatus().name());
        v.put("raw", message.getRaw());
        v.put("message_id", message.getMessageId());
        getWritableDatabase().update(T_MSG, v, "owner = ? AND uuid = ?", new String[]{owner, message.getUuid()});
    }

    /**
     * The conversation's unread count is computed live, so it drops at the next read without any
     * conversation write.
     */
    public synchronized void setMessageRead(String owner, String uuid) {
        ContentValues v = new ContentValues();
        v.put("is_read", 1);
        getWritableDatabase().update(T_MSG, v, "owner = ? AND uuid = ?", new String[]{owner, uuid});
    }

    /**
     * Marks every message of the conversation read, the owner's own included, which getUnreadCount
     * skips anyway.
     */
    public synchronized void setConversationRead(String owner, ConversationType type, String conversationId) {
        ContentValues v = new ContentValues();
        v.put("is_read", 1);
        getWritableDatabase().update(T_MSG, v, "owner = ? AND conv_type = ? AND conv_id = ?",
                new String[]{owner, type.name(), conversationId});
    }

    /**
     * Up to count messages of the conversation older than before (all when before &lt;= 0), newest
     * first.
     */
    public synchronized List<ABCMessage> getMessages(String owner, ConversationType type, String conversationId, long before, int count) {
        List<ABCMessage> list = new ArrayList<>();
        // Null keys give an empty list without a query.
        if (owner == null || type == null || conversationId == null) {
            return list;
        }
        // With before > 0 the strict bound pages backwards: passing the oldest timestamp of the
        // last page fetches the next older one, and rows sharing that exact timestamp are left
        // out. Equal timestamps are ordered by rowid, the later insert first.
        String sql = "SELECT * FROM " + T_MSG + " WHERE owner = ? AND conv_type = ? AND conv_id = ?"
                + (before > 0 ? " AND timestamp < ?" : "") + " ORDER BY timestamp DESC, rowid DESC LIMIT ?";
        // The arrays follow the placeholders in order: before 5000 with count 20 binds five
        // values, before -1 binds four, and count always comes last for LIMIT.
        String[] args = before > 0
                ? new String[]{owner, type.name(), conversationId, String.valueOf(before), String.valueOf(count)}
                : new String[]{owner, type.name(), conversationId, String.valueOf(count)};
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                list.add(readMessage(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized ABCConversation getConversation(String owner, ConversationType type, String conversationId) {
        // Null keys give null without a query, as does a missing row below.
        if (owner == null || type == null || conversationId == null) {
            return null;
        }
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + T_CONV + " WHERE owner = ? AND conv_type = ? AND conv_id = ?",
                new String[]{owner, type.name(), conversationId});
        try {
            // readConversation runs two more queries, one for the preview and one for the unread
            // count.
            return c.moveToFirst() ? readConversation(owner, c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * The user's conversations, the latest first.
     */
    public synchronized List<ABCConversation> getConversations(String owner) {
        List<ABCConversation> list = new ArrayList<>();
        if (owner == null) {
            return list;
        }
        // Ordered by the stored time that saveMessage advances, so the latest activity comes
        // first; each row costs the two extra queries of readConversation.
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + T_CONV + " WHERE owner = ? ORDER BY time DESC",
                new String[]{owner});
        try {
            while (c.moveToNext()) {
                list.add(readConversation(owner, c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized void saveConversation(String owner, ABCConversation conversation) {
        // Same PRIVATE default as saveMessage, written back onto the caller's object.
        if (conversation.getConversationType() == null) {
            conversation.setConversationType(ConversationType.PRIVATE);
        }
        ContentValues v = new ContentValues();
        v.put("owner", owner);
        v.put("conv_type", conversation.getConversationType().name());
        v.put("conv_id", conversation.getConversationId());
        v.put("title", conversation.getConversationTitle());
        v.put("portrait", conversation.getPortraitUrl());
        v.put("sender_name", conversation.getSenderUserName());
        v.put("extra", conversation.getExtra());
        v.put("time", conversation.getTime());
        // REPLACE rewrites every column, so a field left null on the passed object clears the
        // stored one; saveMessage avoids that by loading the row before it changes the time.
        getWritableDatabase().insertWithOnConflict(T_CONV, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Removes the conversation and its messages.
     */
    public synchronized boolean removeConversation(String owner, ConversationType type, String conversationId) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {owner, type.name(), conversationId};
        // Messages are deleted first. The result reports only on the conversation row, so messages
        // that have no conversation row are removed yet false comes back.
        db.delete(T_MSG, "owner = ? AND conv_type = ? AND conv_id = ?", args);
        return db.delete(T_CONV, "owner = ? AND conv_type = ? AND conv_id = ?", args) > 0;
    }

    public synchronized int getUnreadCount(String owner, ConversationType type, String conversationId) {
        // Counts unread rows not sent by the owner, with a null sender counting as someone else's;
        // e.g. three unread from the peer and two unread own messages give 3.
        Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + T_MSG
                        + " WHERE owner = ? AND conv_type = ? AND conv_id = ? AND is_read = 0 AND (sender IS NULL OR sender <> ?)",
                new String[]{owner, type.name(), conversationId, owner});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Forgets everything stored for the user.
     */
    public synchronized void clear(String owner) {
        // Only this owner's rows go; other users' data in the file stays.
        SQLiteDatabase db = getWritableDatabase();
        db.delete(T_MSG, "owner = ?", new String[]{owner});
        db.delete(T_CONV, "owner = ?", new String[]{owner});
    }

    private ABCConversation readConversation(String owner, Cursor c) {
        ABCConversation conversation = new ABCConversation();
        // valueOf throws when the stored name is no longer a ConversationType constant.
        ConversationType type = ConversationType.valueOf(c.getString(c.getColumnIndexOrThrow("conv_type")));
        String id = c.getString(c.getColumnIndexOrThrow("conv_id"));
        conversation.setConversationType(type);
        conversation.setConversationId(id);
        conversation.setConversationTitle(c.getString(c.getColumnIndexOrThrow("title")));
        conversation.setPortraitUrl(c.getString(c.getColumnIndexOrThrow("portrait")));
        conversation.setSenderUserName(c.getString(c.getColumnIndexOrThrow("sender_name")));
        conversation.setExtra(c.getString(c.getColumnIndexOrThrow("extra")));
        conversation.setTime(c.getLong(c.getColumnIndexOrThrow("time")));
        // -1 lifts the time bound and 1 keeps only the newest, so the preview is the latest
        // message by timestamp, or null when there are none.
        List<ABCMessage> last = getMessages(owner, type, id, -1, 1);
        conversation.setMessage(last.isEmpty() ? null : last.get(0));
        conversation.setUnreadMessageCount(getUnreadCount(owner, type, id));
        return conversation;
    }

    private ABCMessage readMessage(Cursor c) {
        ABCMessage message = new ABCMessage();
        message.setConversationType(ConversationType.valueOf(c.getString(c.getColumnIndexOrThrow("conv_type"))));
        message.setConversationId(c.getString(c.getColumnIndexOrThrow("conv_id")));
        message.setSender(c.getString(c.getColumnIndexOrThrow("sender")));
        message.setReceiver(c.getString(c.getColumnIndexOrThrow("receiver")));
        message.setObjName(c.getString(c.getColumnIndexOrThrow("obj_name")));
        message.setRaw(c.getString(c.getColumnIndexOrThrow("raw")));
        message.setTimestamp(c.getLong(c.getColumnIndexOrThrow("timestamp")));
        message.setRecTimestamp(c.getLong(c.getColumnIndexOrThrow("rec_timestamp")));
        message.setIsRead(c.getInt(c.getColumnIndexOrThrow("is_read")) != 0);
        String status = c.getString(c.getColumnIndexOrThrow("send_status"));
        message.setSendStatus(status == null ? null : ABCSendStatus.valueOf(status));
        int idIndex = c.getColumnIndexOrThrow("message_id");
        // The isNull check keeps a missing id null; getLong alone would read it as 0.
        message.setMessageId(c.isNull(idIndex) ? null : c.getLong(idIndex));
        // the content is read from raw without writing raw again
        String raw = message.getRaw();
        // The content object is rebuilt from obj_name and the stored raw text.
        message.setMessageContent(ABCMessageHolder.getInstance().convertToEntityProperty(message.getObjName(), raw));
        message.setRaw(raw);
        message.setUuid(c.getString(c.getColumnIndexOrThrow("uuid")));
        return message;
    }
}

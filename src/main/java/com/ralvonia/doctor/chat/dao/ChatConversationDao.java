/*
 * Reads and writes conversation rows in the chat_conversations table through the FinalDb shared by
 * all chat DAOs. The "last" conversation is the row with the highest created value, and three
 * methods run that same query to return the whole row, its status or its isLogin text.
 * updataTidByCid is an upsert keyed on cid. Most readers check that the table exists first and
 * return null, or status 4, when it does not. Every string value goes through quote before being
 * joined into SQL text.
 */
package com.ralvonia.doctor.chat.dao;

import android.content.Context;
import android.database.DatabaseUtils;

import com.ralvonia.doctor.chat.domain.ChatConversation;

import java.util.List;

import net.tsz.afinal.db.sqlite.DbModel;

public class ChatConversationDao extends ChatDao<ChatConversation> {

	public ChatConversationDao(Context context) {
		super(context);

	}

	/**
	 * Returns every conversation, oldest created first.
	 */
	public List<ChatConversation> findAll() {
		return getDb()
				.findAll(ChatConversation.class, "created"+" asc");

	}
	public ChatConversation findLastConversation() {
		if (isTableExist(ChatConversation.class)) {
			// Sorting by created descending with limit 1 picks the single newest conversation.
			String sql = "select * from " + "chat_conversations" + " order by " + "created" + " desc limit 1";
			DbModel load = getDb().findDbModelBySQL(sql);
			return toConversation(load);
		} else {
			return null;
		}
	}
	
	/**
	 * Inserts a row for cid if none exists, otherwise overwrites tid, status and created on every
	 * row whose cid matches.
	 */
	public void updataTidByCid(String cid, String tid, int status, long created) {
		if (isTableExist(ChatConversation.class)) {
			//查询有无Cid字段
			String sql = "select * from " + "chat_conversations" + " where cid=" + quote(cid);
			DbModel findDbModelBySQL = getDb().findDbModelBySQL(sql);
			//没有cid对应的重新构造一个save
			if (findDbModelBySQL == null) {
				ChatConversation conversation = new ChatConversation();
				conversation.setCid(cid);
				conversation.setTid(tid);
				conversation.setStatus(status);
				conversation.setCreated(created);
				// Calls FinalDb's save directly rather than this class's save, so the
				// conversation's id is not read back here.
				getDb().save(conversation);
			} else {
			//有Cid对应则更新tid、状态和时间
				ChatConversation conversation = new ChatConversation();
				conversation.setTid(tid);
				conversation.setStatus(status);
				conversation.setCreated(created);
				getDb().update(conversation,"cid"+"="+quote(cid));
			}
		} else {
			//表不存在,新创建一条
			ChatConversation conversation = new ChatConversation();
			conversation.setCid(cid);
			conversation.setTid(tid);
			conversation.setStatus(status);
			conversation.setCreated(created);
			getDb().save(conversation);
		}
	}
	
	/**
	 * Returns the first row found for tid, or null when no row matches or the table does not
	 * exist.
	 */
	public ChatConversation findByTid(String tid) {
		if (isTableExist(ChatConversation.class)) {
			String sql = "select * from " + "chat_conversations"
					+ " where " + "tid" + "="
					+ quote(tid) + " limit 1";
			DbModel load = getDb().findDbModelBySQL(sql);
			return toConversation(load);
		} else {
			return null;
		}

	}
	
	/**
	 * After the base save succeeds, reads back the id stored for this cid and writes it into the
	 * entity so callers can refer to the row.
	 */
	@Override
	public boolean save(ChatConversation entity) {
		if (!super.save(entity)) {
			return false;
		}
		
		// If several rows share the cid, the query does not fix which row's id is returned.
		String sql = "select " + "id"
				+ " from " + "chat_conversations"
				+ " where " + "cid"+"="+quote(entity.getCid())+" limit 1";
		DbModel load = getDb().findDbModelBySQL(sql);
		int i = load.getInt("id");
		entity.setId(i);
		return true;
	}
	
	
	/**
	 * String.valueOf turns null into the text null, and sqlEscapeString wraps the value in single
	 * quotes and doubles any inner quote, so O'Hara becomes 'O''Hara'.
	 */
	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	 /**
	  * Returns null for a null row, so callers can pass a lookup result straight through.
	  */
	 private ChatConversation toConversation(DbModel load) {
		ChatConversation conversation = null;
		if (load != null) {
            conversation = new ChatConversation();
            conversation.setId(load.getInt("id"));
            conversation.setTid(load.getString("tid"));
            conversation.setStatus(load.getInt("status"));
            conversation.setCreated(load.getLong("created"));
            conversation.setCid(load.getString("cid"));
            conversation.setIsLogin(load.getString("isLogin"));
            conversation.setAccesstoken(load.getString("accesstoken"));
            
		}
		return conversation;

	}
	 
	/**
	 * Returns the newest conversation's status, or 4 when the table is missing or empty.
	 */
	public int getLastConversationStatus() {
		if (isTableExist(ChatConversation.class)) {
			
			String sql = "select * from " + "chat_conversations" + " order by " + "created" + " desc limit 1";
			DbModel load = getDb().findDbModelBySQL(sql);
			if(load!=null){
				return load.getInt("status");
			}else{
				return 4;
			}
			
		} else {
			return 4;
		}
	}
	
	/**
	 * Any exception from the lookup or the update is discarded, so callers get no sign that
	 * nothing was written.
	 */
	public void setLastConversationStatus(int status) {
		try {
			if (isTableExist(ChatConversation.class)) {
				ChatConversation lastConversation = findLastConversation();
				lastConversation.setStatus(status);
				getDb().update(
						lastConversation);
			} 
		} catch (Exception e) {
			
		}
		
	}
	
	/**
	 * Returns the newest conversation's isLogin text, or null when there is no table or no row.
	 */
	public String getLastConversationIsLogin() {
		if (isTableExist(ChatConversation.class)) {
			
			String sql = "select * from " + "chat_conversations" + " order by " + "created" + " desc limit 1";
			DbModel load = getDb().findDbModelBySQL(sql);
			if(load!=null){
				return load.getString("isLogin");
			}else{
				return null;
			}
			
		} else {
			return null;
		}
	}
}

/*
 * Stores and queries chat message rows in chat_messages, keyed by row id and grouped by cid and
 * tid. The paging methods fetch the newest rows with limit and offset, then reverse them so the
 * list reads oldest first. Four methods manage the tid: addTid2Pre back-fills it on the newest
 * blank rows, removeTidByCid blanks it for a cid, modifyTidByCid sets it for a cid, and getLastTid
 * reads the newest one that is set. Row edits build a new ChatMessage that holds only the changed
 * fields plus the row's own time, and apply it with an id where clause.
 */
package com.ralvonia.doctor.chat.dao;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.ralvonia.doctor.chat.domain.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.sqlite.DbModel;

public class ChatMessageDao extends ChatDao<ChatMessage> {

	public ChatMessageDao(Context context) {
		super(context);

	}

	/**
	 * Returns every message, newest time first.
	 */
	public List<ChatMessage> findAll() {
		return getDb()
				.findAll(ChatMessage.class, "time"+" desc");

	}
	
	/**
	 * Returns the messages for tid, newest first.
	 */
	public List<ChatMessage> findByTid(String tid) {
		return getDb()
				.findAllByWhere(ChatMessage.class, "tid"+"="+quote(tid),"time"+" desc");

	}
	
	/**
	 * Compares the argument with the msg column, so it finds messages by their text.
	 */
	public List<ChatMessage> findAllByWhere(String tid) {
		return getDb()
				.findAllByWhere(ChatMessage.class, "msg"+"="+quote(tid));

	}
	
	public void addTid2Pre(String tid) {
		if (isTableExist(ChatMessage.class)) {
			// ifnull turns the max of an empty table into 0, so the loop below does not run.
			String sql2 = "select ifnull(max(id),0) as maxid from "+"chat_messages";
			DbModel findDbModelBySQL2 = getDb().findDbModelBySQL(sql2);
			// Ids are visited from the highest id down to 1; ids with no row are skipped.
			int i = (int) Integer.valueOf(findDbModelBySQL2.getDataMap().get("maxid").toString());
			Log.d("addTid2Pre", "count:::"+i);
			// E.g. max id 5, rows 5 and 4 blank, row 3 has a tid: rows 5 and 4 get tid and the loop
			// stops.
			while (i > 0) {
				Log.d("addTid2Pre", "i:::"+i);
				String sql = "select * from "+"chat_messages"+" where id=\""+i+"\" order by "+"time"+" desc";
				DbModel findDbModelBySQL = getDb().findDbModelBySQL(sql);
				if (findDbModelBySQL != null) {
					// 取得最后  Tid
					String findTid = findDbModelBySQL.getString("tid");
					int id =  findDbModelBySQL.getInt("id");
					long msgDate =  findDbModelBySQL.getLong("time");
					// A tid counts as set unless it is null, blank or the literal text null, the
					// same rule getLastTid uses.
					if(findTid!=null&&!findTid.trim().equals("")&&!findTid.trim().equals("null")){
						break;
					}else{
						//更新最后TID
						ChatMessage m = new ChatMessage();
						m.setTid(tid);
						// The row's own time is copied in so the update does not change it.
						m.setTime(msgDate);
						getDb().update(m,"id"+"="+id);
					}
				}
				i--;
			}
		}
	}
	
	/**
	 * Scans rows newest first and returns the first tid that is set, or null if no row has one or
	 * the table is missing.
	 */
	public String getLastTid(){
		if (isTableExist(ChatMessage.class)) {
			String sql = "select * from "+"chat_messages"+" order by "+"time"+" desc";
			List<DbModel> findDbModelList = getDb().findDbModelListBySQL(sql);
			if(findDbModelList!=null){
				for (int i = 0; i < findDbModelList.size(); i++) {
					// 取得最后  Tid
					String findTid = findDbModelList.get(i).getString("tid");
					if(findTid!=null&&!findTid.trim().equals("")&&!findTid.trim().equals("null")){
						Log.d("getLastTid", "getLastTid::" + findTid);
						return findTid;
					}
				}
			}
		}
		Log.d("getLastTid", "getLastTid::null");
		return null;
	}
	
	/**
	 * Writes an empty tid, which getLastTid and addTid2Pre treat as unset, to every message of
	 * cid, keeping each row's time.
	 */
	public void removeTidByCid(String cid) {
		if (isTableExist(ChatMessage.class)) {
			String sql = "select * from "+"chat_messages"+" where cid="+ quote(cid)+" order by "+"time"+" desc";
			List<DbModel> findDbModelList = getDb().findDbModelListBySQL(sql);
			if(findDbModelList!=null){
				for (int i = 0; i < findDbModelList.size(); i++) {
					int id = findDbModelList.get(i).getInt("id");
					long msgDate = findDbModelList.get(i).getLong("time");
					ChatMessage m = new ChatMessage();
					m.setTid("");
					m.setTime(msgDate);
					getDb().update(m,"id"+"="+id);
				}
			}
		}
	}
	
	/**
	 * Writes tid onto every message of cid, keeping each row's time.
	 */
	public void modifyTidByCid(String cid,String tid) {
		if (isTableExist(ChatMessage.class)) {
			String sql = "select * from "+"chat_messages"+" where cid="+ quote(cid)+" order by "+"time"+" desc";
			List<DbModel> findDbModelList = getDb().findDbModelListBySQL(sql);
			if(findDbModelList!=null){
				for (int i = 0; i < findDbModelList.size(); i++) {
					int id = findDbModelList.get(i).getInt("id");
					long msgDate = findDbModelList.get(i).getLong("time");
					ChatMessage m = new ChatMessage();
					m.setTid(tid);
					m.setTime(msgDate);
					getDb().update(m,"id"+"="+id);
				}
			}
		}
	}
	
	/**
	 * Returns one page of cid's messages in ascending time, or an empty list when the table is
	 * missing.
	 */
	public List<ChatMessage> findByCid(String cid,int limit,int offset) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		if (!isTableExist(ChatMessage.class)) {
			return list;
		}else {
		String sql = "select * from "+"chat_messages"+" where cid="+quote(cid)+" order by "+"time"+" desc limit "+limit+" offset "+offset;
		List<DbModel> findDbModelListBySQL = getDb().findDbModelListBySQL(sql);
		
		for (DbModel dbModel : findDbModelListBySQL) {
			// Inserting at index 0 reverses the descending query, so with times 1 to 5, limit 2
			// and offset 0, the query gives 5 then 4 and the list becomes 4, 5.
			list.add(0,toMessage(dbModel));
		}
		return list;
		}
	}
	
	/**
	 * Pages tid's messages in the same way as findByCid, oldest first within the page.
	 */
	public List<ChatMessage> findByPart(String tid,int limit,int offset) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		if (!isTableExist(ChatMessage.class)) {
			return list;
		}else {
		String sql = "select * from "+"chat_messages"+" where "+"tid"+"="+quote(tid)+" order by "+"time"+" desc limit "+limit+" offset "+offset;
		List<DbModel> findDbModelListBySQL = getDb().findDbModelListBySQL(sql);
		
		for (DbModel dbModel : findDbModelListBySQL) {
			list.add(0,toMessage(dbModel));
		}
		return list;
		}
	}
	
	@Override
	public boolean save(ChatMessage entity) {
		// Prints the entity and its text to standard output before saving.
		System.out.println("llllllllll save entity = " + entity);

		System.out.println("llllllllll save msg = " + entity.getMsg());
		if (!super.save(entity)) {
			return false;
		}
		
		// Takes the highest id, which is the row just saved.
		String sql = "select "+"id"+" from "+"chat_messages"+" order by "+"id"+" desc";
		DbModel load = getDb().findDbModelBySQL(sql);
		// Sets the id read from the newest row on the entity so later calls such as addRemoteUrl
		// can find the row.
		int i = load.getInt("id");
		entity.setId(i);
		return true;
	}

	/**
	 * Stores url as both remoteUrl and msg and sets the status text from isSuccess; nothing
	 * happens if no row has that id.
	 */
	public void addRemoteUrl(boolean isSuccess , int id,String url) {
		if (isTableExist(ChatMessage.class)) {
			String sql = "select * from "+"chat_messages"+" where id=\""+ id +"\" order by "+"time"+" desc";
			DbModel load = getDb().findDbModelBySQL(sql);
			if (load != null) {
				long msgDate = load.getLong("time");
				ChatMessage m = new ChatMessage();
				m.setTime(msgDate);
				m.setRemoteUrl(url);
				m.setMsg(url);
				if(isSuccess){
					m.setStatus("STATUS_SUCCESS");
				}else{
					m.setStatus("STATUS_FAIL");
				}
				
				getDb().update(m,"id"+"="+id);
			} 
			
		}
	}
	
	/**
	 * Stores the list of image URLs, clears msg to an empty string and sets the status from
	 * isSuccess.
	 */
	public void addMoreImgRemoteUrl(boolean isSuccess , int id,ArrayList urlList) {
		if (isTableExist(ChatMessage.class)) {
			String sql = "select * from "+"chat_messages"+" where id=\""+ id +"\" order by "+"time"+" desc";
			DbModel load = getDb().findDbModelBySQL(sql);
			if (load != null) {
				long msgDate = load.getLong("time");
				ChatMessage m = new ChatMessage();
				m.setTime(msgDate);
				m.setMoreImgRemoteUrl(urlList);
				m.setMsg("");
				if(isSuccess){
					m.setStatus("STATUS_SUCCESS");
				}else{
					m.setStatus("STATUS_FAIL");
				}
				
				getDb().update(m,"id"+"="+id);
			} 
			
		}
	}
	
	
	/**
	 * Returns the message with that id, or null when there is no such row or no table.
	 */
	public ChatMessage getImgMsg ( int id) {
		if (isTableExist(ChatMessage.class)) {
			String sql = "select * from "+"chat_messages"+" where id=\""+ id +"\" order by "+"time"+" desc";
			DbModel load = getDb().findDbModelBySQL(sql);
			return toMessage(load);
		} else {
			return null;
		}
	}
	
	/**
	 * Null becomes the quoted text null, and inner single quotes are doubled.
	 */
	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Copies each stored column into a new ChatMessage and returns null for a null row.
	 */
	private ChatMessage toMessage(DbModel load) {
		ChatMessage chatMessage = null;
		if (load != null) {
			chatMessage = new ChatMessage();
			chatMessage.setId(load.getInt("id"));
			chatMessage.setTime(load.getLong("time"));
			chatMessage.setMsg(load.getString("msg"));
			chatMessage.setTid(load.getString("tid"));
			chatMessage.setLocalUrl(load.getString("localUrl"));
			chatMessage.setRemoteUrl(load.getString("remoteUrl"));
			chatMessage.setStatus(load.getString("status"));
			chatMessage.setCid(load.getString("cid"));
			 chatMessage.setDirect(load.getString("direct"));
             chatMessage.setCustomSessionID(load.getString("customSessionID"));
             chatMessage.setMsgId(load.getString("msgId"));
             chatMessage.setMsgType(load.getString("msgType"));
             chatMessage.setStaffName(load.getString("staffName"));
             chatMessage.setStaffSessionID(load.getString("staffSessionID"));
             chatMessage.setType(load.getString("type"));

		}

		return chatMessage;
	}

	
}

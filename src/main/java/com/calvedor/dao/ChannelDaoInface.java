package com.calvedor.dao;

import android.content.ContentValues;

import com.calvedor.bean.ChannelItem;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * Dao接口定义类
 * <p>
 * 
 */
public interface ChannelDaoInface {

	/**
	 * 插入到数据库中
	 * 
	 * @param entity
	 * @param type -- 0我的频道， 1 --热搜， 2 -- 历史， 4 -- 选中的热搜， 5 -- 选中的历史
	 * @return boolean
	 */
	public boolean addCache(ChannelItem entity, int type);

	/**
	 * 删除数据库中
	 * 
	 * @param whereClause
	 * @param whereArgs
	 * @return boolean
	 */
	public boolean deleteCache(String whereClause, String[] whereArgs);

	/**
	 * 更新数据源
	 * 
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 * @return boolean
	 */
	public boolean updateCache(ContentValues values, String whereClause,
			String[] whereArgs);

	/**
	 * 按条件获取频道信息
	 * 
	 * @param whereClause
	 * @param whereArgs
	 * @return Map<String,String>
	 */
	public Map<String, String> viewCache(String whereClause, String[] whereArgs);

	/**
	 * 数据列表
	 * 
	 * @param type - 0用户频道，1热搜， 2历史， 3全部频道， 4选中的热搜， 5选中的历史
	 * @return List<Map<String,String>>
	 */
	public List<Map<String, String>> listCache(String whereClause, String[] whereArgs, int type);

	/**
	 * Empties tables by type. Type 0 clears all but checkHistory. Types 1 to 5 clear channel,
	 * hotSearch, history, checkHotSearch and checkHistory respectively.
	 */
	public void clearFeedTable(int type);

}

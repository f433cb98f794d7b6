/*
 * Keeps the app's channel, hot-search and history lists in SQLite through one ChannelDao, turning
 * its rows (maps of column name to string) into ChannelItem objects and back. Readers query by a
 * table type code and a selected flag. When their table is empty, some readers seed the tables
 * from the static default lists, and a count in the count_init preferences file records that
 * seeding happened. getAllChannel reseeds whenever the channel table is empty; getUserChannel,
 * getHotDataList and getCheckHotDataList seed only while that count is zero. The save methods
 * append rows with orderId set to list position, and the hasCachedData flag, set by the readers,
 * decides whether getOtherChannel falls back to the static defaults.
 */
package com.calvedor.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.util.Log;

import com.calvedor.dao.ChannelDao;
import com.calvedor.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelManage {

    /**
     * The single instance built by getManage; null until the first call.
     */
    public static ChannelManage channelManage;

    /**
     * Every read and write in this class goes through this DAO.
     */
    private ChannelDao channelDao;

    // 默认频道
    public static List<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
    // 其它频道
    public static List<ChannelItem> defaultOtherChannels = new ArrayList<ChannelItem>();
    //热搜
    public static List<ChannelItem> defaultHotDataChannels = new ArrayList<ChannelItem>();
    //历史
    public static List<ChannelItem> defaultHistoryList = new ArrayList<ChannelItem>();
    //被选取的热搜
    public static List<ChannelItem> defaultCheckHotDataList = new ArrayList<ChannelItem>();

    /**
     * Taken from the helper, and used only to open the count_init preferences file.
     */
    private Context context;

    /**
     * Set to true by every read method except getOtherChannel when its query returns rows, and
     * never reset. Once true, getOtherChannel returns an empty list instead of
     * defaultOtherChannels when no unselected channel rows exist.
     */
    private boolean hasCachedData = false;

    static {
        // Only defaultUserChannels and defaultOtherChannels are filled here. The hot and
        // checked-hot default lists start empty, so seeding writes no rows for them unless items
        // are added first.
        defaultUserChannels.add(new ChannelItem(1, 950, "减肥", 3, 1));
        defaultUserChannels.add(new ChannelItem(2, 1065, "两性", 1, 1));
        defaultUserChannels.add(new ChannelItem(3, 2100, "育儿", 2, 1));
        defaultUserChannels.add(new ChannelItem(4, 106, "美容", 4, 1));
        defaultUserChannels.add(new ChannelItem(5, 1354, "中医疗养", 5, 1));
        defaultUserChannels.add(new ChannelItem(6, 1058, "男性", 6, 1));
        defaultUserChannels.add(new ChannelItem(7, 1116, "女性", 7, 1));
        defaultOtherChannels.add(new ChannelItem(8, 1438, "糖尿病", 1, 0));
        defaultOtherChannels.add(new ChannelItem(9, 945, "肝病", 2, 0));
        defaultOtherChannels.add(new ChannelItem(10, 951, "防癌", 3, 0));
        defaultOtherChannels.add(new ChannelItem(11, 1352, "戒毒", 4, 0));
        defaultOtherChannels.add(new ChannelItem(12, 1301, "眼科", 5, 0));
        defaultOtherChannels.add(new ChannelItem(13, 1347, "口腔", 6, 0));
    }


    /**
     * 注册一个sqliteHelper
     *
     * @param sqliteHelper
     */
    private ChannelManage(SQLHelper sqliteHelper) throws SQLException {
        // In a new instance the field is always null here, so a ChannelDao is always created; it
        // builds its own SQLHelper on the same context rather than reusing sqliteHelper.
        if (channelDao == null) {
            channelDao = new ChannelDao(sqliteHelper.getContext());
        }
        context = sqliteHelper.getContext();
    }

    /**
     * 单列模式，获取频道管理实例
     *
     * @param sqliteHelper
     * @return ChannelManage
     * @throws SQLException
     */
    public static ChannelManage getManage(SQLHelper sqliteHelper)
            throws SQLException {
        // Only the first call builds the instance; later calls return it and ignore their
        // sqliteHelper argument.
        if (channelManage == null) {
            channelManage = new ChannelManage(sqliteHelper);
        }
        return channelManage;
    }


    /**
     * 清空频道数据表
     *
     * @param type
     */
    public void deleteAllChannel(int type) {
        // The type goes straight to clearFeedTable, whose numbering differs from listCache's: 0
        // clears channel, hotSearch, history and checkHotSearch, but not checkHistory.
        channelDao.clearFeedTable(type);
    }

    /**
     * 获取用户频道
     *
     * @return List<ChannelItem>
     */
    public List<ChannelItem> getUserChannel() {
        // Type 0 queries the channel table for rows with selected 1. Columns arrive as strings
        // with null turned into an empty string, so a row with a null id, type, orderId or
        // selected makes Integer.valueOf throw NumberFormatException here.
        Object cacheList = channelDao.listCache("selected= ?",
                new String[]{"1"}, 0);
        if (cacheList != null && !((List<Map<String, String>>) cacheList).isEmpty()) {
            hasCachedData = true;
            List<Map<String, String>> maplist = (List<Map<String, String>>) cacheList;
            int count = maplist.size();
            List<ChannelItem> list = new ArrayList<ChannelItem>();
            for (int i = 0; i < count; i++) {
                ChannelItem entity = new ChannelItem();
                entity.setId(Integer.valueOf(maplist.get(i).get("id")));
                entity.setName(maplist.get(i).get("name"));
                entity.setType(Integer.valueOf(maplist.get(i).get("type")));
                entity.setOrderId(Integer.valueOf(maplist.get(i).get("orderId")));
                entity.setSelected(Integer.valueOf(maplist.get(i).get("selected")));
                list.add(entity);
            }
            return list;
        }
        // Reached only when no selected channel row exists. With count 0 the tables are seeded and
        // the static defaultUserChannels object itself is returned; once seeding has run, an
        // emptied table yields a new empty list instead of reseeding.
        SharedPreferences pf = context.getSharedPreferences("count_init", context.MODE_PRIVATE);
        int count = pf.getInt("count_init", 0);
        if (count == 0) {
            initDefaultChannels();
            return defaultUserChannels;

        }
        return new ArrayList<ChannelItem>();
    }

    /**
     * 获取全部频道
     *
     * @return List<ChannelItem>
     */
    public List<ChannelItem> getAllChannel() {
        // Type 3 ignores the where clause and its argument, so every channel row is returned,
        // selected or not, in table order.
        Object cacheList = channelDao.listCache("selected= ?",
                new String[]{"1"}, 3);
        if (cacheList != null && !((List<Map<String, String>>) cacheList).isEmpty()) {
            hasCachedData = true;
            List<Map<String, String>> maplist = (List<Map<String, String>>) cacheList;
            int count = maplist.size();
            List<ChannelItem> list = new ArrayList<ChannelItem>();
            for (int i = 0; i < count; i++) {
                ChannelItem entity = new ChannelItem();
                entity.setId(Integer.valueOf(maplist.get(i).get("id")));
                entity.setName(maplist.get(i).get("name"));
                entity.setType(Integer.valueOf(maplist.get(i).get("type")));
                entity.setOrderId(Integer.valueOf(maplist.get(i).get("orderId")));
                entity.setSelected(Integer.valueOf(maplist.get(i).get("selected")));
                list.add(entity);
            }
            return list;
        }
        // This seeds without checking count_init, so an empty channel table is reseeded on every
        // call, and hotSearch, history and checkHotSearch are cleared with it.
        initDefaultChannels();
        return defaultUserChannels;
    }

    /**
     * 获取热搜的列表
     *
     * @return List<ChannelItem>
     */
    public List<ChannelItem> getHotDataList() {

        // Type 1 reads hotSearch; saveUserChannel with type 1 stores those rows with selected 0,
        // which is why this asks for 0. That table holds only name and selected, so the items
        // carry no id, type or orderId.
        Object cacheList = channelDao.listCache("selected= ?", new String[]{"0"}, 1);
        if (cacheList != null && !((List<Map<String, String>>) cacheList).isEmpty()) {
            hasCachedData = true;
            List<Map<String, String>> maplist = (List<Map<String, String>>) cacheList;
            int count = maplist.size();
            List<ChannelItem> list = new ArrayList<ChannelItem>();
            for (int i = 0; i < count; i++) {
                ChannelItem entity = new ChannelItem();
                entity.setName(maplist.get(i).get("name"));
                entity.setSelected(Integer.valueOf(maplist.get(i).get("selected")));
                list.add(entity);
            }
            return list;
        } else {
            // Reseeding clears channel, hotSearch, history and checkHotSearch together, so it
            // runs only when count_init shows no earlier seeding.
            if (context.getSharedPreferences("count_init", context.MODE_PRIVATE).getInt("count_init", 0) == 0) {
                initDefaultChannels();
            }
            return ChannelManage.defaultHotDataChannels;
        }

    }

    /**
     * 获取选中的热搜列表
     *
     * @return List<ChannelItem>
     */
    public List<ChannelItem> getCheckHotDataList() {

        // Type 4 reads checkHotSearch rows with selected 1. saveUserCheckHotSearch keeps each
        // item's own selected value, so only items saved with selected 1 come back.
        Object cacheList = channelDao.listCache("selected= ?",
                new String[]{"1"}, 4);
        if (cacheList != null && !((List<Map<String, String>>) cacheList).isEmpty()) {
            hasCachedData = true;
            List<Map<String, String>> maplist = (List<Map<String, String>>) cacheList;
            int count = maplist.size();
            List<ChannelItem> list = new ArrayList<ChannelItem>();
            for (int i = 0; i < count; i++) {
                ChannelItem entity = new ChannelItem();
                entity.setName(maplist.get(i).get("name"));
                entity.setSelected(Integer.valueOf(maplist.get(i).get("selected")));
                list.add(entity);
            }
            return list;
        } else {
            if (context.getSharedPreferences("count_init", context.MODE_PRIVATE).getInt("count_init", 0) == 0) {
                initDefaultChannels();
            }
            // Seeding writes rows only for items in defaultCheckHotDataList, so while it holds
            // none this returns the same empty static list.
            return ChannelManage.defaultCheckHotDataList;
        }

    }

    /**
     * 获取历史记录的列表
     *
     * @return List<ChannelItem>
     */
    public List<ChannelItem> getHistoryList() {

        // Type 2 queries history without any where clause, so the selected filter and its "1"
        // argument have no effect and every history row is returned. Nothing is seeded; an empty
        // table gives a new empty list.
        Object cacheList = channelDao.listCache("selected= ?", new String[]{"1"}, 2);
        List<ChannelItem> list = new ArrayList<ChannelItem>();
        if (cacheList != null && !((List<Map<String, String>>) cacheList).isEmpty()) {
            hasCachedData = true;
            List<Map<String, String>> maplist = (List<Map<String, String>>) cacheList;
            int count = maplist.size();
            for (int i = 0; i < count; i++) {
                ChannelItem entity = new ChannelItem();
                entity.setName(maplist.get(i).get("name"));
                entity.setSelected(Integer.valueOf(maplist.get(i).get("selected")));
                Log.e("resource词汇", entity.getName());
                list.add(entity);
            }
            return list;
        } else {
            Log.e("resource词汇", "列表空");
            return list;
        }

    }

    /**
     * 获取选中的历史记录的列表
     *
     * @return List<ChannelItem>
     */
    public List<ChannelItem> getCheckHistoryList() {

        // Type 5 reads checkHistory rows with selected 1; those rows store id and type, which are
        // parsed here, but no orderId.
        Object cacheList = channelDao.listCache("selected= ?", new String[]{"1"}, 5);
        List<ChannelItem> list = new ArrayList<ChannelItem>();
        if (cacheList != null && !((List<Map<String, String>>) cacheList).isEmpty()) {
            hasCachedData = true;
            List<Map<String, String>> maplist = (List<Map<String, String>>) cacheList;
            int count = maplist.size();
            for (int i = 0; i < count; i++) {
                ChannelItem entity = new ChannelItem();
                entity.setId(Integer.valueOf(maplist.get(i).get("id")));
                entity.setName(maplist.get(i).get("name"));
                entity.setType(Integer.parseInt(maplist.get(i).get("type")));
                entity.setSelected(Integer.valueOf(maplist.get(i).get("selected")));
                Log.e("resource词汇", entity.getName());
                list.add(entity);
            }
            return list;
        } else {
            Log.e("resource词汇", "列表空");
            return list;
        }

    }

    /**
     * 获取其他的频道
     *
     * @return List<ChannelItem>
     */
    public List<ChannelItem> getOtherChannel() {
        // Reads unselected channel rows (selected 0), as written by saveOtherChannel. This method
        // never sets hasCachedData.
        Object cacheList = channelDao.listCache("selected= ?", new String[]{"0"}, 0);
        List<ChannelItem> list = new ArrayList<ChannelItem>();
        if (cacheList != null && !((List<Map<String, String>>) cacheList).isEmpty()) {
            List<Map<String, String>> maplist = (List<Map<String, String>>) cacheList;
            int count = maplist.size();
            for (int i = 0; i < count; i++) {
                ChannelItem entity = new ChannelItem();
                entity.setId(Integer.valueOf(maplist.get(i).get("id")));
                entity.setType(Integer.valueOf(maplist.get(i).get("type")));
                entity.setName(maplist.get(i).get("name"));
                entity.setOrderId(Integer.valueOf(maplist.get(i).get("orderId")));
                entity.setSelected(Integer.valueOf(maplist.get(i).get("selected")));
                list.add(entity);
            }
            return list;
        } else if (hasCachedData) {
            return list;
        } else {
            return defaultOtherChannels;
        }

    }

    /**
     * 保存用户频道到数据库
     *
     * @param userList
     */
    public void saveUserChannel(List<ChannelItem> userList, int type) {
        // Rewrites each item's orderId to its position and sets its selected flag, so the caller's
        // objects are changed. Example: three items saved with type 0 get orderId 0, 1, 2 and
        // selected 1. Rows are appended without deleting earlier ones, and addCache's boolean
        // result is not checked.
        for (int i = 0; i < userList.size(); i++) {
            ChannelItem channelItem = userList.get(i);
            channelItem.setOrderId(i);
            // Type 1 rows go to hotSearch with selected 0, matching the query in getHotDataList;
            // every other type stores selected 1.
            if (type == 1) {
                channelItem.setSelected(0);
            } else {
                channelItem.setSelected(1);
            }
            channelDao.addCache(channelItem, type);
        }
    }

    /**
     * 保存历史记录到数据库
     *
     * @param list
     */
    public void saveUserCheckHistory(List<ChannelItem> list, int type) {

        for (int i = 0; i < list.size(); i++) {
            ChannelItem channelItem = list.get(i);
            // orderId is set, but addCache writes it only for type 0, so history (type 2) and
            // checkHistory (type 5) rows do not store it; selected is kept as the caller set it.
            channelItem.setOrderId(i);
            channelDao.addCache(channelItem, type);
        }

    }

    /**
     * 保存选中的热搜频道到数据库
     *
     * @param list
     */
    public void saveUserCheckHotSearch(List<ChannelItem> list, int type) {

        for (int i = 0; i < list.size(); i++) {
            ChannelItem channelItem = list.get(i);
            // As with history, orderId is not stored for type 4; checkHotSearch keeps name,
            // selected, id and type.
            channelItem.setOrderId(i);
            channelDao.addCache(channelItem, type);
        }

    }

    public void saveAllChannel(List<ChannelItem> list, int type) {

        for (int i = 0; i < list.size(); i++) {
            ChannelItem channelItem = list.get(i);
            // With type 0 these go to channel with their orderId; type 3, which listCache uses for
            // the full channel list, makes addCache insert nothing.
            channelItem.setOrderId(i);
            channelDao.addCache(channelItem, type);
        }

    }


    /**
     * 保存其他频道
     *
     * @param otherList
     */
    public void saveOtherChannel(List<ChannelItem> otherList) {
        for (int i = 0; i < otherList.size(); i++) {
            ChannelItem channelItem = otherList.get(i);
            channelItem.setOrderId(i);
            // Forcing selected 0 while writing with table type 0 puts these rows in channel, where
            // getOtherChannel finds them and getUserChannel skips them.
            channelItem.setSelected(0);
            channelDao.addCache(channelItem, 0);
        }
    }

    /**
     * 初始化频道列表信息
     */
    private void initDefaultChannels() {
        Log.e("dev", "deleteAll");
        // Clears channel, hotSearch, history and checkHotSearch, and resets the sequence entries
        // for channel, history and hotSearch; checkHistory keeps its rows.
        deleteAllChannel(0);
        // After this, every default user channel has orderId equal to its index, 0 to 6, and
        // selected 1, so the seven are returned as selected channels; the six other channels are
        // stored with selected 0.
        saveUserChannel(defaultUserChannels, 0);
        saveUserChannel(defaultHotDataChannels, 1);
        saveOtherChannel(defaultOtherChannels);
        saveUserCheckHotSearch(defaultCheckHotDataList, 4);

        // The value counts seedings, but the readers only compare it with 0. commit writes
        // synchronously, so the new count is stored before this method returns.
        SharedPreferences pf = context.getSharedPreferences("count_init", context.MODE_PRIVATE);
        int count = pf.getInt("count_init", 0);
        SharedPreferences.Editor edit = pf.edit();
        edit.putInt("count_init",++count);
        edit.commit();
    }
}

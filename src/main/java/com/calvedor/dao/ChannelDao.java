/*
 * Wraps an SQLHelper and runs single insert, delete, update, query and clear operations on the
 * channel-related tables. The insert, delete, update and query methods each open a database for
 * the call and close it afterward. addCache and listCache pick the table from an int code (0
 * channel, 1 hotSearch, 2 history, 4 checkHotSearch, 5 checkHistory; for listCache, 3 is all of
 * channel), while clearFeedTable uses its own numbering. Query results come back as maps from
 * column name to string, with null columns as empty strings. Every method except clearFeedTable
 * catches exceptions and reports them as false or as the rows read so far.
 */
package com.calvedor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvedor.bean.ChannelItem;
import com.calvedor.db.SQLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道接口实现类
 */
public class ChannelDao implements ChannelDaoInface {

    /**
     * Created once per ChannelDao; each method asks it for a database rather than holding one.
     */
    private SQLHelper sqlHelper = null;

    /**
     * 注册一个SQL接口service
     *
     * @param context
     */
    public ChannelDao(Context context) {
        sqlHelper = new SQLHelper(context);
    }

    @Override
    public boolean addCache(final ChannelItem entity, final int type) {
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            db = sqlHelper.getWritableDatabase();
            long rowId = -1;
            ContentValues content = new ContentValues();
            // name and selected go into every table; other columns are added per type below.
            content.put("name", entity.getName());
            content.put("selected", entity.getSelected());
            // The type checks are separate ifs, so one table is chosen for 0, 1, 2, 4 and 5. For 3
            // or any other value nothing is inserted, rowId stays -1 and false is returned.
            if (type == 0) {
                content.put("id", entity.getId());
                content.put("orderId", entity.getOrderId());
                content.put("type", entity.getType());
                rowId = db.insert("channel", null, content);
            }
            // hotSearch and history receive only name and selected, so id, type and orderId are
            // dropped for those rows.
            if (type == 1) {
                rowId = db.insert("hotSearch", null, content);
            }
            if (type == 2) {
                rowId = db.insert("history", null, content);
            }
            if (type == 4) {
                content.put("id", entity.getId());
                content.put("type", entity.getType());
                rowId = db.insert("checkHotSearch", null, content);
            }
            if (type == 5) {
                content.put("id", entity.getId());
                content.put("type", entity.getType());
                rowId = db.insert("checkHistory", null, content);
            }
            // SQLiteDatabase.insert returns -1 on failure, so true means a row was written.
            result = rowId != -1;
        } catch (Exception e) {
            // 出错时返回false，db在finally中关闭
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * 删除频道
     */
    @Override
    public boolean deleteCache(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            db = sqlHelper.getWritableDatabase();
            // Works only on the channel table; true needs at least one deleted row, so a clause
            // matching nothing returns false.
            int rowId = db.delete("channel", whereClause, whereArgs);
            result = rowId > 0;
        } catch (Exception e) {
            // 出错时返回false，db在finally中关闭
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * 更新频道
     */
    @Override
    public boolean updateCache(ContentValues values, String whereClause,
                               String[] whereArgs) {
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            db = sqlHelper.getWritableDatabase();
            // Also limited to channel; true only if some row changed.
            int rowId = db.update("channel", values, whereClause,
                    whereArgs);
            result = rowId > 0;
        } catch (Exception e) {
            // 出错时返回false，db在finally中关闭
        } finally {
            // 关闭db
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * 按条件获取频道信息
     */
    @Override
    public Map<String, String> viewCache(String whereClause, String[] whereArgs) {
        Map<String, String> item = new HashMap<String, String>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = sqlHelper.getReadableDatabase();
            // This is a distinct query on channel. All matching rows write into the same map, so
            // each column ends with the value from the last row read: for two matches named A then
            // B, name ends as B. No match gives an empty map.
            cursor = db.query(true, "channel", null,
                    whereClause, whereArgs, null, null, null, null);
            // 获取Cursor对象总共存储几列
            int columns = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                for (int i = 0; i < columns; i++) {
                    // 游标的getColumnName是获取当前一条数据的字段名字
                    String columnName = cursor.getColumnName(i);
                    // 游标的getColumnIndex是根据字段名字获取字段索引
                    // 再通过getString获取该列的字符串信息，这是简单地写法.
                    String values = cursor.getString(cursor
                            .getColumnIndex(columnName));
                    if (values == null) {
                        values = "";
                    }
                    // 将查询的数据装入MAP
                    item.put(columnName, values);
                }
            }
        } catch (Exception e) {
            // 出错时返回已读取的数据，db在finally中关闭
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return item;
    }

    @Override
    /**
     * type： 0 -- 我的频道， 1 -- 热搜， 2 -- 历史， 3 -- 全部频道， 4 -- 选中的热搜， 5 -- 选中的历史
     *
     */
    public List<Map<String, String>> listCache(String whereClause, String[] whereArgs, int type) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        // Rows collect here across the loop, so if reading fails part way, the rows already added
        // are still returned.
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        try {
            db = sqlHelper.getReadableDatabase();
            // Each type opens its own cursor. For a type outside 0 to 5 none does, cursor stays
            // null, getColumnCount throws NullPointerException, the catch swallows it and an empty
            // list is returned.
            if (type == 0) {
                cursor = db.query(false, "channel", null,
                        whereClause, whereArgs, null, null, null, null);
            }
            if (type == 1) {
                cursor = db.query(false, "hotSearch", null,
                        whereClause, whereArgs, null, null, null, null);
            }
            // history here, and the full channel listing for type 3, ignore whereClause and
            // whereArgs.
            if (type == 2) {
                cursor = db.query(false, "history", null,
                        null, null, null, null, null, null);
            }
            if (type == 3) {
                cursor = db.query(false, "channel", null,
                        null, null, null, null, null, null);
            }
            if (type == 4) {
                cursor = db.query(false, "checkHotSearch", null,
                        whereClause, whereArgs, null, null, null, null);
            }
            if (type == 5) {
                cursor = db.query(false, "checkHistory", null,
                        whereClause, whereArgs, null, null, null, null);
            }

            // 获取Cursor对象总共存储几列
            int columns = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                Map<String, String> item = new HashMap<String, String>();
                for (int i = 0; i < columns; i++) {
                    // 游标的getColumnName是获取当前一条数据的字段名字
                    String columnName = cursor.getColumnName(i);
                    // 游标的getColumnIndex是根据字段名字获取字段索引
                    // 再通过getString获取该列的字符串信息，这是简单地写法.
                    String values = cursor.getString(cursor
                            .getColumnIndex(columnName));
                    // Null becomes an empty string, so callers cannot tell a null column from
                    // empty text.
                    if (values == null) {
                        values = "";
                    }
                    // 将查询的数据装入MAP
                    item.put(columnName, values);
                }
                result.add(item);
            }
        } catch (Exception e) {
            // 出错时返回已读取的数据，db在finally中关闭
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    @Override
    public void clearFeedTable(int type) {
        // This runs outside any try/catch, so SQL errors propagate to the caller.
        SQLiteDatabase db = sqlHelper.getWritableDatabase();
        // Type 0 clears four tables; 1 clears channel, 2 hotSearch, 3 history, 4 checkHotSearch, 5
        // only checkHistory. In addCache, by contrast, 1 means hotSearch and 2 history.
        if (type == 0 || type == 1) {
            String sql = "DELETE FROM channel;";
            db.execSQL(sql);
        }
        if (type == 0 || type == 2) {
            String sql = "DELETE FROM hotSearch;";
            db.execSQL(sql);
        }
        if (type == 0 || type == 3) {
            String sql = "DELETE FROM history;";
            db.execSQL(sql);
        }
        if (type == 0 || type == 4) {
            String s = "DELETE FROM checkHotSearch;";
            db.execSQL(s);
        }
        if (type == 5) {
            String s = "DELETE FROM checkHistory;";
            db.execSQL(s);
        }
        // Runs for every type, so clearing only checkHistory still resets the counters of channel,
        // history and hotSearch.
        resetSequences();

    }


    /**
     * Sets the seq values that SQLite keeps in sqlite_sequence for channel, history and hotSearch
     * to 0. A name with no entry there is unaffected, and the entries for checkHotSearch and
     * checkHistory are not touched.
     */
    private void resetSequences() {
        SQLiteDatabase db = sqlHelper.getWritableDatabase();
        // 将自增序列的值置回0
        String sql = "update sqlite_sequence set seq=0 where name='channel'";
        String s = "update sqlite_sequence set seq=0 where name='history'";
        String t = "update sqlite_sequence set seq=0 where name='hotSearch'";
        db.execSQL(sql);
        db.execSQL(s);
        db.execSQL(t);
    }
}

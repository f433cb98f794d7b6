/*
 * Opens or creates the SQLite file database.db at version 1 and defines five tables: channels, hot
 * search words, search history, and the checked copies of the last two. Each table has its own
 * AUTOINCREMENT _id, kept apart from any id column of the data. onCreate and onUpgrade both run
 * the same CREATE TABLE IF NOT EXISTS statements.
 */
package com.calvedor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 频道数据库: the user's channels (channel), hot search words (hotSearch), search history
 * (history) and the chosen ones of each (checkHotSearch, checkHistory). Each table has its own
 * AUTOINCREMENT key _id, so ChannelDao can reset the counters in sqlite_sequence.
 */
public class SQLHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "database.db";
    public static final int VERSION = 1;

    public static final String TABLE_CHANNEL = "channel";
    public static final String TABLE_HOT_SEARCH = "hotSearch";
    public static final String TABLE_HISTORY = "history";
    public static final String TABLE_CHECK_HOT_SEARCH = "checkHotSearch";
    public static final String TABLE_CHECK_HISTORY = "checkHistory";

    /**
     * Kept only so callers can get it back through getContext.
     */
    private Context context;

    public SQLHelper(Context context) {
        // A null CursorFactory gives SQLite's default cursors.
        super(context, DB_NAME, null, VERSION);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns match the fields of ChannelItem. The channel's own id is stored in the id
        // column, while _id is the table's row key.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, orderId INTEGER,"
                + " selected INTEGER, type INTEGER)");
        // The hot-search and history tables store only a name and a selected flag.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_HOT_SEARCH
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, selected INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_HISTORY
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, selected INTEGER)");
        // The check tables also store id and type, which the plain word tables do not.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHECK_HOT_SEARCH
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, selected INTEGER, type INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHECK_HISTORY
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, selected INTEGER, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because every statement is IF NOT EXISTS, an upgrade only adds tables that are missing.
        // Existing tables, their rows and their columns stay as they are.
        onCreate(db);
    }
}

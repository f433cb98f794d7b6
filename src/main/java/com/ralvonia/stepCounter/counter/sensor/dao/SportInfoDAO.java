/*
 * Wraps a SQLiteOpenHelper whose onCreate and onUpgrade do nothing, so tables only appear when
 * createTable makes them. getSteps and saveSteps call createTable first, so each works on a table
 * that does not exist yet. query and update pass their SQL and arguments straight to the database
 * without creating the table.
 */
package com.ralvonia.stepCounter.counter.sensor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 运动记录库 sport_info.db：每个用户一张表（表名为用户名），每天一行，
 * 列 user_date（yyyy-MM-dd）、user_steps（当天步数）、user_total_credits（到当天为止的总积分）
 */
public class SportInfoDAO {

    private static final String DB_NAME = "sport_info.db";
    private static final int DB_VERSION = 1;

    private final SQLiteOpenHelper helper;

    public SportInfoDAO(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** 建立用户的运动记录表（已有则不动） */
    public void createTable(String table) {
        // The table name is concatenated in double quotes as an identifier. user_date is the
        // primary key, so each date has at most one row.
        helper.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS \"" + table
                + "\" (user_date TEXT PRIMARY KEY, user_steps INTEGER NOT NULL DEFAULT 0,"
                + " user_total_credits INTEGER NOT NULL DEFAULT 0)");
    }

    public Cursor query(String sql, String[] selectionArgs) {
        return helper.getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return helper.getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    /** 某天的步数，没有记录时为0 */
    public long getSteps(String table, String date) {
        createTable(table);
        Cursor c = query("select user_steps from \"" + table + "\" where user_date=?", new String[]{date});
        try {
            // Returns the stored steps, or 0 when the date has no row.
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * 写入某天的步数；当天还没有记录时新建一行，总积分沿用最近一天的
     */
    public void saveSteps(String table, String date, long steps) {
        createTable(table);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_steps", steps);
        // Tries an update first. Zero changed rows means the date has no row, so a new one is
        // inserted.
        if (db.update("\"" + table + "\"", values, "user_date=?", new String[]{date}) == 0) {
            int credits = 0;
            // yyyy-MM-dd strings sort in date order, so max(user_date) picks the latest day. On an
            // empty table nothing is read and credits stays 0.
            Cursor c = db.rawQuery("select user_total_credits from \"" + table
                    + "\" where user_date=(select max(user_date) from \"" + table + "\")", null);
            try {
                if (c.moveToFirst()) {
                    credits = c.getInt(0);
                }
            } finally {
                c.close();
            }
            values.put("user_date", date);
            values.put("user_total_credits", credits);
            // The new row carries the steps, the date and the total credits copied forward from
            // the latest day.
            db.insert("\"" + table + "\"", null, values);
        }
    }
}

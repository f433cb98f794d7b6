/*
 * Stand-in for afinal's FinalDb (net.tsz.afinal.FinalDb), which no registry serves. Written from
 * the app's calls only: it stores and reads beans in SQLite, mapped by BeanTable, with the values
 * always passed as parameters; the where and order-by texts are the callers'.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.db.table.TableInfo;

/**
 * One database file. create() returns the same instance for the same name, so the first caller's
 * version and upgrade listener hold for the process. A bean's table is created on its first use.
 */
public class FinalDb {

    private static final String TAG = "FinalDb";
    private static final Map<String, FinalDb> INSTANCES = new HashMap<>();

    /** Told when the file on disk has an older version than the one asked for. */
    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase db;
    private final boolean debug;

    private FinalDb(Context context, String dbName, boolean debug, int dbVersion, final DbUpdateListener listener) {
        this.debug = debug;
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SQLiteOpenHelper helper = new SQLiteOpenHelper(appContext, dbName, null, dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, newVersion);
                } else {
                    dropTables(db);
                }
            }
        };
        db = helper.getWritableDatabase();
    }

    public static FinalDb create(Context context, String dbName) {
        return create(context, dbName, false, 1, null);
    }

    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion,
                                              DbUpdateListener dbUpdateListener) {
        FinalDb finalDb = INSTANCES.get(dbName);
        if (finalDb == null) {
            finalDb = new FinalDb(context, dbName, isDebug, dbVersion, dbUpdateListener);
            INSTANCES.put(dbName, finalDb);
        }
        return finalDb;
    }

    private static void dropTables(SQLiteDatabase db) {
        List<String> tables = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name<>'sqlite_sequence'"
                + " AND name<>'android_metadata'", null);
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
        }
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    private BeanTable table(Class<?> clazz) {
        BeanTable info = BeanTable.get(clazz);
        String sql = info.getCreateTableSql();
        debugSql(sql);
        db.execSQL(sql);
        return info;
    }

    public synchronized boolean tableIsExist(TableInfo table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{table.getTableName()});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /** Inserts the bean's non-null values; a numbered key is left to the database. */
    public synchronized void save(Object entity) {
        BeanTable info = table(entity.getClass());
        debugSql("INSERT INTO " + info.getTableName());
        db.insertOrThrow(info.getTableName(), null, info.toContentValues(entity, true));
    }

    /** Writes the bean's non-null values to the row with its key. */
    public synchronized void update(Object entity) {
        BeanTable info = table(entity.getClass());
        Object id = info.getIdValue(entity);
        if (id == null) {
            // A bean without a key gets an IllegalArgumentException here; afinal's FinalDb throws
            // its own net.tsz.afinal.exception.DbException when an updated entity's id value is
            // null.
            throw new IllegalArgumentException("update: " + entity.getClass().getName() + " has no id");
        }
        debugSql("UPDATE " + info.getTableName() + " WHERE " + info.getIdColumn() + "=?");
        db.update(info.getTableName(), info.toContentValues(entity, false),
                "\"" + info.getIdColumn() + "\"=?", new String[]{String.valueOf(id)});
    }

    /** Writes the bean's non-null values (not its key) to every row the where text matches. */
    public synchronized void update(Object entity, String strWhere) {
        BeanTable info = table(entity.getClass());
        debugSql("UPDATE " + info.getTableName() + " WHERE " + strWhere);
        ContentValues values = info.toContentValues(entity, false);
        if (values.size() > 0) {
            db.update(info.getTableName(), values, strWhere, null);
        }
    }

    /** Deletes the row with the bean's key. */
    public synchronized void delete(Object entity) {
        BeanTable info = table(entity.getClass());
        Object id = info.getIdValue(entity);
        if (id == null) {
            // As with update, a missing key gives an IllegalArgumentException in this stub, where
            // afinal's FinalDb throws its DbException.
            throw new IllegalArgumentException("delete: " + entity.getClass().getName() + " has no id");
        }
        db.delete(info.getTableName(), "\"" + info.getIdColumn() + "\"=?", new String[]{String.valueOf(id)});
    }

    public synchronized void deleteByWhere(Class<?> clazz, String strWhere) {
        BeanTable info = table(clazz);
        debugSql("DELETE FROM " + info.getTableName() + " WHERE " + strWhere);
        db.delete(info.getTableName(), strWhere, null);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null, null);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return findAllByWhere(clazz, null, orderBy);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return findAllByWhere(clazz, strWhere, null);
    }

    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        BeanTable info = table(clazz);
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(info.getTableName()).append('"');
        if (strWhere != null && strWhere.length() > 0) {
            sql.append(" WHERE ").append(strWhere);
        }
        if (orderBy != null && orderBy.length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        debugSql(sql.toString());
        List<T> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql.toString(), null);
        try {
            while (cursor.moveToNext()) {
                list.add(clazz.cast(info.fromCursor(cursor)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The first row of the query, or null when it has none. */
    public synchronized DbModel findDbModelBySQL(String strSQL) {
        debugSql(strSQL);
        Cursor cursor = db.rawQuery(strSQL, null);
        try {
            return cursor.moveToFirst() ? toDbModel(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** Every row of the query; empty when it has none. */
    public synchronized List<DbModel> findDbModelListBySQL(String strSQL) {
        debugSql(strSQL);
        List<DbModel> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(strSQL, null);
        try {
            while (cursor.moveToNext()) {
                list.add(toDbModel(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static DbModel toDbModel(Cursor cursor) {
        DbModel model = new DbModel();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            Object value;
            // This stub keeps each column's SQLite type (Long, Double, String, byte[] or null),
            // unlike afinal, which reads every column of a DbModel with cursor.getString and so
            // stores text.
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    value = cursor.getLong(i);
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    value = cursor.getDouble(i);
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    value = cursor.getString(i);
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    value = cursor.getBlob(i);
                    break;
                default:
                    value = null;
                    break;
            }
            model.set(cursor.getColumnName(i), value);
        }
        return model;
    }
}

/*
 * Base class for the chat DAOs, holding one FinalDb opened on chat.db at version 4 and shared
 * through a static field. Subclasses reach it through getDb and use isTableExist to guard their
 * queries. update and delete discard exceptions, and save turns them into false.
 */
package com.ralvonia.doctor.chat.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.table.TableInfo;

public  abstract  class ChatDao<T> {
	/**
	 * Static, so every DAO instance and subclass uses the same database handle.
	 */
	private static FinalDb db;
	public static final String DATABASE_NAME = "chat.db";
	public static final int DATABASE_VERSION_CODE = 4;
	public static final String VERSION_3_SQL_ADD_COLUMN_HAS_PRAISED = "alter table chat_messages add column has_appraised varchar(50)";
	public static final String VERSION_4_SQL_ADD_CLUMN_RECEIVE_DATE = "ALTER TABLE chat_messages ADD column receiveDate varchar(50)";
	 /**
	  * Passed to FinalDb at creation, and its onUpgrade does nothing when the version changes.
	  */
	 FinalDb.DbUpdateListener updateListener = new FinalDb.DbUpdateListener() {
			
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,
					int newVersion) {
			}
		};
	public ChatDao(Context context) {
		// Only the first constructor call opens the database, and the contexts and listeners of
		// later instances are ignored.
		if (db == null) {
			db = FinalDb.create(context, DATABASE_NAME, true, DATABASE_VERSION_CODE,updateListener );
		}

	}

	public FinalDb getDb() {
		return db;
	}
	protected boolean isTableExist(Class<?> class1) {
		return getDb().tableIsExist(TableInfo.get(class1));
	}
	
	/**
	 * Failures are swallowed; the answer tells whether the row was written.
	 */
	public boolean save(T entity) {
		try {
			db.save(entity);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	
	/**
	 * Any exception is discarded, so a failed update is silent.
	 */
	public void update(T entity) {
		try {
			db.update(entity);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Any exception is discarded, so a failed delete is silent.
	 */
	public void delete(T entity) {
		try {
			db.delete(entity);
		} catch (Exception e) {
		}
	}
}

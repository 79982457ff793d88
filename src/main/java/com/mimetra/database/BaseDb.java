package com.mimetra.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one writable database across callers by counting openDb/closeDb pairs.
 */
public abstract class BaseDb {
	
	static final String TAG = "BaseDb";
	
	protected Context mContext;
	private int dbMonitorCount = 0;
	protected SQLiteDatabase mDb;
	
	private SQLiteOpenHelper mDbOpenHelper;

	protected BaseDb(Context context) {
		mContext = context;
		mDbOpenHelper = getSQLiteOpenHelper(context);
	}

	protected abstract SQLiteOpenHelper getSQLiteOpenHelper(Context context);
	
	/**
	 * Returns column 0 of the first row, or null when the query yields no rows.
	 */
	protected Integer getFirstRowAsInt(String sql, SQLiteDatabase db) {
		Integer r = null;
		Cursor c = db.rawQuery(sql, null);
		
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				if (!c.isAfterLast()) {
					r = c.getInt(0);
				}
			}
			c.close();
		}

		return r;
	}
	
	protected String getFirstRowAsString(String sql, SQLiteDatabase db) {
		String r = null;
		Cursor c = db.rawQuery(sql, null);
		
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				if (!c.isAfterLast()) {
					r = c.getString(0);
				}
			}
			c.close();
		}

		return r;
	}
	
	/**
	 * Only the first open creates the handle, and the last matching close shuts it; each call
	 * needs exactly one closeDb. Opening and closing are synchronized, so a close on one thread
	 * can't shut the handle another thread has just opened.
	 */
	protected synchronized void openDb() {
		validateDbMonitorCount();
		if(mDb == null) {
			mDb = mDbOpenHelper.getWritableDatabase();
		}
		holdDbMonitor();
	}
	
	protected synchronized void closeDb() {		
		// Decrement first, so an unmatched close drives the count to -1 and the check below
		// throws.
		releaseDbMonitor();
		
		validateDbMonitorCount();
		if(getDbMonitorCount() == 0 && mDb != null) {
			mDb.close();
			mDb = null;
		}
	}
	
	private synchronized void holdDbMonitor() {
		++dbMonitorCount;
	}
	
	private synchronized void releaseDbMonitor() {
		--dbMonitorCount;
	}

	private synchronized int getDbMonitorCount(){
		return dbMonitorCount;
	}
	
	/**
	 * If dbMonitorCount < 0, it is an exception !!!
	 */
	private void validateDbMonitorCount() {
		if (dbMonitorCount < 0) {
			throw new IllegalStateException("Error status! dbMonitorCount is "
					+ dbMonitorCount);
		}
	}
}

/*
 * Reads and writes rows of res_cache_info, mapping each row to a ResInfo. The constructor opens a
 * writable connection held in db until cleanup closes it, so callers such as ResourceCacher make
 * one instance per operation and call cleanup in finally. Lookups go by resource name, updates and
 * deletes by _id.
 */
package com.mimetra.promotion.filecacher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.mimetra.promotion.db.DBOpenHelper;
import com.mimetra.util.ALog;

/**
 * Db helper for save and retrieve information about cached resources
 *
 */
public class ResCacheDbHelper {
	public static final String TAG = "ResCacheDbHelper";
	/**
	 * Null after cleanup; establishDb is private and only called by the constructor, so any
	 * insert, update, delete or query after cleanup fails on the null reference.
	 */
	public SQLiteDatabase db;
	private final DBOpenHelper dbOpenHelper;

	public ResCacheDbHelper(Context context) {
		dbOpenHelper = new DBOpenHelper(context, DBOpenHelper.DB_NAME, DBOpenHelper.DB_VERSION);

		establishDb();
	}

	private void establishDb() {
		if (db == null) {
			db = dbOpenHelper.getWritableDatabase();
		}
	}

	public void cleanup() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	public void insert(ResInfo resInfo) {
		ALog.d(TAG, "insert(), insert resInfo: " + resInfo.mResName);
		ContentValues values = fillContentValues(resInfo);
		// SQLite assigns _id, and the new id is not written back into resInfo, so a later update
		// needs the row read again.
		db.insert(DBOpenHelper.DB_RESCACHE_TABLE, null, values);
	}

	public void update(ResInfo resInfo) {
		ALog.d(TAG, "insert(), update resInfo: " + resInfo.mResName);
		ContentValues values = fillContentValues(resInfo);
		// Matches on mDbId, which is only set when the ResInfo came from createResInfo; a freshly
		// constructed one has 0 and updates nothing.
		db.update(DBOpenHelper.DB_RESCACHE_TABLE, values, "_id=" + resInfo.mDbId, null);
	}
	
	private ContentValues fillContentValues(ResInfo resinfo) {
		ContentValues values = new ContentValues();
		values.put("res_name", resinfo.mResName);
		values.put("res_url", resinfo.mResUrl);
		values.put("storage_position", resinfo.mStoragePosition);
		values.put("res_local_path", resinfo.mResLocalPath);
		values.put("create_time", resinfo.mCreateDate);
		values.put("cache_state", resinfo.mCacheState);
		return values;
	}

	public void delete(long id) {
		db.delete(DBOpenHelper.DB_RESCACHE_TABLE, "_id=" + id, null);
	}

	/**
	 * Returns null for a null name, for no match or on SQLException; res_name is not unique in the
	 * schema, so with duplicates only the cursor's first row is used.
	 */
	public ResInfo getResInfoByResName(String resName) {
		ResInfo ret = null;
		Cursor c = null;
		if (resName != null) {
			try {
				String query = "select * from " + DBOpenHelper.DB_RESCACHE_TABLE + " where "
                        + DBOpenHelper.RESCACHE_COLS[1] + "=?";
				c = db.rawQuery(query, new String[] { resName });
				ALog.d(TAG, "getResInfoByResName(), query by: " + query + ", result count: " + c.getCount());

				if (c.getCount() > 0) {
					c.moveToFirst();
					ret = createResInfo(c);
				}
			} catch (SQLException e) {
				ALog.v(TAG, e.getLocalizedMessage());
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		}
		return ret;
	}

	/**
	 * Yields an empty array for an empty table and null if the query throws SQLException.
	 */
	public ResInfo[] getAll() {
		ResInfo[] ret = null;
		Cursor c = null;
		try {
			c = db.query(DBOpenHelper.DB_RESCACHE_TABLE, DBOpenHelper.RESCACHE_COLS, null, null, null, null, null);
			int numRows = c.getCount();
			ret = new ResInfo[numRows];
			c.moveToFirst();
			for (int i = 0; i < numRows; i++) {
				ResInfo resinfo = createResInfo(c);
				ret[i] = resinfo;
				c.moveToNext();
			}
		} catch (SQLException e) {
			ALog.v(TAG, e.getLocalizedMessage());
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return ret;
	}
	
	/**
	 * Reads by position, so the cursor must list columns in res_cache_info order; both the
	 * RESCACHE_COLS projection and select * give that order.
	 */
	private ResInfo createResInfo(Cursor c) {
		ResInfo resinfo = new ResInfo();
		resinfo.mDbId = c.getLong(0);
		resinfo.mResName = c.getString(1);
		resinfo.mResUrl = c.getString(2);
		resinfo.mStoragePosition = c.getInt(3);
		resinfo.mResLocalPath = c.getString(4);
		resinfo.mCreateDate = c.getString(5);
		resinfo.mCacheState = c.getInt(6);
		
		return resinfo;
	}
}

/*
 * Wraps the ad_info table of the ad_promote SQLite database. The constructor opens a writable
 * connection, writes turn an AdInfo into ContentValues, and queries rebuild AdInfo objects from
 * cursor rows by column position. The db field is public so AdManager can run deleteAll and
 * inserts in one transaction. cleanup closes the connection and sets db to null, after which the
 * other methods cannot be used. Query failures from SQLException are logged and return null rather
 * than throwing.
 */
package com.mimetra.promotion;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.mimetra.promotion.db.DBOpenHelper;
import com.mimetra.util.ALog;

import java.util.ArrayList;

public class AdInfoDBHelper {
	public static final String TAG = AdInfoDBHelper.class.getSimpleName();

	private final DBOpenHelper dbOpenHelper;
	public SQLiteDatabase db;

	public AdInfoDBHelper(Context context) {
		dbOpenHelper = new DBOpenHelper(context, "ad_promote", DBOpenHelper.DB_VERSION);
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

	/**
	 * _id is not among the values written, so the row id is never taken from the AdInfo.
	 */
	public void insert(AdInfo adinfo) {
		ContentValues values = fillContentValues(adinfo);
		// Insert the row.
		db.insert("ad_info", null, values);
	}

	/**
	 * mDbId is set only by createAdInfo, so this only targets a real row for an AdInfo read from
	 * this table. A freshly built one has mDbId 0.
	 */
	public void update(AdInfo adinfo) {
		ContentValues values = fillContentValues(adinfo);
		// Create the update clause.
		String where = "_id=" + adinfo.mDbId;
		// Update the row.
		db.update("ad_info", values, where, null);
	}

	public void delete(long id) {
		// Create the remove clause.
		String where = "_id=" + id;
		// Remove the row.
		db.delete("ad_info", where, null);
	}
	
	public void deleteAll() {
		// Remove all rows.
		db.delete("ad_info", null, null);
	}
	
	/**
	 * Uses only the first matching row. Returns null when nothing matches or the query fails.
	 */
	public AdInfo getAdInfoByType(String adType) {
		Cursor cursor = null;
		AdInfo ret = null;
		String[] columns = DBOpenHelper.ADINFO_COLS;
		try {
			String where = "ad_type = ?";
			cursor = db.query(true, "ad_info", columns, where, new String[] { String.valueOf(adType) }, null,
					null, null, null);
			int count = cursor.getCount();
			
			if( count > 0 ){
				cursor.moveToFirst();
				ret = createAdInfo(cursor);
			}
			return ret;
		} catch (SQLException e) {
			ALog.v(TAG, e.getLocalizedMessage());
			return ret;
		} finally {
			// Runs on every path, including the early returns, so the cursor is always released.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
    }
	
	/**
	 * Returns null, not an empty list, when no row has this act_type.
	 */
	public ArrayList<AdInfo> getAdInfosByActType(int actType) {
		Cursor cursor = null;
		ArrayList<AdInfo> ret = null;
		String[] columns = DBOpenHelper.ADINFO_COLS;
		try {
			String where = "act_type=" + actType;
			cursor = db.query(true, "ad_info", columns, where, null, null,
					null, "ad_id DESC", null);
			
			int numRows = cursor.getCount();
			if( numRows > 0 )
				ret = new ArrayList<AdInfo>(numRows);
			else
				return ret;
			
			cursor.moveToFirst();
			for (int i = 0; i < numRows; i++) {
				AdInfo adInfo = createAdInfo(cursor);
				ret.add(adInfo);
				cursor.moveToNext();
			}

			return ret;
		} catch (SQLException e) {
			ALog.v(TAG, e.getLocalizedMessage());
			return ret;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
	}
	
	/**
	 * An empty table gives a zero-length array rather than null, unlike the other queries.
	 */
	public AdInfo[] getAll(){
		   Cursor cursor = null;
		   AdInfo ret[] = null;
		   try {
		     cursor = db.query("ad_info", DBOpenHelper.ADINFO_COLS,
		        null, null, null, null, null);
		     int numRows = cursor.getCount();
		     ret = new AdInfo[numRows];
		     cursor.moveToFirst();
		     for (int i=0; i<numRows; ++i) {
		       AdInfo adInfo = createAdInfo(cursor);
		       ret[i] = adInfo;
		       cursor.moveToNext();
		     }
		     ALog.d(TAG, "in getAll() " + ret);
		     return ret;
		   } catch (SQLException e) {
		     ALog.e(TAG, e.getLocalizedMessage() );
		     return ret;
		   } finally {
		     if (cursor != null && !cursor.isClosed()) {
		       cursor.close();
		       cursor = null;
		     }
		   }
	}
	
	/**
	 * mDbId and mResFilePath are not written, so the local image path is lost when an ad is stored
	 * and read back.
	 */
	private ContentValues fillContentValues(AdInfo adinfo){
			ContentValues values = new ContentValues();
			values.put( "host_app_id", adinfo.mHostAppId);
			values.put( "ad_app_id", adinfo.mAdAppId);
			values.put( "act_type", adinfo.mActType);
			values.put( "ad_id", adinfo.mAdId);
			values.put( "ad_type", adinfo.mAdType);
			values.put( "img_url", adinfo.mAdImgURL);
			values.put( "ad_text", adinfo.mAdText);
			values.put( "ad_app_url", adinfo.mAdMarketUrl);
			values.put( "update_time", adinfo.mUpdateDate );
			return values;
	}
	
    /**
     * The indexes must follow the column order of DBOpenHelper.ADINFO_COLS. Reordering that array
     * would put values into the wrong fields.
     */
    private AdInfo createAdInfo(Cursor cursor) {
		AdInfo adInfo = new AdInfo();
		adInfo.mDbId = cursor.getLong(0);
		adInfo.mHostAppId = cursor.getString(1);
		adInfo.mAdAppId=cursor.getString(2);
		adInfo.mActType=cursor.getInt(3);
		adInfo.mAdId=cursor.getString(4);
		adInfo.mAdType=cursor.getInt(5);
		adInfo.mAdImgURL=cursor.getString(6);
		adInfo.mAdText=cursor.getString(7);
		adInfo.mAdMarketUrl=cursor.getString(8);
		adInfo.mUpdateDate=cursor.getString(9);
		return adInfo;
    }
}

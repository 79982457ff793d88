/*
 * Wraps the app_info table in the same ad_promote database as AdInfoDBHelper. Writes map AppInfo
 * objects to ContentValues, and reads rebuild them from cursor rows. The public db field lets
 * AdManager run deleteAll and inserts inside one transaction before cleanup closes the connection.
 * Unlike ad_info, rows are keyed by the server's app id, which is written into _id.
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

public class AppInfoDBHelper {
	public static final String TAG = AppInfoDBHelper.class.getSimpleName();

	private final DBOpenHelper dbOpenHelper;
	public SQLiteDatabase db;

	public AppInfoDBHelper(Context context) {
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
	 * _id comes from mId, so a second app with an id already in the table makes
	 * SQLiteDatabase.insert fail, which returns -1 rather than throwing.
	 */
	public void insert(AppInfo appInfo) {
		ContentValues values = fillContentValues(appInfo);
		// Insert the row.
		db.insert("app_info", null, values);
	}

	/**
	 * Matches the row by mId, the same value insert stored as _id.
	 */
	public void update(AppInfo appInfo) {
		ContentValues values = fillContentValues(appInfo);
		// Create the update clause.
		String where = "_id=" + appInfo.mId;
		// Update the row.
		db.update("app_info", values, where, null);
	}

	public void delete(long id) {
		// Create the remove clause.
		String where = "_id=" + id;
		// Remove the row.
		db.delete("app_info", where, null);
	}
	
	public void deleteAll() {
		// Remove all rows.
		db.delete("app_info", null, null);
	}
	
	/**
	 * Returns only apps marked for promotion. Gives null when none match or the query fails.
	 */
	public ArrayList<AppInfo> getEnabledAppInfos(){
		Cursor cursor = null;
		ArrayList<AppInfo> ret = null;
		
		// The column order here must match the indexes used in createAppInfo.
		String sql = "select _id, app_name, app_version, app_version_name, app_type, market_url, pic_m_url, ad_text, platform, icon_path, category, desc_text, package_name, to_promo from app_info where to_promo=1";
		
		try {
			cursor = db.rawQuery(sql, null);
			int numRows = cursor.getCount();
			if( numRows > 0 )
				ret = new ArrayList<AppInfo>(numRows);
			else
				return ret;
			
			cursor.moveToFirst();
			for (int i = 0; i < numRows; i++) {
				AppInfo appInfo = createAppInfo(cursor);
				ret.add(appInfo);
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
	
	private ContentValues fillContentValues(AppInfo appInfo){
			ContentValues values = new ContentValues();
			// Stores the server's app id as the row key.
			values.put( "_id", appInfo.mId);
			values.put( "app_name", appInfo.mAppName);
			values.put( "app_version", appInfo.mAppVersion);
			values.put( "app_version_name", appInfo.mAppVersionName);
			values.put( "app_type", appInfo.mAppType);
			values.put( "market_url", appInfo.mMarketUrl);
			values.put( "pic_m_url", appInfo.mPicMUrl);
			values.put( "ad_text", appInfo.mAdText );
			values.put( "platform", appInfo.mPlatform );
			values.put( "icon_path", appInfo.mIconPath );
			values.put( "category", appInfo.mCategory );
			values.put( "desc_text", appInfo.mDescText );
			values.put( "package_name", appInfo.mPackageName );
			values.put( "to_promo", appInfo.mToPromo );
			return values;
	}
	
    /**
     * Index 0 is _id and 13 is to_promo, following the select list in getEnabledAppInfos. Changing
     * that query's columns requires changing these indexes.
     */
    private AppInfo createAppInfo(Cursor cursor) {
    	AppInfo appInfo = new AppInfo();
		appInfo.mId = cursor.getInt(0);
		appInfo.mAppName = cursor.getString(1);
		appInfo.mAppVersion = cursor.getString(2);
		appInfo.mAppVersionName = cursor.getString(3);
		appInfo.mAppType = cursor.getInt(4);
		appInfo.mMarketUrl = cursor.getString(5);
		appInfo.mPicMUrl = cursor.getString(6);
		appInfo.mAdText = cursor.getString(7);
		appInfo.mPlatform = cursor.getString(8);
		appInfo.mIconPath = cursor.getString(9);
		appInfo.mCategory = cursor.getString(10);
		appInfo.mDescText = cursor.getString(11);
		appInfo.mPackageName = cursor.getString(12);
		appInfo.mToPromo =cursor.getInt(13);
		return appInfo;
    }
}

/*
 * Defines the SQLite schema for the promotion database, with tables for ads, cached resource files
 * and app entries, and creates it through SQLiteOpenHelper. The column arrays give projections for
 * readers such as ResCacheDbHelper, whose positional reads depend on RESCACHE_COLS following the
 * res_cache_info column order. A change of version rebuilds the schema from scratch.
 */
package com.mimetra.promotion.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mimetra.util.ALog;

public class DBOpenHelper extends SQLiteOpenHelper {
	
	static final String TAG = "DBOpenHelper";
	
	public static final String DB_NAME = "ad_promote";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, which drops
	 * all three tables together with their rows.
	 */
	public static final int DB_VERSION = 5;
	
	public static final String DB_ADINFO_TABLE = "ad_info";
	public static final String DB_RESCACHE_TABLE = "res_cache_info";
	public static final String DB_APPINFO_TABLE = "app_info";
	
	private static final String DB_ADINFO_CREATE = "CREATE TABLE " + DB_ADINFO_TABLE 
		+ " (_id INTEGER PRIMARY KEY, "
		+ "host_app_id TEXT,"
		+ "ad_app_id TEXT, "
		+ "act_type INTERGER, "
		+ "ad_id TEXT, ad_type INTERGER, img_url TEXT, ad_app_url TEXT, ad_text TEXT, update_time TEXT);";
	
	private static final String DB_RESCACHE_CREATE = "CREATE TABLE " + DB_RESCACHE_TABLE
		+ " (_id INTEGER PRIMARY KEY, "
		+ "res_name TEXT NOT NULL,"
		+ "res_url TEXT, "
		+ "storage_position INTEGER, "
		+ "res_local_path TEXT, "
		+ "create_time TEXT, "
		+ "cache_state INTEGER);";
	
	private static final String DB_APPINFO_CREATE = "CREATE TABLE " + DB_APPINFO_TABLE
	+ " (_id INTEGER PRIMARY KEY, "
	+ "app_name TEXT,"
	+ "app_version TEXT, "
	+ "app_version_name TEXT, "
	+ "app_type INTERGER, "
	+ "market_url TEXT, "
	+ "pic_m_url TEXT, "
	+ " ad_text TEXT, "
	+ "platform TEXT, "
	+ "icon_path TEXT, "
	+ "category TEXT, "
	+ "desc_text TEXT, "
	+ "package_name TEXT, "
	+ "to_promo INTERGER);";
	
	public static final String [] ADINFO_COLS = new String [] {
		"_id", "host_app_id", "ad_app_id", "act_type", "ad_id", "ad_type", "img_url", "ad_text", "ad_app_url", "update_time"
	};
	
	public static final String [] APPINFO_COLS = new String [] {
		"_id", "app_name", "app_version", "app_version_name", "app_type", "market_url", "pic_m_url", "ad_text",
		"platform", "icon_path", "category", "desc_text", "package_name", "to_promo"
	};
	
	/**
	 * Same order as the res_cache_info columns, so index 0 is _id and index 6 is cache_state;
	 * ResCacheDbHelper.createResInfo reads cursor columns by these positions.
	 */
	public static final String [] RESCACHE_COLS = new String [] {
		"_id", "res_name", "res_url", "storage_position", "res_local_path", "create_time", "cache_state"
	};
	
	public DBOpenHelper(Context context, String name, int version) {
		// Opens the database named DB_NAME at schema version DB_VERSION with the default cursor
		// factory.
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		ALog.d(TAG, "onCreate");
		// The statements run in order; if one throws, the tables after it are not created and the
		// error is only logged.
		try {
			db.execSQL(DB_ADINFO_CREATE);
			db.execSQL(DB_RESCACHE_CREATE);
			db.execSQL(DB_APPINFO_CREATE);
		} catch (SQLException e) {
			ALog.e(TAG, e.getLocalizedMessage());
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		ALog.d(TAG, "onUpgrade");
		// No data is migrated: every cached resource, ad and app row is discarded, and onCreate
		// then rebuilds empty tables.
		db.execSQL("DROP TABLE IF EXISTS ad_info");
		db.execSQL("DROP TABLE IF EXISTS res_cache_info");
		db.execSQL("DROP TABLE IF EXISTS app_info");
		onCreate(db);
	}
}

/*
 * Holds one promoted app's listing and builds it from a server JSON object. createByJSONObject
 * throws JSONException if any of its eleven keys is missing or of the wrong type. The version,
 * version name and platform fields stay null when built this way.
 */
package com.mimetra.promotion;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
	public static final int APP_TYPE_ANDROID = 1;
	public static final int APP_TYPE_IOS = 2;
	/**
	 * Stored in to_promo. AppInfoDBHelper.getEnabledAppInfos returns only rows whose value is 1,
	 * matching PROMO_YES.
	 */
	public static final int PROMO_YES=1;
	public static final int PROMO_NO=2;
	
	public String mAdText;
	public String mAppName;
	public String mAppVersion;
	public String mAppVersionName;
	public int mAppType;
	public String mCategory;
	public String mDescText;
	public String mIconPath;
	public int mId;
	public String mMarketUrl;
	public String mPackageName;
	public String mPicMUrl;
	public String mPlatform;
	public int mToPromo;
	
	public static AppInfo createByJSONObject( JSONObject js ) throws JSONException{
		AppInfo ret = new AppInfo();
		
		ret.mId = js.getInt("app_id");
		ret.mAppName = js.getString("app_name");
		ret.mAppType = js.getInt("app_type");
		ret.mMarketUrl = js.getString("market_url");
		ret.mPicMUrl = js.getString("pic_m_url");
		ret.mAdText = js.getString("ad_text");
		ret.mIconPath = js.getString("icon_path");
		ret.mCategory = js.getString("category");
		ret.mDescText = js.getString("desc_text");
		ret.mPackageName = js.getString("package_name");
		ret.mToPromo = js.getInt("to_promo");
		return ret;
	}
}

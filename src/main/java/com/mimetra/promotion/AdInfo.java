/*
 * Holds the fields of one promotion ad and copies them to and from an Intent under the TAG_ keys,
 * so an ad can be passed between components. The row id, host app id and update time are
 * package-private and never go into the Intent. AdManager also reads the server JSON with these
 * same TAG_ names.
 */
package com.mimetra.promotion;

import android.content.Intent;

import com.mimetra.util.DateUtil;

public class AdInfo {
	public static final int AD_TYPE_EXIT_PROMO_ONE_APP=1;
	public static final int AD_TYPE_EXIT_PROMO_ALL_APP=2;
	public static final int ACT_TYPE_WHEN_EXIT=1;
	
	public static final String TAG_ACT_TYPE = "act_type";
	public static final String TAG_AD_APP_ID = "ad_app_id";
	public static final String TAG_AD_ID = "ad_id";
	public static final String TAG_AD_TEXT = "ad_text";
	public static final String TAG_AD_TYPE = "ad_type";
	public static final String TAG_IMG_URL = "pic_m_url";
	public static final String TAG_MARTET_URL = "ad_url";
	public static final String TAG_IMG_LOCAL_PATH= "img_local_path";
	
	public String mAdImgURL;
	public String mAdAppId;
	public String mAdMarketUrl;
	public int mAdType;
	public int mActType;
	public String mAdId;
	public String mAdText;
	public String mResFilePath;
	
	long mDbId;
	String mHostAppId;
	String mUpdateDate;
	
	/**
	 * Stamps the current time so that a new ad carries it into update_time when AdInfoDBHelper
	 * stores it. createAdInfo then overwrites it with the stored value.
	 */
	public AdInfo(){
		mUpdateDate = DateUtil.getCurrentTimeString();
	}
	
	public void putAdInfo2Intent(Intent intent){
		intent.putExtra(TAG_ACT_TYPE, mActType);
		intent.putExtra(TAG_AD_APP_ID, mAdAppId);
		intent.putExtra(TAG_AD_ID, mAdId);
		intent.putExtra(TAG_AD_TEXT, mAdText);
		intent.putExtra(TAG_AD_TYPE, mAdType);
		intent.putExtra(TAG_IMG_LOCAL_PATH, this.mResFilePath);
		intent.putExtra(TAG_MARTET_URL, mAdMarketUrl);
		intent.putExtra(TAG_IMG_URL, mAdImgURL);
	}
	
	/**
	 * Missing int extras become -1 and missing string extras become null, so a caller can tell an
	 * absent type from a real one.
	 */
	public void getValueFromIntent(Intent intent){
		mActType=intent.getIntExtra(TAG_ACT_TYPE, -1);
		mAdAppId=intent.getStringExtra(TAG_AD_APP_ID);
		mAdId=intent.getStringExtra(TAG_AD_ID);
		mAdText=intent.getStringExtra(TAG_AD_TEXT);
		mAdType=intent.getIntExtra(TAG_AD_TYPE, -1);
		mResFilePath=intent.getStringExtra(TAG_IMG_LOCAL_PATH);
		mAdMarketUrl=intent.getStringExtra(TAG_MARTET_URL);
		mAdImgURL=intent.getStringExtra(TAG_IMG_URL);
	}
	
}

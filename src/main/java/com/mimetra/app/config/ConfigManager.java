/*
 * Stores app settings, mostly ad intervals, ad unit ids and their on/off flags, in one
 * SharedPreferences store named by PREF_TAG and obtained through PreferencesUtil. Each setter
 * commits at once, and each getter falls back to a default when its key is missing, so the only
 * precondition is a usable Context. Id keys are guarded by enable flags: the private id readers
 * give null unless their flag is on. getValidAdmobBannerId and getValidAdmobInterstitialId walk
 * several id keys in priority order to pick the id the ad code should use.
 */
package com.mimetra.app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.util.ALog;
import com.mimetra.util.PreferencesUtil;

/**
 * This class is for configuration
 * management from remote, such like ad setting.
 *
 */
public class ConfigManager {
	static final String TAG = "AppConfig.ConfigManager";
	/**
	 * Name of the single preference store that every accessor in this class reads and writes,
	 * including the generic string and int accessors.
	 */
	private static final String PREF_TAG = "app.config.preference";
	/**
	 * Minimum length isAdmobAdUnitIdValid accepts; an id of 2 characters is rejected and one of 3
	 * or more passes.
	 */
	public static final int Length_Admob_Publisher_Id = 3;
	
	/************ 	For Configuration 	************/
	public static final float TAG_Interval_Ad_In_Minutes_NONE = -1.0f;
	public static final String TAG_Interval_House_Ad_In_Minutes = "interval.house.ad";
	public static final String TAG_Interval_3rd_Party_Ad_In_Minutes = "interval.3rd.party.ad";
	public static void setIntervalHouseAd(Context context, float minutes){
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		s.edit().putFloat(TAG_Interval_House_Ad_In_Minutes, minutes).commit();
	}
	
	/**
	 * Returns TAG_Interval_Ad_In_Minutes_NONE (-1.0f) when no interval has been stored, so callers
	 * must treat a negative value as "not configured" rather than as a real interval.
	 */
	public static float getIntervalHouseAd(Context context){
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		return s.getFloat(TAG_Interval_House_Ad_In_Minutes, TAG_Interval_Ad_In_Minutes_NONE);
	}
	
	public static void setInterval3rdPartyAd(Context context, float minutes){
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		s.edit().putFloat(TAG_Interval_3rd_Party_Ad_In_Minutes, minutes).commit();
	}
	
	/**
	 * Same -1.0f fallback as the house ad interval, read from its own key.
	 */
	public static float getInterval3rdPartyAd(Context context){
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		return s.getFloat(TAG_Interval_3rd_Party_Ad_In_Minutes, TAG_Interval_Ad_In_Minutes_NONE);
	}
	
	public static final String TAG_Top_Apps_To_Notify ="top.apps.to.notify";
	/**
	 * The whole package list is kept as one opaque string; no splitting or checking happens here.
	 */
	public static void setTopAppsToNotify(Context context, String packageNameList){
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		s.edit().putString(TAG_Top_Apps_To_Notify, packageNameList).commit();
	}
	
	/**
	 * Returns null when nothing has been stored.
	 */
	public static String getTopAppsToNotify(Context context){
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		return s.getString(TAG_Top_Apps_To_Notify, null);
	}
	
	/************ 	For LeadBolt Push	************/
	public static final String TAG_LEADBOLT_PUSH_SECTION_ID="ad.leadbolt.push.section_id";
	public static final String TAG_LEADBOLT_PUSH_ENABLE="ad.leadbolt.push.enable";
	/**
	 * Id and flag go out in two separate commits, id first, so a reader between them can see the
	 * new id with the old flag.
	 */
	public static void setLeadboltPushConfig(Context context, String sectionId, boolean enable){
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		s.edit().putString(TAG_LEADBOLT_PUSH_SECTION_ID, sectionId).commit();
		s.edit().putBoolean(TAG_LEADBOLT_PUSH_ENABLE, enable).commit();
	}
	/**
	 * Returns the stored section id only while the enable flag is true; a disabled flag gives null
	 * even if an id is stored.
	 */
	public static String getLeadboltPushConfig(Context context)
	{
		String sectionId = null;
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		boolean enable = s.getBoolean(TAG_LEADBOLT_PUSH_ENABLE, false);
		if(enable){
			sectionId = s.getString(TAG_LEADBOLT_PUSH_SECTION_ID, null);
			if(ALog.Debugable) ALog.d(TAG, "Config of leadbolt push section id is " + sectionId);
		}
		return sectionId;
	}
	public static boolean isLeadboltPushEnable(Context context)
	{
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		boolean enable = s.getBoolean(TAG_LEADBOLT_PUSH_ENABLE, false);
		if(ALog.Debugable) ALog.d(TAG, "Config of leadbolt push enable is " + enable);
		return enable;
	}
	
	/************ 	For Admob BANNER	************/
	public static final String TAG_ADMOB_BANNER_ID="ad.admob.banner.id";
	public static final String TAG_ADMOB_BANNER_ID_NEW_1="ad.admob.banner.id_new_1";
	/**
	 * Legacy banner id, gated by the same enable flag as the new_1 id; returns null when the flag
	 * is off or the key is unset.
	 */
	private static String getAdmobBannerConfig(Context context)
	{
		String pubId = null;
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		boolean enable = s.getBoolean(TAG_ADMOB_BANNER_ENABLE, false);
		if(enable){
			pubId = s.getString(TAG_ADMOB_BANNER_ID, null);
			if(ALog.Debugable) ALog.d(TAG, "Config of admob banner id is " + pubId);
		}
		return pubId;
	}
	
	/**
	 * Reads the new_1 banner key; getValidAdmobBannerId tries this one before the legacy key.
	 */
	private static String getAdmobBanner_New1_Config(Context context){
		String pubId = null;
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		boolean enable = s.getBoolean(TAG_ADMOB_BANNER_ENABLE, false);
		if(enable){
			pubId = s.getString(TAG_ADMOB_BANNER_ID_NEW_1, null);
			if(ALog.Debugable) ALog.d(TAG, "Config of admob banner id (new1) is " + pubId);
		}
		return pubId;
	}
	/**
	 * Writes the legacy id and the shared banner flag in two commits; the flag also gates the
	 * new_1 id, so calling this with enable false turns off both.
	 */
	public static void setAdmobBannerConfig(Context context, String publisherId, boolean enable){
		if(ALog.Debugable) ALog.d(TAG, "Set config of admob banner, publisher id:" + publisherId + ", enable:" + enable); 
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		s.edit().putString(TAG_ADMOB_BANNER_ID, publisherId).commit();
		s.edit().putBoolean(TAG_ADMOB_BANNER_ENABLE, enable).commit();
	}
	/**
	 * Shares TAG_ADMOB_BANNER_ENABLE with the legacy setter, so the last of the two calls decides
	 * whether either banner id is returned.
	 */
	public static void setAdmobBanner_New1_Config(Context context, String publisherId, boolean enable){
		if(ALog.Debugable) ALog.d(TAG, "Set config of admob banner (new1), publisher id:" + publisherId + ", enable:" + enable); 
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		s.edit().putString(TAG_ADMOB_BANNER_ID_NEW_1, publisherId).commit();
		s.edit().putBoolean(TAG_ADMOB_BANNER_ENABLE, enable).commit();
	}
	/**
	 * One flag for both banner id keys; its declaration below the methods that read it is fine
	 * because it is a compile-time constant.
	 */
	public static final String TAG_ADMOB_BANNER_ENABLE="ad.admob.banner.enable";
	public static boolean isAdmobBannerEnable(Context context)
	{
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		boolean enable = s.getBoolean(TAG_ADMOB_BANNER_ENABLE, false);
		if(ALog.Debugable) ALog.d(TAG, "Config of admob banner enable is " + enable);
		return enable;
	}
	/************ 	For House Ad BUBBLE --- Start 	************/
	public static final String TAG_House_Ad_Bubble_2nd_Enable ="house.ad.bubble.2nd.enable";
	public static void setHouseAdBubble2ndEnable(Context context, boolean enable){
		if(ALog.Debugable) ALog.d(TAG, "setHouseAdBubble2ndEnable: " + enable); 
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		s.edit().putBoolean(TAG_House_Ad_Bubble_2nd_Enable, enable).commit();
	}
	public static boolean isHouseAdBubble2ndEnable(Context context){
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		boolean enable = s.getBoolean(TAG_House_Ad_Bubble_2nd_Enable, false);
		if(ALog.Debugable) ALog.d(TAG, "isHouseAdBubble2ndEnable: " + enable); 
		return enable;
	}
	/************ 	For House Ad BUBBLE --- END 	************/
	
	
	/************ 	For House Ad BANNER --- Start 	************/
	public static final String TAG_House_Ad_Banner_Enable ="house.ad.banner.enable";
	public static void setHouseAdBannerEnable(Context context, boolean enable){
		if(ALog.Debugable) ALog.d(TAG, "setHouseAdBannerEnable: " + enable); 
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		s.edit().putBoolean(TAG_House_Ad_Banner_Enable, enable).commit();
	}
	public static boolean isHouseAdBannerEnable(Context context){
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		boolean enable = s.getBoolean(TAG_House_Ad_Banner_Enable, false);
		if(ALog.Debugable) ALog.d(TAG, "isHouseAdBannerEnable: " + enable); 
		return enable;
	}
	/************ 	For House Ad BANNER --- END 	************/
	
	/************ 	For Admob INTERSTITIAL - Start 	************/
	public static final String TAG_ADMOB_INTERSTITIAL_ID_In_Rage="ad.admob.interstitial.id_in_rage";
	
	public static final String TAG_ADMOB_INTERSTITIAL_ID="ad.admob.interstitial.id";
	public static final String TAG_ADMOB_INTERSTITIAL_ID_NEW_1="ad.admob.interstitial.id_new_1";
	/**
	 * Lowest priority interstitial id; null unless the shared interstitial flag is on.
	 */
	private static String getAdmobInterstitialLegacyId(Context context)
	{
		String pubId = null;
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		boolean enable = s.getBoolean(TAG_ADMOB_INTERSTITIAL_ENABLE, false);
		if(enable){
			pubId = s.getString(TAG_ADMOB_INTERSTITIAL_ID, null);
			if(ALog.Debugable) ALog.d(TAG, "Config of admob interstitial id is " + pubId);
		}
		return pubId;
	}
	
	/**
	 * Second priority interstitial id, gated by the same flag as the legacy id.
	 */
	private static String getAdmobInterstitial_New1_Config(Context context){
		String pubId = null;
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		boolean enable = s.getBoolean(TAG_ADMOB_INTERSTITIAL_ENABLE, false);
		if(enable){
			pubId = s.getString(TAG_ADMOB_INTERSTITIAL_ID_NEW_1, null);
			if(ALog.Debugable) ALog.d(TAG, "Config of admob interstitial id (new_1) is " + pubId);
		}
		return pubId;
	}
	
	/**
	 * Id then flag, as two commits; the flag is shared with the new_1 interstitial id.
	 */
	public static void setAdmobInterstitialConfig(Context context, String publisherId, boolean enable){
		if(ALog.Debugable) ALog.d(TAG, "Set config of admob interstitial, publisher id:" + publisherId + ", enable:" + enable); 
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		s.edit().putString(TAG_ADMOB_INTERSTITIAL_ID, publisherId).commit();
		s.edit().putBoolean(TAG_ADMOB_INTERSTITIAL_ENABLE, enable).commit();
	}
	/**
	 * Setting enable here also switches the legacy interstitial id on or off, since both use one
	 * flag.
	 */
	public static void setAdmobInterstitial_New1_Config(Context context, String publisherId, boolean enable){
		if(ALog.Debugable) ALog.d(TAG, "Set config of admob interstitial (new 1), publisher id:" + publisherId + ", enable:" + enable); 
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		s.edit().putString(TAG_ADMOB_INTERSTITIAL_ID_NEW_1, publisherId).commit();
		s.edit().putBoolean(TAG_ADMOB_INTERSTITIAL_ENABLE, enable).commit();
	}
	
	public static final String TAG_ADMOB_INTERSTITIAL_ENABLE="ad.admob.interstitial.enable";
	public static boolean isAdmobInterstitialEnable(Context context)
	{
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		boolean enable = s.getBoolean(TAG_ADMOB_INTERSTITIAL_ENABLE, false);
		if(ALog.Debugable) ALog.d(TAG, "Config of admob interstitial enable is " + enable);
		return enable;
	}
	
	/**
	 * Checks only that the id is non-null and at least Length_Admob_Publisher_Id characters long;
	 * no format check. For example "ab" gives false and "abc" gives true.
	 */
	public static boolean isAdmobAdUnitIdValid(Context context, String admobId)
	{
		boolean rc = false;
		// A null id is the one case that logs a warning; a too-short id is rejected without any
		// log.
		if(admobId == null){
			ALog.w(TAG, "In checking, the admob interstitial id is NULL!");
		} else if(admobId.length() < Length_Admob_Publisher_Id){
			// invalid publisher id, ignore it
		} else
		{
			// valid
			if(ALog.Debugable) ALog.d(TAG, "The admob interstitial id is " + admobId);
			rc = true;
		}
		return rc;
	}
	
	public static final String TAG_AutoShow_INTERSTITIAL_Ad="ad.admob.interstitial.autoshow";
	/************ 	For Admob INTERSTITIAL - END 	************/
	
	public static final String AD_TYPE_ADMOB_BANNER = "ad.admob.banner";
	public static final String AD_TYPE_ADMOB_INTERSTITIAL = "ad.admob.interstitial";
	
	/**
	 * Generic accessor on the same store, used below to read the in-rage interstitial key; any tag
	 * may be passed, so it can also overwrite keys the typed setters own.
	 */
	public static void setStringValue(Context context, String tag, String value)
	{
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		s.edit().putString(tag, value).commit();
	}
	
	public static String getStringValue(Context context, String tag, String defalutValue)
	{
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		return s.getString(tag, defalutValue);
	}

	/**
	 * Generic int accessor on the same store; storing an int under a key another accessor reads as
	 * a different type makes that read fail with ClassCastException.
	 */
	public static void setIntValue(Context context, String tag, int value)
	{
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		s.edit().putInt(tag, value).commit();
	}
	
	public static int getIntValue(Context context, String tag, int defalutValue)
	{
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, PREF_TAG);
		return s.getInt(tag, defalutValue);
	}
	
	/**
	 * Returns the banner id to use, or null. With the flag on, the new_1 id is tried first and the
	 * legacy id only if new_1 fails isAdmobAdUnitIdValid. For example, new_1 = "ab" and legacy =
	 * "abcd" gives "abcd"; both shorter than 3 gives null.
	 */
	public static String getValidAdmobBannerId(Context context) {
		boolean remoteEnable = false;
		String configAdmobId = null;
		boolean valid = false;
		try {
			// The private readers check the same flag again, so a flag change between reads makes
			// them return null, which then fails validation.
			remoteEnable = ConfigManager.isAdmobBannerEnable(context);
			if (remoteEnable) {
				configAdmobId = ConfigManager.getAdmobBanner_New1_Config(context);
				valid = ConfigManager.isAdmobAdUnitIdValid(context, configAdmobId);
				if (!valid) {
					configAdmobId = ConfigManager.getAdmobBannerConfig(context);
					valid = ConfigManager.isAdmobAdUnitIdValid(context, configAdmobId);
					if (!valid) {
						// Clears an invalid legacy id so that a short stored string is never
						// handed back.
						configAdmobId = null;
					}
				}
			}
		} catch (Exception e) {
			// Any exception while reading preferences yields null instead of being passed to the
			// caller.
			e.printStackTrace();
			ALog.e(TAG, e.getMessage());
			configAdmobId = null;
		} finally {
			// Runs on every path, including the exception path, so each lookup logs its outcome
			// once.
			ALog.i(TAG, "Admob banner config, remote: enable - " + remoteEnable + ", valid - " + valid + ", banner id - " + configAdmobId);
		}
		return configAdmobId;
	}
	
	
	/**
	 * Returns the interstitial id to use, or null when the flag is off. Keys are tried in order:
	 * in-rage, then new_1, then legacy. Only null checks decide the order and isAdmobAdUnitIdValid
	 * is not applied, so the first non-null stored value is returned as is.
	 */
	public static String getValidAdmobInterstitialId(Context context) {
		boolean remoteEnable = false;
		String configAdmobId = null;
		boolean valid = false;
		try {
			remoteEnable = ConfigManager.isAdmobInterstitialEnable(context);
			if (remoteEnable) {
				// The in-rage key goes through getStringValue, so unlike the other two keys it is
				// not checked against the enable flag a second time.
				configAdmobId = ConfigManager.getStringValue(context, ConfigManager.TAG_ADMOB_INTERSTITIAL_ID_In_Rage, null);
				if(configAdmobId == null){
					configAdmobId = ConfigManager.getAdmobInterstitial_New1_Config(context);
					if(configAdmobId == null){
						configAdmobId = ConfigManager.getAdmobInterstitialLegacyId(context);
						if (configAdmobId == null) {
							valid = false;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ALog.e(TAG, e.getMessage());
			// On failure the id is forced to null, so a partially read value is not returned.
			configAdmobId = null;
		} finally {
			ALog.i(TAG, "Admob interstitial config, remote: enable - " + remoteEnable + ", valid - " + valid + ", interstitial id - " + configAdmobId);
		}
		return configAdmobId;
	}
	
}

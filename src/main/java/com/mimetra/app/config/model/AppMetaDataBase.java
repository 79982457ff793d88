/*
 * Holds app-wide feature and ad switches as public fields and mirrors them into a dedicated
 * SharedPreferences store. A subclass overrides initValue to set its values; init calls it and
 * then writes every field plus the manifest versionCode to the store in one commit. loadFromStore
 * reads the fields back and refuses to run until that versionCode marker exists, so init must have
 * run for the store before any load. isDebug reads a single flag straight from the store without
 * an instance.
 */
package com.mimetra.app.config.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.PreferencesUtil;

/**
 * Used to store the meta data for application. 
 */
public class AppMetaDataBase {
	static final String TAG = "AppMetaDataBase";
	/**
	 * Name of the preferences file every key below lives in; init, loadFromStore and isDebug all
	 * open it, which is how they see the same values.
	 */
	private static final String Tag_MetaData_Store = "App_MetaData";
	
	/**
	 * Preference keys, one per field; writeToStore and loadFromStore must use the same key for a
	 * field, and a renamed key makes stored values unreachable, so loads fall back to defaults.
	 */
	public static final String Tag_IsDebug = "AppMeta_IsDebug";
	public static final String Tag_DaemonTaskType  = "AppMeta_DaemonTaskType";
	public static final String Tag_IsAdBannerEnable = "AppMeta_IsAdBannerEnable";
	public static final String Tag_IsHouseBannerAdEnable = "AppMeta_IsHouseBannerAdEnable";
	public static final String Tag_IsAdInterstitialEnable = "AppMeta_IsAdInterstitialEnable";
	public static final String Tag_IsHousePopupAdEnable = "AppMeta_IsHousePopupAdEnable";
	public static final String Tag_IsHouseAdBubble2ndEnable = "AppMeta_IsHouseAdBubble2ndEnable";
	public static final String Tag_ShowDebugInfo  = "AppMeta_ShowDebugInfo";
	public static final String Tag_QuizStageMode = "AppMeta_QuizStageMode";
	public static final String Tag_TagRealProject = "AppMeta_TagRealProject";
	public static final String Tag_IsVideoAdEnable = "AppMeta_IsVideoAdEnable";
	public static final String Tag_IsChartboostEnable = "AppMeta_IsChartboostEnable";
	public static final String Tag_IsOguryEnable = "AppMeta_IsOguryEnable";
	public static final String Tag_IsFbAdEnable = "AppMeta_IsFbAdEnable";
	public static final String Tag_IsAppodealEnable = "AppMeta_IsAppodealEnable";
	public static final String Tag_IsUnityVideoAdsEnable = "AppMeta_IsUnityVideoAdsEnable";
	public static final String Tag_IsSurveyInAllPageEnable = "AppMeta_IsSurveyInAllPageEnable";
	public static final String Tag_IsPollfishEnable = "AppMeta_IsPollfishEnable";
	
	/** the versionCode from {@link ApplicationMetaInfo} */
	public static final String Tag_InitMetaForVersionCode = "AppMeta_InitMetaForVersionCode";
	private static final String Tag_AppMeta = "AppMeta_";
	public static final String Tag_DisableRemoteConfig = "AppMeta_DisableRemoteConfig";
	public static final String Tag_AutoShowInterstitialAd = "AppMeta_AutoShowInterstitialAd";
	
	/** default values (set in initValue) start*/
	/** which is for debug. <b>Default is false.</b> */
	public boolean mIsDebug;
	/** <b>Default is 0.</b> */
	public int mDaemonTaskType;
	/** <b>Default is true.</b> */
	public boolean mIsAdBannerEnable;
	/** <b>Default is true.</b> */
	public boolean mIsHouseBannerAdEnable;
	/** <b>Default is true.</b> */
	public boolean mIsAdInterstitialEnable;
	/** <b>Default is true.</b> */
	public boolean mIsHousePopupAdEnable;
	/** <b>Default is true.</b> */
	public boolean mIsHouseAdBubble2ndEnable;
	/** <b>Default is {@code false}.</b> */
	public boolean mIsVideoAdEnable;
	/** <b>Default is {@code false}.</b> */
	public boolean mIsUnityVideoAdsEnable;
	/** <b>Default is 0.</b> */
	public int mAutoShowInterstitialAd;
	/** <b>Default is {@code false}.</b> */
	public boolean mIsChartboostEnable;
	/** <b>Default is {@code false}.</b> */
	public boolean mIsOguryEnable;
	/** <b>Default is {@code false}.</b> */
	public boolean mIsFbAdEnable;
	/** <b>Default is {@code false}.</b> */
	public boolean mIsAppodealEnable;
	/** <b>Default is {@code false}.</b> */
	public boolean mIsSurveyInAllPageEnable;
	/** <b>Default is {@code false}.</b> */
	public boolean mIsPollfishEnable;
	/** <b>Default is false.</b> */
	public boolean mShowDebugInfo;
	/** <b>Default is true.</b> */
	public boolean mQuizStageMode;
	/** <b>Default is 0.</b> */
	public int mTagRealProject;
	/** <b>Default is false.</b> */
	public boolean mDisableRemoteConfig;
	/** default values end */
	
	/** Sets the default values; concrete projects must override it, the base one refuses to be used. */
	protected void initValue(Context context) {
		// These values equal the defaults loadFromStore uses for missing keys. A subclass override
		// sets its own values and must not call super, since this body ends by throwing.
		mIsDebug = false;
		mDisableRemoteConfig = false;
		mDaemonTaskType = 0;
		mIsAdBannerEnable = true;
		mIsHouseBannerAdEnable = true;
		mIsAdInterstitialEnable = true;
		mIsHousePopupAdEnable = true;
		mIsHouseAdBubble2ndEnable = true;
		mIsVideoAdEnable = false;
		mIsUnityVideoAdsEnable = false;
		mAutoShowInterstitialAd = 0;
		mIsChartboostEnable = false;
		mIsOguryEnable = false;
		mIsFbAdEnable = false;
		mIsAppodealEnable = false;
		mIsSurveyInAllPageEnable = false;
		mIsPollfishEnable = false;
		mShowDebugInfo = false;
		mQuizStageMode = true;
		mTagRealProject = 0;
		// The base object cannot be initialised: init calls initValue, so on an instance without
		// an override this throws before anything is written to the store.
		throw new IllegalStateException("This is base AppMetaData, it should not be used in concrete project.");
	}

	/**
	 * Each call rewrites every key, replacing whatever an earlier init stored, and resets the
	 * version marker to the current versionCode.
	 */
	public void init(Context context) {
		// Read from the manifest; it becomes the marker that loadFromStore checks.
		int vCode = ApplicationMetaInfo.getManifestVersionCode(context);
		SharedPreferences sp = PreferencesUtil.getSpecificSettings(context, Tag_MetaData_Store);
		
		// Runs before writeToStore so that the stored values are the ones the subclass just set.
		initValue(context);
		writeToStore(context, vCode, sp);
	}
	
	/**
	 * All fields go through one editor so they are committed together.
	 */
	private void writeToStore(Context context, int vCode, SharedPreferences sp) {
		SharedPreferences.Editor ed = sp.edit();
		ed.putBoolean(Tag_IsDebug, mIsDebug)
		.putInt(Tag_DaemonTaskType, mDaemonTaskType)
		.putBoolean(Tag_IsAdBannerEnable, mIsAdBannerEnable)
		.putBoolean(Tag_IsHouseBannerAdEnable, mIsHouseBannerAdEnable)
		.putBoolean(Tag_IsAdInterstitialEnable, mIsAdInterstitialEnable)
		.putBoolean(Tag_IsHousePopupAdEnable, mIsHousePopupAdEnable)
		.putBoolean(Tag_IsHouseAdBubble2ndEnable, mIsHouseAdBubble2ndEnable)
		.putBoolean(Tag_ShowDebugInfo, mShowDebugInfo)
		.putBoolean(Tag_QuizStageMode, mQuizStageMode)
		.putInt(Tag_TagRealProject, mTagRealProject)
		.putBoolean(Tag_IsVideoAdEnable, mIsVideoAdEnable)
		.putBoolean(Tag_IsUnityVideoAdsEnable, mIsUnityVideoAdsEnable)
		.putBoolean(Tag_IsChartboostEnable, mIsChartboostEnable)
		.putBoolean(Tag_IsOguryEnable, mIsOguryEnable)
		.putBoolean(Tag_IsFbAdEnable, mIsFbAdEnable)
		.putBoolean(Tag_IsAppodealEnable, mIsAppodealEnable)
		.putBoolean(Tag_IsSurveyInAllPageEnable, mIsSurveyInAllPageEnable)
		.putBoolean(Tag_IsPollfishEnable, mIsPollfishEnable)
		.putBoolean(Tag_DisableRemoteConfig, mDisableRemoteConfig)
		.putInt(Tag_AutoShowInterstitialAd, mAutoShowInterstitialAd)
		;
		
		// Written after the field values, in the same commit; its presence marks the store as
		// filled.
		ed.putInt(Tag_InitMetaForVersionCode, vCode);
		// commit writes synchronously on the calling thread, so the values are persisted when init
		// returns.
		ed.commit();
	}

	/**
	 * Overwrites every field of this instance from the store; it does not call initValue, so
	 * subclass values reach here only through what init wrote.
	 */
	public void loadFromStore(Context context) {
		SharedPreferences sp = PreferencesUtil.getSpecificSettings(context, Tag_MetaData_Store);
		// -1 is what getInt returns for a missing key; any stored versionCode means init has
		// written this store at some point.
		int initVCode = sp.getInt(Tag_InitMetaForVersionCode, -1);
		if (initVCode == -1) throw new IllegalStateException("AppMetaData has not been written to store.");
	
		// Fallbacks repeat the base defaults and apply only to keys absent from the store, such as
		// a key the last init did not write.
		mIsDebug = sp.getBoolean(Tag_IsDebug, false);
		mDaemonTaskType = sp.getInt(Tag_DaemonTaskType, 0);
		mIsAdBannerEnable = sp.getBoolean(Tag_IsAdBannerEnable, true);
		mIsHouseBannerAdEnable = sp.getBoolean(Tag_IsHouseBannerAdEnable, true);
		mIsAdInterstitialEnable = sp.getBoolean(Tag_IsAdInterstitialEnable, true);
		mIsHousePopupAdEnable = sp.getBoolean(Tag_IsHousePopupAdEnable, true);
		mIsHouseAdBubble2ndEnable = sp.getBoolean(Tag_IsHouseAdBubble2ndEnable, true);
		mIsVideoAdEnable = sp.getBoolean(Tag_IsVideoAdEnable, false);
		mIsUnityVideoAdsEnable = sp.getBoolean(Tag_IsUnityVideoAdsEnable, false);
		mIsChartboostEnable = sp.getBoolean(Tag_IsChartboostEnable, false);
		mIsOguryEnable = sp.getBoolean(Tag_IsOguryEnable, false);
		mIsFbAdEnable= sp.getBoolean(Tag_IsFbAdEnable, false);
		mIsAppodealEnable= sp.getBoolean(Tag_IsAppodealEnable, false);
		mIsSurveyInAllPageEnable  = sp.getBoolean(Tag_IsSurveyInAllPageEnable, false);
		mIsPollfishEnable = sp.getBoolean(Tag_IsPollfishEnable, false);
		mShowDebugInfo = sp.getBoolean(Tag_ShowDebugInfo, false);
		mQuizStageMode = sp.getBoolean(Tag_QuizStageMode, true);
		mTagRealProject = sp.getInt(Tag_TagRealProject, 0);
		mDisableRemoteConfig = sp.getBoolean(Tag_DisableRemoteConfig, false);
		mAutoShowInterstitialAd = sp.getInt(Tag_AutoShowInterstitialAd, 0);
	}

	/**
	 * Reads the flag without loading an instance; when init has never written the store it returns
	 * false instead of throwing like loadFromStore.
	 */
	public static boolean isDebug(Context context) {
		SharedPreferences sp = PreferencesUtil.getSpecificSettings(context, Tag_MetaData_Store);
		return sp.getBoolean(Tag_IsDebug, false);
	}
}

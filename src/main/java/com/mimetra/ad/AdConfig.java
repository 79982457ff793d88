package com.mimetra.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.ad.interstitial.BaseInterstitialAd;
import com.mimetra.ad.interstitial.BaseInterstitialAd.AdType;
import com.mimetra.app.BaseApplication;
import com.mimetra.app.config.ConfigManager;
import com.mimetra.app.config.PromoAppLoader;
import com.mimetra.app.config.model.AppMetaDataBase;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.content.GlobalSettings;
import com.mimetra.util.ALog;
import com.mimetra.util.PreferencesUtil;
import com.mimetra.util.SettingsCommonUtil;

import java.util.HashMap;

/**
 * The ad settings: the banner flags from the app's metadata, the interstitial settings from the
 * remote config (ConfigManager) over the GlobalSettings defaults, and the records of what was
 * shown when, which decide the next interstitial.
 */
public class AdConfig {
	static final String TAG = "AdConfig";
	private static final String PREF_TAG = "ad.config.preference";
	private static final String Tag_Last_Loaded_Interstitial_Time = "last_loaded_interstitial_time";
	private static final String Tag_Show_Interstitial_Count = "show_interstitial_count";
	private static final String Tag_Show_House_Ad_Count = "show_house_ad_count_"; // + package

	/**
	 * An app's interstitial house ad is held back once it has been shown this many times.
	 */
	static final int Threshold_Show_House_Ad_Count = 5;

	static final long Interval_Request_Facebook_Banner_Ad = 30 * 1000L;
	static final long Interval_Request_Facebook_Interstitial_Ad = 60 * 1000L;
	/**
	 * Last request time per instance tag, for this process only.
	 */
	private static HashMap<String, Long> lastRequestFacebookTimes = new HashMap<String, Long>();

	private static final String Facebook_Ad_Banner_Id = "000000000000000_000000000000001";
	private static final String Facebook_Ad_Interstitial_Id = "000000000000000_000000000000002";
	private static final String Pollfish_Api_Key_Id = "00000000-0000-0000-0000-000000000000";
	private static final String Unity_Ads_Game_Id = "0000000";

	private static AdConfig instance;
	private boolean mAdBannerEnable;
	private boolean mHouseBannerAdEnable;

	private AdConfig() {
	}

	/**
	 * With reload true the banner flags are read again from the app's metadata.
	 */
	public static AdConfig getInstance(Context context, boolean reload) {
		if (instance == null || reload) {
			AdConfig config = new AdConfig();
			AppMetaDataBase meta = getAppMetaData(context);
			config.mAdBannerEnable = meta.mIsAdBannerEnable;
			config.mHouseBannerAdEnable = meta.mIsHouseBannerAdEnable;
			instance = config;
		}
		return instance;
	}

	private static AppMetaDataBase getAppMetaData(Context context) {
		return ((BaseApplication) context.getApplicationContext()).getAppMetaData();
	}

	private static SharedPreferences getPrefs(Context context) {
		return PreferencesUtil.getSpecificSettings(context, PREF_TAG);
	}

	/** The AdMob banner is enabled. */
	public boolean isAdBannerEnable() {
		return mAdBannerEnable;
	}

	public boolean isHouseBannerAdEnable() {
		return mHouseBannerAdEnable;
	}

	/** Some banner, AdMob's or a house banner, may be shown. */
	public boolean isAdBannerShowable() {
		return mAdBannerEnable || mHouseBannerAdEnable;
	}

	/**
	 * Clears the last shown interstitial type, so the first ad of this launch is decided as a
	 * launch ad.
	 */
	public static void initForAppLaunch(Context context) {
		SettingsCommonUtil.setLastPopupAdType(context, null);
	}

	/**
	 * The remote "autoshow" value when one was served, else the app's metadata; 1 means show as
	 * soon as loaded.
	 */
	public static boolean isAutoShowInterstitialAd(Context context) {
		int autoShow = ConfigManager.getIntValue(context, ConfigManager.TAG_AutoShow_INTERSTITIAL_Ad,
				getAppMetaData(context).mAutoShowInterstitialAd);
		return autoShow == 1;
	}

	/**
	 * The interstitial types the app's metadata allows: both, one of them, or none.
	 */
	public static AdType getInterstitialAdTypeBasedOnAllowAdType(Context context) {
		boolean monetization = ApplicationMetaInfo.isAdInterstitialEnable(context);
		boolean house = ApplicationMetaInfo.isHousePopupAdEnable();
		if (monetization && house) {
			return AdType.All;
		} else if (monetization) {
			return AdType.Monetization;
		} else if (house) {
			return AdType.HouseAd;
		}
		return AdType.None;
	}

	/** In ms: the remote interval (minutes) when one was served, else the GlobalSettings one. */
	public static long getIntervalLoad3rdPartyAd(Context context) {
		return toInterval(context, ConfigManager.getInterval3rdPartyAd(context), GlobalSettings.TAG_Interval_Load_3rd_Party);
	}

	/** In ms: the remote interval (minutes) when one was served, else the GlobalSettings one. */
	public static long getIntervalLoadHouseAd(Context context) {
		return toInterval(context, ConfigManager.getIntervalHouseAd(context), GlobalSettings.TAG_Interval_Load_House_Ad);
	}

	private static long toInterval(Context context, float remoteMinutes, String settingTag) {
		if (remoteMinutes >= 0) {
			return (long) (remoteMinutes * 60 * 1000);
		}
		return GlobalSettings.getLongSetting(context, settingTag);
	}

	/** The remote AdMob interstitial id, or the placeholder id when none was served. */
	public static String getInterstitialAdId(Context context) {
		String id = ConfigManager.getValidAdmobInterstitialId(context);
		return id == null ? GlobalSettings.Fake_Admob_Interstitial_Id : id;
	}

	public static String getFacebookAdBannerId(Context context) {
		return Facebook_Ad_Banner_Id;
	}

	public static String getFacebookAdInterstitialId(Context context) {
		return Facebook_Ad_Interstitial_Id;
	}

	public static String getPollfishApiKeyId(Context context) {
		return Pollfish_Api_Key_Id;
	}

	public static String getUnityAdsGameId(Context context) {
		return Unity_Ads_Game_Id;
	}

	/** Null until an interstitial has been shown in this launch. */
	public static String getLastShowInterstitialType(Context context) {
		return SettingsCommonUtil.getLastPopupAdType(context);
	}

	public static void recordLastShowInterstitialType(Context context, String adType) {
		SettingsCommonUtil.setLastPopupAdType(context, adType);
	}

	/** 0 when no interstitial has been shown yet. */
	public static long getLastShowInterstitialTime(Context context) {
		return SettingsCommonUtil.getInterstitialLastLoadTime(context);
	}

	public static void recordLastShowInterstitialTime(Context context, String tag) {
		SettingsCommonUtil.setInterstitialLastLoadTime(context, System.currentTimeMillis(), tag);
	}

	public static void recordLastLoadedInterstitialTime(Context context) {
		getPrefs(context).edit().putLong(Tag_Last_Loaded_Interstitial_Time, System.currentTimeMillis()).commit();
	}

	public static void recordShowInterstitialCount(Context context) {
		SharedPreferences sp = getPrefs(context);
		sp.edit().putInt(Tag_Show_Interstitial_Count, sp.getInt(Tag_Show_Interstitial_Count, 0) + 1).commit();
	}

	public static void recordShowHouseAdCount(Context context, String pkg) {
		SharedPreferences sp = getPrefs(context);
		sp.edit().putInt(Tag_Show_House_Ad_Count + pkg, sp.getInt(Tag_Show_House_Ad_Count + pkg, 0) + 1).commit();
	}

	public static boolean isShowHouseAdCountExceedThreshold(Context context, String pkg) {
		return getPrefs(context).getInt(Tag_Show_House_Ad_Count + pkg, 0) >= Threshold_Show_House_Ad_Count;
	}

	/**
	 * Whether the interstitial house ad keeps to the show limit of
	 * isShowHouseAdCountExceedThreshold; callers pass it as checkIfShowCountExceedThreshold.
	 */
	public static boolean isShowInterstitialHouseAdIfShowedTooMuch(Context context) {
		return true;
	}

	/**
	 * After a third-party ad, a house ad is due when there is a house app to show, so the
	 * alternation never leaves a turn empty.
	 */
	public static boolean toShowHouseInterstitial(Context context, String lastShowAdType) {
		boolean due = !BaseInterstitialAd.AdType_House.equalsIgnoreCase(lastShowAdType)
				&& PromoAppLoader.getTopPriorityPromoAppData(context, true,
						isShowInterstitialHouseAdIfShowedTooMuch(context)) != null;
		if (ALog.PopupAdDebugable) ALog.i(TAG, "toShowHouseInterstitial(), last [" + lastShowAdType + "], due [" + due + "]");
		return due;
	}

	public static boolean isPassedRequestFacebookBannerAdInterval(Context context, String tag) {
		return isPassedRequestInterval(tag, Interval_Request_Facebook_Banner_Ad);
	}

	public static boolean isPassedRequestFacebookInterstitialAdInterval(Context context, String tag) {
		return isPassedRequestInterval(tag, Interval_Request_Facebook_Interstitial_Ad);
	}

	/**
	 * Kept per tag, so banners (whose tags differ) record through this too.
	 */
	public static void recordLastRequestFacebookAdTime(Context context, String tag) {
		lastRequestFacebookTimes.put(tag, System.currentTimeMillis());
	}

	private static boolean isPassedRequestInterval(String tag, long interval) {
		Long last = lastRequestFacebookTimes.get(tag);
		return last == null || System.currentTimeMillis() - last >= interval;
	}
}

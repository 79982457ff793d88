/*
 * Holds process-wide static app information. init stores the AppMetaDataBase and fills the public
 * device and app fields, after which the feature getters read their flags from the stored
 * metadata. Every getter that reads sMeta needs init to have run first, or it throws
 * NullPointerException. AMAZON_APP fixes the store at compile time, and that choice drives the
 * market link prefix and Google Play services support.
 */
package com.mimetra.content;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.mimetra.app.BaseApplication;
import com.mimetra.app.config.ConfigManager;
import com.mimetra.app.config.model.AppMetaDataBase;
import com.mimetra.util.ALog;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Static facts about the running app: the flags of its AppMetaData (set by init) and the
 * device and app values that check-in, promotion and market links read.
 */
public class ApplicationMetaInfo {
	static final String TAG = "ApplicationMetaInfo";

	/** This build is for Google Play, not the Amazon app store. */
	private static final boolean AMAZON_APP = false;

	public static boolean ShowDebugInfo = false;
	/**
	 * Filled by init from the package manager; zero until then, and used in the feedback title.
	 */
	public static int AppVersionCode;
	public static String AppId;
	public static String AndroidId;
	public static String CountryLocale;
	public static String CountryTel;
	public static String AppTimezone;
	public static String AppLang;
	public static String PlatformServer = "http://publisher.example";
	public static String PlatformVersion = "1";
	/** No default more-apps page in this build. */
	public static String DefaultAdUrl;

	/**
	 * Null until init; the flag getters dereference it without a check.
	 */
	private static AppMetaDataBase sMeta;

	/**
	 * Runs the metadata's init (its initValue and store) and keeps it, so the flag getters answer
	 * from it; then records the app and device facts and sets up ALog.
	 */
	public static void init(BaseApplication application, AppMetaDataBase metaData) {
		Context context = application.getApplicationContext();
		// The metadata's own init runs before it is stored and before mShowDebugInfo is copied, so
		// the copied value is the one init produced.
		metaData.init(context);
		sMeta = metaData;
		ShowDebugInfo = metaData.mShowDebugInfo;

		AppId = context.getPackageName();
		AppVersionCode = getManifestVersionCode(context);
		AndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		CountryLocale = Locale.getDefault().getCountry();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Without a telephony service the country is an empty string rather than null.
		CountryTel = tm == null ? "" : tm.getNetworkCountryIso();
		AppTimezone = TimeZone.getDefault().getID();
		AppLang = Locale.getDefault().getLanguage();

		ALog.init(context);
		ALog.i(TAG, "init(), app " + AppId + ", version " + AppVersionCode + ", tag " + metaData.mTagRealProject);
	}

	public static int getManifestVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package should always be found, so a failure is rethrown unchecked
			// instead of returning a default.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns the same manifest version code; no prefix is stripped here.
	 */
	public static int getAppVersionCodeWithoutPrefix(Context context) {
		return getManifestVersionCode(context);
	}

	public static boolean isAmazonApp() {
		return AMAZON_APP;
	}

	public static boolean isSupportGooglePlayServices() {
		return !isAmazonApp();
	}

	public static boolean isAwardRateEnable() {
		return true;
	}

	public static String getMarketLinkPrefix() {
		// With AMAZON_APP false this always returns the Google Play market prefix.
		return isAmazonApp() ? "amzn://apps/android?p=" : "market://details?id=";
	}

	public static String getFeedbackTitle(String appName) {
		// Example: appName "Quiz" and version 42 give "Quiz - Feedback (v42)".
		return appName + " - Feedback (v" + AppVersionCode + ")";
	}

	public static boolean isAndroidLaterThanGingerBread(Context context) {
		// True on HONEYCOMB, API level 11, or later; the context argument is not read.
		return isAndroidLaterThanApiLevel(Build.VERSION_CODES.HONEYCOMB);
	}

	public static boolean isAndroidLaterThanApiLevel(int apiLevel) {
		// Inclusive: apiLevel 11 on an API 11 device returns true.
		return Build.VERSION.SDK_INT >= apiLevel;
	}

	public static boolean isDebug(Context context) {
		return sMeta.mIsDebug;
	}

	public static int getDaemonTaskType() {
		return sMeta.mDaemonTaskType;
	}

	public static boolean isQuizStageMode(Context context) {
		return sMeta.mQuizStageMode;
	}

	public static boolean isAdInterstitialEnable(Context context) {
		return sMeta.mIsAdInterstitialEnable;
	}

	public static boolean isHousePopupAdEnable() {
		return sMeta.mIsHousePopupAdEnable;
	}

	public static boolean isHouseAdBubble2ndEnable(Context context) {
		// Needs both the local metadata flag and the remote ConfigManager flag; either one off
		// disables the second bubble.
		return sMeta.mIsHouseAdBubble2ndEnable && ConfigManager.isHouseAdBubble2ndEnable(context);
	}

	public static boolean isVideoAdEnable(Context context) {
		return sMeta.mIsVideoAdEnable;
	}

	public static boolean isUnityVideoAdsEnable(Context context) {
		return sMeta.mIsUnityVideoAdsEnable;
	}

	public static boolean isChartboostEnable(Context context) {
		return sMeta.mIsChartboostEnable;
	}

	public static boolean isOguryEnable(Context context) {
		return sMeta.mIsOguryEnable;
	}

	public static boolean isFbAdEnable(Context context) {
		return sMeta.mIsFbAdEnable;
	}

	public static boolean isAppodealEnable(Context context) {
		return sMeta.mIsAppodealEnable;
	}

	public static boolean IsSurveyInAllPageEnable(Context context) {
		return sMeta.mIsSurveyInAllPageEnable;
	}

	public static boolean isPollfishEnable(Context context) {
		return sMeta.mIsPollfishEnable;
	}
}

/*
 * Runs the startup steps for the application and for its launcher activity. init records the
 * install day and the open count first, then sets up app meta info, config loading and
 * interstitial ads. An InitValidateException is logged and rethrown, while any other failure is
 * only logged so that startup continues. The 24-hour check helpers compare stored epoch
 * milliseconds with the current time, and the single-thread executor is created and shut down in
 * pairs through prepareRes and release.
 */
package com.mimetra.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.ad.interstitial.InterstitialAdManager;
import com.mimetra.app.BaseApplication;
import com.mimetra.app.config.ConfigLoader;
import com.mimetra.app.config.model.AppMetaDataBase;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;
import com.mimetra.util.DateUtil;
import com.mimetra.util.SettingsCommonUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StartupTask {
	static final String TAG = "StartupTask";
	static final String TAG_TIME_LATEST_CHECK_IN = "time_latest_check_in";
	static final String TAG_TIME_LATEST_UPDATE_PROMO = "time_latest_update_promo";
	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in an int before widening to long.
	 */
	static final long TIME_THRESHOLD_UPDATE_PROMO = 1000 * 60 * 60 * 24;// every
																			// 24
																			// hours
	static final long TIME_THRESHOLD_CHECK_IN = 1000 * 60 * 60 * 24;// every 24
																	// hours

	static final boolean toRequestRate = false;

	public static void init(BaseApplication application, AppMetaDataBase metaData) {
		final Context context = application.getApplicationContext();

		if (ALog.Debugable)
			ALog.d(TAG, "StartupTask begin...");

		try {
			// 0. setup some info that should be recorded as early as possible
			SettingsCommonUtil.setInstallAppDay(context, DateUtil.getTodayDateStringInDetailFormat());
			SettingsCommonUtil.countAppOpenTime(context);

			// 1. request ApplicationMetaInfo to initialize it by invoking
			ApplicationMetaInfo.init(application, metaData);
			// 2. start working on the app config
			ConfigLoader.startWorkOnAppConfig(context);

			// init ad-manager
			InterstitialAdManager.init(context);

		} catch (InitValidateException e) {
			ALog.e(TAG, e.getLocalizedMessage());
			e.printStackTrace();
			// Rethrowing without a throws clause means InitValidateException is unchecked. It is
			// caught before Exception, so validation failures still stop startup.
			throw e;
		} catch (Exception e) {
			ALog.e(TAG, e.getLocalizedMessage());
			e.printStackTrace();
		} finally {
			ALog.d(TAG, "StartupTask end...");
		}
	}

	public static void initInLauncherActivity(Activity act, boolean requestRating) {
		// The fixed arguments mean: first prompt on open 3, then every 4th open above 3, and stop
		// after 2 rated taps.
		if(requestRating)
		RequestRating.countOpenTimesAndAskToRateIfMatchSomeOpenCounts(act, 3, 3, 4, 2);
		
		// count open-time of the launcher activity
		SettingsCommonUtil.countLaunchActivityOpenTime(act);
	}

	private static boolean needToCheckIn(SharedPreferences pref) {
		// With no stored time the default is 0, so timePass equals the current epoch time, far
		// above 24 hours, and the first check returns true. If the clock has been set back,
		// timePass is negative and the result is false.
		long lastCheckInTime = pref.getLong(TAG_TIME_LATEST_CHECK_IN, 0);
		long timePass = System.currentTimeMillis() - lastCheckInTime;
		ALog.d(TAG, "check in time interval: " + timePass);
		boolean result = false;
		if (timePass < TIME_THRESHOLD_CHECK_IN) {
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	private static boolean needToUpdatePromo(SharedPreferences pref) {
		// The same rule applies to promo updates: a missing record or a gap of at least 86,400,000
		// ms means an update is due.
		long lastUpdatePromoTime = pref.getLong(TAG_TIME_LATEST_UPDATE_PROMO, 0);
		long timePass = System.currentTimeMillis() - lastUpdatePromoTime;
		ALog.d(TAG, "update promo time interval: " + timePass);
		boolean result = false;
		if (timePass < TIME_THRESHOLD_UPDATE_PROMO) {
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	static ExecutorService threadPool;

	private static void prepareRes() {
		threadPool = Executors.newSingleThreadExecutor();
	}

	private static void release() {
		if (threadPool != null) {
			// shutdown lets queued work finish, and clearing the field lets prepareRes create a
			// fresh executor.
			threadPool.shutdown();
			threadPool = null;
		}
	}

}

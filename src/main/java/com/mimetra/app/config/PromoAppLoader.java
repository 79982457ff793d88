/*
 * Chooses which locally configured promo app to show for a given promotion way.
 * getValidatedPromoAppsFromLocalAppConfig filters ConfigLoader's promo apps by app store, enable
 * flag, install state, show-count threshold and API level. The public getters sort that list by
 * ascending mPriority and take from its head. A static map holds a count per promotion way:
 * add1ToSpecificPromoWay is the only method here that raises it, and getPlanPromoAppData reads it
 * so that on every count that is a multiple of Default_Interval_To_Random it picks a lower-ranked
 * app instead of the top one.
 */
package com.mimetra.app.config;

import android.content.Context;

import com.mimetra.ad.AdConfig;
import com.mimetra.app.config.model.PromoApp;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;
import com.mimetra.util.MiscUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;

/**
 * Picks the promo app to show for each promotion way.
 * A count is kept per promotion way; every {@link #Default_Interval_To_Random}th time
 * a random lower priority promo app is taken instead of the top priority one.
 */
public class PromoAppLoader {
	
	/**
	 * Promotion way keys; getPlanPromoAppData compares the passed way against these with equals to
	 * decide how a random turn picks its app.
	 */
	public final static String Promo_Way_Popup_1st = "popup_1st";
	public final static String Promo_Way_Bubble_1st = "bubble_1st";
	public final static String Promo_Way_Bubble_2nd = "bubble_2nd";
	
	/**
	 * With 3, counts 3, 6, 9 and so on trigger a random turn; counts 1, 2, 4, 5 and a way never
	 * counted take the top app.
	 */
	final static int Default_Interval_To_Random = 3;
	
	/**
	 * Keyed by promotion way; a way absent from the map reads as count 0. The map is static,
	 * shared by all callers for the life of the process, and nothing in this class removes
	 * entries.
	 */
	static HashMap<String, Integer> promoWaysAndCountMap = new HashMap<String, Integer>();
	static final String TAG = "AppConfig.PromoAppLoader";

	/**
	 * 所有的推荐都必须通过这方法来+1。
	 * @param promoWay
	 */
	public static void add1ToSpecificPromoWay(String promoWay) {
		// Starts at 1 for a way not yet in the map, otherwise adds 1, so the first call stores 1
		// and the third stores 3, the first count that triggers a random turn with the default
		// interval.
		int count = 1;
		Integer currentCountForPromoWay = promoWaysAndCountMap.get(promoWay);
		if (currentCountForPromoWay != null) {
			count =  currentCountForPromoWay + 1;
		} 
		promoWaysAndCountMap.put(promoWay, count);
		if (ALog.Debugable) ALog.d(TAG, "current count for "+promoWay+" is "+count);
	}
	
	/**
	 * True only when the way has a stored count that is a multiple of randomIntervalTimes; a
	 * missing count stays 0 and returns false even though 0 % n is 0. randomIntervalTimes must be
	 * nonzero or the modulo throws ArithmeticException.
	 */
	private static boolean timeForRandomPromoApp(String promoWay, int randomIntervalTimes) {
		boolean isSpecial = false;
		Integer currentCount = promoWaysAndCountMap.get(promoWay);
		int count = 0;
		if (currentCount != null) {
			count = currentCount;
			if ((count % randomIntervalTimes) == 0) isSpecial = true;
		} 
		if (ALog.Debugable) ALog.d(TAG, "isSpecialForThisPromoWay, promoWay -  "+ promoWay + ", count is " + count + ", isSpecial - " + isSpecial);
		return isSpecial;
	}
	
	/**
	 * This method is based on {@link #Default_Interval_To_Random} to control how often to
	 * random get the promo app from those housed promo apps.
	 */
	public static PromoApp getPlanPromoAppData(Context context, String promoWay, boolean checkEnable, boolean checkIfShowCountExceedThreshold) {
		// Thrown before the try, so it reaches the caller instead of being logged and turned into
		// a null result like later failures; the way must be non-null for the equals calls below.
		if (promoWay == null) throw new IllegalArgumentException("promoWay is NULL!");
		int currentAppStore = PromoApp.getCurrentAppStore();
		PromoApp result = null;
		
		try {
			ArrayList<PromoApp> validPromoApps = getValidatedPromoAppsFromLocalAppConfig(context, currentAppStore, checkEnable, checkIfShowCountExceedThreshold);
			if (validPromoApps != null && validPromoApps.size() > 0 ) {
				// Ascending by mPriority, so index 0 holds the smallest value, which is the
				// highest priority.
				Collections.sort(validPromoApps, new PromoApp.PromoAppComparator());
				// Only reads the count; unless the caller bumps it through add1ToSpecificPromoWay,
				// the same way keeps getting the same kind of choice.
				boolean toRandom = PromoAppLoader.timeForRandomPromoApp(promoWay, Default_Interval_To_Random);
				if (toRandom) {
					int index = 0;
					// With a single valid app there is nothing lower-ranked, so that app is
					// returned even on a random turn.
					if (validPromoApps.size() == 1) {
						result =  validPromoApps.get(0); 
					} else {
						// remove the first one because it's reserved for top priority.
						validPromoApps.remove(0);
						int  randomMax = validPromoApps.size();
						if (promoWay.equals(Promo_Way_Bubble_2nd) || promoWay.equals(Promo_Way_Popup_1st)) {
							// Worked example: five valid apps with priorities 1, 2, 4, 5, 9;
							// removing priority 1 leaves four, the cap makes randomMax 3, and
							// nextInt(3) picks one of priorities 2, 4 or 5, so the lowest-ranked
							// app is never chosen.
							if (randomMax > 3) randomMax = 3;
							index = new Random().nextInt(randomMax);
							result = validPromoApps.get(index);
						} else if (promoWay.equals(Promo_Way_Bubble_1st)) {
							// For bubble_1st a random turn is not random: it takes the
							// second-ranked app, which sits at index 0 after the removal.
							result =  validPromoApps.get(0); 
						} else {
							ALog.e(TAG, "ERROR!!!!!! Passed-in promo way [] is not correct!!!");
							// Any other way also falls back to the second-ranked app after
							// logging.
							result = validPromoApps.get(0);
						}
					}
				
					if (ALog.PromoAppDebugable) ALog.d(TAG, "getPlanPromoAppData - " + validPromoApps.size() + " valid promo apps. ToRandom[true], PromoWay["+promoWay+"], remove the 1st priority one, then get a random one "+index+ "th ["+result.mName+"] to promo");
				} else { // let's get the top priority one
					if (ALog.PromoAppDebugable) ALog.d(TAG, "getPlanPromoAppData - ToRandom[false]. Get the 1st priority promo app");
					// Non-random turns take the top priority app; a way whose count was never set
					// always lands here.
					result = validPromoApps.get(0);
				}
			} else {
				ALog.d(TAG, "getPlanPromoAppData - there's no valid promo apps.");
				result = null;
			}
		} catch (Exception e) {
			// Failures are logged and not rethrown; the method then returns whatever result held,
			// normally null.
			ALog.e(TAG, "getPlanPromoAppData(), error - " + e.getMessage() + "");
			e.printStackTrace();
		} 
		
		return result;
	}

	/**
	 * Same filtering and sorting as getPlanPromoAppData but ignores promotion ways, so it never
	 * takes a random pick and never reads or changes the count map.
	 */
	public static PromoApp getTopPriorityPromoAppData(Context context, boolean checkEnable, boolean checkIfShowCountExceedThreshold) {
		int currentAppStore = PromoApp.getCurrentAppStore();
		PromoApp resultPromoApp = null;
		try {
			ArrayList<PromoApp> validPromoApps = getValidatedPromoAppsFromLocalAppConfig(context, currentAppStore, checkEnable, checkIfShowCountExceedThreshold);
			if (validPromoApps != null && validPromoApps.size() > 0 ) {
				// sort again and get the top one which is the highest priority
				Collections.sort(validPromoApps, new PromoApp.PromoAppComparator());
				resultPromoApp = validPromoApps.get(0);
			} else {
				ALog.d(TAG, "getTopPriorityPromoAppData - there's no valid promo apps.");
				resultPromoApp = null;
			}
		} catch (Exception e) {
			ALog.e(TAG, "getTopPriorityPromoAppData(), error - " + e.getMessage());
			e.printStackTrace();
		} 
		return resultPromoApp;
	}
	
	public static PromoApp getImportantHouseAd(Context context, boolean checkEnable, boolean checkIfShowCountExceedThreshold) {
		PromoApp pa = getTopPriorityPromoAppData(context, checkEnable, checkIfShowCountExceedThreshold);
		if (pa != null) {
			// Lower value means higher priority, so only apps with priority 3 or less pass; an app
			// parsed without a priority gets 9 and yields null here.
			if (pa.mPriority > 3) {
				pa = null;
			} 
		}
		return pa;
	}
	
	
	/**
	 * Returns null when the config has no promo apps or anything throws, and an empty list when
	 * apps exist but none passes, so callers check both. An app passes only if its store matches,
	 * it is enabled (when checkEnable), its package is not installed, its show count is under the
	 * threshold (when checkIfShowCountExceedThreshold) and the API level check holds.
	 */
	static ArrayList<PromoApp> getValidatedPromoAppsFromLocalAppConfig(Context context, int currentAppStore, boolean checkEnable, boolean checkIfShowCountExceedThreshold) throws JSONException {
		ArrayList<PromoApp> validPromoApps = null;
		try {
			ArrayList<PromoApp> promoApps = ConfigLoader.getAllLocalPromoApps(context);
			if (promoApps != null && promoApps.size() != 0 ) {
				validPromoApps = new ArrayList<PromoApp>();
				for (PromoApp pa : promoApps) {
					boolean theCurrentAppStoreUseThisOne = false;
					boolean enablePromoApp = false;
					boolean exceedCountThreshold = false;
					boolean validToPromote = false;
					
					// Store rules: equal codes match; a current store of PA_App_Store_No_Specific
					// matches every app; an app marked PA_App_Store_GooglePlay_and_Amazon (3)
					// matches a current store of 1 or 2. For example, current store 2 with an app
					// marked 1 fails.
					if (currentAppStore == pa.mAppStore ) theCurrentAppStoreUseThisOne = true;
					if (currentAppStore == PromoApp.PA_App_Store_No_Specific) theCurrentAppStoreUseThisOne = true;
					if (pa.mAppStore == PromoApp.PA_App_Store_GooglePlay_and_Amazon 
							&& (currentAppStore == PromoApp.PA_App_Store_Amazon_Android || currentAppStore == PromoApp.PA_App_Store_Google_Play)) {
						theCurrentAppStoreUseThisOne = true;
					}
					
					// With checkEnable false the mEnablePromo flag is ignored, so disabled apps
					// can be returned.
					if (checkEnable) {
						enablePromoApp = pa.mEnablePromo;
					} else {
						enablePromoApp = true;
					}

					// Apps whose package is already installed on the device are dropped here.
					if (theCurrentAppStoreUseThisOne && enablePromoApp && !MiscUtil.isAppInstalled(context, pa.mPackage)) {
						// whether add into the validPromo List depends on another factor,
						// i.e. configured count to show for specified promo app.
						if (checkIfShowCountExceedThreshold) {
							// Only consulted when asked; otherwise exceedCountThreshold stays
							// false and the show count has no effect.
							exceedCountThreshold = AdConfig.isShowHouseAdCountExceedThreshold(context, pa.mPackage);
						} 

						if ( !exceedCountThreshold && ApplicationMetaInfo.isAndroidLaterThanApiLevel(pa.mSupportApiLevel) ) {
							if (ALog.PromoAppDebugable)  ALog.i(TAG, pa.mName + " is valid for promo");
							validPromoApps.add(pa);
							validToPromote = true;
						}
					}

					// This log repeats the installed and API level checks, so with promo debug
					// logging on each app is checked twice.
					if (ALog.PromoAppDebugable)  ALog.i(TAG, "getValidatedPromoAppsFromLocalAppConfig(), app - "+pa.mName +", appStoreCheck ["+theCurrentAppStoreUseThisOne +"], enable ["+pa.mEnablePromo + "], installed ["+MiscUtil.isAppInstalled(context, pa.mPackage) + "], support api level ["+pa.mSupportApiLevel + ", " + ApplicationMetaInfo.isAndroidLaterThanApiLevel(pa.mSupportApiLevel) + "], exceed ["+exceedCountThreshold + "], valid to be promoted ["+ validToPromote +"]" );
				}
			}
		} catch (Exception e) {
			ALog.e(TAG, "getValidatedPromoAppsFromLocalAppConfig(). Error - " + e.getMessage() + "");
			// Any failure while filtering discards the partial list.
			validPromoApps = null;
		}

		return validPromoApps;
	}
	
}

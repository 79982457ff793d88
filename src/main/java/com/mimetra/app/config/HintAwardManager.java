/*
 * Records per-app award state and per-app install counts in two separate preference stores, both
 * keyed by the app package and award publish value joined with TAG_APP_PACKAGE_SEPERATOR.
 * markToAward puts a key into the to-award state, getToAwardPackageNames lists keys still in that
 * state, and markAppAwardedForInstalled moves a key to awarded and bumps its install count. The
 * count lets the last method tell a first award from a repeat.
 */
package com.mimetra.app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.util.ALog;
import com.mimetra.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class HintAwardManager {
	static final String TAG = "AppConfig.HintAwardManager";
	/**
	 * Joins package and publish value into one key, e.g. "com.x" and "p1" give "com.x___p1".
	 */
	public final static String TAG_APP_PACKAGE_SEPERATOR="___";
	// Key is $app's package +  HintAwardManager.TAG_APP_PACKAGE_SEPERATOR + $award's publish.
	public final static String TAG_HINT_AWARD_SETTING="app.config.hint.award.packages";
	/**
	 * Overwrites any earlier state for this key, so an awarded key goes back to the to-award
	 * state.
	 */
	public static void markToAward(Context context, String appPackage, String awardPublish)
	{
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, TAG_HINT_AWARD_SETTING);
		s.edit().putInt(appPackage + TAG_APP_PACKAGE_SEPERATOR + awardPublish, STATE_TO_AWARD).commit();
		ALog.d(TAG, " mark package:[" + appPackage +"] should to be awarded if installed.");
	}
	
	/**
	 * After that, the app has been awarded. 
	 * If return true, then be with a freshly installed app.
	 * @param context
	 * @param appPackage
	 * @param awardPublish
	 * @return True if the app be installed as freshly.
	 */
	public static boolean markAppAwardedForInstalled(Context context, String appPackage, String awardPublish)
	{
		boolean rc = false;
		String key = appPackage + TAG_APP_PACKAGE_SEPERATOR + awardPublish;
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, TAG_HINT_AWARD_SETTING);
		s.edit().putInt(key, STATE_AWARDED).commit();
		if(ALog.Debugable) ALog.d(TAG, " mark package:["+ appPackage +"] has been marked : awarded.");
		
		// Switches to the install-count store; the same combined key is reused there.
		s = PreferencesUtil.getSpecificSettings(context, TAG_APP_INSTALL_COUNT_SETTING);
		int number = s.getInt(key, 0);
		// Only a missing or non-positive count counts as fresh: first call reads 0, returns true
		// and stores 1; the next call reads 1, returns false and stores 2.
		if(number <= 0){
			rc = true;
		}
		if(ALog.Debugable) ALog.d(TAG, " app:[" + appPackage + "] has been installed for " + number + " times.");
		s.edit().putInt(key, ++number).commit();
		
		return rc;
	}
	
	/**
	 * Returns full combined keys (package, separator, publish), not bare package names, for every
	 * entry in the to-award state. Their order follows the map from getAll.
	 */
	public static ArrayList<String> getToAwardPackageNames(Context context)
	{
		ArrayList<String> packages = new ArrayList<String>();
		SharedPreferences s = PreferencesUtil.getSpecificSettings(context, TAG_HINT_AWARD_SETTING);
		Map<String, ?> allPackages = s.getAll();
		Iterator<String> iterator = allPackages.keySet().iterator();
		while(iterator.hasNext())
		{
			String key = iterator.next();
			// Every value in this store is written as an int by the methods above, so getInt is
			// safe here; awarded and unknown states are left out.
			int state = s.getInt(key, STATE_NOTHING);
			if(state == STATE_TO_AWARD){
				if(ALog.Debugable) ALog.d(TAG, "package:[" + key + "] need to be awarded.");
				packages.add(key);
			} else if(state == STATE_AWARDED){
				if(ALog.Debugable) ALog.d(TAG, "package:[" + key + "] has been awarded.");
			}
		}
		return packages;
	}
	
	/**
	 * Store holding how many times markAppAwardedForInstalled has run for each combined key.
	 */
	public final static String TAG_APP_INSTALL_COUNT_SETTING="app.config.app.install.count";
	
	/**
	 * Award states kept in the award store; STATE_NOTHING is the fallback when a key has no state.
	 */
	public static final int STATE_NOTHING = 0;
	public static final int STATE_TO_AWARD = 1;
	public static final int STATE_AWARDED = 2;
}

/*
 * Tracks a promotion state for each package in the temporary settings preferences: not installed,
 * to install, installed but not awarded, and awarded. A caller picks an app to promote, marks it
 * to install, later calls getAppToAward() to detect the install, then marks it awarded. Each mark
 * method advances only from its expected prior state; otherwise it just logs a warning and changes
 * nothing.
 */
package com.mimetra.promotion.simple;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.util.ALog;
import com.mimetra.util.MiscUtil;
import com.mimetra.util.PreferencesUtil;

import java.util.ArrayList;

@Deprecated
public class DownloadAppPromoMgr {
	static String TAG = "DownloadAppPromoMgr";

	public DownloadAppPromoMgr(Context context) {
		mContext = context;
		mSp = PreferencesUtil.getTemporarySettings(mContext);			
	}
	
	/**
	 * Package "a.b" maps to key "a.b_promoting_app_state". A missing key reads as
	 * STATE_NOT_INSTALL.
	 */
	private static String getPackageStateKey(String pckName) {		
		return pckName+TAG_POSTFIX_PROMOTING_APP_STATE;
	}
	
	static final String TAG_PREFERENCE_DL_APP_MGR = "PREFERENCE_DL_APP_MGR";
	static final String TAG_POSTFIX_PROMOTING_APP_STATE = "_promoting_app_state";
	public Context mContext;
	private SharedPreferences mSp;
	
	/**
	 * go thru the promo app list, find the first app that is not installed and not yet awarded
	 */
	public PromoInfo getAppToBePromo(ArrayList<PromoInfo> pis) {
		for (PromoInfo pi : pis) {
		   	String pck = pi.mPackage;
		   	
		   	boolean isInstalled = MiscUtil.isAppInstalled(mContext, pck);
		   	if (!isInstalled) {
		   		// Already-awarded apps are skipped even when uninstalled, so they are not promoted
		   		// again. List order decides which app comes first.
		   		if (mSp.getInt(getPackageStateKey(pck), PromoInfo.STATE_NOT_INSTALL) != PromoInfo.STATE_INSTALLED_AND_AWARDED) {		   		
		   			return pi;
		   		}
		   	}
		}
		
		return null;
	}
	
	public PromoInfo getAppToAward(ArrayList<PromoInfo> pis) {
		for (PromoInfo pi : pis) {
		   	String pck = pi.mPackage;
		   	String pckKey = getPackageStateKey(pck);
		   	int pckState = mSp.getInt(pckKey, PromoInfo.STATE_NOT_INSTALL);
		   	// Returns the first to-install app that is now installed and moves it to
		   	// installed-not-awarded. A repeat call therefore does not return it again.
		   	if (pckState == PromoInfo.STATE_TO_INSTALL) {
		   		boolean isInstalled = MiscUtil.isAppInstalled(mContext, pck);
		   		if (isInstalled) {
		   			// do award
		   			markAppInstalledButNotAwarded(pi);
		   			
		   			return pi;
		   		}
		   	}
		}
		
		return null;
	}
	
	private void markAppInstalledButNotAwarded(PromoInfo pi) {
		String pck = pi.mPackage;
	   	String pckKey = getPackageStateKey(pck);
	   	int pckState = mSp.getInt(pckKey, PromoInfo.STATE_NOT_INSTALL);
	   	if (pckState == PromoInfo.STATE_TO_INSTALL) {
	   		// commit() writes synchronously, so the next getInt sees the new state.
	   		mSp.edit().putInt(pckKey, PromoInfo.STATE_INSTALLED_NOT_AWARDED).commit();
	   	} else {
	   		ALog.w(TAG, "markAppInstalledButNotAwarded(), package [" + pck + "] state is " + pckState);
	   	}
	}
	
	public void markAppToInstall(PromoInfo pi) {
		String pck = pi.mPackage;
	   	String pckKey = getPackageStateKey(pck);
	   	int pckState = mSp.getInt(pckKey, PromoInfo.STATE_NOT_INSTALL);
		if (pckState == PromoInfo.STATE_NOT_INSTALL) {
	   		mSp.edit().putInt(pckKey, PromoInfo.STATE_TO_INSTALL).commit();
	   	} else {
	   		ALog.w(TAG, "markAppToInstall(), package [" + pck + "] state is " + pckState);
	   	}
	}
	
	public void markAppAwarded(PromoInfo pi) {
		String pck = pi.mPackage;
	   	String pckKey = getPackageStateKey(pck);
	   	int pckState = mSp.getInt(pckKey, PromoInfo.STATE_NOT_INSTALL);
		if (pckState == PromoInfo.STATE_INSTALLED_NOT_AWARDED) {
	   		mSp.edit().putInt(pckKey, PromoInfo.STATE_INSTALLED_AND_AWARDED).commit();
	   	} else {
	   		ALog.w(TAG, "markAppAwarded(), package [" + pck + "] state is " + pckState);
	   	}
		
	}
}

/*
 * Decides on each call whether a popup ad is due and whether it is an in-house promo dialog or a
 * third-party interstitial. initPopupAd seeds the stored last-load time and the startup ad type.
 * loadInterstitialAdByTimeInterval asks decideThisTimeLoadPopupAdData for a type and interval,
 * compares the time elapsed since the stored last-load time, then calls loadHouseAd or
 * load3rdPartyPopupAdImmediately. All instances share state: the static counters, the static
 * interstitial handler, and the last popup type and last-load time kept through
 * SettingsCommonUtil. After a house ad the next pick is third-party; after a third-party ad the
 * house ad returns depending on its priority and how many third-party ads have loaded.
 */
package com.mimetra.ad;

import android.app.Activity;
import android.content.Context;

import com.mimetra.ad.view.PromoAppDialog;
import com.mimetra.app.config.PromoAppLoader;
import com.mimetra.app.config.model.PromoApp;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;
import com.mimetra.util.FileUtil;
import com.mimetra.util.NetworkUtil;
import com.mimetra.util.SettingsCommonUtil;

public class PopupAdHandlerOld {
	static final String TAG = "PopupAdHandler";
		
	static final String VALUE_POPUP_AD_HOUSE_AD = "popup_ad_type_house_ad";
	static final String VALUE_POPUP_AD_ADMOB_INTERSTITIAL = "popup_ad_type_admob_interstitial";
	
	// no need to load ad during startup
	public static final int  Startup_Not_Load_Ad = 0;
	
	// Load house ad during startup
	public static final int  Ad_Type_Startup_Load_House = 1;
	/**
	 * Mutable copy of the startup choice, overwritten by every initPopupAd call with the value it
	 * returns.
	 */
	public static int Ad_Type_Startup_Load = Ad_Type_Startup_Load_House;
	
	// Load 3rd party ad during startup
	public static final int Ad_Type_Startup_Load_3rdparty = 2;
	public static final int Startup_Load_Ad_Delay_Millis = 1000;
	public static final int Startup_Load_Ad_Time_Delay = 1;
	public static final int Startup_Load_Ad_Time_No_Delay_Whatever = 2;
	public static final int Startup_Load_Ad_Time_No_Delay_House = 3;
	public static final int Startup_Load_Ad_Time_No_Delay_3rd_part = 4;
	
	// threshold for load Ad interval. If > this value, discard it and load default interval value
	private static final int Thredshold_Load_Ad_Interval = 10 * 60 * 1000;
	
	// house ad priority <= this value: a VERY important house ad
	// house ad priority > this value: an ordinary house ad
	private static final int ImportantHouseAdPriorityThreshold = 3;  

	// for an ordinary house ad, show the house ad again once this many 3rd party ads have been loaded
	private static final int Load3rdPartyAdTimesIfHouseAdPriorityMoreThan = 2;

	// counts the house ads loaded & displayed
	private static int LoadHouseAdCount = 0;
	// counts the 3rd party ads loaded since the last house ad
	private static int Load3rdPartyAdCount = 0;
	
	/**
	 * Read once in the constructor; together with the next flag it selects one branch in
	 * decideThisTimeLoadPopupAdData.
	 */
	boolean mIsHousePopupAdEnable = false;  // enables/disables the popup house ad
	boolean mIsAdInterstitialEnable = false; // enables/disables the popup interstitial ad

	/**
	 * Shared by all instances and created lazily with the first activity that loads a third-party
	 * ad; showAd relies on it being set.
	 */
	static AdmobInterstitialAdHandler mAdmobIntst = null;

	public static int initPopupAd(Context context, int startupLoadAdDelayType)
	{
		// Backdating the last-load time makes the first popup due early. Example: an interval of
		// 60000 ms stores now - 50000, so 60000 ms have elapsed about 10 s later.
		// Startup_Not_Load_Ad stores now, so a full interval must pass. Other types leave the
		// stored time unchanged.
		final long thirdPartyAdInterval = AdConfig.getIntervalLoad3rdPartyAd(context);
		if (startupLoadAdDelayType == Startup_Load_Ad_Time_Delay)
			SettingsCommonUtil.setInterstitialLastLoadTime(context, System.currentTimeMillis() + 10000 /* 10 sec*/ - thirdPartyAdInterval, "PopupAdHanlder.initPopupAd() 2");
		else if (startupLoadAdDelayType == Startup_Load_Ad_Time_No_Delay_Whatever)
			SettingsCommonUtil.setInterstitialLastLoadTime(context, System.currentTimeMillis() + 10000 /* 10 sec*/ - thirdPartyAdInterval, "PopupAdHanlder.initPopupAd() 3");
		else if (startupLoadAdDelayType == Startup_Not_Load_Ad)
			SettingsCommonUtil.setInterstitialLastLoadTime(context, System.currentTimeMillis(), "PopupAdHanlder.initPopupAd() 4");
		
		// reset the last popup ad type ONLY when the top house ad is very important, and load the house ad during startup
		PromoApp promoApp =  PromoAppLoader.getTopPriorityPromoAppData(context, true, false);
		if (promoApp != null) {
			if (ALog.PopupAdDebugable) ALog.i(TAG, "initPopupAd(), handling pop up ad. The promo-house-app's priority is " + promoApp.mPriority);
			int priority = promoApp.mPriority;
			// Example: priority 2 is at most 3, so the last popup type is cleared, and the next
			// decision (lastAd == null with a house ad) picks the house ad.
			if (priority <= ImportantHouseAdPriorityThreshold) {
				SettingsCommonUtil.setLastPopupAdType(context, null);
				Ad_Type_Startup_Load = Ad_Type_Startup_Load_House;
				return Ad_Type_Startup_Load_House;
			}
		}
		
		Ad_Type_Startup_Load = Ad_Type_Startup_Load_3rdparty;
		return Ad_Type_Startup_Load_3rdparty;
	}
	
	private  PromoApp getPromoHouseApp(Activity act) {
		return PromoAppLoader.getPlanPromoAppData(act, "popup_1st", true, false);
	}
	
	public enum ShowAdType {
		ThirdParty, House, Both
	}
	
	public PopupAdHandlerOld (Activity act) {
		mIsHousePopupAdEnable = ApplicationMetaInfo.isHousePopupAdEnable();
		mIsAdInterstitialEnable = ApplicationMetaInfo.isAdInterstitialEnable(act);
	}
	
	/**
	 * Per-call decision: which ad to show, the house ad if any, and the wait in milliseconds,
	 * where -1 means not yet chosen.
	 */
	private class PopupAdData {
		public PromoApp mHouseAd;
		public String mAdType;
		public long mLoadAdInterval = -1;
		
		/**
		 * Changes and returns the argument, not this; the interval chosen earlier is kept.
		 */
		PopupAdData changeTo3rdPartyAdData(PopupAdData data) {
			data.mAdType = VALUE_POPUP_AD_ADMOB_INTERSTITIAL;
			data.mHouseAd = null;
			return data;
		}
	}

	/**
	 * Returns null only when both ad kinds are disabled. Otherwise the type is set from the enable
	 * flags, then the last popup type, the house ad's priority and Load3rdPartyAdCount, and
	 * finally an interval is filled in.
	 */
	private PopupAdData decideThisTimeLoadPopupAdData (Activity act) {
		PopupAdData ad = new PopupAdData();
		
		ad.mHouseAd = getPromoHouseApp(act);
		if (!mIsHousePopupAdEnable && !mIsAdInterstitialEnable) {
			if (ALog.PopupAdDebugable) ALog.d(TAG, "PopupAd -- House ad disabled, 3rd party pop up disabled");
			ad = null;
		}
		else {	
			if (!mIsHousePopupAdEnable && mIsAdInterstitialEnable) {
				if (ALog.PopupAdDebugable) ALog.i(TAG, "PopupAd -- House ad disabled, 3rd party pop up ad enabled");

				ad.mAdType = VALUE_POPUP_AD_ADMOB_INTERSTITIAL;
			}
			else if (mIsHousePopupAdEnable && !mIsAdInterstitialEnable) {
				if (ALog.PopupAdDebugable) ALog.i(TAG, "PopupAd -- House ad enabled, 3rd party pop up ad disabled");

				ad.mAdType = VALUE_POPUP_AD_HOUSE_AD;
			}
			else if (mIsHousePopupAdEnable && mIsAdInterstitialEnable) {
				if (ALog.PopupAdDebugable) ALog.i(TAG, "PopupAd -- House ad enabled, 3rd party pop up ad enabled");

				// if last pop up ad type is null, use the house ad when there is one
				String lastAd = SettingsCommonUtil.getLastPopupAdType(act);
				if (lastAd == null && ad.mHouseAd != null) {
					ad.mAdType = VALUE_POPUP_AD_HOUSE_AD;
				}
				else if (lastAd == null && ad.mHouseAd == null){
					ad.mAdType = VALUE_POPUP_AD_ADMOB_INTERSTITIAL;
				}
				else if (lastAd.equalsIgnoreCase(VALUE_POPUP_AD_HOUSE_AD)) {
					if (ALog.PopupAdDebugable) ALog.i(TAG, "PopupAd -- LoadHouseAdCount [" + LoadHouseAdCount + "], isDebug [" + ApplicationMetaInfo.isDebug(act) + "]");
					
					// house ad has been loaded and shown last time, so switch to the 3rd party ad
					ad.mAdType = VALUE_POPUP_AD_ADMOB_INTERSTITIAL;
					
					// use the 3rd party interval while few house ads have been loaded
					if (LoadHouseAdCount <= 1) {
						ad.mLoadAdInterval = AdConfig.getIntervalLoad3rdPartyAd(act);
					}
				}
				else if (lastAd.equalsIgnoreCase(VALUE_POPUP_AD_ADMOB_INTERSTITIAL)) {
					if (ad.mHouseAd == null) {
						ad.mAdType = VALUE_POPUP_AD_ADMOB_INTERSTITIAL;
					}
					else if (ad.mHouseAd.mPriority > ImportantHouseAdPriorityThreshold) {
						// Ordinary house ad, example: priority 5 > 3; with Load3rdPartyAdCount at
						// 2 (>= 2) the house ad is shown, at 0 or 1 another interstitial.
						if (Load3rdPartyAdCount >= Load3rdPartyAdTimesIfHouseAdPriorityMoreThan)
							ad.mAdType = VALUE_POPUP_AD_HOUSE_AD;
						else
							ad.mAdType = VALUE_POPUP_AD_ADMOB_INTERSTITIAL;
					}
					else {
						ad.mAdType = VALUE_POPUP_AD_HOUSE_AD;
					}
						
				}
			}
			else {
				ad.mAdType = VALUE_POPUP_AD_ADMOB_INTERSTITIAL;
			}
			
			// A house type with no house ad to show falls back to the interstitial.
			if (ad.mAdType == VALUE_POPUP_AD_HOUSE_AD && ad.mHouseAd == null)
				ad.mAdType = VALUE_POPUP_AD_ADMOB_INTERSTITIAL;
			// An interval set in the house-then-interstitial branch is kept; otherwise it follows
			// the final ad type.
			if (ad.mLoadAdInterval == -1) {
				if (ad.mAdType.equalsIgnoreCase(VALUE_POPUP_AD_ADMOB_INTERSTITIAL))
					ad.mLoadAdInterval = AdConfig.getIntervalLoad3rdPartyAd(act);
				else
					ad.mLoadAdInterval = AdConfig.getIntervalLoadHouseAd(act);
			}
		}
		
		return ad;
	}
	
	public void loadInterstitialAdByTimeInterval(Activity act, ShowAdType adType)
	{
		loadInterstitialAdByTimeInterval(act, true, adType);
	}
	
	/**
	 * Passing false preloads the interstitial without showing it, and the stored last popup type
	 * is then left unchanged.
	 */
	public void loadInterstitialAdByTimeInterval(Activity act, boolean show3rdPartyAdAutomatically, ShowAdType specifiedAdType)
	{
		if (!hasNetwork(act)) 
			return;

		PopupAdData adData = decideThisTimeLoadPopupAdData(act);
		if (adData == null) {
			if (ALog.Infoable) ALog.i(TAG, "PopupAdData is NULL");
			return;
		}

		String originalAdType = adData.mAdType;
		// Only ThirdParty overrides a house pick; House and Both keep the decided type, and an
		// interstitial pick is never turned into a house ad.
		if (!adData.mAdType.equalsIgnoreCase(VALUE_POPUP_AD_ADMOB_INTERSTITIAL))
		{
			if (specifiedAdType == ShowAdType.ThirdParty) {
				adData = adData.changeTo3rdPartyAdData(adData);
			}
		}
		
		ALog.i(TAG, "PopupAdData originalAdType - " + originalAdType + ", specifiedAdType - " + specifiedAdType + ", mAdType - " + adData.mAdType + ", mHouseAd - " + adData.mHouseAd + ", mLoadAdInterval - " + adData.mLoadAdInterval);
		
		final long houseAdInterval = AdConfig.getIntervalLoadHouseAd(act);
		final long thirdPartyAdInterval = AdConfig.getIntervalLoad3rdPartyAd(act);
		long loadAdInterval = adData.mLoadAdInterval;
		
		// fall back to the 3rd party interval when the ad's interval is out of range
		if (loadAdInterval < 0 || loadAdInterval > Thredshold_Load_Ad_Interval) {
			// Example: an interval of 900000 ms exceeds the 600000 ms limit, so the third-party
			// interval is used instead.
			loadAdInterval = thirdPartyAdInterval;
		}
		
		long curTime = System.currentTimeMillis();
		long lastAdDisplayTime = SettingsCommonUtil.getInterstitialLastLoadTime(act);
		long passedTime = curTime - lastAdDisplayTime;
		// The stored time is written by initPopupAd and by popupHouseAdDialog when a house ad is
		// shown with its icon present.
		boolean isToLoadAd = (passedTime >= loadAdInterval) ? true : false;
		
		int promoAppPriority = adData.mHouseAd == null ? -1 : adData.mHouseAd.mPriority;

		// logged for tracking purpose
		String lastPopupAd = SettingsCommonUtil.getLastPopupAdType(act);
		ALog.i(TAG, "PopupAd -- last pop up ad type [" + lastPopupAd + "], this time's pop up ad type [" + adData.mAdType + "], house ad's priority [" + promoAppPriority + "], tag_interval_load_house_ad [" + 
				houseAdInterval + "], tag_interval_load_3rd_party_ad [" + thirdPartyAdInterval + "], loadAdInterval [" + loadAdInterval + "], time passed since last ad [" + passedTime + "], To-Trigger-Popup-Ad [" + isToLoadAd + "], Specified-Popup-Ad [" + specifiedAdType + "], " + adData.mAdType);
		
		boolean loaded3rdParty = false;
		// This preload runs whether or not the interval has passed; loaded3rdParty stops a second
		// load request below.
		if (!show3rdPartyAdAutomatically) {
			// preload the 3rd party ad without showing it
			load3rdPartyPopupAdImmediately(act, show3rdPartyAdAutomatically);
			loaded3rdParty = true;
		}
		
		if (isToLoadAd) {
			if (adData.mAdType.equalsIgnoreCase(VALUE_POPUP_AD_HOUSE_AD)) {
				loadHouseAd(act, adData.mHouseAd);
				
				// A house ad restarts the third-party count, so an ordinary house ad needs two
				// more interstitial loads before it is picked again.
				LoadHouseAdCount++;
				Load3rdPartyAdCount = 0;
			}
			else {
				if (!loaded3rdParty) 
					load3rdPartyPopupAdImmediately(act, show3rdPartyAdAutomatically);
				
				Load3rdPartyAdCount++;
				if (show3rdPartyAdAutomatically)
					SettingsCommonUtil.setLastPopupAdType(act, adData.mAdType); // after load3rdPartyPopupAdImmediately()
			}		
		}		
	}
	
	public static void load3rdPartyPopupAdImmediately(Activity act) {
		load3rdPartyPopupAdImmediately(act, true);
	}
  
	/**
	 * When showing automatically a load always starts. When preloading, nothing happens if an ad
	 * is already available or the handler says it cannot load yet.
	 */
	public static void load3rdPartyPopupAdImmediately(Activity act, boolean  showAdAutomatically) {
		if (hasNetwork(act) && ApplicationMetaInfo.isAdInterstitialEnable(act)) {
			if (mAdmobIntst == null) {
				mAdmobIntst = new AdmobInterstitialAdHandler(act);
			}

			if (showAdAutomatically) {
				ALog.i(TAG, "PopupAdHandler.load3rdPartyPopupAdImmediately(), showAdAutomatically - true, start loading ads");
				mAdmobIntst.loadInterstitialAd(showAdAutomatically);
			}
			else {
                if (mAdmobIntst.isAdAvailable()) {
                    ALog.i(TAG, "PopupAdHandler.load3rdPartyPopupAdImmediately(), ad is already loaded, do nothing.");
                }
                else {
                    ALog.i(TAG, "PopupAdHandler.load3rdPartyPopupAdImmediately(), ad is NOT loaded, load it now.");
                    if (mAdmobIntst.canLoadAdNow()) {
                        mAdmobIntst.loadInterstitialAd(showAdAutomatically);
                    }
                }
			}
		}
	}

	/**
	 * Returns false when no third-party load has created the shared handler yet.
	 */
	public boolean showAd(boolean countAdInterval) {
		if (mAdmobIntst != null)
			return mAdmobIntst.showAd(countAdInterval);
		
		ALog.w(TAG, "PopupAdHandler.showAd(), mAdmobIntst is NULL!");
		return false;
	}
	
	/**
	 * Returns true for every context, so the network checks in the callers always pass.
	 */
	private static boolean hasNetwork(Context context) {
		return true;
	}
	
	private void loadHouseAd(Activity act, PromoApp ap) {
		popupHouseAdDialog(act, ap, true);
	}

	/**
	 * When the icon file exists, the dialog is shown and the last popup type and, optionally, the
	 * last-load time are recorded. When the icon is missing, the dialog is still shown, nothing is
	 * recorded, and the icon is deleted and downloaded again for the next time.
	 */
	private static void popupHouseAdDialog(Activity hostAct, PromoApp appToPromo, boolean recordShowAdTime) {
		try {
			// appStore is only used in the debug log below.
			int appStore = PromoApp.PA_App_Store_Google_Play;

			if (ApplicationMetaInfo.isAmazonApp())
				appStore = PromoApp.PA_App_Store_Amazon_Android;

			if (appToPromo == null) {
				ALog.w(TAG, "Passed-in appToPromo is null!");

				// if passed-in null, fall back to the planned popup house ad
				appToPromo = PromoAppLoader.getPlanPromoAppData(hostAct, "popup_1st", true, false);
				if (appToPromo == null) {
					ALog.w(TAG, "Passed-in appToPromo is null! Also there's no house ad to promo!");
					return;
				}
			}

			String iconFileName = appToPromo.mIconLocalName;
            boolean isIconFileExist = FileUtil.isFileExistAndValid(hostAct, iconFileName);
			if (isIconFileExist) {
				if (ALog.Debugable) ALog.d(TAG, "Condition meet, start do popup promo for app store:" + appStore);
				PromoAppDialog pad = new PromoAppDialog(hostAct, appToPromo, false);
				pad.show();
				SettingsCommonUtil.setLastPopupAdType(hostAct, VALUE_POPUP_AD_HOUSE_AD);
				
				if (recordShowAdTime)
					SettingsCommonUtil.setInterstitialLastLoadTime(hostAct, System.currentTimeMillis(),"PopupAdHanlder.popupHouseAdDialog()");
			}
			else {
				if (ALog.Debugable) ALog.d(TAG, iconFileName + " does NOT exist, can not do promo this time for " + appToPromo.mName);
				PromoAppDialog pad = new PromoAppDialog(hostAct, appToPromo, false);
				pad.show();
				
				// re-download the missing icon
				hostAct.deleteFile(iconFileName);
				NetworkUtil.asyncDownloadFile(appToPromo.mIconUrl, hostAct.openFileOutput(iconFileName, Context.MODE_PRIVATE));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * With a null promoApp the ad planned under promoWay is used; the static counters are not
	 * changed here.
	 */
	public static void loadHouseAdImmediately(Activity act, PromoApp promoApp, boolean recordShowAdTime, String promoWay) {
		if (hasNetwork(act)) {
			PromoApp houseAppToPromo = promoApp;
			
			if (houseAppToPromo == null) {				
				houseAppToPromo = PromoAppLoader.getPlanPromoAppData(act, promoWay, true, false);
				if (houseAppToPromo == null)
					return;
			}
			popupHouseAdDialog(act, houseAppToPromo, recordShowAdTime);
		}
	}
	
}

package com.mimetra.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.mimetra.R;
import com.mimetra.ad.AdmobInterstitialAdHandler;
import com.mimetra.app.config.PromoAppLoader;
import com.mimetra.app.config.model.PromoApp;
import com.mimetra.content.AppConfig;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.content.GlobalSettings;
import com.mimetra.googleplayservices.GpsWrapper;
import com.mimetra.tasks.RequestRating;

/**
 * Base for game helpers. Subclasses supply the fallback packages used for cross-promotion.
 */
public abstract class GameUtilBase {
	static final String TAG = "GameUtilBase";
	
	public static final int RC_RESOLVE = 5000;
	public static final int RC_UNUSED = 5001;
	
	/**
	 * SharedPreferences key holding the last open time, in milliseconds since the epoch.
	 */
	static final String Tag_Open_Time = "app_open_time_record";
	
	public Activity mAct;
	public GpsWrapper mGpsWrapper;
	public AdmobInterstitialAdHandler mInterstitialAdHandler;

	private boolean mUseGooglePlayService;
	
	/**
	 * These are tried in order. The first one not installed is opened in the market.
	 */
	protected abstract String[] getMoreGamePackages();

	/**
	 * This leaves every field null, so the instance methods cannot be used until mAct and
	 * mInterstitialAdHandler are set.
	 */
	public GameUtilBase(){

	}

	public GameUtilBase(Activity act, boolean useGooglePlayService){
		this.mAct = act;
		mUseGooglePlayService = useGooglePlayService;
		if(mUseGooglePlayService){
			// Both GpsWrapper callbacks are intentionally empty.
			mGpsWrapper = new GpsWrapper(mAct, new Runnable(){
				@Override
				public void run() {
	
				}
			}, new Runnable(){
				@Override
				public void run() {
	
				}
			});
		}
		// The ad handler is created whether or not Google Play services are used.
		mInterstitialAdHandler = new AdmobInterstitialAdHandler(mAct);
	}
	
	
	public static void initForAskRate(Activity act){
		// Defaults: first ask on the 3rd open, threshold 2, every 3 opens after that, and stop
		// after 3 ratings.
		GameUtilBase.initForAskRate(act, 3, 2, 3, 3);
	}

	/**
	 * @param act
	 * @param openTimesToFirstRate On which open time, ask rating for the first time.
	 * @param openTimesThresholdToRate On which open time, start to ask rating again.
	 * @param openIntervalToRate After the first rate, how many opening times later to ask rating again.
	 * @param rateTimesToStopAskingRating After how many times rating, to stop ask rating again.
	 */
	public static void initForAskRate(Activity act, int openTimesToFirstRate, int openTimesThresholdToRate,
			int openIntervalToRate, int rateTimesToStopAskingRating	){
		// The open time is stored before the rating counter runs.
		GameUtilBase.recordOpenTime(act);
		RequestRating.countOpenTimesAndAskToRateIfMatchSomeOpenCounts(act, openTimesToFirstRate, openTimesThresholdToRate, openIntervalToRate, rateTimesToStopAskingRating);
	}

	public static void recordOpenTime(Context ctx){
		long now = System.currentTimeMillis();
		SharedPreferences sp = PreferencesUtil.getTemporarySettings(ctx);
		// commit() writes synchronously before returning.
		sp.edit().putLong(Tag_Open_Time, now).commit();
	}

	public void showAd(boolean countInterval){
		if(ApplicationMetaInfo.isAdInterstitialEnable(mAct)){
			// Nothing is shown unless an ad is already loaded.
			if(mInterstitialAdHandler.isAdAvailable()){
				if (ALog.Debugable)ALog.d(TAG, "Debug Load Ad, showAd(), ad is already loaded, show ad now.");
				mInterstitialAdHandler.showAd(countInterval);
			}else {
				ALog.w(TAG, "Debug Load Ad, showAd(), ad is NOT available.");
			}
		}
	}

	public void gotoRate(){
		IntentUtil.go2MarketByPackageName(mAct, mAct.getPackageName());
	}
	
	public void gotoPrivacyPolicyUrl(){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getPrivacyPolicyUrl(mAct)));
		mAct.startActivity(intent);		

	}
	
	
	public void downloadFirstPriorityApp(boolean useInstallingCheck){
		PromoApp pa = PromoAppLoader.getTopPriorityPromoAppData(mAct, useInstallingCheck, false);
		if(pa == null){
			// No more app to promote under this project, go to find more apps from others.
			String[] packages = getMoreGamePackages();
			boolean toPromoMore = false;
			for(String pck:packages){
				if(!MiscUtil.isAppInstalled(mAct, pck)){
					IntentUtil.go2MarketByPackageName(mAct, pck);
					return;
				}
			}
			// Reached only when every listed package is installed.
			if(!toPromoMore)
				Toast.makeText(mAct, R.string.no_new_game_to_download, Toast.LENGTH_SHORT).show();
		}else{
			IntentUtil.go2MarketByPackageName(mAct, pa.mPackage);
		}
	}
	
	public void likeFbPageFesGames(){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAct.getText(R.string.facebook_fesgames_url).toString()));
		mAct.startActivity(intent);

	}
	
	public static void initGlobalSettingsNoAward(Context ctx){
		GlobalSettings.putIntSetting(ctx, GlobalSettings.TAG_AWARD_DOWNLOAD_GAME, GlobalSettings.AWARD_DOWNLOAD_GAME_NONE);
		GlobalSettings.putIntSetting(ctx, GlobalSettings.TAG_DOWNLOAD_GAME_POPUP_DIALOG_LAYOUT_RES_ID, 
				GlobalSettings.KEEP_DOWNLOAD_GAME_POPUP_DIALOG_LAYOUT_4_WTW);
		GlobalSettings.putIntSetting(ctx, GlobalSettings.TAG_DOWNLOAD_GAME_POPUP_DIALOG_TYPE,
				GlobalSettings.DOWNLOAD_GAME_POPUP_DIALOG_TYPE_1);
		GlobalSettings.putIntSetting(ctx, GlobalSettings.TAG_DOWNLOAD_GAME_AWARD_TYPE, 
				GlobalSettings.Download_Game_Award_Type_Coins);
	}
}

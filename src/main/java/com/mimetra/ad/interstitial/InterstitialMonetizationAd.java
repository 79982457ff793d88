/*
 * Wraps a Google Mobile Ads InterstitialAd. request() loads an ad at most once every 30 seconds,
 * and the class registers itself as the ad's AdListener. The load, open, close and failure
 * callbacks update a status field and record show times and counts through AdConfig. The status is
 * static, so every instance reads and writes the same value, and isRequesting() and
 * canRequestNewAd() report from it. Once an ad loads, it is shown right away when autoShow is set,
 * and otherwise only if InterstitialAdManager.timePassEnoughToShowAd allows it. show() does
 * nothing unless the application is in the foreground.
 */
package com.mimetra.ad.interstitial;

import ad.util.googleplayservices.AdUtil;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mimetra.ad.AdConfig;
import com.mimetra.app.BaseApplication;
import com.mimetra.app.config.model.PromoApp;
import com.mimetra.util.ALog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialMonetizationAd extends AdListener implements BaseInterstitialAd {
	final static String TAG = "InterstitialAdManager.InterstitialMonetizationAd";
	
	private InterstitialAd mInterstitial;	
	PromoApp mPromoApp;
	BaseApplication mBaseApp;
	Activity  mAct;
	/**
	 * Defaults to Def_ReRequest_Ad_For_NoFill_Threshold (5); the five-argument constructor
	 * overrides it.
	 */
	int mReRequestAdThreshold  = Def_ReRequest_Ad_For_NoFill_Threshold;
	/**
	 * Static, so one status is shared by every instance; setStatus() and all the callbacks write
	 * this single value.
	 */
	static BaseInterstitialAd.AdStatus mAdStatus;
	boolean mAutoShow;
	String 	mAdId;
	String 	mGivenAdId;
	AdType  mAdType;
	
	
	public final static int Def_ReRequest_Ad_For_NoFill_Threshold = 5;
	
	/**
	 * request() skips loading if less than this many ms have passed since mLastRequestTime.
	 * Example: last load at t=100000 and a call at t=120000 gives 20000 < 30000, so it is skipped.
	 * Because mLastRequestTime starts at 0, the first call always passes.
	 */
	private final static long Threshold_Request_Ad_Interval = 30000L; //30 seconds
	private long mLastRequestTime;
	int continueRequestCountWithoutSuccess = 0;
	
	/**
	 * Bound to the main looper, so the runnables posted by show() and onAdLoaded() run on the UI
	 * thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());
	
	int mBeforeLoad = 0;
	int mAfterLoad = 0;
	
	public InterstitialMonetizationAd(Activity act, BaseInterstitialAd.AdType adType, boolean autoShow) {
		mAct = act;
		mBaseApp = getBaseApplication();
		mAdType = adType;
		mAutoShow = autoShow;
		setStatus(BaseInterstitialAd.AdStatus.Init);
		mLastRequestTime = 0;
		// Only the Monetization type gets the configured id at construction; other types keep
		// mAdId null until request() sets it.
		if(mAdType == AdType.Monetization)
			mAdId = AdConfig.getInterstitialAdId(mAct);  
		
	}
	
	public InterstitialMonetizationAd(Activity act, BaseInterstitialAd.AdType adType, String adId, boolean autoShow, int reRequestAdThreshold) {
		this(act, adType, autoShow);
		// request() loads this id instead of the configured one.
		mGivenAdId = adId;
		mReRequestAdThreshold = reRequestAdThreshold;
	}
	
	private BaseApplication getBaseApplication() {
		return (BaseApplication)mAct.getApplication();
	}
	
	public synchronized void request() {
		if( System.currentTimeMillis() - mLastRequestTime < Threshold_Request_Ad_Interval ) {
			ALog.i(TAG, "request() --> ###### NO REQUEST, since mLastRequestTime < THRESHOLD. ");
			return;
		}
		
		boolean adIdChange = false;
		// The given id wins; otherwise the configured id is read again on each call, so a changed
		// configuration is picked up here.
		String adId = mGivenAdId != null ? mGivenAdId : AdConfig.getInterstitialAdId(mAct);

		// The unit id is set only when the InterstitialAd is created, so a changed id sets
		// adIdChange and forces a new object below.
		if(mAdId == null) 
			mAdId = adId;
		else if( !mAdId.equals(adId)) {
			adIdChange = true;
			mAdId = adId;	
		}
		// Otherwise the existing object is reused, which keeps an ad that has already loaded.
		if(mInterstitial == null || adIdChange) 
			createNewInterstitialAd(mAct, mAdId);		

		ALog.i(TAG, "##################### request() AD REQUEST! ##################### AdUnitId [" + mAdId + "], adIdChange [" + adIdChange + "], AutoShow [" + mAutoShow + "], AdStatus [" + mAdStatus
				+ "], isLoaded [" + mInterstitial.isLoaded() + "]");
		AdRequest ar = AdUtil.createAdRequest(); 
		mAdId = adId;
		
		mInterstitial.setAdListener(this);		
		
		// If an ad is already loaded, no new load is issued and mLastRequestTime is left as it is;
		// the ad is shown only when the time gate allows.
		if(mInterstitial.isLoaded()) {
			boolean timePassEnoughToShowAd = InterstitialAdManager.timePassEnoughToShowAd(mAct);
			ALog.i(TAG, "request(), Ad is loaded, timePassEnoughToShowAd [" + timePassEnoughToShowAd + "]");
			
			if(timePassEnoughToShowAd)
				show(true);
		}
		else {
			mInterstitial.loadAd(ar);	
			// The status and timestamp change only when loadAd is actually called, so the
			// 30-second throttle counts from real loads.
			setStatus(BaseInterstitialAd.AdStatus.Requesting);
			mLastRequestTime = System.currentTimeMillis();
		}
	}
	
	
	private void createNewInterstitialAd(Context context, String adId) {
		ALog.i(TAG, "************ createNewInterstitialAd() ******************");
		mInterstitial = AdUtil.createInterstitialAd(context);
		mInterstitial.setAdUnitId(adId);
	}

	
	/**
	 * With delayALittleBit the show is posted 50 ms later on the main looper. When the app is not
	 * in the foreground nothing happens, and the loaded ad stays loaded for a later request().
	 */
	public synchronized void show(boolean delayALittleBit) {
		boolean isInForeground = this.mBaseApp.isApplicationRunInForeground(); 
		ALog.i(TAG, "show(), isAppRunInForeground [" + isInForeground + "]");
		
		if(isInForeground) {	
			if(delayALittleBit) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mInterstitial.show();
					}
				}, 50);
			}
			else 
				mInterstitial.show();
		}
	}

	@Override
	public synchronized void onAdLoaded() {
		// The work is posted to the main-looper handler, so the status change, the loaded-time
		// record and any show() run on the UI thread after this callback returns.
		mHandler.post(new Runnable() {
			@Override
		 	public void run() {
				ALog.i(TAG, "onAdLoaded(), AutoShow [" + mAutoShow + "]");
				setStatus(BaseInterstitialAd.AdStatus.Loaded);
				AdConfig.recordLastLoadedInterstitialTime(mAct);
				// autoShow bypasses the time gate; without it, the ad is shown only when
				// InterstitialAdManager.timePassEnoughToShowAd returns true.
				if( mAutoShow) 
					show(true);
				else {
					boolean timePassEnoughToShowAd = InterstitialAdManager.timePassEnoughToShowAd(mAct);
					ALog.i(TAG, "onAdLoaded(), timePassEnoughToShowAd [" + timePassEnoughToShowAd + "]");
					if(timePassEnoughToShowAd)
						show(true);
				}
		 	}
		});
	}

	@Override
	public synchronized void onAdOpened() {
		ALog.i(TAG, "onAdOpened(), AutoShow [" + mAutoShow + "]");
		// Opening records the show time, the ad type and the show count. A later close or left-app
		// callback overwrites the show time again.
		setStatus(BaseInterstitialAd.AdStatus.Showing);
		AdConfig.recordLastShowInterstitialTime(mAct, "InterstitialMonetizationAd.onAdOpened()");
		AdConfig.recordLastShowInterstitialType(mAct, mAdType.toString());
		AdConfig.recordShowInterstitialCount(mAct);
	}

	@Override
	public synchronized void onAdClosed() {
		ALog.i(TAG, "onAdClosed(), AutoShow [" + mAutoShow + "]");
		setStatus(BaseInterstitialAd.AdStatus.Closed);
		AdConfig.recordLastShowInterstitialTime(mAct, "InterstitialMonetizationAd.onAdClosed()");
	}

	@Override
	public synchronized void onAdLeftApplication() {
		ALog.i(TAG, "onAdLeftApplication(), AutoShow [" + mAutoShow + "]");
		setStatus(BaseInterstitialAd.AdStatus.LeftApp);
		AdConfig.recordLastShowInterstitialTime(mAct, "InterstitialMonetizationAd.onAdLeftApplication()");
	}
	
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
		String errorInfo = getErrorInfo(errorCode);
		ALog.w(TAG, "onAdFailedToLoad(), errorCode [" + errorCode + "], errorInfo [" + errorInfo + "], clear the last-load-interstitial-ad-time and ad-type");
		// Each known SDK error code maps to its Failed_* status, and any other code maps to
		// Fail_Others. The initial value is always overwritten. Every one of these statuses makes
		// canRequestNewAd() return true.
		AdStatus status = mAdStatus;
		if(errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR)
			status = AdStatus.Failed_Internal_Error;
		else if(errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST)
			status = AdStatus.Failed_Invalid_Request;
		else if(errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR)
			status = AdStatus.Failed_Network_Error;
		else if(errorCode == AdRequest.ERROR_CODE_NO_FILL)
			status = AdStatus.Failed_No_Fill;
		else 
			status = BaseInterstitialAd.AdStatus.Fail_Others;
		setStatus(status);
	}

	/**
	 * Static, so it changes the status shared by all instances.
	 */
	public static void setStatus(AdStatus adStatus) {
		if(mAdStatus != adStatus) 
			mAdStatus = adStatus;
	}

	public synchronized boolean isRequesting() {
		boolean requesting = (mAdStatus == AdStatus.Requesting);
		if( ALog.PopupAdDebugable)
			ALog.d(TAG, "isRequesting() [" + requesting + "], mAdStatus [" + mAdStatus + "]");
		return requesting;
	}
	
	/**
	 * Requesting, Loaded and Showing are not in this list, so it returns false while an ad is
	 * loading, waiting or on screen.
	 */
	public synchronized boolean canRequestNewAd() {
		boolean can = (mAdStatus == AdStatus.Init
					|| mAdStatus == AdStatus.Closed 
					|| mAdStatus == AdStatus.LeftApp
					|| mAdStatus == AdStatus.Failed_Internal_Error
					|| mAdStatus == AdStatus.Failed_Invalid_Request
					|| mAdStatus == AdStatus.Failed_Network_Error
					|| mAdStatus == AdStatus.Failed_No_Fill
					|| mAdStatus == AdStatus.Fail_Others);
		if( ALog.PopupAdDebugable)
			ALog.d(TAG, "canRequestNewAd() - [" + can + "]" + ", mAdStatus [" + mAdStatus + "]");
		return can;
	}
	
	public synchronized boolean isAdLoaded() {
		// Before the first request() creates the ad object, this returns false.
		return mInterstitial == null ? false : mInterstitial.isLoaded();
	}
	
	public synchronized void setAutoShow(boolean autoShow) {
		mAutoShow = autoShow;
	}	
	
	/**
	 * Used only for the log line in onAdFailedToLoad; unknown codes give "NA".
	 */
	private static String getErrorInfo(int errorCode) {
		String errorInfo = "NA";
		
		if(errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR)
			errorInfo = "ERROR_CODE_INTERNAL_ERROR";
		else if(errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST)
			errorInfo = "ERROR_CODE_INVALID_REQUEST";
		else if(errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR)
			errorInfo = "ERROR_CODE_NETWORK_ERROR";
		else if(errorCode == AdRequest.ERROR_CODE_NO_FILL)
			errorInfo = "ERROR_CODE_NO_FILL";	
		
		return errorInfo;
	}	
}

package com.mimetra.ad;

import android.app.Activity;

import ad.util.googleplayservices.AdUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.mimetra.util.ALog;

/**
 * One AdMob interstitial: loads it, shows it at once or when asked, and keeps the AdConfig
 * interval between shows.
 */
public class AdmobInterstitialAdHandler extends AdListener {
	static final String TAG = "AdmobInterstitialAdHandler";

	private Activity mAct;
	private InterstitialAd mInterstitial;
	private boolean mShowAutomatically;
	private boolean mLoading;

	public AdmobInterstitialAdHandler(Activity act) {
		mAct = act;
	}

	public void loadInterstitialAd(boolean showAutomatically) {
		mShowAutomatically = showAutomatically;
		if (mInterstitial == null) {
			mInterstitial = AdUtil.createInterstitialAd(mAct);
			mInterstitial.setAdUnitId(AdConfig.getInterstitialAdId(mAct));
			mInterstitial.setAdListener(this);
		}
		mLoading = true;
		mInterstitial.loadAd(AdUtil.createAdRequest());
	}

	public boolean isAdAvailable() {
		return mInterstitial != null && mInterstitial.isLoaded();
	}

	/** Not while a load runs, and only once the interval since the last shown ad has passed. */
	public boolean canLoadAdNow() {
		return !mLoading && System.currentTimeMillis() - AdConfig.getLastShowInterstitialTime(mAct)
				>= AdConfig.getIntervalLoad3rdPartyAd(mAct);
	}

	/**
	 * Shows a loaded ad; with countInterval the show starts the interval again. Returns false
	 * when no ad is loaded.
	 */
	public boolean showAd(boolean countInterval) {
		if (!isAdAvailable()) {
			ALog.w(TAG, "showAd(), no ad loaded.");
			return false;
		}
		mInterstitial.show();
		if (countInterval) {
			AdConfig.recordLastShowInterstitialTime(mAct, TAG + ".showAd()");
		}
		return true;
	}

	@Override
	public void onAdLoaded() {
		mLoading = false;
		if (mShowAutomatically) {
			showAd(true);
		}
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		mLoading = false;
		ALog.w(TAG, "onAdFailedToLoad(), errorCode [" + errorCode + "]");
	}
}

package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK (old API): a full-screen ad. loadAd reports onAdLoaded
 * on the main thread; show reports onAdOpened then onAdClosed and uses the ad up, so the next
 * show needs a new load.
 */
public class InterstitialAd {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String mAdUnitId;
	private AdListener mAdListener;
	private boolean mLoaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd(AdRequest request) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mLoaded = true;
				if (mAdListener != null) {
					mAdListener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		if (!mLoaded) {
			return;
		}
		mLoaded = false;
		if (mAdListener != null) {
			mAdListener.onAdOpened();
			mAdListener.onAdClosed();
		}
	}
}

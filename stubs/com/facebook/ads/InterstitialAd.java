package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook Audience Network SDK: a full-screen ad for one placement. loadAd
 * reports onAdLoaded on the main thread; show reports it displayed then dismissed and uses it up.
 */
public class InterstitialAd implements Ad {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final String mPlacementId;
	private InterstitialAdListener mAdListener;
	private boolean mLoaded;

	public InterstitialAd(Context context, String placementId) {
		mPlacementId = placementId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		mAdListener = listener;
	}

	public void loadAd() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mAdListener != null) {
					mLoaded = true;
					mAdListener.onAdLoaded(InterstitialAd.this);
				}
			}
		});
	}

	public boolean isAdLoaded() {
		return mLoaded;
	}

	public void show() {
		if (!mLoaded) {
			return;
		}
		mLoaded = false;
		mAdListener.onInterstitialDisplayed(this);
		mAdListener.onInterstitialDismissed(this);
	}

	public void destroy() {
		mAdListener = null;
		mLoaded = false;
	}
}

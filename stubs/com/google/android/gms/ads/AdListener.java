package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (old API): the listener an InterstitialAd or AdView
 * reports to. Every hook does nothing unless overridden.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}

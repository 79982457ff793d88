package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK (old API): how a custom banner reports back to
 * mediation.
 */
public interface CustomEventBannerListener {
	void onAdLoaded(View view);

	void onAdFailedToLoad(int errorCode);

	void onAdClicked();
}

package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;

/**
 * Stand-in for the Google Mobile Ads SDK (old API): an interstitial that mediation loads from
 * another ad network and shows when asked.
 */
public interface CustomEventInterstitial {
	void requestInterstitialAd(Context context, CustomEventInterstitialListener listener,
			String serverParameter, MediationAdRequest mediationAdRequest, Bundle customEventExtras);

	void showInterstitial();

	void onDestroy();

	void onPause();

	void onResume();
}

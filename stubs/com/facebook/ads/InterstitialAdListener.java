package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: an AdListener that also hears when the
 * interstitial is shown and dismissed.
 */
public interface InterstitialAdListener extends AdListener {
	void onInterstitialDisplayed(Ad ad);

	void onInterstitialDismissed(Ad ad);
}

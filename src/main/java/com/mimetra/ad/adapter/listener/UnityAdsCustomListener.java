package com.mimetra.ad.adapter.listener;

/**
 * The Unity Ads video events UnityAdsCustomListenerDelegator passes on to the app.
 */
public interface UnityAdsCustomListener {
	void onFetchCompleted();

	void onFetchFailed();

	void onShow();

	void onHide();

	void onVideoStarted();

	void onVideoCompleted(String itemKey, boolean skipped);
}

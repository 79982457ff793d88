package com.unity3d.ads.android;

/**
 * Stand-in for the Unity Ads 1.x SDK: what the SDK reports about fetching and showing a video.
 */
public interface IUnityAdsListener {
	void onHide();

	void onShow();

	void onVideoStarted();

	void onVideoCompleted(String itemKey, boolean skipped);

	void onFetchCompleted();

	void onFetchFailed();
}

package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Unity Ads 1.x SDK: no video is fetched or played. After init the fetch
 * completes on the main thread; show then reports the video shown, started, watched to the end
 * (not skipped) and hidden.
 */
public class UnityAds {
	private static IUnityAdsListener sListener;
	private static Activity sActivity;
	private static String sRewardItemKey;
	private static boolean sFetched;

	public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
		sActivity = activity;
		sListener = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				sFetched = true;
				sListener.onFetchCompleted();
			}
		});
	}

	public static void setListener(IUnityAdsListener listener) {
		sListener = listener;
	}

	public static void changeActivity(Activity activity) {
		sActivity = activity;
	}

	public static boolean canShow() {
		return sActivity != null;
	}

	public static boolean canShowAds() {
		return sFetched;
	}

	public static boolean setZone(String zoneId) {
		return setZone(zoneId, null);
	}

	public static boolean setZone(String zoneId, String rewardItemKey) {
		if (zoneId == null || zoneId.length() == 0) {
			return false;
		}
		sRewardItemKey = rewardItemKey;
		return true;
	}

	public static void show() {
		if (!canShow() || !canShowAds()) {
			return;
		}
		sListener.onShow();
		sListener.onVideoStarted();
		sListener.onVideoCompleted(sRewardItemKey, false);
		sListener.onHide();
	}

	// Every video here is a local stand-in, so neither mode changes anything.
	public static void setDebugMode(boolean debugMode) {
	}

	public static void setTestMode(boolean testMode) {
	}
}

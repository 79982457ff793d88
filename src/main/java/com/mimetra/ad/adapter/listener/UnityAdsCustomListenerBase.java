package com.mimetra.ad.adapter.listener;

/**
 * Every event does nothing, so a listener overrides only the ones it needs.
 */
public abstract class UnityAdsCustomListenerBase implements UnityAdsCustomListener {
	@Override
	public void onFetchCompleted() {
	}

	@Override
	public void onFetchFailed() {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onVideoStarted() {
	}

	@Override
	public void onVideoCompleted(String itemKey, boolean skipped) {
	}
}

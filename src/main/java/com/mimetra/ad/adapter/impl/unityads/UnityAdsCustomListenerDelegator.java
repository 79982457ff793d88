/*
 * Adapts the UnityAds SDK listener callbacks to the app's UnityAdsCustomListener. Each callback
 * writes one info log line under TAG, then forwards the same call and arguments to the wrapped
 * listener. The listener is stored as given, so a null listener makes the first forwarded callback
 * throw a NullPointerException.
 */
package com.mimetra.ad.adapter.impl.unityads;

import com.mimetra.ad.adapter.listener.UnityAdsCustomListener;
import com.mimetra.util.ALog;
import com.unity3d.ads.android.IUnityAdsListener;

public class UnityAdsCustomListenerDelegator implements IUnityAdsListener
{
	static final String TAG = "UnityAdsCustomListenerDelegator";
	
	UnityAdsCustomListener mCustomListener;
	
	/**
	 * Protected, so instances are made by classes in this package, such as UnityAdsAdapterImpl, or
	 * by subclasses.
	 */
	protected UnityAdsCustomListenerDelegator (UnityAdsCustomListener customListener)
	{
		mCustomListener = customListener;
	}
	
	@Override
	public void onFetchCompleted()
	{
		ALog.i (TAG, "onFetchCompleted() unityads");
		mCustomListener.onFetchCompleted();
	}
	
	@Override
	public void onFetchFailed()
	{
		ALog.i (TAG, "onFetchFailed() unityads");
		mCustomListener.onFetchFailed();
	}
	
	@Override
	public void onHide()
	{
		ALog.i (TAG, "onHide() unityads");
		mCustomListener.onHide();
	}
	
	@Override
	public void onShow()
	{
		ALog.i (TAG, "onShow() unityads");
		mCustomListener.onShow();
	}
	
	@Override
	public void onVideoCompleted (String itemKey, boolean skipped)
	{
		ALog.i (TAG, "onVideoCompleted() unityads");
		mCustomListener.onVideoCompleted (itemKey, skipped);
	}
	
	@Override
	public void onVideoStarted()
	{
		ALog.i (TAG, "onVideoStarted() unityads");
		mCustomListener.onVideoStarted ();
	}
}

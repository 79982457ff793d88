/*
 * Wraps the static UnityAds calls behind the UnityAdsAdapter interface as one lazily created,
 * process-wide instance. Of the lifecycle hooks, only onCreate and onResume do anything: they pass
 * the current activity to UnityAds, and the others are empty. init and setListener wrap the
 * caller's UnityAdsCustomListener in a new UnityAdsCustomListenerDelegator before handing it to
 * UnityAds, so SDK callbacks reach the custom listener through it. The remaining methods pass
 * arguments and results straight through.
 */
package com.mimetra.ad.adapter.impl.unityads;

import android.app.Activity;

import com.mimetra.ad.adapter.UnityAdsAdapter;
import com.mimetra.ad.adapter.listener.UnityAdsCustomListener;
import com.unity3d.ads.android.UnityAds;

public class UnityAdsAdapterImpl implements UnityAdsAdapter
{
	/**
	 * Null until the first getInstance call, then reused for the rest of the process.
	 */
	private static UnityAdsAdapterImpl instance = null;
	
	private UnityAdsAdapterImpl() 
	{}
	
	/**
	 * Synchronized so that two threads making the first call at once cannot each create an
	 * instance.
	 */
	public static synchronized UnityAdsAdapterImpl getInstance()
	{
		if (instance == null)
			instance = new UnityAdsAdapterImpl();
		
		return instance;
	}

	@Override
	public void onCreate (Activity act)
	{
		com.unity3d.ads.android.UnityAds.changeActivity(act);
	}
	
	@Override
	public void onStart (Activity act)
	{
		
	}
	
	@Override
	public void onResume (Activity act)
	{
		com.unity3d.ads.android.UnityAds.changeActivity(act);
	}
	
	@Override
	public void onPause (Activity act)
	{
		
	}
	
	@Override
	public void onStop (Activity act)
	{
		
	}
	
	@Override
	public void onDestroy (Activity act)
	{
		
	}
	
	@Override
	public boolean handleOnBackPressed (Activity act)
	{
		// Always false, so this adapter never consumes a back press.
		return false;
	}
	
	@Override
	public void init (Activity activity)
	{
		
	}
	
	@Override
	public void init(Activity activity, String gameId, UnityAdsCustomListener listener)
	{
		// Each call builds its own delegator around the given listener. A delegator from an
		// earlier init or setListener call is not reused.
		UnityAdsCustomListenerDelegator delegator =
				new UnityAdsCustomListenerDelegator(listener);
		UnityAds.init(activity, gameId, delegator);
	}
	
	@Override
	public void setListener(UnityAdsCustomListener listener)
	{
		UnityAdsCustomListenerDelegator delegator =
				new UnityAdsCustomListenerDelegator(listener);
		UnityAds.setListener(delegator);
	}
	
	@Override
	public void changeActivity(Activity act)
	{
		UnityAds.changeActivity(act);
	}
	
	@Override
	public boolean canShow()
	{
		return UnityAds.canShow();
	}
	
	@Override
	public boolean canShowAds()
	{
		return UnityAds.canShowAds();
	}
	
	@Override
	public void show()
	{
		UnityAds.show();
	}
	
	@Override
	public boolean setZone(String zoneId)
	{
		return UnityAds.setZone(zoneId);
	}
	
	@Override
	public boolean setZone(String zoneId, String rewardItemKey)
	{
		return UnityAds.setZone(zoneId, rewardItemKey);
	}
	
	@Override
	public void setDebugMode(boolean status)
	{
		UnityAds.setDebugMode(status);
	}
	
	@Override
	public void setTestMode(boolean status)
	{
		UnityAds.setTestMode(status);
	}
	
}

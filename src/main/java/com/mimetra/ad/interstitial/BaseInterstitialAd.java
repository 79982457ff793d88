/*
 * Shared vocabulary for interstitial ads: which kind of ad to show, including the All and None
 * selectors, and the states an ad request moves through. AdType_House and AdType_Monetization are
 * the enum names as strings, stored and compared as the last-shown type.
 */
package com.mimetra.ad.interstitial;

public interface BaseInterstitialAd
{
	final static String TAG = "InterstitialAdManager.BaseInterstitialAd";
	
	public enum AdType
	{
		HouseAd,
		Monetization,
		Video,
		
		All,
		None,
	}
	
	final static String AdType_House = AdType.HouseAd.toString();
	final static String AdType_Monetization = AdType.Monetization.toString();
	
	public enum AdStatus
	{
		Init,
		
		Requesting,
		Loaded,
		Showing,
		Closed,
		LeftApp,
		
		Failed_No_Fill,
		Failed_Invalid_Request,
		Failed_Network_Error,
		Failed_Internal_Error,
		
		Fail_Others
	}
}

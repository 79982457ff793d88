package com.mimetra.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ad.util.googleplayservices.AdUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mimetra.R;
import com.mimetra.app.config.ConfigManager;
import com.mimetra.util.ALog;

/**
 * Places the banner of a screen: the AdMob banner in the ad container, or a house banner from
 * HouseAdKeeper in the house ad image view, whose click the activity handles through
 * HouseAdKeeper.currentHouseAdPkg.
 */
public class AdsKeeper {
	static final String TAG = "AdsKeeper";
	public static final int Ad_Size_Smart_Banner = 1;

	/**
	 * The house banner shows when the app allows it and either the remote config asks for it or
	 * the AdMob banner is off; otherwise the AdMob banner shows. A screen without the container
	 * gets nothing.
	 *
	 * @param adUnitId the AdMob banner id; null takes the remote one, else the app's own
	 * @param adSizeType {@link #Ad_Size_Smart_Banner} or any other value for the standard banner
	 * @param adListener may be null
	 */
	public static void putAdsHere(Activity act, String adUnitId, int adViewId, int adSizeType,
			AdListener adListener, int houseAdViewId, HouseAdKeeper.HouseAdData houseAdData,
			boolean displayBannerAdInLastActivity, boolean adBannerEnable) {
		ViewGroup container = (ViewGroup) act.findViewById(adViewId);
		if (container == null) {
			return;
		}
		ImageView houseAdView = (ImageView) act.findViewById(houseAdViewId);
		boolean houseBanner = AdConfig.getInstance(act, false).isHouseBannerAdEnable()
				&& (ConfigManager.isHouseAdBannerEnable(act) || !adBannerEnable);
		if (ALog.Debugable) ALog.d(TAG, "putAdsHere(), house banner [" + houseBanner + "], AdMob banner enable ["
				+ adBannerEnable + "], banner in last activity [" + displayBannerAdInLastActivity + "]");

		AdView adView = findAdView(container);
		if (houseBanner) {
			HouseAdKeeper.HouseAd ad = HouseAdKeeper.instance(act, houseAdData).getUnpromoedAd(act);
			if (ad == null) {
				container.setVisibility(View.GONE);
				return;
			}
			if (adView != null) {
				adView.setVisibility(View.GONE);
			}
			HouseAdKeeper.currentHouseAdPkg = ad.mPackage;
			HouseAdKeeper.currentHouseAdImg = ad.mBannerImage;
			houseAdView.setImageResource(ad.mBannerImage);
			houseAdView.setVisibility(View.VISIBLE);
		} else if (adBannerEnable) {
			houseAdView.setVisibility(View.GONE);
			if (adView == null) {
				adView = new AdView(act);
				adView.setAdSize(adSizeType == Ad_Size_Smart_Banner ? AdSize.SMART_BANNER : AdSize.BANNER);
				if (adUnitId == null) {
					adUnitId = ConfigManager.getValidAdmobBannerId(act);
				}
				adView.setAdUnitId(adUnitId == null ? act.getString(R.string.ad_banner_admob_id) : adUnitId);
				if (adListener != null) {
					adView.setAdListener(adListener);
				}
				container.addView(adView);
				adView.loadAd(AdUtil.createAdRequest());
			}
			adView.setVisibility(View.VISIBLE);
		} else {
			container.setVisibility(View.GONE);
			return;
		}
		container.setVisibility(View.VISIBLE);
	}

	public static void onResumeBannerAd(Activity act, int adViewId) {
		AdView adView = findAdView((ViewGroup) act.findViewById(adViewId));
		if (adView != null) {
			adView.resume();
		}
	}

	public static void onPauseBannerAd(Activity act, int adViewId) {
		AdView adView = findAdView((ViewGroup) act.findViewById(adViewId));
		if (adView != null) {
			adView.pause();
		}
	}

	private static AdView findAdView(ViewGroup container) {
		if (container != null) {
			for (int i = 0; i < container.getChildCount(); i++) {
				if (container.getChildAt(i) instanceof AdView) {
					return (AdView) container.getChildAt(i);
				}
			}
		}
		return null;
	}
}

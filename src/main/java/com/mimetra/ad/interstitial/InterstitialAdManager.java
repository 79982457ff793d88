/*
 * Decides, on each handleAd call, whether to show nothing, a house promo dialog or a third-party
 * monetization interstitial, and triggers it. All state is static and shared across calls: init
 * records the launch and loads AutoShow and the interval, and mHouseApp and mMonetizeAd persist
 * between calls. handleAd checks the network and the allowed type, then compares the time since
 * the last interstitial with the interval. If enough time has passed, it picks a type and shows
 * it. Otherwise it may only preload a monetization ad. A missing last-shown type is treated as app
 * launch.
 */
package com.mimetra.ad.interstitial;

import android.app.Activity;
import android.content.Context;

import com.mimetra.ad.AdConfig;
import com.mimetra.ad.interstitial.BaseInterstitialAd.AdType;
import com.mimetra.ad.view.PromoAppDialog;
import com.mimetra.app.config.PromoAppLoader;
import com.mimetra.app.config.model.PromoApp;
import com.mimetra.content.AppConfig;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;
import com.mimetra.util.FileUtil;
import com.mimetra.util.NetworkUtil;

public class InterstitialAdManager
{
	public static final String TAG = "InterstitialAdManager.";

	/**
	 * Promo app for the next house ad, set by decideAdType and decideAdTypeForLaunch. It may be
	 * null.
	 */
	private static PromoApp mHouseApp;
	/**
	 * Created lazily, and replaced in handleAd whenever AutoShow changes.
	 */
	private static InterstitialMonetizationAd mMonetizeAd;

	/**
	 * Minimum milliseconds between interstitials. It is reloaded on every timePassEnoughToShowAd
	 * call.
	 */
	private static long threshold;
	private static boolean AutoShow = false;

	public static void init(Context context)
	{
		ALog.i(TAG, "InterstitialAdManager init()");

		AppConfig.recordAppLaunchTime(context);

		AdConfig.initForAppLaunch(context);

		AutoShow = AdConfig.isAutoShowInterstitialAd(context);
		threshold = AdConfig.getIntervalLoad3rdPartyAd(context);
	}

	/**
	 * A specific allowed type is used as is. With All, a missing last type means launch, which
	 * defers to decideAdTypeForLaunch. If the last ad was a house ad, this one is monetization.
	 * Otherwise AdConfig decides from the last type. Example: allowed All, last type Monetization
	 * and toShowHouseInterstitial true gives HouseAd, with mHouseApp loaded for "popup_1st".
	 */
	private static AdType decideAdType(Context context, AdType _allowedAdType)
	{
		AdType adTypeToShow = AdType.Monetization;

		String lastShowAdType = AdConfig.getLastShowInterstitialType(context);
		// All is the only value that leaves the choice open. Any other allowed type is returned
		// unchanged.
		boolean adTypeSpecified = _allowedAdType != BaseInterstitialAd.AdType.All;

		if (adTypeSpecified)
		{
			adTypeToShow = _allowedAdType;
		}
		else
		{
			if (lastShowAdType == null)
			{                                // 直接启动
				adTypeToShow = decideAdTypeForLaunch(context, _allowedAdType);
			}
			else // 启动之后
			{
				// Matched case-insensitively against the string that popupHouseAdDialog records.
				if (lastShowAdType.equalsIgnoreCase(BaseInterstitialAd.AdType_House))
				{
					// 上一次显示house-ad, 这次显示3rd-party
					adTypeToShow = AdType.Monetization;
				}
				else
				{
					if (AdConfig.toShowHouseInterstitial(context, lastShowAdType))
					{
						mHouseApp = PromoAppLoader.getPlanPromoAppData(context,
								"popup_1st",
								true,
								AdConfig.isShowInterstitialHouseAdIfShowedTooMuch(context));

						adTypeToShow = AdType.HouseAd;
					}
					else
					{
						adTypeToShow = AdType.Monetization;
					}
				}
			}
		}

		// Loads a fresh house app when HouseAd came straight from the allowed type, and makes sure
		// one is loaded otherwise. It can still be null, in which case popupHouseAdDialog loads
		// one itself.
		if (adTypeToShow == AdType.HouseAd && (adTypeSpecified || mHouseApp == null))
		{
			mHouseApp = PromoAppLoader.getPlanPromoAppData(context,
					"popup_1st",
					true,
					AdConfig.isShowInterstitialHouseAdIfShowedTooMuch(context));
		}

		if (ALog.PopupAdDebugable)
		{
			ALog.i(TAG, "decideAdType(), adTypeToShow [" + adTypeToShow + "], lastShowAdType [" + lastShowAdType + "], _allowedAdType [" + _allowedAdType + "]");
		}

		return adTypeToShow;
	}

	/**
	 * At launch, a house ad is considered only when the allowed type is All. The top-priority
	 * promo app goes into mHouseApp, and a priority of 3 or lower picks HouseAd. Example: priority
	 * 2 gives HouseAd, while priority 5 or no app gives Monetization.
	 */
	private static AdType decideAdTypeForLaunch(Context context, AdType allowShowAdType)
	{
		AdType adType = AdType.Monetization;

		if (allowShowAdType == BaseInterstitialAd.AdType.All)
		{
			// 只有在All-Ad-Type的情况下, 启动时才判断house-app的优先级
			mHouseApp = PromoAppLoader.getTopPriorityPromoAppData(context, true, AdConfig.isShowInterstitialHouseAdIfShowedTooMuch(context));

			if (mHouseApp != null)
			{
				if (ALog.PopupAdDebugable)
					ALog.i(TAG, "decideAdTypeForLaunch(), the promo-house-app's priority is " + mHouseApp.mPriority);

				if (mHouseApp.mPriority <= 3)
				{
					adType = AdType.HouseAd;
				}
				else
				{
					// Priority too low for a house ad at launch, show a 3rd party ad instead
					adType = AdType.Monetization;
				}
			}
			else
			{
				// There's no house-ad to show.
				adType = AdType.Monetization;
			}
		}

		return adType;
	}

	/**
	 * Returns without doing anything when offline, when the allowed type is None, or when the
	 * caller asks for the one type the configuration excludes. displaySpot is only logged.
	 */
	public static void handleAd(Activity activity, AdType specifiedAdType, String displaySpot)
	{
		if (!hasNetwork(activity))
		{
			return;
		}

		// AutoShow is read again on each call, so a configuration change takes effect without
		// calling init again.
		boolean newAutoShow = AdConfig.isAutoShowInterstitialAd(activity);

		if (newAutoShow != AutoShow)
		{
			if (ALog.PopupAdDebugable)
			{
				ALog.i(TAG, "handleAd, AutoShow has been CHANGED to [" + newAutoShow + "]");
			}

			AutoShow = newAutoShow;
			mMonetizeAd = new InterstitialMonetizationAd(activity, AdType.Monetization, AutoShow);
		}

		AdType allowedAdType = AdConfig.getInterstitialAdTypeBasedOnAllowAdType(activity);

		ALog.i(TAG, "handleAd, allowed-Ad-Type [" + allowedAdType + "], tag [" + displaySpot + "]");

		if (allowedAdType == AdType.None
			|| (allowedAdType == AdType.HouseAd
				&& specifiedAdType == AdType.Monetization)
			|| (allowedAdType == AdType.Monetization
				&& specifiedAdType == AdType.HouseAd))
		{
			return;
		}

		String lastPopupAdType = AdConfig.getLastShowInterstitialType(activity);
		// No recorded last type counts as launch, and handleMonetizationAd then forces auto show.
		boolean isLaunch = (lastPopupAdType == null);
		boolean toTriggerPopupAd = timePassEnoughToShowAd(activity);
		long timePassSinceLastAd = System.currentTimeMillis() - AdConfig.getLastShowInterstitialTime(activity);

		// Used only in the log line. It is -1 while no house app is loaded.
		int housePriority = mHouseApp == null ? -1 : mHouseApp.mPriority;

		// Builds one log line. Each branch below appends the chosen type to it.
		StringBuilder sb = new StringBuilder();
		sb.append("===^@^@^@^@^===")
				.append("PopupAd")
				.append("===^@^@^@^@^===")
				.append(" last pop up ad type [").append(lastPopupAdType).append("]")
				.append(", allowed-ad-type [").append(allowedAdType).append("]")
				.append(", isLaunch [").append(isLaunch).append("]")
				.append(", house ad's priority [").append(housePriority).append("]")
				.append(", loadAdInterval [").append(threshold).append("]")
				.append(", time passed since last ad [").append(timePassSinceLastAd).append("]")
				.append(", To-Trigger-Popup-Ad [").append(toTriggerPopupAd).append("]")
				.append(", Specified-Popup-Ad [").append(specifiedAdType).append("]")
				.append(", AutoShow [").append(AutoShow).append("]")
				.append(", AdStatus [").append(InterstitialMonetizationAd.mAdStatus).append("]")
				.append(", AdType to show [");
		AdType adTypeToShow = AdType.Monetization;

		if (toTriggerPopupAd)
		{
			// Only All lets decideAdType choose. Any other requested type is used directly, since
			// the allowed-type check above has already passed.
			if (specifiedAdType == AdType.All)
			{
				adTypeToShow = decideAdType(activity, allowedAdType);
			}
			else
			{
				adTypeToShow = specifiedAdType;
			}

			sb.append(adTypeToShow).append("]");
			ALog.i(TAG, sb.toString());

			if (adTypeToShow == AdType.Monetization)
			{
				handleMonetizationAd(activity, toTriggerPopupAd, isLaunch);
			}
			else if (adTypeToShow == AdType.HouseAd)
			{
				handleHouseAd(activity, toTriggerPopupAd);
			}
		}
		else
		{
			// For 3rd party ad-network's ad

			sb.append(adTypeToShow).append("]");
			ALog.i(TAG, sb.toString());

			// The interval has not been reached, so nothing is shown now. A monetization ad is
			// only preloaded, and only when AutoShow is off and monetization is allowed.
			if (allowedAdType == AdType.All || allowedAdType == AdType.Monetization)
			{
				if (!AutoShow) // 在没有设置为Auto的情况下, 可以提前请求
				{
					handleMonetizationAd(activity, toTriggerPopupAd, isLaunch);
				}
			}
		}
	}

	/**
	 * At launch, auto show is forced on; otherwise the configured AutoShow applies. When an ad is
	 * due, auto mode requests a new ad. Manual mode shows an already loaded ad, or requests one
	 * only if it is neither loaded nor already being requested, which avoids duplicate requests.
	 * When no ad is due, it requests only if canRequestNewAd allows.
	 */
	private static void handleMonetizationAd(Activity activity, boolean toTriggerPopupAd, boolean firstLaunch)
	{
		if (mMonetizeAd == null)
		{
			mMonetizeAd = new InterstitialMonetizationAd(activity, AdType.Monetization, AutoShow);
		}

		if (firstLaunch) // 第一次打开时候直接请求广告进行展示
		{
			mMonetizeAd.setAutoShow(true);
		}
		else
		{
			mMonetizeAd.setAutoShow(AutoShow);
		}

		if (toTriggerPopupAd) // 时间间隔到了，应触发展示3party广告
		{
			if (mMonetizeAd.mAutoShow) // 自动展示: 直接请求
			{
				mMonetizeAd.request();
			}
			else // 不自动展示
			{
				// 广告已加载好则直接展示
				if (mMonetizeAd.isAdLoaded())
				{
					mMonetizeAd.show(false);
				}
				else if (!mMonetizeAd.isRequesting()) // 未加载且未在请求时触发请求
				{
					mMonetizeAd.request();
				}
			}
		}
		else // 时间间隔不到，预加载3party广告
		{
			if (mMonetizeAd.canRequestNewAd())
			{
				mMonetizeAd.request();
			}
		}
	}

	/**
	 * Skips the interval check and the shared mMonetizeAd. A new auto-show ad is built and
	 * requested, provided interstitials are enabled in the app metadata and the network is up.
	 */
	public static void requestMonetizationAdImmediately(Activity context)
	{
		if (!ApplicationMetaInfo.isAdInterstitialEnable(context))
		{
			return;
		}

		if (!hasNetwork(context))
		{
			return;
		}

		ALog.i(TAG, "requestMonetizationAdImmediately()");
		InterstitialMonetizationAd monetizeAd = new InterstitialMonetizationAd(context, AdType.Monetization, true);
		monetizeAd.request();
	}

	/**
	 * Shows a house ad without any interval check. A null _houseApp is replaced by the plan app
	 * for position, and nothing is shown if there is none. recordLastPopupAdTime decides whether
	 * this ad restarts the interval.
	 */
	public static void requestHouseAdImmediately(Activity context, PromoApp _houseApp,
												 boolean recordLastPopupAdTime,
												 String position)
	{
		if (!hasNetwork(context))
		{
			return;
		}

		ALog.i(TAG, "requestHouseAdImmediately()");

		PromoApp houseApp = _houseApp;

		if (houseApp == null)
		{
			houseApp = PromoAppLoader.getPlanPromoAppData(context, position, true, false);

			// 若空或没有promoAppData则不展示
			if (houseApp == null)
				return;
		}

		popupHouseAdDialog(context, houseApp, recordLastPopupAdTime);
	}

	/**
	 * mHouseApp may still be null here; popupHouseAdDialog then loads one itself.
	 */
	private static void handleHouseAd(Activity context, boolean toTriggerPopupAd)
	{
		if (toTriggerPopupAd)
		{
			popupHouseAdDialog(context, mHouseApp, true);
		}
	}

	/**
	 * After showing the dialog, it records the count and House as the last type, so the next
	 * decideAdType picks Monetization. It records the time only on request, and the per-package
	 * count. Any exception, including one from opening the icon file, is logged and swallowed.
	 */
	private static void popupHouseAdDialog(final Activity activity, PromoApp _houseApp,
										   boolean recordLastPopupAdTime)
	{
		try
		{
			PromoApp houseApp = _houseApp;

			if (houseApp == null)
			{
				ALog.w(TAG, "Passed-in appToPromo is null!");

				houseApp = PromoAppLoader.getPlanPromoAppData(activity,
						"popup_1st",
						true,
						AdConfig.isShowInterstitialHouseAdIfShowedTooMuch(activity));

				if (houseApp == null)
				{
					ALog.w(TAG, "Passed-in appToPromo is null! Also there's no house ad to promo!");
					return;
				}
			}

			ALog.i(TAG, "show interstitial house ad for " + houseApp.mName);

			final String iconFileName = houseApp.mIconLocalName;
			final PromoAppDialog pad = new PromoAppDialog(activity, houseApp, false);
			pad.show();

			AdConfig.recordShowInterstitialCount(activity);
			AdConfig.recordLastShowInterstitialType(activity, BaseInterstitialAd.AdType_House);

			if (recordLastPopupAdTime)
			{
				AdConfig.recordLastShowInterstitialTime(activity, TAG + "popupHouseAdDialog()");
			}

			AdConfig.recordShowHouseAdCount(activity, houseApp.mPackage);

			// 下载icon
			if (!FileUtil.isFileExistAndValid(activity, iconFileName))
			{
				if (ALog.PopupAdDebugable)
				{
					ALog.d(TAG, "iconFileName - " + iconFileName + " has not been downloaded. Start downloading now.");
				}
				// Delete file first.
				activity.deleteFile(iconFileName);
				// An invalid leftover file is deleted first. The output stream is then opened here
				// and handed to the asynchronous download of the icon URL.
				NetworkUtil.asyncDownloadFile(houseApp.mIconUrl, activity.openFileOutput(iconFileName, Context.MODE_PRIVATE));
			}
		}
		catch (Exception e)
		{
			ALog.w(TAG, e.getMessage());
		}
	}

	/**
	 * Reloads threshold, then compares the milliseconds since the last recorded interstitial with
	 * it. Example: threshold 60000 with the last ad 45000 ms ago gives false, and exactly 60000 ms
	 * gives true.
	 */
	static boolean timePassEnoughToShowAd(Context context)
	{
		threshold = AdConfig.getIntervalLoad3rdPartyAd(context);
		long timePassSinceLastAd =
				System.currentTimeMillis()
						- AdConfig.getLastShowInterstitialTime(context);
		return timePassSinceLastAd >= threshold;
	}

	private static boolean hasNetwork(Context context)
	{
		return NetworkUtil.haveInternet(context);
	}
}

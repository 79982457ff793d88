/*
 * Supplies promotional house ads for related apps, picks one the user has not yet opened from an
 * ad, and sends the user to a store page for the currently shown one. A lazily created singleton
 * holds two fixed catalogs, one chosen by ApplicationMetaInfo.isAmazonApp(), then filtered once
 * against a removal list from HouseAdData, or against the running app's own package when none is
 * given. Promotion records are boolean keys named by package in a dedicated SharedPreferences
 * file: promoHouseAd sets the key for currentHouseAdPkg, and getUnpromoedAd reads the keys and
 * clears the file when its loop runs out of candidates. instance must be called with a context
 * before getFilteredAds, since the filter reads mContext.
 */
package com.mimetra.ad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.mimetra.R;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;
import com.mimetra.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.Random;

public class HouseAdKeeper {
	static final String TAG = "HouseAdKeeper";
	private static HouseAdKeeper instance;
	private ArrayList<HouseAd> mAds;
	private ArrayList<HouseAd> mAmazAds;
	private Context mContext;
	
	public static int currentHouseAdImg; // current shown house ads image
	public static String currentHouseAdPkg; // current shown house ads pkg
	
	/**
	 * mBannerImage and mIcon hold drawable resource ids from R.drawable, not bitmaps.
	 */
	public static class HouseAd {
		public String mPackage;
		public int mBannerImage;
		public String mTitle;
		public String mDesc;
		public int mIcon;
		
		public HouseAd(String pkg, int image, String title, String desc, int icon) {
			this.mPackage = pkg;
			this.mBannerImage = image;
			this.mTitle = title;
			this.mDesc = desc;
			this.mIcon = icon;
		}
	}

	/**
	 * Taken only from the first instance() call; haData passed on later calls is ignored.
	 */
	HouseAdData mHouseAdData;
	private HouseAdKeeper() {
		mAds = new ArrayList<>();
		mAds.add(new HouseAd("com.mimetra.nationflagquiz", R.drawable.ha_nflq, "Nation Flag Logo Quiz", "Quiz all nations' flag", R.drawable.ic_flag_logoquiz));
		mAds.add(new HouseAd("com.mimetra.logoquiz", R.drawable.ha_lqfp, "Logo Quiz Fun Plus", "The best logo quiz game for brands!", R.drawable.ic_logoquiz));
		mAds.add(new HouseAd("com.mimetra.fblogoquiz", R.drawable.ha_fclq, "Football Club Logo Quiz", "Football Club Logo Quiz - choices", R.drawable.ic_fb_logoquiz));
		mAds.add(new HouseAd("com.joidlab.weaponfight.free", R.drawable.ha_wf, "Weapon Fight", "Turn your mobile phone into a weapon!", R.drawable.ic_weaponfight));
		
		// Package names here differ from those in mAds, so a removal list only hides an Amazon
		// entry if it names the Amazon package.
		mAmazAds = new ArrayList<>();
		mAmazAds.add(new HouseAd("com.mimetra.logoquiz.free", R.drawable.ha_lqfp_amazon, "Logo Quiz Fun Plus", "The best logo quiz game for brands!", R.drawable.ic_logoquiz));
		mAmazAds.add(new HouseAd("com.mimetra.nationflagquiz.free", R.drawable.ha_nflq_amazon, "Nation Flag Logo Quiz", "Quiz all nations' flag", R.drawable.ic_flag_logoquiz));
	}
	
	public static HouseAdKeeper instance(Context context, HouseAdData haData) {
		if (instance == null) {
			instance = new HouseAdKeeper();
			instance.mHouseAdData = haData;
		}
		// Replaced on every call, unlike mHouseAdData, so it holds whatever context was passed
		// last.
		instance.mContext = context;
		return instance;
	}
	
	public ArrayList<HouseAd> getHouseAds() {
		if (ApplicationMetaInfo.isAmazonApp()) {
			return mAmazAds;
		}
		return mAds;
	}
	
	public HouseAd getUnpromoedAd(Context context) {
		HouseAd ad = null;
		ArrayList<HouseAd> ads = getFilteredAds();
		// Returns null when filtering leaves no ads.
		if (ads == null || ads.size() == 0) {
			return ad;
		}
		// Works on a copy so removing candidates does not shrink the cached mFilteredAds.
		ArrayList<HouseAd> temp = new ArrayList<>(ads.size());
		for (HouseAd ha : ads) {
			temp.add(ha);
		}
		while(!temp.isEmpty()) {
			ad = getRandomAd(temp);
			if (!isHouseAdPromoed(context, ad.mPackage)) {
				break;
			}
			temp.remove(ad);
		}
		// every ad was promoed already, so reset the records and pick any
		if (temp.isEmpty()) {
			SharedPreferences sp = PreferencesUtil.getSpecificSettings(context, PROMO_HOUSE_AD_PREF_TAG);
			// commit writes synchronously and clears every record in this preferences file, not
			// only those for the filtered ads.
			sp.edit().clear().commit();
			ad = getRandomAd(null);
		}
		return ad;
	}
	
	/**
	 * Picks uniformly from getFilteredAds() with a fresh Random; nextInt throws
	 * IllegalArgumentException on size zero, which getUnpromoedAd avoids by returning early on an
	 * empty list.
	 */
	private HouseAd getRandomAd(ArrayList<HouseAd> ads) {
		ads = getFilteredAds();
		int size = ads.size();
		Random r = new Random();
		int rand = r.nextInt(size);
		return ads.get(rand);
	}
	ArrayList<HouseAd> mFilteredAds;
	/**
	 * The result is computed once and cached, so later changes to the Amazon flag, mHouseAdData or
	 * mContext do not alter it. Example: with no HouseAdData in app com.mimetra.logoquiz on a
	 * non-Amazon build, the list keeps the other three entries of mAds.
	 */
	public ArrayList<HouseAd> getFilteredAds() {
		// lazy initialize for once and leverage
		if (mFilteredAds == null) {
			mFilteredAds = new ArrayList<>();
			ArrayList<String> pkgs = null;
			if (mHouseAdData == null) {
				pkgs = new ArrayList<>();
				pkgs.add(mContext.getPackageName());
			} else {
				// If getRemovePackage returns null, no filtering happens and every catalog entry
				// is kept.
				pkgs = mHouseAdData.getRemovePackage();
			}
			ArrayList<HouseAd> houseAds = getHouseAds();
			for (HouseAd ha : houseAds) {
				String pkg = ha.mPackage;
				// filter
				if (pkgs != null) {
					if (!pkgs.contains(pkg)) {
						mFilteredAds.add(ha);
					}
				} else {
					mFilteredAds.add(ha);
				}
			}
		}
		return mFilteredAds;
	}
	
	public static abstract class HouseAdData {
		public abstract ArrayList<String> getRemovePackage() ;
	}
	
	static final String PROMO_HOUSE_AD_PREF_TAG = "promo_house_ad_pref_tag";
	public void promoHouseAd(Context context) {
		String pkg = currentHouseAdPkg;
		// A null or blank package does nothing: no record is written and no intent is sent.
		if (pkg != null && !pkg.trim().equals("")) {
			// The record is written before launching, so it is kept even if startActivity throws.
			setHouseAdPromoed(context, pkg);
			
			String mkt = ApplicationMetaInfo.getMarketLinkPrefix();
			Uri uri = Uri.parse(mkt + pkg);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			// setFlags replaces any existing flags; NO_HISTORY keeps the store activity off the
			// back stack once the user leaves it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			context.startActivity(intent);
		}
	}
	
	private void setHouseAdPromoed(Context context, String pkg) {
		SharedPreferences sp = PreferencesUtil.getSpecificSettings(context, PROMO_HOUSE_AD_PREF_TAG);
		sp.edit().putBoolean(pkg, true).commit();
	}
	
	private boolean isHouseAdPromoed(Context context, String pkg) {
		SharedPreferences sp = PreferencesUtil.getSpecificSettings(context, PROMO_HOUSE_AD_PREF_TAG);
		// A missing key reads as false, so a package never promoted counts as unpromoted.
		boolean res = sp.getBoolean(pkg, false);
		if (ALog.Debugable) {
			ALog.d(TAG, "Check if promo -- " + pkg + " - " + res);
		}
		return res;
	}
}

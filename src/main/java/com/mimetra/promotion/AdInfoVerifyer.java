/*
 * Decides whether an ad can be shown. A one-app exit promo needs an existing local image file and
 * a non-blank market URL. An all-app promo needs only the URL, and any other ad type fails.
 */
package com.mimetra.promotion;

import com.mimetra.util.ALog;

import java.io.File;

public class AdInfoVerifyer {
	final static String TAG = "AdInfoVerifyer";
	
	public static boolean verify( AdInfo ad ){
		boolean ret = false;
		int adType = ad.mAdType;
		ALog.d(TAG, "verify(), ad_id: "+ad.mAdId);
		if( adType == AdInfo.AD_TYPE_EXIT_PROMO_ONE_APP ){
			String resFilePath = ad.mResFilePath;
			if( resFilePath == null ){
				ret = false;
			} else {
				File file = new File(resFilePath);
				// A missing file leaves ret false.
				if( file.exists() ){
					if( ad.mAdMarketUrl == null || ad.mAdMarketUrl.trim().equals("") ) 
						ret = false;
					else
						ret = true;
				} 
			}
		} else if( adType == AdInfo.AD_TYPE_EXIT_PROMO_ALL_APP ){
			if( ad.mAdMarketUrl == null || ad.mAdMarketUrl.trim().equals("") ){
				ret = false;  
			} else {
				ret = true;
			}
		}
		
		return ret;
	}
}

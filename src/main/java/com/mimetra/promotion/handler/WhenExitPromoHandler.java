/*
 * Promotes on exit. After validating its host activity and target classes, it checks for network,
 * for a selected ad and, for all-app ads, for at least one enabled app. It then launches either
 * the one-app or the more-app activity from the host activity. Because its act type is fixed,
 * every instance shares the same last-shown prefs key.
 */
package com.mimetra.promotion.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mimetra.promotion.AdInfo;
import com.mimetra.promotion.AppInfo;
import com.mimetra.promotion.AppInfoDBHelper;
import com.mimetra.util.ALog;
import com.mimetra.util.NetworkUtil;

import java.util.ArrayList;

public class WhenExitPromoHandler extends PromoHandler {
    static final String TAG = "WhenExitPromoHandler";
    
    protected WhenExitPromoHandler(final Context context, final int actType,
    		Activity hostActivity,
    		Class<? extends Activity> promoOneAppClass,
    		Class<? extends Activity> promoMoreAppClass) {
    	super(context, actType, hostActivity, promoOneAppClass, promoMoreAppClass);
    	
    	// This check runs after super() has already queried and selected the ad. A null argument
    	// still throws IllegalArgumentException, so no instance is returned.
    	if (hostActivity == null 
    			|| promoOneAppClass == null
    			|| promoMoreAppClass == null) {
    		throw new IllegalArgumentException("host Activity and targetActivity must be provided for "+TAG+" instance");
    	}
    	
    	mHostActivity = hostActivity;
		mPromoOneAppClass = promoOneAppClass;
		mPromoMoreAppClass = promoMoreAppClass;
    }

    @Override
    public boolean canPromo() {
    	if (!NetworkUtil.haveInternet(mCtx)) {
    		ALog.d(TAG, "No network available, will not do promotion");
    		return false;
    	}
    	
    	if (mAdInfo == null) {
    		ALog.d(TAG, "No AdInfo available, will not do promotion");
    		return false;
    	}
    	
    	// Only all-app ads need the app list; one-app ads pass once network and an ad are present.
    	if (mAdInfo.mAdType == AdInfo.AD_TYPE_EXIT_PROMO_ALL_APP) {
        	// get app list to display
        	AppInfoDBHelper appDb = new AppInfoDBHelper(mCtx);
        	ArrayList<AppInfo> apps = appDb.getEnabledAppInfos();
        	appDb.cleanup();
        	
        	if(apps == null || apps.size() == 0) {
        		ALog.d(TAG, "No App Info available, will not do promotion");
        		return false;
        	}
    	}
    	
    	return true;
    }
    
    @Override
    protected void doConcretePromo() {
    	// Only these two ad types launch anything. For any other type nothing starts, yet promo()
    	// still records the ad as last shown.
    	if (mAdInfo.mAdType == AdInfo.AD_TYPE_EXIT_PROMO_ONE_APP) {
            Intent intent = new Intent();
            intent.setClass(mCtx, mPromoOneAppClass);
            // put all AdInfo in the intent
            mAdInfo.putAdInfo2Intent(intent);
            
            mHostActivity.startActivity(intent);
    	} else if (mAdInfo.mAdType == AdInfo.AD_TYPE_EXIT_PROMO_ALL_APP) {
            Intent intent = new Intent();
            // The more-app screen receives only the market URL under TAG_DEFAULT_MORE_APP_URL, not
            // the full AdInfo.
            intent.putExtra(TAG_DEFAULT_MORE_APP_URL, mAdInfo.mAdMarketUrl);
            intent.setClass(mCtx, mPromoMoreAppClass);
            
            mHostActivity.startActivity(intent);
    	}
    }

    @Override
    protected int getActType() {
    	// Returns a constant rather than reading a field, so it gives the right value even during
    	// the base constructor.
    	return AdInfo.ACT_TYPE_WHEN_EXIT;
    }
}

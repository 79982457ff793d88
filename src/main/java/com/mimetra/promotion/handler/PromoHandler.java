/*
 * Base for promotions keyed by an act type: the constructor loads that type's ads from the
 * database and picks one, and promo() shows it and records its id in the default shared
 * preferences. The recorded id is read on the next construction, so with several ads the choice
 * rotates past the one last shown. Subclasses supply getActType(), doConcretePromo() and
 * canPromo(). promo() does not consult canPromo().
 */
package com.mimetra.promotion.handler;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mimetra.promotion.AdInfo;
import com.mimetra.promotion.AdInfoDBHelper;
import com.mimetra.promotion.AdInfoVerifyer;
import com.mimetra.promotion.filecacher.ResourceCacher;
import com.mimetra.util.ALog;

import java.util.ArrayList;

public abstract class PromoHandler {
    static final String TAG = "PromoHandler";

    static final String TAG_SEPERATOR = "__";
    
    static final String TAG_LAST_DISPLAY_AD = "last_display_ad";
    
    public static final String TAG_DEFAULT_MORE_APP_URL = "default_more_app_url";
    
    int mActType;
    AdInfo mAdInfo;
    /**
     * Left null here; the subclass constructor assigns these and mHostActivity from its own
     * arguments.
     */
    Class<? extends Activity> mPromoOneAppClass;
    Class<? extends Activity> mPromoMoreAppClass;
    SharedPreferences mPrefs;
    
    Context mCtx;
    Activity mHostActivity;
    
    protected PromoHandler(final Context context, final int actType,
    		Activity hostActivity,
    		Class<? extends Activity> promoOneAppClass,
    		Class<? extends Activity> promoMoreAppClass) {
        mCtx = context;
        mActType = actType;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mCtx);
        // Selection runs inside the constructor and calls the overridden getActType() for the
        // prefs key before any subclass constructor code has run, so an override must not depend
        // on subclass fields.
        mAdInfo = getProperAdInfoByActType(mActType);
    }
    
    public final void promo() {
    	// A missing ad is logged, and nothing is promoted or recorded.
    	if (mAdInfo == null) {
    		ALog.d(TAG, "no AdInfo for act_type: " + mActType);
    		return;
    	}
    	
    	doConcretePromo();
    	
    	// Recording happens only after doConcretePromo() returns, so an exception there leaves the
    	// previously recorded id in place.
    	postPromo();
    }
    
    abstract protected int getActType();
    
    abstract protected void doConcretePromo();
    
    protected final void postPromo() {
    	if (mAdInfo != null) {
    		recordLastDisplayAdInPrefs();
    	}
    }
    
    private void recordLastDisplayAdInPrefs() {
    	// The key is "last_display_ad__" followed by the act type number. Each write replaces the
    	// previous id, so only the latest shown ad per type is kept. commit() writes
    	// synchronously.
    	mPrefs.edit().putString(TAG_LAST_DISPLAY_AD + TAG_SEPERATOR + getActType(), mAdInfo.mAdId).commit();
    }
    
    private String latestDisplayAdIdFromPrefs() {
    	return mPrefs.getString(TAG_LAST_DISPLAY_AD + TAG_SEPERATOR + getActType(), null);
    }
    
    protected AdInfo getProperAdInfoByActType(final int actType) {
    	AdInfo ad = null;
    	
    	ArrayList<AdInfo> ads = queryAdInfosByActType(actType);
    	
    	String lastDisplayAdId = latestDisplayAdIdFromPrefs();
    	
    	// A null or empty query result yields no ad.
    	if(ads == null || ads.size() == 0) {
    		ad = null;
    	} else if (ads.size() == 1) {
    		ad = ads.get(0);
    		fillLocalFilePath2AdInfo(ad);
    		// The path is filled in before verify sees the ad. A single ad that fails verification
    		// gives null, with no fallback.
    		if (!AdInfoVerifyer.verify(ad)) {
    			ad = null;
    		}
    	} else {
    		// has multi AdInfo, cycle them, base on last displaying ad
    		// first find last displaying ad
    		if (lastDisplayAdId != null) {
	    		// lastAdIndex stays -1 when the remembered id is no longer among the ads, so the
	    		// scan then starts at index 0.
	    		int lastAdIndex = -1;
	    		for (int i=0; i<ads.size(); i++) {
	    			AdInfo tempAd = ads.get(i);
	    			if (lastDisplayAdId.equals(tempAd.mAdId)) {
	    				lastAdIndex = i;
	    				break;
	    			}
	    		}
	    		
	    		int pAdIndex = lastAdIndex + 1;
	    		// Tries at most ads.size() candidates, wrapping to 0. With 3 ads and the last one
	    		// shown at index 1, it tries 2, 0, 1 in that order. The last-shown ad is therefore
	    		// reused only if no other one verifies, and the result is null if all fail.
	    		for (int i=0;;i++) {
	    			if (i==ads.size()) {
	    				ad = null;
	    				break;
	    			}
	    			
	    			if (pAdIndex >= ads.size()) {
	    				pAdIndex = 0;
	    			}
	    			
	    			ad = ads.get(pAdIndex);
	    			
	    			fillLocalFilePath2AdInfo(ad);
	    			if (AdInfoVerifyer.verify(ad)) {
	    				break;
	    			}
	    			pAdIndex++;
	    		}
    		} else {
    			// With no remembered id, the first ad in query order that verifies wins.
    			for(AdInfo tempAd : ads) {
    				fillLocalFilePath2AdInfo(tempAd);
    				if (AdInfoVerifyer.verify(tempAd)) {
    					ad = tempAd;
    					break;
    				}
    			}
    			
    		}
    	}
    	
    	return ad;
    }
    
    private void fillLocalFilePath2AdInfo(AdInfo adInfo) {
    	// Only one-app exit ads get a cached image path; other ad types are left unchanged.
    	if (adInfo != null && adInfo.mAdType == AdInfo.AD_TYPE_EXIT_PROMO_ONE_APP) {
    		// set local file path
    		ResourceCacher resCacher = new ResourceCacher(mCtx);
    		adInfo.mResFilePath = resCacher.getLocalFilePathFromDbByFileUrl(adInfo.mAdImgURL);
    	}
    }
    
    private ArrayList<AdInfo> queryAdInfosByActType(final int actType) {
        AdInfoDBHelper adInfoDb = new AdInfoDBHelper(mCtx);
        
        // cleanup() in the finally block runs even when the query throws.
        try {
            return adInfoDb.getAdInfosByActType(actType);
        } finally {
            adInfoDb.cleanup();
        }
    }
    
    public abstract boolean canPromo();
}

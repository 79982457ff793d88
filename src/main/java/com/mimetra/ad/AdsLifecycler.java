/*
 * Forwards Android activity lifecycle events to the ad network adapters held by the
 * BaseApplication, calling each adapter only when ApplicationMetaInfo reports that network as
 * enabled for the given activity. A single shared instance is kept: init sets the adapters up, and
 * the on* methods relay lifecycle callbacks, with onCreate, onStart and onResume also recording
 * the latest activity in mAct. Static flags make Ogury, Pollfish and Unity Ads initialize once per
 * process, while Chartboost, Appodeal and Facebook are initialized on every init call. Chartboost
 * and Unity Ads receive all six callbacks, Pollfish only onCreate and onResume, and the rest none.
 */
package com.mimetra.ad;

import android.app.Activity;

import com.mimetra.ad.adapter.AppodealAdapter;
import com.mimetra.ad.adapter.ChartboostAdapter;
import com.mimetra.ad.adapter.FacebookANAdapter;
import com.mimetra.ad.adapter.OguryAdapter;
import com.mimetra.ad.adapter.PollfishAdapter;
import com.mimetra.ad.adapter.UnityAdsAdapter;
import com.mimetra.ad.adapter.listener.UnityAdsCustomListener;
import com.mimetra.ad.adapter.listener.UnityAdsCustomListenerBase;
import com.mimetra.app.BaseApplication;
import com.mimetra.content.ApplicationMetaInfo;

public class AdsLifecycler {
    /**
     * Created lazily by getInstance and never reassigned afterwards, so it outlives any single
     * activity.
     */
    private static AdsLifecycler instance;
    /**
     * Updated by onCreate, onStart and onResume but not by onPause, onStop or onDestroy, so after
     * those it can still point to an activity that is stopping or gone.
     */
    public Activity mAct;
    /**
     * These flags are static, so they survive across activities and instances and reset only when
     * the process restarts.
     */
    private static boolean PollfishInited = false;
    private static boolean OguryInited = false;
    private static boolean UnityAdsInited = false;
    
    private AdsLifecycler(Activity act) {
        // A null activity leaves mAct null until one of the lifecycle methods sets it.
        if (act != null) {
        	mAct = act;
		}
    }
    
    /**
     * The activity matters only on the first call; later calls return the existing instance and
     * ignore act, which is why each lifecycle method takes its own activity.
     */
    public static AdsLifecycler getInstance(Activity act) {
        if (instance == null) {
            instance = new AdsLifecycler(act);
        }
        return instance;
    }
    
    private BaseApplication getBaseApplication(Activity act) {
    	// Throws ClassCastException if the app's Application class is not a BaseApplication, and
    	// every adapter lookup below goes through this cast.
    	return (BaseApplication)act.getApplication();
    }
    
    private ChartboostAdapter getChartboostAdapter(Activity act) {
    	return getBaseApplication(act).getChartboostAdapter();
    }
    
    private OguryAdapter getOguryAdapter(Activity act) {
    	return getBaseApplication(act).getOguryAdapter();
    }
    
    private PollfishAdapter getPollfishAdapter(Activity act) {
    	return getBaseApplication(act).getPollfishAdapter();
    }
    
    /**
     * Calling this from several activities re-runs Chartboost, Appodeal and Facebook init each
     * time, while Ogury, Pollfish and Unity Ads are skipped after their first success.
     */
    public void init(Activity act) {
        if (ApplicationMetaInfo.isChartboostEnable(act)) {
        	ChartboostAdapter ca = getChartboostAdapter(act);
            ca.init(act);
        }
        if (ApplicationMetaInfo.isOguryEnable(act)) {
        	OguryAdapter oa = getOguryAdapter(act);
        	if (!OguryInited) {
        		oa.init(act);
        		// Set only after init returns, so if oa.init throws, the next init call tries
        		// again; the Pollfish and Unity flags follow the same order.
        		OguryInited = true;
			}
        }
        if (ApplicationMetaInfo.isPollfishEnable(act)) {
        	PollfishAdapter pa = getPollfishAdapter(act);
        	if (!PollfishInited) {
            	pa.init(act);
            	PollfishInited = true;
			}
        }
        
        if (ApplicationMetaInfo.isUnityVideoAdsEnable(act)) {
        	UnityAdsAdapter unityAdapter = getBaseApplication(act).getUnityAdsAdapter();
        	if (!UnityAdsInited) {
            	// Falls back to an empty anonymous subclass of UnityAdsCustomListenerBase when the
            	// application supplies none, so unityAdapter.init never receives a null listener.
            	UnityAdsCustomListener l = getBaseApplication(act).getUnityAdsCustomListener();
            	if (l == null) {
            		l = new UnityAdsCustomListenerBase() {};
            	}
	        	unityAdapter.init(act, AdConfig.getUnityAdsGameId(act), l);
	        	UnityAdsInited = true;
        	}
        }
        
        if (ApplicationMetaInfo.isAppodealEnable(act)) {
        	AppodealAdapter aa = getBaseApplication(act).getAppodealAdapter();
        	aa.init(act);
        }
        
        if (ApplicationMetaInfo.isFbAdEnable(act)) {
        	FacebookANAdapter fb = getBaseApplication(act).getFacebookANAdapter();
        	fb.init(act);
        }
    }
    
    public void onCreate(Activity act) {
    	mAct = act;
        if (ApplicationMetaInfo.isChartboostEnable(act)) {
        	ChartboostAdapter ca = getChartboostAdapter(act);
        	ca.onCreate(act);
        }
        
        if (ApplicationMetaInfo.isPollfishEnable(act)) {
        	PollfishAdapter pa = getPollfishAdapter(act);
        	pa.onCreate(act);
        }
        
        if (ApplicationMetaInfo.isUnityVideoAdsEnable(act)) {
        	UnityAdsAdapter unityAdapter = getBaseApplication(act).getUnityAdsAdapter();
        	unityAdapter.onCreate(act);
        }
    }
    
    public void onStart(Activity act) {
    	mAct = act;
        if (ApplicationMetaInfo.isChartboostEnable(act)) {
        	ChartboostAdapter ca = getChartboostAdapter(act);
            ca.onStart(act);
        }
        if (ApplicationMetaInfo.isUnityVideoAdsEnable(act)) {
            	UnityAdsAdapter unityAdapter = getBaseApplication(act).getUnityAdsAdapter();
            unityAdapter.onStart(act);
        }
    }
    
    public void onResume(Activity act) {
    	mAct = act;
        if (ApplicationMetaInfo.isChartboostEnable(act)) {
        	ChartboostAdapter ca = getChartboostAdapter(act);
            ca.onResume(act);
        }
        if (ApplicationMetaInfo.isPollfishEnable(act)) {
        	PollfishAdapter pa = getPollfishAdapter(act);
            pa.onResume(act);
        }
        if (ApplicationMetaInfo.isUnityVideoAdsEnable(act)) {
        	UnityAdsAdapter unityAdapter = getBaseApplication(act).getUnityAdsAdapter();
            unityAdapter.onResume(act);
        }
    }
    
    /**
     * Unlike onCreate, onStart and onResume, this does not touch mAct, and neither do onStop and
     * onDestroy.
     */
    public void onPause(Activity act) {
        if (ApplicationMetaInfo.isChartboostEnable(act)) {
        	ChartboostAdapter ca = getChartboostAdapter(act);
            ca.onPause(act);
        }
        if (ApplicationMetaInfo.isUnityVideoAdsEnable(act)) {
        	UnityAdsAdapter unityAdapter = getBaseApplication(act).getUnityAdsAdapter();
            unityAdapter.onPause(act);
        }
    }
    
    public void onStop(Activity act) {
    	if (ApplicationMetaInfo.isChartboostEnable(act)) {
    		ChartboostAdapter ca = getChartboostAdapter(act);
            ca.onStop(act);
        }
        if (ApplicationMetaInfo.isUnityVideoAdsEnable(act)) {
        	UnityAdsAdapter unityAdapter = getBaseApplication(act).getUnityAdsAdapter();
            unityAdapter.onStop(act);
        }
    }

    public void onDestroy(Activity act) {
        if (ApplicationMetaInfo.isChartboostEnable(act)) {
        	ChartboostAdapter ca = getChartboostAdapter(act);
            ca.onDestroy(act);
        }
        if (ApplicationMetaInfo.isUnityVideoAdsEnable(act)) {
        	UnityAdsAdapter unityAdapter = getBaseApplication(act).getUnityAdsAdapter();
            unityAdapter.onDestroy(act);
        }
    }
    
    /**
     * Returns true only when Chartboost is enabled and its adapter reports the back press as
     * handled; with Chartboost disabled the result is always false, letting the caller run its
     * default back handling.
     */
    public boolean handleOnBackPressed(Activity act) {
    	boolean blocked = false;
        if (ApplicationMetaInfo.isChartboostEnable(act)) {
        	ChartboostAdapter ca = getChartboostAdapter(act);
        	if (ca.handleOnBackPressed(act)) {
        		blocked = true;
			}
        }
        return blocked;
    }
}

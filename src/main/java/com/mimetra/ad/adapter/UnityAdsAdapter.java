/*
 * Extends AdAdapter with setup from an activity, a game id and a custom listener, switching
 * activity, choosing a zone with an optional reward item key, readiness checks, showing, and debug
 * and test switches.
 */
package com.mimetra.ad.adapter;

import android.app.Activity;

import com.mimetra.ad.adapter.listener.UnityAdsCustomListener;

public interface UnityAdsAdapter extends AdAdapter {
    void init(Activity activity, String gameId, UnityAdsCustomListener listener);
    void changeActivity(Activity act);
    boolean setZone(String zone);
    boolean setZone(String zoneId, String rewardItemKey);
    boolean canShowAds();
    boolean canShow();
    void show();

    void setDebugMode(boolean b);
    void setTestMode(boolean b);
    void setListener(UnityAdsCustomListener listener);
}

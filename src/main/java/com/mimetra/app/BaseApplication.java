/*
 * Derives app-level start, foreground, background and stop transitions from per-activity
 * visibility and focus flags kept in a map. Activities report their lifecycle through the
 * onActivity* methods, each updating the map; the resulting transitions only log and set
 * mInForeground. onActivityCreate must register an activity before any other report for it,
 * because the start, focus and stop handlers look its record up without a null check. Subclasses
 * supply ad adapters, app metadata and notification setup; the optional adapter getters return
 * null unless overridden.
 */
package com.mimetra.app;

import android.app.Activity;
import android.app.Application;

import com.mimetra.ad.VideoAdBaseHandler;
import com.mimetra.ad.adapter.AppodealAdapter;
import com.mimetra.ad.adapter.ChartboostAdapter;
import com.mimetra.ad.adapter.FacebookANAdapter;
import com.mimetra.ad.adapter.OguryAdapter;
import com.mimetra.ad.adapter.PollfishAdapter;
import com.mimetra.ad.adapter.UnityAdsAdapter;
import com.mimetra.ad.adapter.listener.UnityAdsCustomListener;
import com.mimetra.app.config.model.AppMetaDataBase;
import com.mimetra.util.ALog;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseApplication extends Application {
    static final String TAG = "BaseApplication";

    /**
     * Set by the foreground and background transitions, and overwritten whenever
     * isApplicationRunInForeground is called.
     */
    boolean mInForeground;
    boolean mApplicationStart;
    boolean mApplicationStop;

    private Map<Activity, Status> activities;

    /**
     * Records start visible and focused, so an activity counts as visible from registration
     * onward, before its onStart arrives.
     */
    private class Status {
        public boolean isVisible = true;
        public boolean isFocused = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before any activity can report, since every onActivity* method dereferences this
        // map.
        activities = new HashMap<Activity, Status>();

        setupNotificationInfo();
    }

    public boolean hasVisibleActivity() {
        for (Status status : activities.values()) {
            if (status.isVisible) return true;
        }

        return false;
    }

    private boolean hasFocusedActivity() {
        for (Status status : activities.values()) {
            if (status.isFocused) return true;
        }

        return false;
    }

    /**
     * newlyCreated is false for an activity rebuilt from saved state, so only a fresh first
     * activity (map empty) triggers onApplicationStart.
     */
    public void onActivityCreate(Activity activity, boolean newlyCreated) {
        if (newlyCreated) {
            if (activities.isEmpty()) onApplicationStart();
        }
        // put replaces any existing record for the same activity with a fresh visible, focused
        // one.
        activities.put(activity, new Status());
    }

    public void onActivityStart(Activity activity) {
        // Checked before this activity is marked; because new records already start visible, the
        // foreground transition fires only when every tracked activity had been stopped and
        // unfocused.
        final boolean visible = hasVisibleActivity();

        if (!visible && !hasFocusedActivity()) {
            onApplicationForeground();
        }

        activities.get(activity).isVisible = true;
    }

    public void onActivityWindowFocusChanged(Activity activity, boolean focused) {
        activities.get(activity).isFocused = focused;
    }

    /**
     * A finishing activity never triggers the background transition; otherwise it fires once no
     * tracked activity is visible or focused.
     */
    public void onActivityStop(Activity activity, boolean finished) {
        activities.get(activity).isVisible = false;

        if (!finished) {
            if (!hasVisibleActivity() && !hasFocusedActivity()) {
                onApplicationBackground();
            }
        }
    }

    /**
     * onApplicationStop fires only when a finishing activity leaves the map empty.
     */
    public void onActivityDestroy(Activity activity, boolean finished) {
        activities.remove(activity);
        if (finished) {
            if (activities.isEmpty()) onApplicationStop();
        }
    }

    private void onApplicationStart() {
        ALog.i(TAG, "onApplicationStart");
    }

    private void onApplicationBackground() {
        ALog.i(TAG, "onApplicationBackground");
        mInForeground = false;
    }

    private void onApplicationForeground() {
        ALog.i(TAG, "onApplicationForeground");
        mInForeground = true;
    }

    private void onApplicationStop() {
        ALog.i(TAG, "onApplicationStop");
    }

    public abstract ChartboostAdapter getChartboostAdapter();

    protected abstract void setupNotificationInfo();

    public abstract AppMetaDataBase getAppMetaData();

    /**
     * Recomputes from visibility alone, ignoring focus, and overwrites whatever the transitions
     * last stored.
     */
    public boolean isApplicationRunInForeground() {
        mInForeground = hasVisibleActivity();
        ALog.i(TAG, "isApplicationRunInForeground(), [" + mInForeground + "]");
        return mInForeground;
    }

    /**
     * Default null; subclasses that use this adapter override it, like the two getters below.
     */
    public OguryAdapter getOguryAdapter() {
        return null;
    }

    public PollfishAdapter getPollfishAdapter() { return null;}

    public AppodealAdapter getAppodealAdapter() { return null;}

    public abstract VideoAdBaseHandler getVideoAdHandler();

    public abstract FacebookANAdapter getFacebookANAdapter();

    public abstract UnityAdsAdapter getUnityAdsAdapter();

    public abstract UnityAdsCustomListener getUnityAdsCustomListener();
}

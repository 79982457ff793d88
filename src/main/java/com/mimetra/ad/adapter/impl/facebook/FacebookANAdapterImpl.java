/*
 * Provides one lazily created shared adapter whose init only logs and sets a flag the first time
 * it is called, so later calls do nothing. Its lifecycle hooks are empty and back-press handling
 * returns false.
 */
package com.mimetra.ad.adapter.impl.facebook;

import android.app.Activity;
import android.content.Context;

import com.mimetra.ad.adapter.FacebookANAdapter;
import com.mimetra.util.ALog;

public class FacebookANAdapterImpl implements FacebookANAdapter {
    static FacebookANAdapterImpl instance = null;
    static String TAG="FacebookAdapterImpl";

    public static FacebookANAdapterImpl getInstance(Context act) {
        if (instance == null)
            instance = new FacebookANAdapterImpl();

        return instance;
    }

    /**
     * Guards init so the log line and the flag change happen only on the first call for the shared
     * instance.
     */
    boolean mInited = false;

    private FacebookANAdapterImpl() {}

    public void init(Activity act) {
        if (mInited == false) {
            ALog.d(TAG, "init ..()");
            mInited = true;
        }
    }

    @Override
    public void onCreate(Activity act) {
    }

    public void onStart(Activity act) {
    }

    public void onResume(Activity act) {
    }

    @Override
    public void onPause(Activity act) {
    }

    @Override
    public void onStop(Activity act) {
    }

    @Override
    public void onDestroy(Activity act) {
    }

    /**
     * Returns the constant false whatever activity is passed.
     */
    @Override
    public boolean handleOnBackPressed(Activity act) {
        return false;
    }
}

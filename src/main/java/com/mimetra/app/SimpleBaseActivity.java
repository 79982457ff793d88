/*
 * Base activity that reports its lifecycle to the BaseApplication, forwards each lifecycle step to
 * AdsLifecycler, and decides banner and interstitial ads each time it starts. onStart drives the
 * ad flow: it reports the start, shifts the shared banner flags, runs handleBannerAd, awards
 * installed apps, then calls workOnInterstitialAd, which may post a delayed runnable on mHandler
 * that onStop cancels. Subclasses supply view ids, house-ad data, the popup-ad gate and the award
 * callback. The application object must be a BaseApplication, since getBaseApplication casts to
 * it.
 */
package com.mimetra.app;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mimetra.R;
import com.mimetra.ad.AdConfig;
import com.mimetra.ad.AdsKeeper;
import com.mimetra.ad.AdsLifecycler;
import com.mimetra.ad.HouseAdKeeper;
import com.mimetra.ad.interstitial.BaseInterstitialAd;
import com.mimetra.ad.interstitial.InterstitialAdManager;
import com.mimetra.app.config.HintAwardManager;
import com.mimetra.graphics.DrawableUtil;
import com.mimetra.util.ALog;
import com.mimetra.util.FlurryUtil;
import com.mimetra.util.MiscUtil;
import com.mimetra.util.NetworkUtil;
import com.mimetra.util.SettingsCommonUtil;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public abstract class SimpleBaseActivity extends Activity {
    static final String TAG = "SimpleBaseActivity";
    Activity act = this;
    AdConfig mAdConfig;
    View mAdView;

    protected Handler mHandler;
    /**
     * accessCount is static and shared by all instances, so the network check runs on every tenth
     * banner handling across the whole app.
     */
    static final int CountToCheck = 10;
    static int accessCount = 0;
    /**
     * Static flags shared between activities; the temp copy keeps the previous activity's
     * displayAd value for placeAd.
     */
    static boolean displayBannerAdInLastActivity = false;
    static boolean tempDisplayBannerAdInLastActivity = displayBannerAdInLastActivity;
    static final long Default_Load_Interstitial_Delay_Time = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reported before super.onCreate; a null savedInstanceState means a fresh creation rather
        // than a restore.
        getBaseApplication().onActivityCreate(this, savedInstanceState == null);

        super.onCreate(savedInstanceState);
        // requestWindowFeature only takes effect before a content view is installed.
        if (isFullScreen()) {
            // Full screen
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mHandler = new Handler();
        // onResume and onPause use mAdConfig without a null check, relying on this assignment.
        mAdConfig = AdConfig.getInstance(this, true);
        AdsLifecycler.getInstance(this).init(this);
        AdsLifecycler.getInstance(this).onCreate(this);
    }

    protected boolean isFullScreen() {
        return true;
    }

    protected boolean displayAd() {
        return true;
    }

    protected abstract int getAdViewId();

    protected abstract int getHouseAdViewId();

    protected abstract int getPromoDialogAwardType();

    protected abstract boolean isAutoShowPopupAd();

    protected abstract HouseAdKeeper.HouseAdData getHouseAdData();

    protected abstract String getAdUniqueId();

    public abstract void promo(View view);

    protected void placeAd() {
        // Passes the previous activity's banner flag and whether banner ads are enabled.
        AdsKeeper.putAdsHere(this, null, getAdViewId(), 1, null, getHouseAdViewId(), getHouseAdData(),
                tempDisplayBannerAdInLastActivity, mAdConfig.isAdBannerEnable());
    }

    protected void handleBannerAd() {
        // For example, at counts 10 and 20 the network is checked, and when offline the method
        // returns without placing or hiding the banner; other counts skip the check.
        accessCount++;
        if (accessCount % CountToCheck == 0) {
            if (!NetworkUtil.haveInternet(this)) {
                if (ALog.Debugable) {
                    ALog.i(TAG, "handleAd() -- No internet, so do not execute banner ad operation.");
                }
                return;
            }
        }

        if (mAdConfig == null) {
            mAdConfig = AdConfig.getInstance(this, true);
        }
        boolean adShowable = mAdConfig.isAdBannerShowable();

        if (ALog.Debugable) {
            ALog.i(TAG, "adShowable is " + adShowable + ", displayAd() - " + displayAd());
        }
        // The banner is placed only when both this activity and the config allow it; any other
        // combination hides the view.
        if (displayAd() && adShowable) {
            placeAd();
        } else if (!displayAd() || !adShowable) {
            hideBannerAdView();
        }
    }

    /**
     * Hidden the banner/native promo ad view
     */
    private void hideBannerAdView() {
        // Caches the looked-up view in mAdView; a layout without that id leaves it null and
        // nothing is hidden.
        mAdView = findViewById(getAdViewId());
        if (mAdView != null) {
            mAdView.setVisibility(View.GONE);
        }
        if (ALog.Debugable) {
            ALog.i(TAG, "hideBannerAdView() mAdView - " + mAdView);
        }
    }

    @Override
    protected void onResume() {
        if (ALog.Debugable) {
            ALog.i(TAG, "onResume()");
        }
        super.onResume();
        AdsLifecycler.getInstance(this).onResume(this);
        // Banner resume and pause are gated by the same condition so they stay paired.
        if (displayAd() && mAdConfig.isAdBannerEnable()) {
            AdsKeeper.onResumeBannerAd(this, getAdViewId());
        }
        // Clears this activity's popup-ad/promo tag on every resume.
        SettingsCommonUtil.setCurrentActivityPopupAdOrPromoTag(this,false );
    }

    @Override
    protected void onPause() {
        if (ALog.Debugable) {
            ALog.i(TAG, "onPause()");
        }
        super.onPause();
        AdsLifecycler.getInstance(this).onPause(this);
        if (displayAd() && mAdConfig.isAdBannerEnable())
            AdsKeeper.onPauseBannerAd(this, getAdViewId());
    }

    @Override
    protected void onStart() {
        ALog.i(TAG, "onStart()");
        // Reported before super.onStart so the application sees this start before it is marked
        // visible.
        getBaseApplication().onActivityStart(this);
        super.onStart();
        FlurryAgent.onStartSession(this, FlurryUtil.getApiKey(this));
        // tempDisplayBannerAdInLastActivity is copied from displayBannerAdInLastActivity
        // as displayBannerAdInLastActivity will be changed if other activity is shown...
        tempDisplayBannerAdInLastActivity = displayBannerAdInLastActivity;
        // displayBannerAdInLastActivity is flag to check if the last activity shown the AD
        displayBannerAdInLastActivity = displayAd();

        // Runs after the flag shift so placeAd reads the previous activity's value.
        handleBannerAd();
        checkAwardHintForDownloadApp();
        AdsLifecycler.getInstance(this).onStart(this);

        workOnInterstitialAd();
    }

    /**
     * Default allows interstitials; override to suppress them for an activity.
     */
    protected boolean shouldShowInterstitialAd() {
        return true;
    }

    /**
     * Delay the time to show Interstitial AD.
     *
     * @return ms
     */
    protected long delayTimeToShowInterstitialAd() {
        return 0;//0: default not delay
    }

    /**
     * Both this override and the abstract popup-ad gate must agree before an interstitial is
     * requested.
     */
    protected void workOnInterstitialAd() {
        if (!shouldShowInterstitialAd()) {
            return;
        }

        if (!handlePopupAdInSimpleBaseActivity()) {
            return;
        }

        if (ALog.Debugable) {
            ALog.d(TAG, "shouldShowInterstitialAd - true");
        }
        loadInterstitialAd();
    }

    /**
     * Held in a field so onStop can cancel exactly this instance; act refers to the enclosing
     * activity from inside the anonymous class.
     */
    Runnable mDelayLoadInterstitialAd = new Runnable() {
        @Override
        public void run() {
            InterstitialAdManager.handleAd(act, BaseInterstitialAd.AdType.All, "post delay");
        }
    };

    protected abstract boolean handlePopupAdInSimpleBaseActivity();

    private void loadInterstitialAd() {
        // With a delay above zero the request is posted, for example 1500 runs 1.5 s later unless
        // onStop removes it first; otherwise it is requested immediately.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        long delay = delayTimeToShowInterstitialAd();
        if (delay > 0) {
            mHandler.postDelayed(mDelayLoadInterstitialAd, delay);
        } else {
            InterstitialAdManager.handleAd(this, BaseInterstitialAd.AdType.All, "loadInterstitialAd");
        }
    }

    @Override
    protected void onStop() {
        // isFinishing lets the application tell a finishing activity from one merely leaving the
        // screen.
        getBaseApplication().onActivityStop(this, this.isFinishing());
        // A delayed interstitial not yet due is dropped; onStart posts it again.
        mHandler.removeCallbacks(mDelayLoadInterstitialAd);
        super.onStop();
        FlurryAgent.onEndSession(this);
        AdsLifecycler.getInstance(this).onStop(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus is reported before super so the application's focus flag is current.
        getBaseApplication().onActivityWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        if (ALog.Debugable) {
            ALog.i(TAG, "onDestroy()");
        }

        // Removed from tracking before teardown; when it is finishing and the last, the
        // application stop transition fires.
        getBaseApplication().onActivityDestroy(this, isFinishing());
        super.onDestroy();
        AdsLifecycler.getInstance(this).onDestroy(this);

        // Drawables are released under the view with id root_view, passing the runGcOnDestory
        // flag.
        View rootView = findViewById(R.id.root_view);
        if (ALog.Debugable) {
            ALog.d(TAG, "root view is : " + rootView);
        }
        DrawableUtil.releaseViewDrawables(rootView, runGcOnDestory());
    }

    @Override
    public void onBackPressed() {
        // If AdsLifecycler returns true it has consumed the back press and the default handling is
        // skipped.
        if (!AdsLifecycler.getInstance(this).handleOnBackPressed(this)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected boolean runGcOnDestory() {
        return false;
    }

    BaseApplication getBaseApplication() {
        // Throws ClassCastException if the manifest's application class does not extend
        // BaseApplication.
        return (BaseApplication) getApplication();
    }

    protected abstract void awardInstalledApp(boolean shouldAward, String appName);

    /**
     * Each entry holds a package name and an app name joined by "___", for example
     * "com.example.game___Game" gives pck "com.example.game" and appName "Game". Only installed
     * packages are marked, and markAppAwardedForInstalled's result decides the award flag.
     */
    private void checkAwardHintForDownloadApp() {
        try {
            ArrayList<String> keys = HintAwardManager.getToAwardPackageNames(this);
            if (null == keys || keys.size() <= 0) {
                return;
            }

            String pck;
            String appName;
            for (String s : keys) {
                String ks[] = s.split("___");
                pck = ks[0];
                appName = ks[1];
                boolean installed = MiscUtil.isAppInstalled(this, pck);
                if (installed) {
                    boolean should2Award = HintAwardManager.markAppAwardedForInstalled(this, pck, appName);
                    // awardInstalledApp is called for every installed package, with true only when
                    // marking reports it should award.
                    if (should2Award) {
                        awardInstalledApp(true, appName);
                    } else {
                        awardInstalledApp(false, appName);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as an entry with no "___" separator, is logged and ends
            // processing of the remaining entries.
            e.printStackTrace();
            ALog.e(TAG, e.toString());
        }
    }
}

/*
 * Adapts a Facebook banner AdListener to an AdMob mediation CustomEventBannerListener: load, click
 * and error callbacks go to the listener given at construction. The view reported on load is
 * whatever the constructor or setAdView last stored, so a replacement view must be set before the
 * ad loads. Errors are logged with the optional text from setMessage and mapped to AdRequest error
 * codes.
 */
package com.mimetra.ad.adapter.impl.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.mimetra.util.ALog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

/**
 * Turns Facebook banner callbacks into mediation listener calls; a loaded banner hands its view
 * to mediation.
 */
public class FacebookEventBannerForwarder implements AdListener {
    static final String TAG = "FacebookEventBannerForwarder";
    private CustomEventBannerListener mAdListener;
    private AdView mAdView;

    /**
     * Free text used only in the error log line; null until setMessage is called.
     */
    private String mMsg;

    public FacebookEventBannerForwarder(final Context context, final CustomEventBannerListener adListener, AdView adView) {
        mAdListener = adListener;
        mAdView = adView;
    }

    public void setMessage(String msg) {
        mMsg = msg;
    }

    public void setAdView(AdView adView) {
        mAdView = adView;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        ALog.i(TAG, "onAdLoaded().");
        mAdListener.onAdLoaded(mAdView);
    }

    @Override
    public void onAdClicked(Ad ad) {
        ALog.i(TAG, "onAdClicked().");
        mAdListener.onAdClicked();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // adError is null when the throttle path calls this directly.
        String reason = adError == null ? "null" : adError.getErrorMessage();
        ALog.i(TAG, "onError(). error ["+reason+"], message ["+mMsg+"]");

        // INTERNAL and SERVER errors become an internal error, too-frequent loads an invalid
        // request, and network errors a network error; anything else, a null adError included, is
        // reported as no fill.
        final int errorCode;
        if (adError == AdError.INTERNAL_ERROR || adError == AdError.SERVER_ERROR) {
            errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
        } else if (adError == AdError.LOAD_TOO_FREQUENTLY) {
            errorCode = AdRequest.ERROR_CODE_INVALID_REQUEST;
        } else if (adError == AdError.NETWORK_ERROR) {
            errorCode = AdRequest.ERROR_CODE_NETWORK_ERROR;
        } else {
            errorCode = AdRequest.ERROR_CODE_NO_FILL;
        }
        mAdListener.onAdFailedToLoad(errorCode);
    }
}

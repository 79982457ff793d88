/*
 * Relays Facebook interstitial callbacks to a Google Mobile Ads custom-event listener and mirrors
 * each event into the shared status kept by InterstitialMonetizationAd. Load success is posted to
 * the main thread, while dismiss, display, click and error callbacks are forwarded on whichever
 * thread called them. Errors are translated into AdRequest error codes and matching AdStatus
 * values.
 */
package com.mimetra.ad.adapter.impl.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.mimetra.ad.interstitial.BaseInterstitialAd;
import com.mimetra.ad.interstitial.InterstitialMonetizationAd;
import com.mimetra.util.ALog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class FacebookEventInterstitialForwarder implements InterstitialAdListener {
    static final String TAG = "FacebookEventInterstitialForwarder";
    private CustomEventInterstitialListener mAdListener;

    /**
     * Optional note the requester sets before it calls onError itself; it is only logged.
     */
    private String mMsg;

    public FacebookEventInterstitialForwarder(final Context context, final CustomEventInterstitialListener adListener) {
        mAdListener = adListener;
    }

    public void setMessage(String msg) {
        mMsg = msg;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        ALog.i(TAG, "onAdLoaded().");
        // Only the load callback is moved onto the main looper while the status below is set at
        // once, so the status can read Loaded before the listener's onAdLoaded has run.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                mAdListener.onAdLoaded();
            }
        });
        InterstitialMonetizationAd.setStatus(BaseInterstitialAd.AdStatus.Loaded);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        ALog.d(TAG, "onInterstitialDismissed().");
        mAdListener.onAdClosed();
        InterstitialMonetizationAd.setStatus(BaseInterstitialAd.AdStatus.Closed);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        ALog.i(TAG, "onInterstitialDisplayed().");
        mAdListener.onAdOpened();
        InterstitialMonetizationAd.setStatus(BaseInterstitialAd.AdStatus.Showing);
    }

    @Override
    public void onAdClicked(Ad ad) {
        ALog.i(TAG, "onAdClicked().");
        mAdListener.onAdClicked();
        // A click is recorded as LeftApp in the shared status.
        InterstitialMonetizationAd.setStatus(BaseInterstitialAd.AdStatus.LeftApp);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Copes with a null error, which the requester passes when it calls onError directly.
        String reason = adError == null ? "null" : adError.getErrorMessage();
        ALog.i(TAG, "onError(). error ["+reason+"], message ["+mMsg+"]");

        final int errorCode;
        final BaseInterstitialAd.AdStatus status;

        // Errors are compared by identity against the SDK's predefined AdError constants. For
        // example, NO_FILL gives ERROR_CODE_NO_FILL with Failed_No_Fill, and SERVER_ERROR gives
        // ERROR_CODE_INTERNAL_ERROR with Failed_Internal_Error.
        if (adError == AdError.NO_FILL) {
            errorCode = AdRequest.ERROR_CODE_NO_FILL;
            status = BaseInterstitialAd.AdStatus.Failed_No_Fill;
        } else if (adError == AdError.INTERNAL_ERROR || adError == AdError.SERVER_ERROR) {
            errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
            status = BaseInterstitialAd.AdStatus.Failed_Internal_Error;
        } else if (adError == AdError.LOAD_TOO_FREQUENTLY) {
            errorCode = AdRequest.ERROR_CODE_INVALID_REQUEST;
            status = BaseInterstitialAd.AdStatus.Failed_Invalid_Request;
        } else if (adError == AdError.NETWORK_ERROR){
            errorCode = AdRequest.ERROR_CODE_NETWORK_ERROR;
            status = BaseInterstitialAd.AdStatus.Failed_Network_Error;
        } else {
            errorCode = AdRequest.ERROR_CODE_NO_FILL;
            status = BaseInterstitialAd.AdStatus.Failed_Internal_Error;
        }
        // The listener is told of the failure before the shared status changes.
        mAdListener.onAdFailedToLoad(errorCode);
        InterstitialMonetizationAd.setStatus(status);
    }
}

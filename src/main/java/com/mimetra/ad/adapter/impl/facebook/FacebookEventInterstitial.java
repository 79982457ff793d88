/*
 * Serves Facebook Audience Network interstitials through the Google Mobile Ads custom-event
 * interface. requestInterstitialAd takes the ad id from the parsed server parameter or the
 * configured interstitial id and wraps the mediation listener in a forwarder. It then either loads
 * an InterstitialAd bound to the activity held by AdsLifecycler or, when this object's request
 * interval has not passed, reports an error through that forwarder. showInterstitial later
 * displays the loaded ad, and onDestroy releases it.
 */
package com.mimetra.ad.adapter.impl.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.mimetra.ad.AdConfig;
import com.mimetra.ad.AdConfigUtil;
import com.mimetra.ad.AdsLifecycler;
import com.mimetra.util.ALog;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class FacebookEventInterstitial  implements CustomEventInterstitial {
    String TAG = "FacebookEventInterstitial";

    private com.facebook.ads.InterstitialAd interstitialAd;

    static int InstanceCount = 1;
    private String mInstanceTag;
    private Activity mAct;

    public FacebookEventInterstitial() {
    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void requestInterstitialAd(final Context context, final CustomEventInterstitialListener customEventInterstitialListener, final String serverParameter,
                                      MediationAdRequest mediationAdRequest, Bundle bundle) {

        final String parameter = AdConfigUtil.getAdmobMediationParameter(serverParameter);
        final String adId;

        if (parameter == null) {
            adId = AdConfig.getFacebookAdInterstitialId(context);
        } else {
            adId = parameter;
        }

        ALog.i(TAG, "requestInterstitialAd(). Facebook AD, ad_id ["+adId+"], serverParameter ["+serverParameter+"]");

        // The ad is built with the activity stored in the AdsLifecycler singleton, not with the
        // Context passed in.
        AdsLifecycler lc = AdsLifecycler.getInstance(null);
        mAct = lc.mAct;
        final FacebookEventInterstitialForwarder adListenerForwarder =
                new FacebookEventInterstitialForwarder(context, customEventInterstitialListener);

        adListenerForwarder.setMessage(null);
        // Throttling is per object: the tag from getInstanceTag keys both the interval check and
        // the time recorded after loadAd.
        if (AdConfig.isPassedRequestFacebookInterstitialAdInterval(context, getInstanceTag()) == true) {
            interstitialAd = new InterstitialAd(mAct, adId);
            interstitialAd.setAdListener(adListenerForwarder);
            interstitialAd.loadAd();
            AdConfig.recordLastRequestFacebookAdTime(context, getInstanceTag());
        } else {
            String errorStr = "request Facebook AD too frequently, manully set 'no fill' to go to next mediation";
            adListenerForwarder.setMessage(errorStr);
            // The throttled request is reported as INTERNAL_ERROR, which the forwarder turns into
            // the internal-error code and the Failed_Internal_Error status.
            adListenerForwarder.onError(null, AdError.INTERNAL_ERROR);
        }
    }

    @Override
    public void showInterstitial() {
        // The ad is shown only if the SDK reports it loaded; otherwise the call just logs and
        // returns.
        boolean bLoaded = interstitialAd.isAdLoaded();
        ALog.i(TAG, "showInterstitial(). Facebook AD, interstitialAd loaded - "+bLoaded);
        if (bLoaded == true) {
            interstitialAd.show();
        }
    }

    /**
     * Numbered lazily from this class's own static counter, which is separate from the banner's,
     * so objects get "Facebook Interstitial Tag 1", then "2", and so on.
     */
    private String getInstanceTag() {
        if (mInstanceTag == null) {
            mInstanceTag = "Facebook Interstitial Tag " + InstanceCount;
            InstanceCount++;
        }

        return mInstanceTag;
    }
}

/*
 * Serves Facebook Audience Network banners through the Google Mobile Ads custom-event mediation
 * interface. requestBannerAd takes the ad id from the parsed server parameter or the configured
 * banner id and maps the requested Google size onto a Facebook size. It then either loads a new
 * AdView or, when AdConfig says this object's request interval has not passed, reports NO_FILL
 * through the forwarder. Each object throttles under its own lazily numbered tag. The forwarder
 * relays load results to the mediation listener, and onDestroy releases the current AdView.
 */
package com.mimetra.ad.adapter.impl.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.mimetra.ad.AdConfig;
import com.mimetra.ad.AdConfigUtil;
import com.mimetra.util.ALog;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

public class FacebookEventBanner implements CustomEventBanner {
    static final String TAG = "FacebookEventBanner";

    static int InstanceCount = 1;
    private String mInstanceTag;

    private AdView mAdView;
    private Context mContext;

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    @Override
    public void onPause() {}

    @Override
    public void onResume() {}

    @Override
    public void requestBannerAd(final Context context, final CustomEventBannerListener customEventBannerListener,
                                final String serverParameter, AdSize size, MediationAdRequest request, Bundle extrals) {

        // With no context or size the method returns at once and the mediation listener is never
        // called for this request.
        if (context == null || size == null) {
            return;
        }

        // Stored before getAdSize runs, because getAdSize and convertSize read mContext to turn dp
        // sizes into pixels.
        mContext = context;

        final String parameter = AdConfigUtil.getAdmobMediationParameter(serverParameter);
        final String adId;

        // A null parsed parameter falls back to the banner id from AdConfig; otherwise the parsed
        // value is used as the ad id.
        if (parameter == null) {
            adId = AdConfig.getFacebookAdBannerId(context);
        } else {
            adId = parameter;
        }

        ALog.i(TAG, "requestBannerAd(). Facebook AD, ad_id ["+adId+"], serverParameter ["+serverParameter+"]");

        // Built before the throttle check so that both the load path and the throttled path report
        // through the same forwarder. mAdView here is whatever this object held from an earlier
        // request, and setAdView replaces it once a new view exists.
        final FacebookEventBannerForwarder adListenerForwarder =
                new FacebookEventBannerForwarder(context, customEventBannerListener, mAdView);
        adListenerForwarder.setMessage(null);

        // Sizes that match nothing fall back to the full-width 50 height banner with a warning, so
        // the request still goes ahead.
        com.facebook.ads.AdSize adSize = getAdSize(size);
        if (adSize == null) {
            adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
            String errorStr = "The input ad size "+size.toString()+" is not supported at this moment. Set facebookAdSize to BANNER_HEIGHT_50";
            ALog.w(TAG, errorStr);
        }

        // The interval check and the time record below use the same per-object tag, and the time
        // is recorded only after a real load has started.
        if (AdConfig.isPassedRequestFacebookBannerAdInterval(context, getInstanceTag()) == true) {
            mAdView = new AdView(context, adId, adSize);
            adListenerForwarder.setAdView(mAdView);

            buildAdRequest(request);
            mAdView.setAdListener(adListenerForwarder);
            mAdView.loadAd();

            AdConfig.recordLastRequestFacebookAdTime(context, getInstanceTag());
        } else {
            String errorStr = "request Facebook AD too frequently, manully set 'no fill' to go to next mediation";
            // The message is set before onError so the forwarder already holds it when the
            // throttled request is reported as NO_FILL.
            adListenerForwarder.setMessage(errorStr);
            adListenerForwarder.onError(null, AdError.NO_FILL);
        }
    }

    /**
     * Compares sizes in pixels, converting each Facebook reference size from dp with convertSize.
     * The checks run in sequence and the last one that matches decides the result, and null means
     * none matched. For example, at density 2.0 a reference height of 50dp becomes 100px, so a
     * full-width request must be exactly 100px high to match it.
     */
    private com.facebook.ads.AdSize getAdSize(AdSize adSize) {
        com.facebook.ads.AdSize fbAdSize = null;

        int width = adSize.getWidth();
        int height = adSize.getHeight();

        int widthPx = adSize.getWidthInPixels(mContext);
        int heightPx = adSize.getHeightInPixels(mContext);

        // Fixed-size match: both pixel width and pixel height must equal the BANNER_320_50
        // reference, and full width is not required.
        if (adSize.getWidthInPixels(mContext) == convertSize(mContext, com.facebook.ads.AdSize.BANNER_320_50.getWidth()) &&
                adSize.getHeightInPixels(mContext) == convertSize(mContext, com.facebook.ads.AdSize.BANNER_320_50.getHeight())) {
            fbAdSize = com.facebook.ads.AdSize.BANNER_320_50;
        }

        if (adSize.isFullWidth() &&
                adSize.getHeightInPixels(mContext) == convertSize(mContext, com.facebook.ads.AdSize.BANNER_HEIGHT_50.getHeight())) {
            fbAdSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        }

        if (adSize.isFullWidth() &&
                adSize.getHeightInPixels(mContext) == convertSize(mContext, com.facebook.ads.AdSize.BANNER_HEIGHT_90.getHeight())) {
            fbAdSize = com.facebook.ads.AdSize.BANNER_HEIGHT_90;
        }

        // The else belongs only to this last check, so the diagnostic log runs for every size that
        // is not RECTANGLE_HEIGHT_250, including sizes already matched above.
        if (adSize.isFullWidth() &&
                adSize.getHeightInPixels(mContext) == convertSize(mContext, com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250.getHeight())) {
            fbAdSize = com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250;
        } else {
            ALog.i(TAG, "facebookAdSize ["+fbAdSize+"], AdSize width ["+width+"], height ["+height+"], " +
                    "widthPx ["+widthPx+"], heightPx ["+heightPx+"], ");
        }

        return fbAdSize;
    }

    /**
     * Scales dp by the display density and truncates toward zero: 50dp is 100px at density 2.0 and
     * 75px at 1.5.
     */
    private int convertSize(Context context, int s)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, s, context.getResources().getDisplayMetrics());
    }

    private void buildAdRequest(MediationAdRequest request) {
        if (request != null) {
            // Copies the child-directed tag onto the global AdSettings, so any value other than
            // TRUE sets it to false. A null request leaves the setting as it was.
            AdSettings.setIsChildDirected((request.taggedForChildDirectedTreatment() == MediationAdRequest.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE));
        }
    }

    /**
     * Assigned on first use from a class-wide counter, so the first banner object to ask gets
     * "Facebook Banner Tag 1" and the next gets "2". After that the tag stays fixed for that
     * object.
     */
    private String getInstanceTag() {
        if (mInstanceTag == null) {
            mInstanceTag = "Facebook Banner Tag " + InstanceCount;
            InstanceCount++;
        }

        return mInstanceTag;
    }
}

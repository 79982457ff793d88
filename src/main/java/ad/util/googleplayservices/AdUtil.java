/*
 * Wraps creation of an empty AdMob ad request and an unconfigured interstitial, so callers set the
 * ad unit id and listener themselves.
 */
package ad.util.googleplayservices;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Builds the AdMob objects the ad code requests.
 */
public class AdUtil {
	public static AdRequest createAdRequest() {
		return new AdRequest.Builder().build();
	}

	public static InterstitialAd createInterstitialAd(Context context) {
		return new InterstitialAd(context);
	}
}

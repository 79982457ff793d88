package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: what an ad listener is told about, a banner or
 * an interstitial.
 */
public interface Ad {
}

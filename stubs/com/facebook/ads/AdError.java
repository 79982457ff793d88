package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: why an ad failed, one shared constant per
 * reason, so listeners compare them by reference.
 */
public class AdError {
	public static final AdError NETWORK_ERROR = new AdError("Network Error");
	public static final AdError NO_FILL = new AdError("No Fill");
	public static final AdError LOAD_TOO_FREQUENTLY = new AdError("Ad was loaded too frequently");
	public static final AdError SERVER_ERROR = new AdError("Server Error");
	public static final AdError INTERNAL_ERROR = new AdError("Internal Error");

	private final String mErrorMessage;

	private AdError(String errorMessage) {
		mErrorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}
}

package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Flurry Analytics SDK: nothing is sent anywhere. It counts the open sessions
 * and logs when one starts or ends.
 */
public class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	private static int sOpenSessions;

	public static void onStartSession(Context context, String apiKey) {
		sOpenSessions++;
		Log.i(TAG, "session started by " + context.getClass().getSimpleName() + ", open sessions " + sOpenSessions);
	}

	public static void onEndSession(Context context) {
		if (sOpenSessions > 0) {
			sOpenSessions--;
		}
		Log.i(TAG, "session ended by " + context.getClass().getSimpleName() + ", open sessions " + sOpenSessions);
	}
}

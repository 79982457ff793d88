package com.mimetra.ad.adapter;

import android.app.Activity;

/**
 * The calls AdsLifecycler makes on every ad network adapter: one init, then the activity
 * lifecycle, and the back key.
 */
public interface AdAdapter {
	void init(Activity act);

	void onCreate(Activity act);

	void onStart(Activity act);

	void onResume(Activity act);

	void onPause(Activity act);

	void onStop(Activity act);

	void onDestroy(Activity act);

	/**
	 * Returns true when the adapter consumed the back press.
	 */
	boolean handleOnBackPressed(Activity act);
}

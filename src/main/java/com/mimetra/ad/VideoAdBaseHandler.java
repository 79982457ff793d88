package com.mimetra.ad;

import android.app.Activity;

/**
 * A video ad network as BaseActivity drives it: init with the network's id, then resume and
 * pause with the activity.
 */
public abstract class VideoAdBaseHandler {
	public abstract void init(Activity act, String adId);

	public abstract void onResume(Activity act);

	public abstract void onPause(Activity act);
}

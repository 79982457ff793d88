package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

/**
 * Stand-in for the Simple Facebook library, a sign-in and posting service: no server is reached.
 * A login with a configuration set succeeds and reports onLogin; a publish by a logged-in user
 * gets the next local post id and reports onComplete.
 */
public class SimpleFacebook {
	private static SimpleFacebookConfiguration sConfiguration;
	private static SimpleFacebook sInstance;

	private boolean mLoggedIn;
	private int mPostCount;

	public static void setConfiguration(SimpleFacebookConfiguration configuration) {
		sConfiguration = configuration;
	}

	public static SimpleFacebook getInstance(Activity activity) {
		if (sInstance == null) {
			sInstance = new SimpleFacebook();
		}
		return sInstance;
	}

	public boolean isLogin() {
		return mLoggedIn;
	}

	public void login(OnLoginListener listener) {
		listener.onThinking();
		if (sConfiguration == null) {
			listener.onFail("SimpleFacebook has no configuration");
			return;
		}
		mLoggedIn = true;
		listener.onLogin();
	}

	public void publish(Feed feed, boolean showDialog, OnPublishListener listener) {
		publish(listener);
	}

	public void publish(Photo photo, boolean showDialog, OnPublishListener listener) {
		publish(listener);
	}

	private void publish(OnPublishListener listener) {
		if (mLoggedIn) {
			mPostCount++;
			listener.onComplete(sConfiguration.mAppId + "_" + mPostCount);
		}
	}

	// No login screen is opened, so no result ever comes back to be handled.
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}

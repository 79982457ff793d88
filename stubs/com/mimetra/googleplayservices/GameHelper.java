package com.mimetra.googleplayservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Google Play games sign-in helper: no account screen opens. The player starts
 * signed out; a user-initiated sign-in connects at once, is remembered in this app's settings
 * until sign-out, and reports onSignInSucceeded. A remembered sign-in connects again on start.
 */
public class GameHelper {
	static final String TAG = "GameHelper";
	static final String PREFS = "GameHelper";
	static final String KEY_SIGNED_IN = "signed_in";

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	/**
	 * Why a sign-in failed. Signing in here cannot fail, so none is ever made.
	 */
	public static class SignInFailureReason {
	}

	private Activity mActivity;
	private final GoogleApiClient mApiClient = new GoogleApiClient();
	private GameHelperListener mListener;
	private boolean mDebugLog;

	public GameHelper(Activity activity, int requestedClients) {
		mActivity = activity;
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	// No sign-in prompt opens by itself here, so there are no attempts to count.
	public void setMaxAutoSignInAttempts(int max) {
	}

	public GoogleApiClient getApiClient() {
		return mApiClient;
	}

	public boolean isSignedIn() {
		return mApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		settings().edit().putBoolean(KEY_SIGNED_IN, true).apply();
		connect();
	}

	public void signOut() {
		settings().edit().putBoolean(KEY_SIGNED_IN, false).apply();
		mApiClient.disconnect();
	}

	public void reconnectClient() {
		if (mApiClient.isConnected()) {
			mApiClient.disconnect();
			mApiClient.connect();
		}
	}

	public void onStart(Activity activity) {
		mActivity = activity;
		if (settings().getBoolean(KEY_SIGNED_IN, false)) {
			connect();
		}
	}

	public void onStop() {
		mApiClient.disconnect();
	}

	// No sign-in screen is opened, so no result comes back for it.
	public void onActivityResult(int requestCode, int responseCode, Intent data) {
	}

	public boolean hasSignInError() {
		return false;
	}

	public SignInFailureReason getSignInError() {
		return null;
	}

	// Invitations come only from other players through the service, which is not reached.
	public String getInvitationId() {
		return null;
	}

	public Dialog makeSimpleDialog(String message) {
		return new AlertDialog.Builder(mActivity).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	public Dialog makeSimpleDialog(String title, String message) {
		return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	private void connect() {
		mApiClient.connect();
		if (mDebugLog) {
			Log.d(TAG, "signed in");
		}
		if (mListener != null) {
			mListener.onSignInSucceeded();
		}
	}

	private SharedPreferences settings() {
		return mActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}

/*
 * Wraps a GameHelper so an Activity can sign in to Google Play games services, open leaderboards
 * and submit scores, with each entry point first checking the support flag from
 * ApplicationMetaInfo. getGameHelper builds the helper lazily with the requested client flags;
 * onCreate then registers this object as its listener, and onStart, onStop and onActivityResult
 * forward lifecycle events to it. Sign-in outcomes arrive in onSignInFailed and onSignInSucceeded,
 * which run the stored Runnables. Many methods use mHelper directly, so onCreate or getGameHelper
 * must have run first.
 */
package com.mimetra.googleplayservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.mimetra.R;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;
import com.mimetra.util.DialogUtil;
import com.mimetra.util.NetworkUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GpsWrapper implements GameHelper.GameHelperListener {
	/**
	 * These are bit flags that callers combine with OR; CLIENT_ALL has the low four bits set, so
	 * it covers each flag named here.
	 */
	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_PLUS = 2;
	public static final int CLIENT_APPSTATE = 4;
	public static final int CLIENT_ALL = 15;
	/**
	 * openAllLeaderboards passes this tag in place of a real leaderboard id, and openLeaderboard
	 * checks for it to open every board instead of one.
	 */
	final static String Tag_Open_All_Leaderboards = "tag_open_all_leaderboards";
	static final String TAG = "GpsWrapper";
	protected GameHelper mHelper;
	protected boolean mDebugLog = false; // for GameHelper

	protected int mRequestedClients = CLIENT_GAMES;

	Activity mAct;
	Runnable mWorkerOnSignInFailed, mWorkerOnSignInSucceeded;

	/**
	 * switchSignInSucceededListener sets this Runnable and the flag below together. The flag makes
	 * only the next onSignInSucceeded run this Runnable instead of mWorkerOnSignInSucceeded, and
	 * then the flag is cleared.
	 */
	Runnable mOnSignInOkTempListener;
	boolean toSwitchBackOriginalSignInListener = false;

	/**
	 * Keeps mRequestedClients at CLIENT_GAMES and leaves both workers null, so sign-in callbacks
	 * do nothing until a worker is set.
	 */
	protected GpsWrapper(Activity act) {
		mAct = act;
	}

	public GpsWrapper(Activity act, int requestedClients) {
		mAct = act;
		setRequestedClients(requestedClients);
	}

	protected void setRequestedClients(int requestedClients) {
		mRequestedClients = requestedClients;
	}

	public GpsWrapper(Activity act, Runnable workerOnSignInFailed,
			Runnable workerOnSignInSucceeded) {
		mAct = act;
		mWorkerOnSignInFailed = workerOnSignInFailed;
		mWorkerOnSignInSucceeded = workerOnSignInSucceeded;
	}

	public GameHelper getGameHelper() {
		// Returns null without an alert when services are unsupported; otherwise builds the helper
		// once and reuses it, applying the stored debug flag so an earlier enableDebugLog call
		// still takes effect.
		if (!checkIfSupportGooglePlayServiceAndAlertIfNot(false)) {
			return null;
		}

		if (mHelper == null) {
			mHelper = new GameHelper(mAct, mRequestedClients); // CLIENT_GAMES
																// or all
			mHelper.enableDebugLog(mDebugLog);
		}

		return mHelper;
	}

	public GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}

	public boolean isSignedIn() {
		return mHelper.isSignedIn();
	}

	public void beginUserInitiatedSignIn() {
		if (!checkIfSupportGooglePlayServiceAndAlertIfNot(false)) {
			return;
		}

		mHelper.beginUserInitiatedSignIn();
	}

	public void signOut() {
		mHelper.signOut();
	}

	public void showAlert(Activity act, String message) {
		// Falls back to a plain dialog with an OK button when no helper exists yet or the helper
		// returns no dialog.
		if (mHelper != null) {
			Dialog d = mHelper.makeSimpleDialog(message);
			if (d != null) {
				d.show();
			} else {
				new AlertDialog.Builder(act).setMessage(message)
						.setNeutralButton(android.R.string.ok, null).create()
						.show();
			}
		} else {
			new AlertDialog.Builder(act).setMessage(message)
					.setNeutralButton(android.R.string.ok, null).create()
					.show();
		}
	}

	public void showAlert(String title, String message) {
		mHelper.makeSimpleDialog(title, message).show();
	}

	protected void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;

		// The flag is kept for a helper created later and forwarded at once to one that already
		// exists.
		if (mHelper != null) {
			mHelper.enableDebugLog(enabled);
		}
	}

	@Deprecated
	protected void enableDebugLog(boolean enabled, String tag) {
		Log.w(TAG, "BaseGameActivity.enabledDebugLog(bool,String) is "
				+ "deprecated. Use enableDebugLog(boolean)");
		enableDebugLog(enabled);
	}

	/**
	 * Get invitation ID as a result of the sign-in flow.
	 * 
	 * @return The invitation ID to accept, or null if no invitation is waiting,
	 *         or if we are not signed in.
	 */
	public String getInvitationId() {
		return mHelper.getInvitationId();
	}

	/**
	 * Reconnect the API client.
	 */
	public void reconnectClient() {
		if (ApplicationMetaInfo.isSupportGooglePlayServices()) {
			mHelper.reconnectClient();
		}
	}

	/**
	 * Check if we are in the "sign in failed state".
	 */
	public boolean hasSignInError() {
		return mHelper.hasSignInError();
	}

	public GameHelper.SignInFailureReason getSignInError() {
		return mHelper.getSignInError();
	}

	public void openAllLeaderboards(Activity act, int rcCode,
			Runnable workerNotSignedIn, boolean toSignInIfNot) {
		openLeaderboard(act, Tag_Open_All_Leaderboards, rcCode,
				workerNotSignedIn, toSignInIfNot);
	}

	public void openLeaderboard(Activity act, String leaderboardId,
			int rcCode, Runnable workerNotSignedIn, boolean toSignIn) {
		// An unsupported device gets the alert dialog. When not signed in, sign-in may start and
		// workerNotSignedIn runs right away; the board does not open after sign-in completes
		// unless the caller tries again.
		if (!checkIfSupportGooglePlayServiceAndAlertIfNot(true))
			return;

		if (isSignedIn()) {
			final GoogleApiClient apiClient = getApiClient();
			if (leaderboardId != null
					&& leaderboardId.equals(Tag_Open_All_Leaderboards)) {
				act.startActivityForResult(
						Games.Leaderboards.getAllLeaderboardsIntent(apiClient),
						rcCode);
			} else {
				act.startActivityForResult(Games.Leaderboards
						.getLeaderboardIntent(apiClient, leaderboardId), rcCode);
			}
		} else {
			if (toSignIn) {
				beginUserInitiatedSignIn();
			}
			if (workerNotSignedIn != null) {
				workerNotSignedIn.run();
			}
		}
	}

	/**
	 * 
	 * @param leaderboardId
	 * @param score
	 * @param workerNotSignedIn
	 *            : run it if google play services is supported but not
	 *            signed in.
	 */
	public boolean submitScore(String leaderboardId, long score,
			Runnable workerNotSignedIn) {
		if (!ApplicationMetaInfo.isSupportGooglePlayServices()) {
			return false;
		}

		// Returns true as soon as the score is passed to Games.Leaderboards, without waiting for
		// the outcome. It returns false both when unsupported and when not signed in, and it runs
		// workerNotSignedIn only in the second case.
		if (isSignedIn()) {
			final GoogleApiClient apiClient = getApiClient();
			Games.Leaderboards.submitScore(apiClient, leaderboardId, score);
			return true;
		} else {
			if (workerNotSignedIn != null) {
				workerNotSignedIn.run();
			}
		}

		return false;
	}

	public void onCreate() {
		if (ApplicationMetaInfo.isSupportGooglePlayServices()) {
			if (ALog.Debugable) {
				ALog.i(TAG, "onCreate() Support Google Play Services");
			}

			if (mHelper == null) {
				getGameHelper();
			}

			// Registering this object routes sign-in outcomes to onSignInFailed and
			// onSignInSucceeded. With zero automatic attempts, sign-in starts only through
			// beginUserInitiatedSignIn.
			mHelper.setup(this);
			mHelper.setMaxAutoSignInAttempts(0);
		} else {
			if (ALog.Debugable) {
				ALog.i(TAG, "onCreate() not support Google Play Services");
			}
		}
	}

	public void onStart() {
		// Start and result forwarding each depend on connectivity at the moment they run, checked
		// separately; stop runs whatever the network, so a started helper always stops.
		if (ApplicationMetaInfo.isSupportGooglePlayServices() && NetworkUtil.haveInternet(mAct)) {
			mHelper.onStart(mAct);
		}
	}

	public void onStop() {
		if (ApplicationMetaInfo.isSupportGooglePlayServices()) {
			mHelper.onStop();
		}
	}

	public void onActivityResult(int request, int response, Intent data) {
		if (ApplicationMetaInfo.isSupportGooglePlayServices() && NetworkUtil.haveInternet(mAct)) {
			mHelper.onActivityResult(request, response, data);
		}
	}

	public void setWorkerOnSignInSucceeded(Runnable r) {
		mWorkerOnSignInSucceeded = r;
	}

	/**
	 * Check if support Google Play Service, If not, optionally show an alert.
	 */
	public boolean checkIfSupportGooglePlayServiceAndAlertIfNot(
			boolean toAlertDialogIfNotSupport) {
		if (!ApplicationMetaInfo.isSupportGooglePlayServices()) {
			if (toAlertDialogIfNotSupport) {
				DialogUtil.showNormalInfoDialog(mAct,
						mAct.getString(R.string.not_support_google_play_service), -1, -1).show();
			}
			return false;
		}

		return true;
	}

	/**
	 * Calling this again before a success just replaces the Runnable. A failed sign-in leaves the
	 * flag set, so the Runnable still applies to a later success.
	 */
	public void switchSignInSucceededListener(Runnable onSignInOk) {
		toSwitchBackOriginalSignInListener = true;
		mOnSignInOkTempListener = onSignInOk;
	}

	@Override
	public void onSignInFailed() {
		if (ALog.Debugable) {
			ALog.i(TAG, "onSignInFailed()");
		}

		if (mWorkerOnSignInFailed != null) {
			mWorkerOnSignInFailed.run();
		}
	}

	@Override
	public void onSignInSucceeded() {
		if (ALog.Debugable) {
			ALog.i(TAG, "onSignInSucceeded()");
		}

		// The one-shot listener takes precedence, and the regular success worker is skipped for
		// that sign-in even when the temporary Runnable is null.
		if (toSwitchBackOriginalSignInListener) {
			if (mOnSignInOkTempListener != null) {
				mOnSignInOkTempListener.run();
			}

			toSwitchBackOriginalSignInListener = false;
		} else if (mWorkerOnSignInSucceeded != null) {
			mWorkerOnSignInSucceeded.run();
		}
	}

}

package com.mimetra.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.mimetra.content.ApplicationMetaInfo;

/**
 * Intents for sharing text and opening an app's page in the market.
 */
public class IntentUtil {
	static final String TAG = "IntentUtil";

	static final String TWITTER_PACKAGE = "com.twitter.android";

	/**
	 * Opens the market page of the package; from a non-activity context it starts a new task. On a
	 * device without a store nothing opens.
	 */
	public static void go2MarketByPackageName(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(ApplicationMetaInfo.getMarketLinkPrefix() + packageName));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ALog.i(TAG, "go2MarketByPackageName(), " + intent.getData());
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ALog.w(TAG, "go2MarketByPackageName(), no store: " + e.getMessage());
		}
	}

	/** Shares the text through the system chooser, titled with title. */
	public static void simpleShareText(Activity act, String title, String text) {
		act.startActivity(Intent.createChooser(newShareIntent(title, text), title));
	}

	/** Shares through the Twitter app when it is installed, else through Twitter's web intent. */
	public static void tryToShareViaTwitter(Activity act, String title, String text) {
		Intent share = newShareIntent(title, text);
		for (ResolveInfo ri : act.getPackageManager().queryIntentActivities(share, 0)) {
			if (ri.activityInfo.packageName.startsWith(TWITTER_PACKAGE)) {
				share.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
				act.startActivity(share);
				return;
			}
		}
		act.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(text))));
	}

	private static Intent newShareIntent(String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return intent;
	}
}

/*
 * Boot receiver that logs each broadcast and then lets the base receiver handle it. Its
 * setupNotificationInfo hook delegates to InitTask's static setup, the same one InitTask's own
 * instance method uses, so both paths register identical notifications.
 */
package guess.the.emoji.quiz.b2.guess.emoji.game.receiver;

import android.content.Context;
import android.content.Intent;

import com.mimetra.receiver.BaseBootReceiver;
import com.mimetra.util.ALog;

import guess.the.emoji.quiz.b2.guess.emoji.game.util.InitTask;

/**
 * BootReceiver
 */
public class BootReceiver extends BaseBootReceiver {
	final static String TAG = "BootReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		ALog.i(TAG, "onReceive");

		super.onReceive(context, intent);
	}

	@Override
	public void setupNotificationInfo(Context context) {
		// set up notification data
		InitTask.setupNotificationInfoStaticly(context);
	}
}

package guess.the.emoji.quiz.b2.guess.emoji.game.util;

import android.content.Context;

import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.content.GlobalSettings;
import com.mimetra.tasks.DaemonTask;
import com.mimetra.tasks.notification.NotificationSettings;

import guess.the.emoji.quiz.b2.guess.emoji.game.R;

import veldetec.icon.pop.quiz.common.GameProcessor;

/**
 * InitTask
 */
public class InitTask implements DaemonTask.SetupNotificationInfo {
	/**
	 * init some non-essential data.
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// Intervals are written only when not in debug, so debug runs keep whatever values are
		// already stored or defaulted.
		if (!ApplicationMetaInfo.isDebug(context)) {

			long time = 168 * 1000L;
			GlobalSettings.putLongSetting(context, GlobalSettings.TAG_Interval_Load_House_Ad, time);
	
			GlobalSettings.putLongSetting(context, GlobalSettings.TAG_Interval_Load_3rd_Party, time);
		}
	}
	
	@Override
	public void setupNotificationInfo(Context context) {
		InitTask.setupNotificationInfoStaticly(context);
	}
	
	/**
	 * Registers the play and award notifications; both the instance method and BootReceiver go
	 * through here so the data stays identical.
	 */
	public static void setupNotificationInfoStaticly(Context context) {
		// set up notification data
		NotificationSettings.setupNotificationInfo(DaemonTask.Task_Type_Notify_To_Play,
				context,
				R.drawable.ic_launcher,
				R.drawable.ic_launcher,
				context.getString(R.string.notify_to_play_title),
				context.getString(R.string.notify_to_play_text));
	
		// The daily award is formatted into both title and text, so each of those string resources
		// needs exactly one placeholder that accepts an int.
		String notifyTitle = String.format(context.getString(R.string.notify_to_award_title),
				GameProcessor.AWARD_EVERYDAY);
		String notifyText = String.format(context.getString(R.string.notify_to_award_text),
				GameProcessor.AWARD_EVERYDAY);
		NotificationSettings.setupNotificationInfo(DaemonTask.Task_Type_Notify_To_Award,
				context,
				R.drawable.ic_launcher,
				R.drawable.ic_launcher,
				notifyTitle,
				notifyText);
	}
}

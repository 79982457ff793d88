package com.mimetra.tasks.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.tasks.DaemonTask;
import com.mimetra.util.PreferencesUtil;

/**
 * Keeps each notification type's icons and texts in permanent preferences, so a background task
 * can build the notification without setting it up again.
 */
public class NotificationSettings {
	public static final String Notify_Setting_Tag_Prefix = "notify_type_"; // used
																			// to
																			// store
																			// the
																			// notification
																			// settings
																			// in
																			// sharedpreferences.
	public static final String Tag_Notify_Times = "notify_times";

	private static final String Setting_Tag_Small_Icon = "_smallicon";
	private static final String Setting_Tag_Large_Icon = "_largeicon";
	private static final String Setting_Tag_Title = "_title";
	private static final String Setting_Tag_Text = "_text";

	static final String TAG = "NotificationSettings";

	/**
	 * Setup a notification according to your notification type. The purpose is
	 * that we can setup the notification information in the service which show
	 * notification and reuse the information in the background task and avoid
	 * to setup these information again in background task.
	 * 
	 * @param notificationType
	 * @param context
	 * @param smallIcon
	 * @param largeIcon
	 * @param nTitle
	 * @param nText
	 */
	public static void setupNotificationInfo(int notificationType, Context context, int smallIcon, int largeIcon, String nTitle,
			String nText) {
		SharedPreferences sp = PreferencesUtil.getPermanentSettings(context);
		// Keys are prefix + type + suffix. For example, the title of type 2 is
		// "notify_type_2_title". getNotificationInfo must build the same keys.
		String settingTagPrefix = Notify_Setting_Tag_Prefix + notificationType;
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(settingTagPrefix + Setting_Tag_Small_Icon, smallIcon);
		editor.putInt(settingTagPrefix + Setting_Tag_Large_Icon, largeIcon);
		editor.putString(settingTagPrefix + Setting_Tag_Title, nTitle);
		editor.putString(settingTagPrefix + Setting_Tag_Text, nText);
		// commit() writes synchronously, so a read right after this call sees the new values.
		editor.commit();
	}

	/**
	 * Get stored notification information according to the notification type.
	 * 
	 * @param notificationType
	 *            A integer represents the notification type (1, 2 or 3).
	 * @param context
	 * @return NotificationInfo whose icons are -1 and texts are null if there
	 *         are no corresponding notification information existed.
	 */
	public static NotificationInfo getNotificationInfo(int notificationType, Context context) {
		// Only types 1, 2 and 3 can be read back, although setup stores any type number.
		if (notificationType != DaemonTask.Task_Type_Notify_To_Play && notificationType != DaemonTask.Task_Type_Notify_To_Award
				&& notificationType != DaemonTask.Task_Type_Notify_To_Update) {
			throw new IllegalArgumentException("Task type is incorrect! Task type - " + notificationType);
		}

		NotificationInfo ni = new NotificationInfo();
		SharedPreferences sp = PreferencesUtil.getPermanentSettings(context);
		String settingTagPrefix = Notify_Setting_Tag_Prefix + notificationType;
		// -1 icons and null texts mean this type was never set up. Callers must check them before
		// building a notification.
		ni.mSmallIcon = sp.getInt(settingTagPrefix + Setting_Tag_Small_Icon, -1);
		ni.mLargeIcon = sp.getInt(settingTagPrefix + Setting_Tag_Large_Icon, -1);
		ni.mTitle = sp.getString(settingTagPrefix + Setting_Tag_Title, null);
		ni.mText = sp.getString(settingTagPrefix + Setting_Tag_Text, null);

		return ni;
	}

	/**
	 * Record times of notification.
	 * 
	 * @param context
	 * @return the times of notification to rate the app.
	 */
	public static int recordNotifyTimes(Context context) {
		// Returns the count after the increment, so the first call stores 1 and returns 1.
		SharedPreferences sp = PreferencesUtil.getPermanentSettings(context);
		int times = sp.getInt(Tag_Notify_Times, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(Tag_Notify_Times, times + 1);
		editor.commit();

		// note: the return + 1, actually times is plus 1 in the preference.
		return times + 1;
	}

	/**
	 * Returns the times of notification to rate the app.
	 * 
	 * @param context
	 * @return the times of notification to rate the app.
	 */
	public static int getNotifyTimes(Context context) {
		SharedPreferences sp = PreferencesUtil.getPermanentSettings(context);
		return sp.getInt(Tag_Notify_Times, 0);
	}
}

/*
 * Defines the base for background notification tasks and the startup checks they depend on. A
 * subclass supplies runTaskIfEligible, and runTask calls it only after the eligibility check. The
 * static helpers keep "last day" date strings in the permanent preferences: when the work service
 * last ran, and when the play/award and update notifications last went out. These records drive
 * day-count comparisons. init first confirms that the alarm receiver, the work service and the
 * award/play notification texts and icons are all set up, then builds a DaemonComplexTask and runs
 * it as if called from the service.
 */
package com.mimetra.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.mimetra.app.config.ConfigManager;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.tasks.notification.NotificationInfo;
import com.mimetra.tasks.notification.NotificationSettings;
import com.mimetra.util.ALog;
import com.mimetra.util.DateUtil;
import com.mimetra.util.PreferencesUtil;
import com.mimetra.util.SettingsCommonUtil;

public abstract class DaemonTask {
	public static final String TAG = "DaemonTask";
	public static final boolean isDebuggable = false;
	
	public static final String Calling_From_Activity = "activity";
	public static final String Calling_From_Receiver = "receiver";
	public static final String Calling_From_Service = "service";
	
	
	/**
	 * Integer codes for each kind of task; each one is distinct, so a stored task type can be
	 * matched back to exactly one of them.
	 */
	public static final int Task_Type_Notify_To_Play = 0x00000001;//notify to play a new game
	public static final int Task_Type_Notify_To_Award = 0x00000002;//notify to award
	public static final int Task_Type_Notify_To_Update = 0x00000003;
	public static final int Task_Type_Daemon_Work_Everyday = 0x00000004;
	
	public static final String Tag_Plan_Alarm_Time = ".daemontask.plan.alarm.time";
	private static final String Tag_Task_Type = ".daemontask.task.type";
	
	/**
	 * Final so that a subclass can never skip the eligibility gate; subclasses change behaviour
	 * only through runTaskIfEligible.
	 */
	public final void runTask(Context context, String callingFrom) {
		if(isEligibleDoNotification(context)){
			runTaskIfEligible(context, callingFrom);
		}
	}

	abstract void runTaskIfEligible(Context context, String callingFrom);
	
	protected final boolean isEligibleDoNotification(Context context){
		// Returns true in every case, so runTask currently always reaches runTaskIfEligible.
		return true;
	}

	protected final boolean isMeTopAppsToNotify(Context context){
		// Starts from isDebuggable, which is false, so only a match in the configured list turns
		// the result true. A null list forces false.
		boolean yes = isDebuggable;
		String topAppsStr = ConfigManager.getTopAppsToNotify(context);
		if(topAppsStr != null){
			// The entries are compared case-insensitively but are not trimmed. For "com.a,com.b"
			// the package com.b matches, but for "com.a, com.b" it does not, because of the
			// leading space.
			String[] topApps = topAppsStr.split(",");
			for(String app : topApps){
				if(app.equalsIgnoreCase(context.getPackageName())){
					yes = true;
					break;
				}
			}
		}else
			yes = false;
		
		return yes;
	}
	
	public static final String getTaskTypeTag(Context context){
		// The key is per package, for example "com.example.app.daemontask.task.type", so apps
		// sharing preferences code do not collide.
		return context.getPackageName() + Tag_Task_Type;
	}
	
	public static final int decideTaskTypeToPlayOrToAward(Context context) {
		int type = Task_Type_Notify_To_Play;
		String stamp = SettingsCommonUtil.getLastAwardDay(context);

		// An empty recorded award day means no award has been given yet, so the award notification
		// is chosen at once.
		if (stamp != null && stamp.equalsIgnoreCase("")) {
			type = DaemonTask.Task_Type_Notify_To_Award;
		} else {
			// decide how many days has passed since we award last time
			String now = DateUtil.getTodayDateStringInDetailFormat();
			int passedDays = DateUtil.calculateDayDifference(stamp, now);
			// Any full day since the last award switches to the award notification. On the same
			// day the default of play stays.
			if (passedDays > 0) {
				type = DaemonTask.Task_Type_Notify_To_Award;
			}
		}

		return type;

	}
	
	//---------------------------------------------with DaemonWorkService ---------
	static final String TAG_Last_Work_Day_Daemon_Work_Service = "last_work_day_dws";
	/* record the last day when the service started to work */
	public static void recordLastDaemonWorkServiceWorkDay(Context context){
		SharedPreferences pref = PreferencesUtil.getPermanentSettings(context);
		// commit writes synchronously, so a later read in the same process sees today's date.
		pref.edit().putString(TAG_Last_Work_Day_Daemon_Work_Service, DateUtil.getTodayDateStringInDetailFormat()).commit();
	}

	/* return the days (minutes in debug mode) between the recorded last work day and this day;
	   if the difference is negative, the record is reset to today and 1 is returned;
	   if no record day, return 1 when called from the receiver or in debug mode, else 0
	*/
	protected static int compareTodayWithLastDaemonWorkServiceWorkDay(Context context, String callingFrom){
		SharedPreferences pref = PreferencesUtil.getPermanentSettings(context);
		String dateString = pref.getString(TAG_Last_Work_Day_Daemon_Work_Service, null);
		
		int daysCompared = 0;
		if(dateString == null){
			// callingFrom must be non-null because equalsIgnoreCase is called on it. The first run
			// after an alarm broadcast counts as one day passed, so the work proceeds.
			if(callingFrom.equalsIgnoreCase(Calling_From_Receiver))
				daysCompared = 1;
			else
				daysCompared = ApplicationMetaInfo.isDebug(context) ? 1 : 0; 
		}else{
			String now = DateUtil.getTodayDateStringInDetailFormat();
			if(ApplicationMetaInfo.isDebug(context))
				daysCompared = DateUtil.calculateMinutesDifference(dateString, now);//minutes!!!	
			else
				daysCompared = DateUtil.calculateDayDifferenceInDateFormat(dateString, now);	
			
			// A negative difference means the stored date is later than now. Re-recording today
			// means the next comparison counts forward from today.
			if(daysCompared < 0){
				recordLastDaemonWorkServiceWorkDay(context);
				daysCompared = 1;
			}
		}
		
		return daysCompared;
	}

//--------------------------------------------------------------------
	
	/*
	 * Validate and Init
	 */
	public static void init(Context context){
		//1. validate
		//1.1 check if you have registered the Receiver or the Service
		validateServiceAndReceiverExist(context);
		
		//1.2 check if have setup the NotificationInfo for each task type
		validateNotificationInfo(context);
		
		//2. init the daemon task
		DaemonTask daemon = new DaemonComplexTask(context);
		
		// This is reached only when both validations passed, because each of them throws
		// IllegalStateException before the task is built.
		daemon.runTask(context, Calling_From_Service);
	}

	public static void recordLastNotifyToPlayOrAwardDay(Context context){
		SharedPreferences pref = PreferencesUtil.getPermanentSettings(context);
		// The play and award notifications share this single record, so sending either one resets
		// the day count for both.
		pref.edit().putString(TAG_Last_Notify_ToPlay_Or_ToAward_Day, DateUtil.getTodayDateStringInDetailFormat()).commit();
	}
	
	static final String TAG_Last_Notify_ToPlay_Or_ToAward_Day = "last_notify_to_play_or_award_day";
	public static String getLastNotifyToPlayOrAwardDay(Context context){
		SharedPreferences pref = PreferencesUtil.getPermanentSettings(context);
		// Returns null when no notification of this kind has ever been recorded.
		return pref.getString(TAG_Last_Notify_ToPlay_Or_ToAward_Day, null);
	}
	
	public static void recordLastNotifyToUpdateDay(Context context){
		SharedPreferences pref = PreferencesUtil.getPermanentSettings(context);
		pref.edit().putString(TAG_Last_Notify_ToUpdate_Day, DateUtil.getTodayDateStringInDetailFormat()).commit();
	}
	
	static final String TAG_Last_Notify_ToUpdate_Day = "last_notify_to_update_day";
	public static String getLastNotifyToUpdateDay(Context context){
		SharedPreferences pref = PreferencesUtil.getPermanentSettings(context);
		// Returns null until recordLastNotifyToUpdateDay has run at least once.
		return pref.getString(TAG_Last_Notify_ToUpdate_Day, null);
	}
	/*
	 * Validate
	 */
	private static void validateServiceAndReceiverExist(Context context){
		PackageManager pm = context.getPackageManager();
		try {
			// Receivers are checked before services, so a missing receiver throws before the
			// service list is ever read.
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
			
			boolean exist = false;
			String Receiver = "com.mimetra.receiver.AlarmReceiver";
			
			if(packageInfo != null && packageInfo.receivers != null){
				for(ActivityInfo receiverInfo : packageInfo.receivers){
					String receiverName = receiverInfo.name;
					if(receiverName.equalsIgnoreCase(Receiver)){
						try {
							// Being listed in the manifest is not enough. The class must also
							// load, otherwise an IllegalStateException carries the loader message.
							Class.forName(receiverName);
							exist = true;
						} catch (ClassNotFoundException ce) {
							ALog.e(TAG, "ClassNotFound - "+ce.getMessage());
							throw new IllegalStateException(ce.getMessage());
						} 
					}
				}
				
			}else{
				ALog.i(DaemonTask.TAG, "There's no Receiver on this app");
			}
			
			// An app with no receivers at all reaches this point with exist false and also throws.
			if(!exist){
				throw new IllegalStateException("Receiver ["+Receiver+"] does not exist!");
			}
			
			
			
			packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
			String Service = "com.mimetra.service.DaemonWorkService";
			exist = false;
			if(packageInfo != null && packageInfo.services != null){
				for(ServiceInfo serviceInfo : packageInfo.services){
					String serviceName = serviceInfo.name;
					if(serviceName.equalsIgnoreCase(Service)){
						try {
							Class.forName(serviceName);
							exist = true;
						} catch (ClassNotFoundException ce) {
							ALog.e(TAG, "ClassNotFound - "+ce.getMessage());
							ce.printStackTrace();
							throw new IllegalStateException(ce.getMessage());
						} 
					}
				}
				
			}else{
				ALog.i(DaemonTask.TAG, "There's no Services on this app");
			}
			
			if(!exist){
				throw new IllegalStateException("Service ["+Service+"] does not exist!");
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			// If the package cannot be found, the exception is only logged and both checks are
			// skipped without throwing.
			ALog.w(DaemonTask.TAG, e.getMessage());
		}
	}
	
	private static void validateNotificationInfo(Context context){
		//1. Check Task_Type_Notify_To_Award
		NotificationInfo notificationInfo = NotificationSettings.getNotificationInfo(
				Task_Type_Notify_To_Award, context);
		// A value of -1 for an icon marks an unset resource. Only the award and play types are
		// checked; the update type is not required here.
		if (notificationInfo.mSmallIcon == -1 || notificationInfo.mLargeIcon == -1
				|| notificationInfo.mText == null
				|| notificationInfo.mTitle == null) {
			throw new IllegalStateException(
					"Task_Type_Notify_To_Award notification info has not been setup!");
		}
		
		//2. Check Task_Type_Notify_To_Play
		notificationInfo = NotificationSettings.getNotificationInfo(Task_Type_Notify_To_Play, context);
		if (notificationInfo.mSmallIcon == -1 || notificationInfo.mLargeIcon == -1
				|| notificationInfo.mText == null
				|| notificationInfo.mTitle == null) {
			throw new IllegalStateException(
					"Task_Type_Notify_To_Play notification info has not been setup!");
		}
	}
	
	/**
	 * implements this interface to set up the notification info
	 */
	public interface SetupNotificationInfo{
		void setupNotificationInfo(Context context);
	}

}

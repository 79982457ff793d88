package com.mimetra.tasks.notification;

import android.content.Context;

import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.tasks.DaemonTask;
import com.mimetra.util.DateUtil;
import com.mimetra.util.SettingsCommonUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Works out when the next "notify to play" notification should fire, counted from the install day
 * stored in settings.
 */
public class NotificationPlanner {
	static final String TAG = "DaemonTask.NotificationPlanner";

	/**
	 * Planned days - in which days (counted from the install day) will we
	 * notify users? In debug mode the plan is counted in minutes instead of
	 * days.
	 * 
	 * @param context
	 * @return -1, none; ms, the system time(System.currentTimeMillis()) to show
	 *         notification.
	 */
	public static long getPlanTimeToNotifyPlay(Context context, int[] plannedDays) {
		if (ApplicationMetaInfo.isDebug(context)) {
			// In debug mode this fixed plan replaces the caller's array, and every entry is read
			// as minutes after install instead of days.
			plannedDays = new int[] { 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
		}
		long planTime = -1;

		String todayStr = DateUtil.getTodayDateStringInDetailFormat();
		String installDay = SettingsCommonUtil.getInstallAppDay(context);

		int daysPassed = 0;
		// First call: today is stored as the install day, so daysPassed stays 0 and the first plan
		// entry is chosen.
		if (installDay == null) {
			SettingsCommonUtil.setInstallAppDay(context, todayStr);

			installDay = todayStr;
		} else {
			if (!ApplicationMetaInfo.isDebug(context)) {
				daysPassed = DateUtil.calculateDayDifference(installDay, todayStr);
			} else {
				daysPassed = DateUtil.calculateMinutesDifference(installDay, todayStr);
			}

			// A clock set back before the install time gives a negative gap; clamping to 0 selects
			// the first planned entry.
			if (daysPassed < 0) {
				daysPassed = 0;// time is incorrect.
			}
		}

		// which time in the planned days is just late than the passed days.
		int daysGap2PlannedDay = -1;
		// Takes the first entry whose zero-based offset is not behind daysPassed, so plannedDays
		// must be ascending. Example: plan {1, 3, 7} with 2 days passed gives offset 2. An empty
		// array gives -1.
		for (int i = 0; i < plannedDays.length; i++) {
			int day = plannedDays[i];
			day--;// if a plan is planned to day three, it actually means next 3
					// days later since the day of the day is the next days
					// since install app. If A plan is planned to the day1, it
					// means execute the plan on the day of install app.
			if (daysPassed <= day) {
				daysGap2PlannedDay = day;
				break;
			}
		}

		if (daysGap2PlannedDay == -1) {
			planTime = -1;// the plan will not be triggered, because no days gap
							// larger than the passed day.
		} else {
			String lastRecordDayInDetail = DaemonTask.getLastNotifyToPlayOrAwardDay(context);
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			int day_of_week = cal.get(Calendar.DAY_OF_WEEK);

			if (!ApplicationMetaInfo.isDebug(context)) {
				if (day_of_week == Calendar.SATURDAY) {
					int forwardDays = 0;
					if (lastRecordDayInDetail == null) {
						forwardDays = 1;
					} else {
						// Parsing with yyyy-MM-dd reads only the date at the start of each detail
						// string, so this counts calendar days and ignores the time of day.
						forwardDays = DateUtil.calculateDayDifferenceInDateFormat(lastRecordDayInDetail, todayStr);
					}

					if (forwardDays > 0) {
						// only if the last day is before today, then we need
						// to add a saturday notification.
						String dayStr = DateUtil.convertDateFromDetailFormatToDateFormat(todayStr);
						String dayBegin = dayStr + " 8:30:00";
						String dayEnd = dayStr + " 21:30:00";
						planTime = DateUtil.randomTimeBetweenTwoDays(dayBegin, dayEnd);
					}
				} else {
					// Target day is the install day plus the offset, at a random time between 9:00
					// and 21:00. Example: installed at 10:15 with offset 2, it fires two days
					// later.
					String wantedDayInDetail = DateUtil.addDaysToDayAsString(installDay, true, daysGap2PlannedDay);
					String wantedDay = DateUtil.convertDateFromDetailFormatToDateFormat(wantedDayInDetail);
					String lastRecordDay = "";
					if (lastRecordDayInDetail != null) {
						lastRecordDay = DateUtil.convertDateFromDetailFormatToDateFormat(lastRecordDayInDetail);
					}

					// Only the date parts are compared, so at most one planned notification goes
					// out per calendar day. With no record, "" never matches.
					if (!lastRecordDay.equalsIgnoreCase(wantedDay)) {
						String dayBegin = wantedDay + " 9:00:00";
						String dayEnd = wantedDay + " 21:00:00";

						planTime = DateUtil.randomTimeBetweenTwoDays(dayBegin, dayEnd);
					} else {
						planTime = -1;// we have done a notification in that
										// day, so we will not send a
										// notification again in that day.
					}
				}
			} else {
				// Debug plan: the offset is in minutes after install, and the time is picked
				// within the next 2 minutes.
				String wantedTimeInDetail = DateUtil.addMinutesToDayAsString(installDay, daysGap2PlannedDay);
				int recordedMinutes = 1;
				if (lastRecordDayInDetail != null) {
					recordedMinutes = DateUtil.calculateMinutesDifference(lastRecordDayInDetail, wantedTimeInDetail);
				}

				if (day_of_week == Calendar.SATURDAY) {
					int forwardDays = 0;
					if (lastRecordDayInDetail == null) {
						forwardDays = 1;
					} else {
						forwardDays = DateUtil.calculateDayDifferenceInDateFormat(lastRecordDayInDetail, todayStr);
					}

					if (forwardDays > 0) {
						// only if the last day is before today, then we need
						// to add a saturday notification.
						String dayStr = DateUtil.convertDateFromDetailFormatToDateFormat(todayStr);
						String dayBegin = dayStr + " 9:30:00";
						String dayEnd = dayStr + " 21:30:00";
						DateUtil.randomTimeBetweenTwoDays(dayBegin, dayEnd);
					}
				}

				// recordedMinutes > 0 means the last notification came before the wanted minute,
				// so this one has not fired yet.
				if (lastRecordDayInDetail == null || recordedMinutes > 0) {
					String dayBegin = wantedTimeInDetail;
					String dayEnd = DateUtil.addMinutesToDayAsString(dayBegin, 2);

					planTime = DateUtil.randomTimeBetweenTwoDays(dayBegin, dayEnd);
				} else {
					planTime = -1;
				}
			}
		}
		return planTime;
	}
}

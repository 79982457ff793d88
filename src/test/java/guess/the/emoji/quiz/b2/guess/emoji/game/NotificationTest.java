/*
 * Checks the two alarms the app sets when it starts and what follows when they fire. alarmFor()
 * finds a scheduled alarm by the class its pending intent targets, fire() triggers it through the
 * shadow alarm manager and idles, and runStartedService() takes the service start the alarm
 * recorded and runs it through create and startCommand. The application start has already
 * scheduled both alarms, so tests begin with them in place and cancel the ones they need gone. One
 * date check changes the JVM default time zone and restores it in a finally block.
 */
package guess.the.emoji.quiz.b2.guess.emoji.game;

import static guess.the.emoji.quiz.b2.guess.emoji.game.TestScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.mimetra.service.DaemonWorkService;
import com.mimetra.tasks.DaemonTask;
import com.mimetra.util.DateUtil;
import com.mimetra.util.PreferencesUtil;
import com.mimetra.util.SettingsCommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Daily notifications and background work, from the app's start: the alarms DaemonTask sets, the
 * notification AlarmReceiver posts, the DaemonWorkService run and the reboot path.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	/**
	 * Both names are compared as strings against the component saved in each alarm's intent.
	 */
	private static final String SERVICE = "com.mimetra.service.DaemonWorkService";
	private static final String RECEIVER = "com.mimetra.receiver.AlarmReceiver";

	private Application app;
	private AlarmManager alarmManager;
	private ShadowAlarmManager alarms;
	/**
	 * Read by notification id, which is the task type constant the receiver posts under.
	 */
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		alarms = shadowOf(alarmManager);
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Returns the first scheduled alarm whose saved intent targets className, or null; a cancelled
	 * alarm is no longer listed, which the tests use to check that none is planned.
	 */
	private ScheduledAlarm alarmFor(String className) {
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (className.equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
				return alarm;
			}
		}
		return null;
	}

	private void fire(ScheduledAlarm alarm) {
		alarms.fireAlarm(alarm);
		// Lets the broadcast or service start that the alarm caused be processed before the caller
		// checks.
		idle();
	}

	/** Runs the service the fired alarm started, as the system would. */
	private ServiceController<DaemonWorkService> runStartedService() {
		// Fails unless the next recorded service start is DaemonWorkService, so a fired alarm must
		// have started it.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SERVICE, started.getComponent().getClassName());
		// startCommand(0, 1) passes flags 0 and start id 1, as a first start from the system
		// would.
		return Robolectric.buildService(DaemonWorkService.class, started).create().startCommand(0, 1);
	}

	private static long tomorrowAt(int hour, int minute) {
		// Uses the default zone and local clock; seconds and milliseconds are zeroed, so
		// tomorrowAt(9, 0) is exactly 09:00:00.000 tomorrow.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 1);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	@Test
	public void startSetsServiceAndNotificationAlarms() {
		// No setup is needed: the application start already scheduled both alarms.
		ScheduledAlarm service = alarmFor(SERVICE);
		ScheduledAlarm notify = alarmFor(RECEIVER);

		assertNotNull(service);
		assertTrue(shadowOf(service.operation).isServiceIntent());
		// The extra is read under the tag DaemonTask gives for this app; the default of -1 makes a
		// missing extra fail.
		assertEquals(DaemonTask.Task_Type_Daemon_Work_Everyday,
				shadowOf(service.operation).getSavedIntent().getIntExtra(DaemonTask.getTaskTypeTag(app), -1));
		assertNotNull(notify);
		// The notification alarm sends a broadcast, while the service alarm starts a service.
		assertTrue(shadowOf(notify.operation).isBroadcastIntent());
	}

	@Test
	public void notificationAlarmPostsAwardThatOpensMainActivity() throws Exception {
		fire(alarmFor(RECEIVER));

		// Award and play notifications use different ids, so each kind is looked up on its own.
		Notification n = notifications.getNotification(DaemonTask.Task_Type_Notify_To_Award);
		assertNotNull(n);
		assertEquals(R.drawable.ic_launcher, n.getSmallIcon().getResId());
		// Title and text each need only contain the digits 60.
		assertTrue(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("60"));
		assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("60"));

		// Sending the content intent acts as a tap; the activity it starts must be MainActivity.
		n.contentIntent.send();
		idle();
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void notificationIsPlayAfterTodaysAwardAndAwardOnANewDay() throws Exception {
		ScheduledAlarm notify = alarmFor(RECEIVER);
		String now = DateUtil.getTodayDateStringInDetailFormat();

		// With today stored as the last award day, no award is due, so the receiver posts the play
		// notification instead.
		SettingsCommonUtil.setLastAwardDay(app, now);
		fire(notify);
		Notification play = notifications.getNotification(DaemonTask.Task_Type_Notify_To_Play);
		assertNotNull(play);
		assertEquals(app.getString(R.string.notify_to_play_title),
				play.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertNull(notifications.getNotification(DaemonTask.Task_Type_Notify_To_Award));

		// Moving the last award day back makes an award due again, and the same alarm's pending
		// intent is then sent directly.
		SettingsCommonUtil.setLastAwardDay(app, DateUtil.addDaysToDayAsString(now, true, -1));
		notify.operation.send();
		idle();
		assertNotNull(notifications.getNotification(DaemonTask.Task_Type_Notify_To_Award));
	}

	@Test
	public void noSecondNotificationIsPlannedTheSameDay() {
		fire(alarmFor(RECEIVER));

		// init runs after today's notification has fired, so it must plan no receiver alarm for
		// the same day.
		DaemonTask.init(app);

		assertNull(alarmFor(RECEIVER));
	}

	@Test
	public void serviceAlarmRunsDaemonWorkServiceWhichPlansTheNextOnes() {
		// With the notification alarm cancelled first, a receiver alarm found later can only come
		// from the service run.
		alarmManager.cancel(alarmFor(RECEIVER).operation);
		fire(alarmFor(SERVICE));

		ServiceController<DaemonWorkService> controller = runStartedService();

		// The service stops itself once its work is done.
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		assertNotNull(alarmFor(SERVICE));
		assertNotNull(alarmFor(RECEIVER));
	}

	@Test
	public void serviceMissedYesterdayRunsSoonThenTomorrow() {
		String yesterday = DateUtil.addDaysToDayAsString(DateUtil.getTodayDateStringInDetailFormat(), true, -1);
		// Writes yesterday under the service's last-work-day key in permanent settings, so init
		// sees a missed day.
		PreferencesUtil.getPermanentSettings(app).edit().putString("last_work_day_dws", yesterday).commit();
		long before = System.currentTimeMillis();

		DaemonTask.init(app);
		ScheduledAlarm soon = alarmFor(SERVICE);
		// The catch-up run must be planned from before init up to 20 seconds after this check.
		assertTrue(soon.triggerAtTime >= before && soon.triggerAtTime <= System.currentTimeMillis() + 20 * 1000);

		fire(soon);
		runStartedService();
		// Today's work is done, so the next run is tomorrow between 09:00 and 21:30.
		long next = alarmFor(SERVICE).triggerAtTime;
		// The upper bound is exclusive: 21:30 itself fails.
		assertTrue(next >= tomorrowAt(9, 0) && next < tomorrowAt(21, 30));
	}

	@Test
	public void plannedTimesAndDayCountsHoldOverLongWindowsAndDaylightSaving() throws Exception {
		// The format parses in the JVM default zone, so begin and end are local times.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		long begin = format.parse("2026-01-01 00:00:00").getTime();
		long end = format.parse("2026-02-01 00:00:00").getTime();
		// Twenty draws, because the planned time is random; each must fall in the half-open window
		// from begin to end.
		for (int i = 0; i < 20; i++) {
			long planned = DateUtil.randomTimeBetweenTwoDays("2026-01-01 00:00:00", "2026-02-01 00:00:00");
			assertTrue(planned >= begin && planned < end);
		}

		// The night the clocks go forward has 23 hours.
		TimeZone zone = TimeZone.getDefault();
		// The default zone is global, so finally restores it for the tests that follow in the same
		// JVM.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			// The span is 23 hours, so dividing milliseconds by a 24-hour day would give 0 rather
			// than 1.
			assertEquals(1, DateUtil.calculateDayDifferenceInDateFormat("2026-03-08", "2026-03-09"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void bootCompletedSetsTheAlarmsAgain() {
		// Both alarms are cancelled, so any alarm found afterwards was set by the boot broadcast.
		alarmManager.cancel(alarmFor(SERVICE).operation);
		alarmManager.cancel(alarmFor(RECEIVER).operation);
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// sendBroadcast reaches the receivers the manifest declares for BOOT_COMPLETED.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();

		assertNotNull(alarmFor(SERVICE));
		assertNotNull(alarmFor(RECEIVER));
	}
}

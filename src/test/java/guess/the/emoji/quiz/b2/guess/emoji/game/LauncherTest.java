/*
 * Drives the launcher through Robolectric the way a user would. launch() resolves the activity
 * from the package's launch intent and brings it up. click() presses a view and returns the next
 * activity start it caused, and dialogWithButton() finds a visible alert dialog by the text of one
 * of its buttons. Coin counts, dialog counts and idling come from the TestScreens helpers.
 * Settings written by one launch, such as the open count, the last award day and the rated count,
 * stay in place for the next launch in the same test, so the order of launches and setting calls
 * within a test decides what each launch sees.
 */
package guess.the.emoji.quiz.b2.guess.emoji.game;

import static guess.the.emoji.quiz.b2.guess.emoji.game.TestScreens.coins;
import static guess.the.emoji.quiz.b2.guess.emoji.game.TestScreens.dialogsShown;
import static guess.the.emoji.quiz.b2.guess.emoji.game.TestScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Button;

import com.google.android.gms.games.Games;
import com.mimetra.content.AppConfig;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.content.GlobalSettings;
import com.mimetra.util.DateUtil;
import com.mimetra.util.SettingsCommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.view.FreeCoinsActivityDialog;
import veldetec.icon.pop.quiz.common.view.OptionActivityDialog;
import veldetec.icon.pop.quiz.common.view.StoreWordActivityDialog;

/**
 * The app's start and its launcher: the start-up tasks, the daily award, every menu button, the
 * exit dialog and the rating request.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	/**
	 * The Robolectric application, which is set up fresh for each test; every settings check and
	 * system service lookup goes through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Launches the activity the manifest names for the launcher, as the home screen does. */
	private MainActivity launch() {
		// Resolving through the package manager, rather than naming MainActivity, checks that the
		// manifest's launcher entry points at it; the next line fails if it names any other class.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// setup() runs the activity through create, start, resume and visible, and idle() then
		// drains queued work so dialogs posted while starting, such as the daily award, are
		// already shown when the caller checks.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idle();
		return main;
	}

	/**
	 * Clicks, lets queued work run, then pops the next recorded activity start, or null when the
	 * click started none; because each call consumes one start, consecutive clicks don't see each
	 * other's intents.
	 */
	private static Intent click(MainActivity main, int id) {
		main.findViewById(id).performClick();
		idle();
		return shadowOf(main).getNextStartedActivity();
	}

	/** The last shown alert dialog whose positive or neutral button reads label, or null. */
	private static AlertDialog dialogWithButton(int which, String label) {
		// found is overwritten on each match, so when several matching dialogs have been shown the
		// latest one wins; dismissed dialogs fail isShowing and are skipped, and getButton gives
		// null for a button the dialog lacks.
		AlertDialog found = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && dialog.isShowing()) {
				Button button = ((AlertDialog) dialog).getButton(which);
				if (button != null && label.contentEquals(button.getText())) {
					found = (AlertDialog) dialog;
				}
			}
		}
		return found;
	}

	/**
	 * The award dialog text formatted with AWARD_EVERYDAY the same way the app fills it, so
	 * counting dialogs with this text counts award payouts.
	 */
	private String awardText() {
		return String.format(app.getString(R.string.award_hint_day_logon), GameProcessor.AWARD_EVERYDAY);
	}

	/**
	 * This app's own store page URI, the target of the rate button, the exit dialog and the rating
	 * request.
	 */
	private static String market(Context context) {
		return "market://details?id=" + context.getPackageName();
	}

	@Test
	public void startRunsEveryTaskWithoutAnErrorAndShowsTheLauncher() {
		// StartupTask, to its last step (the ad-manager) without an exception
		assertNotNull(SettingsCommonUtil.getInstallAppDay(app));
		// One open is counted before any activity is launched, so the application's start alone
		// records it.
		assertEquals(1, SettingsCommonUtil.getAppOpenTimes(app));
		assertEquals(app.getPackageName(), ApplicationMetaInfo.AppId);
		assertTrue(ApplicationMetaInfo.isPollfishEnable(app));
		assertTrue(AppConfig.getAppLaunchTime(app) > 0);
		// Every log line under the StartupTask tag must be below ERROR level; with no lines at all
		// the check still passes, as allMatch on an empty stream is true.
		assertTrue(ShadowLog.getLogsForTag("StartupTask").stream().allMatch(item -> item.type < Log.ERROR));
		// both InitTasks
		assertEquals(GlobalSettings.Download_Game_Award_Type_Coins,
				(int) GlobalSettings.getIntSetting(app, GlobalSettings.TAG_DOWNLOAD_GAME_AWARD_TYPE));
		assertEquals(168 * 1000L, (long) GlobalSettings.getLongSetting(app, GlobalSettings.TAG_Interval_Load_House_Ad));
		// DaemonTask: the daily service and the notification alarm
		assertEquals(2, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());

		// All the start-up state above is checked before this launch, so it comes from creating
		// the application alone.
		MainActivity main = launch();

		assertTrue(main.findViewById(R.id.play_btn).isShown());
	}

	@Test
	public void dailyAwardGivesSixtyCoinsOnceADay() {
		// The balance is read first and every later check is a difference, so the starting coin
		// count does not matter.
		int before = coins();

		launch();
		assertEquals(before + GameProcessor.AWARD_EVERYDAY, coins());
		// dialogsShown counts dialogs with exactly this text, so a second award would make it 2.
		assertEquals(1, dialogsShown(awardText()));

		// Opened again the same day: nothing more.
		launch();
		// The first launch stored today as the last award day, so this launch pays nothing and
		// shows no dialog.
		assertEquals(before + GameProcessor.AWARD_EVERYDAY, coins());
		assertEquals(1, dialogsShown(awardText()));

		// A day later the award comes again.
		SettingsCommonUtil.setLastAwardDay(app,
				DateUtil.addDaysToDayAsString(DateUtil.getTodayDateStringInDetailFormat(), true, -1));
		// Storing yesterday as the last award day makes today a new award day without moving the
		// clock.
		launch();
		// Two awards in total: before + 2 * AWARD_EVERYDAY, with a second dialog.
		assertEquals(before + 2 * GameProcessor.AWARD_EVERYDAY, coins());
		assertEquals(2, dialogsShown(awardText()));
	}

	@Test
	public void playOpensTheStageList() {
		Intent next = click(launch(), R.id.play_btn);
		assertEquals(StageListActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void settingsEarnCoinsAndStoreOpenTheirDialogs() {
		MainActivity main = launch();
		// Each click starts one activity and click() pops it, so each of the three checks sees
		// only its own intent.
		assertEquals(OptionActivityDialog.class.getName(),
				click(main, R.id.settings_btn_text).getComponent().getClassName());
		assertEquals(FreeCoinsActivityDialog.class.getName(),
				click(main, R.id.earn_coins_btn_text).getComponent().getClassName());
		assertEquals(StoreWordActivityDialog.class.getName(),
				click(main, R.id.shop_btn_text).getComponent().getClassName());
	}

	@Test
	public void shareOffersTheAppThroughTheChooser() {
		Intent chooser = click(launch(), R.id.share_btn);
		// The send intent is wrapped in a chooser, so the ACTION_SEND intent is read from the
		// chooser's EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text is the short description with the store URL string formatted into it.
		assertEquals(app.getString(R.string.app_short_desc, app.getString(R.string.app_in_store_url)),
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rateOpensThisAppsMarketPage() {
		MainActivity main = launch();
		Intent market = click(main, R.id.rate_btn_text);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(market(app), market.getDataString());

		// A device without a store: the launcher stays.
		shadowOf(app).checkActivities(true);
		// With checkActivities on, Robolectric treats intents that no activity resolves as
		// unstartable; null means no start was recorded, and the next line shows the launcher did
		// not finish.
		assertNull(click(main, R.id.rate_btn_text));
		assertFalse(main.isFinishing());
	}

	@Test
	public void moreGamesOpensAnotherGamesMarketPage() {
		Intent market = click(launch(), R.id.more_games_btn);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Only the market prefix is fixed; the target package just has to differ from this app's.
		assertTrue(market.getDataString().startsWith("market://details?id="));
		assertFalse(market.getDataString().equals(market(app)));
	}

	@Test
	public void leaderboardSignsInFirstThenOpensTheBoard() {
		MainActivity main = launch();

		// The first press records no activity start; only the second returns the leaderboard
		// intent.
		assertNull(click(main, R.id.ldb_btn));

		Intent board = click(main, R.id.ldb_btn);
		assertEquals(Games.ACTION_SHOW_LEADERBOARD, board.getAction());
		// The board id must equal the gps_leaderboard_1 string.
		assertEquals(app.getString(R.string.gps_leaderboard_1), board.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
	}

	@Test
	public void infoShowsTheGameRules() {
		click(launch(), R.id.info_btn);
		// Exactly one dialog shows the info_content text.
		assertEquals(1, dialogsShown(app.getString(R.string.info_content)));
	}

	@Test
	public void feedbackMailGoesToTheFeedbackAddress() {
		Intent chooser = click(launch(), R.id.mail_btn);
		// As with share, the mail intent is the chooser's EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@studio-a.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// Only the start of the subject is fixed, to the app name.
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(app.getString(R.string.app_name)));
	}

	@Test
	public void backAsksBeforeLeavingAndOffersToRate() {
		MainActivity main = launch();

		// onBackPressed is called directly; the launcher must show a dialog, found by its neutral
		// rate button, and must not finish.
		main.onBackPressed();
		idle();
		AlertDialog exit = dialogWithButton(DialogInterface.BUTTON_NEUTRAL, app.getString(R.string.ask_to_leave_rate_app));
		assertNotNull(exit);
		assertFalse(main.isFinishing());
		// The neutral button opens this app's market page and leaves the launcher open.
		exit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(market(app), shadowOf(main).getNextStartedActivity().getDataString());

		// A second back press shows a new exit dialog, and dialogWithButton returns this latest
		// one; its positive button finishes the activity.
		main.onBackPressed();
		idle();
		dialogWithButton(DialogInterface.BUTTON_NEUTRAL, app.getString(R.string.ask_to_leave_rate_app))
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void ratingRequestComesOnTheThirdAndEighthOpensOnly() {
		String rateNow = app.getString(R.string.rate_yes);
		// The app has started once; each count is one more start.
		for (int open = 2; open <= 8; open++) {
			// Each pass adds one open before launching, so the launches see opens 2 to 8; the pass
			// with open 3 is the first that must show the request.
			SettingsCommonUtil.countAppOpenTime(app);
			// Clearing the shown dialogs keeps a request from an earlier pass from counting in
			// this pass's check.
			ShadowDialog.reset();
			launch();
			boolean asked = dialogWithButton(DialogInterface.BUTTON_POSITIVE, rateNow) != null;
			// The message carries the open number, so a failure names the pass.
			assertEquals("open " + open, open == 3 || open == 8, asked);
		}
	}

	@Test
	public void ratingRequestStopsAfterTwoRatings() {
		// Two counts on top of the start's own make this launch the third open, which shows the
		// request.
		SettingsCommonUtil.countAppOpenTime(app);
		SettingsCommonUtil.countAppOpenTime(app);
		MainActivity main = launch();
		// Accepting the request opens this app's market page.
		dialogWithButton(DialogInterface.BUTTON_POSITIVE, app.getString(R.string.rate_yes))
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(market(app), shadowOf(main).getNextStartedActivity().getDataString());
		// Raises the stored rated count once by hand, on top of whatever the accepted request
		// counted.
		SettingsCommonUtil.addAppRatedCount(app);

		// Five more counts bring the total to 8, an open that asked in the previous test.
		for (int open = 4; open <= 8; open++) {
			SettingsCommonUtil.countAppOpenTime(app);
		}
		ShadowDialog.reset();
		launch();
		// No request on this eighth open shows that the rated count now stops it.
		assertNull(dialogWithButton(DialogInterface.BUTTON_POSITIVE, app.getString(R.string.rate_yes)));
	}
}

/*
 * Robolectric tests that open the free-coins screen and the options screen from the launcher the
 * way its buttons do, then click their rows. Free-coins tests keep the screen's controller so
 * comeBack can restart that same instance, which is when the social rows are paid. Coin totals are
 * compared before the click, after the click and after the restart, to show when an award is paid
 * and that it is paid only once. A paid row is checked again in a freshly opened screen, where it
 * must show as done and not take clicks. Options tests check the intents each row starts, the
 * sound flag against the sounds actually played, and the reset confirmation.
 */
package guess.the.emoji.quiz.b2.guess.emoji.game;

import static guess.the.emoji.quiz.b2.guess.emoji.game.TestScreens.coins;
import static guess.the.emoji.quiz.b2.guess.emoji.game.TestScreens.dialogsShown;
import static guess.the.emoji.quiz.b2.guess.emoji.game.TestScreens.game;
import static guess.the.emoji.quiz.b2.guess.emoji.game.TestScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;

import com.mimetra.util.SettingsCommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.util.SettingsUtil;
import veldetec.icon.pop.quiz.common.util.SoundManager;
import veldetec.icon.pop.quiz.common.view.FreeCoinsActivityDialog;
import veldetec.icon.pop.quiz.common.view.OptionActivityDialog;

/**
 * From the launcher: the free-coins rows (each social row sets its flag and is paid 100 coins on
 * the next start of a screen, once, the rate row 160), and the options (feedback, sound, rate,
 * privacy policy, reset, close).
 */
@RunWith(RobolectricTestRunner.class)
public class FreeCoinsOptionsTest {
	/**
	 * Kept so the sound test can press the launcher's share button after changing the setting.
	 */
	private MainActivity main;
	/**
	 * Kept so comeBack drives the lifecycle of the same screen rather than building a new one.
	 */
	private ActivityController<FreeCoinsActivityDialog> freeCoins;
	/** The FreeCoinsDialog that the free-coins screen shows, holding its rows. */
	private Dialog rows;

	private static String text(int resId) {
		return RuntimeEnvironment.getApplication().getString(resId);
	}

	private static void click(Activity act, int id) {
		// Idles after the click so any work the click posts has run before the test checks.
		act.findViewById(id).performClick();
		idle();
	}

	private static Intent started(Activity act) {
		// Removes and returns the next intent the activity started, and fails when it started
		// none.
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	/** Launches the app and opens free coins the way the launcher's earn-coins button does. */
	private FreeCoinsActivityDialog openFreeCoins() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// Calls the launcher's handler directly and then builds the screen from the intent it
		// started, so the screen sees what the launcher sends.
		main.onClickEarnCoinsButton(null);
		Intent intent = started(main);
		assertEquals(FreeCoinsActivityDialog.class.getName(), intent.getComponent().getClassName());
		freeCoins = Robolectric.buildActivity(FreeCoinsActivityDialog.class, intent).setup();
		idle();
		// The screen shows its dialog in onCreate, so right after setup the latest dialog is the
		// one holding the rows.
		rows = ShadowDialog.getLatestDialog();
		return freeCoins.get();
	}

	private void clickRow(int id) {
		rows.findViewById(id).performClick();
		idle();
	}

	/** The user leaves for the page the row opened and comes back: the screen starts again. */
	private void comeBack() {
		// Restart runs onRestart and onStart again, which is where BaseActivity checks the flags
		// set by social rows and pays for them.
		freeCoins.pause().stop().restart().resume();
		idle();
	}

	/** Clicks a social row: it opens something, its coins come on the next start, and only then. */
	private Intent clickRowPaidOnNextStart(int rowId, String awardText) {
		FreeCoinsActivityDialog fc = openFreeCoins();
		int before = coins();
		clickRow(rowId);
		Intent opened = started(fc);
		// The click alone pays nothing.
		assertEquals(before, coins());

		comeBack();
		assertEquals(before + 100, coins());
		// Exactly one dialog with this award text, so paying once also means announcing once.
		assertEquals(1, dialogsShown("You have been awarded 100 coins for " + awardText));
		return opened;
	}

	private OptionActivityDialog openOptions() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		main.onClickSettingsButton(null);
		Intent intent = started(main);
		assertEquals(OptionActivityDialog.class.getName(), intent.getComponent().getClassName());
		OptionActivityDialog options = Robolectric.buildActivity(OptionActivityDialog.class, intent).setup().get();
		idle();
		return options;
	}

	private static void assertMarket(Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().contains(RuntimeEnvironment.getApplication().getPackageName()));
	}

	// ---- free coins ----

	@Test
	public void rateRowOpensTheMarketAndIsPaidItsAmountOnce() {
		FreeCoinsActivityDialog fc = openFreeCoins();
		int before = coins();
		clickRow(R.id.layout_rate_coins);
		// The rate row sets the rated flag at the moment of the click, yet the coins still wait
		// for the next start.
		assertMarket(started(fc));
		assertTrue(SettingsCommonUtil.isAppRated(fc));
		assertEquals(before, coins());

		comeBack();
		assertEquals(before + GameProcessor.AWARD_RATE_APP_COUNT, coins());
		// The award message includes the new total; for example, with 40 coins before, it must say
		// 200.
		assertEquals(1, dialogsShown("You have been awarded 160 coins for rating the app. Thank you! \n\nNow you have "
				+ (before + 160) + " coins"));

		// A freshly opened screen must not pay again; the rate row shows its disabled line and
		// ignores clicks.
		openFreeCoins();
		assertEquals(before + 160, coins());
		View done = rows.findViewById(R.id.layout_rate_coins);
		assertEquals(View.VISIBLE, done.findViewById(R.id.disabled_line).getVisibility());
		assertFalse(done.isClickable());
	}

	@Test
	public void likePage1RowOpensThePageAndIsPaid() {
		Intent page = clickRowPaidOnNextStart(R.id.layout_fb_coins, "liking us on facebook 1");
		assertEquals(text(R.string.like_facebook_url), page.getDataString());
	}

	@Test
	public void likePage2RowOpensTheSecondPageAndIsPaid() {
		Intent page = clickRowPaidOnNextStart(R.id.layout_fb_2_coins, "liking us on facebook 2");
		// The second page is compared with a literal rather than a string resource.
		assertEquals("http://fbpage.example/page9", page.getDataString());
	}

	@Test
	public void facebookShareRowPublishesAndIsPaidAtOnce() {
		FreeCoinsActivityDialog fc = openFreeCoins();
		int before = coins();
		clickRow(R.id.layout_fb_share_coins);
		// Unlike the other social rows, sharing sets its flag and pays at once, with no restart
		// needed.
		assertTrue(SettingsUtil.isFbShared(fc));
		assertEquals(before + 100, coins());
		assertEquals(1, dialogsShown("You have been awarded 100 coins for share the app on facebook"));
	}

	@Test
	public void twitterShareRowSharesAndIsPaid() {
		clickRowPaidOnNextStart(R.id.layout_twitter_share_coins, "sharing on twitter");
	}

	@Test
	public void twitterFollowRowOpensTwitterAndIsPaid() {
		Intent page = clickRowPaidOnNextStart(R.id.layout_twitter_coins, "following us on twitter");
		assertEquals(text(R.string.follow_twitter_url), page.getDataString());
	}

	@Test
	public void plusOneRowOpensTheMarketAndIsPaid() {
		// The +1 row opens this app's own market page.
		assertMarket(clickRowPaidOnNextStart(R.id.layout_googleplus_coins, "+1 on Google Play"));
	}

	@Test
	public void youtubeRowOpensTheChannelAndIsPaid() {
		Intent page = clickRowPaidOnNextStart(R.id.layout_subscribe_youtube_coins, "subscribing youtube");
		assertEquals(text(R.string.subscribe_youtube_url), page.getDataString());
	}

	@Test
	public void videoRowAwardsTenCoins() {
		openFreeCoins();
		int before = coins();
		clickRow(R.id.layout_watch_video_coins);
		// The video row pays 10 coins directly on the click, with no restart.
		assertEquals(before + 10, coins());
		assertEquals(1, dialogsShown("\nYou have been awarded 10 coins"));
	}

	@Test
	public void closeFinishesWithTheActivityDialogResult() {
		FreeCoinsActivityDialog fc = openFreeCoins();
		// Closing the dialog runs its dismiss listener, which sets the result and finishes the
		// screen.
		clickRow(R.id.btn_close);
		assertTrue(fc.isFinishing());
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(fc).getResultCode());
	}

	@Test
	public void anAwardIsPaidOnceAndItsRowThenShowsDone() {
		clickRowPaidOnNextStart(R.id.layout_twitter_coins, "following us on twitter");
		int paid = coins();

		// Neither a second restart nor a new launcher start pays the same row again.
		comeBack();
		Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		assertEquals(paid, coins());

		openFreeCoins();
		// The paid row shows its disabled line and ignores clicks, while an unpaid row stays open.
		View done = rows.findViewById(R.id.layout_twitter_coins);
		assertEquals(View.VISIBLE, done.findViewById(R.id.disabled_line).getVisibility());
		assertFalse(done.isClickable());
		View open = rows.findViewById(R.id.layout_fb_coins);
		assertEquals(View.GONE, open.findViewById(R.id.disabled_line).getVisibility());
		assertTrue(open.isClickable());
	}

	// ---- options ----

	@Test
	public void feedbackRowOpensAMailToTheFeedbackAddress() {
		OptionActivityDialog options = openOptions();
		click(options, R.id.layout_send_feedback);
		Intent chooser = started(options);
		// The feedback row starts a chooser that wraps a send intent; the first recipient must be
		// the feedback address.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@studio-a.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void soundToggleMovesTheTickAndSilencesSoundManager() {
		OptionActivityDialog options = openOptions();
		View tick = options.findViewById(R.id.sound_tick);
		assertEquals(View.VISIBLE, tick.getVisibility());
		// Reaches the list of sounds played on the shadow of SoundManager's static SoundPool;
		// clearing it leaves only plays from this test.
		List<?> played = ReflectionHelpers.getField(
				Shadow.extract(ReflectionHelpers.<SoundPool>getStaticField(SoundManager.class, "soundPool")), "playedSounds");
		played.clear();

		click(options, R.id.layout_sound_setting);
		// Turning sound off hides the tick, and pressing the launcher's share button then plays
		// nothing.
		assertFalse(SettingsUtil.isSoundEnable(options));
		assertEquals(View.INVISIBLE, tick.getVisibility());
		main.onClickShareButton(null);
		assertTrue(played.isEmpty());

		click(options, R.id.sound_squre);
		// Turning it back on shows the tick again, and by then exactly one sound has been
		// recorded.
		assertTrue(SettingsUtil.isSoundEnable(options));
		assertEquals(View.VISIBLE, tick.getVisibility());
		assertEquals(1, played.size());
	}

	@Test
	public void rateOptionOpensTheMarket() {
		OptionActivityDialog options = openOptions();
		click(options, R.id.layout_to_rate_app);
		assertMarket(started(options));
	}

	@Test
	public void privacyPolicyRowOpensThePolicyPage() {
		OptionActivityDialog options = openOptions();
		click(options, R.id.layout_privacypolicy);
		Intent page = started(options);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The privacy row opens a web page at the policy address.
		assertTrue(page.getDataString().startsWith("http://studio-b.example/privacypolicy"));
	}

	@Test
	public void resetRowClearsProgressOnlyOnceConfirmed() {
		GameProcessor game = game();
		OptionActivityDialog options = openOptions();
		// Solving word 1 gives a guessed word and some coins, so the reset has something to clear.
		game.unlockWordQuiz(game.getWordById(1));
		int solvedCoins = coins();
		assertTrue(solvedCoins > 0);

		click(options, R.id.layout_reset);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling the confirmation leaves the guessed word and the coins as they were.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(1, game.queryGuessedWordCount());
		assertEquals(solvedCoins, coins());

		click(options, R.id.layout_reset);
		// Only the confirm button clears progress: no guessed words and no coins remain.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, game.queryGuessedWordCount());
		assertEquals(0, coins());
	}

	@Test
	public void closeOptionFinishesWithTheActivityDialogResult() {
		OptionActivityDialog options = openOptions();
		// The options screen finishes with the same result code as the free-coins screen.
		click(options, R.id.btn_close);
		assertTrue(options.isFinishing());
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(options).getResultCode());
	}
}

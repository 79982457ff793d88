/*
 * Drives the store the way a user reaches it. Each test builds MainActivity, clicks its shop
 * button and builds StoreWordActivityDialog from the intent that click recorded. It then clicks
 * store rows and checks three things: the coin balance read back from the game data, the info
 * dialogs shown and the next started activity. A coin pack pays only after
 * IabHelper.testOnlyOwnPurchase has marked its SKU owned. idle() follows every click so that work
 * posted to the main looper runs before the asserts.
 */
package guess.the.emoji.quiz.b2.guess.emoji.game;

import static guess.the.emoji.quiz.b2.guess.emoji.game.TestScreens.coins;
import static guess.the.emoji.quiz.b2.guess.emoji.game.TestScreens.dialogsShown;
import static guess.the.emoji.quiz.b2.guess.emoji.game.TestScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mimetra.util.SettingsCommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.iap.v3.IabHelper;
import veldetec.icon.pop.quiz.common.view.FreeCoinsActivityDialog;
import veldetec.icon.pop.quiz.common.view.StoreWordActivityDialog;

/**
 * The store, from the app's start: the launcher opens StoreWordActivityDialog, whose coin packs go
 * through the billing stand-in (unpaid unless the test owns a purchase), and whose rate,
 * free-coins, survey, video and close rows do their work.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	/**
	 * The three arrays are index-aligned: entry i of each gives the same pack's button, SKU tag
	 * and coin value.
	 */
	private static final int[] PACK_BUTTONS = { R.id.btn_1_dollar, R.id.btn_2_dollar, R.id.btn_5_dollar,
			R.id.btn_10_dollar, R.id.btn_20_dollar };
	private static final int[] PACK_TAGS = { R.string.iap_l1_tag, R.string.iap_l2_tag, R.string.iap_l5_tag,
			R.string.iap_l10_tag, R.string.iap_l20_tag };
	private static final int[] PACK_VALUES = { R.string.iap_l1_value, R.string.iap_l2_value, R.string.iap_l5_value,
			R.string.iap_l10_value, R.string.iap_l20_value };

	private MainActivity main;

	/**
	 * SKUs and coin values are read from string resources, so the tests follow whatever the
	 * resources define.
	 */
	private static String text(int resId) {
		return RuntimeEnvironment.getApplication().getString(resId);
	}

	private void launchMain() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	/** Clicks the launcher's store button and starts the screen it asks for. */
	private StoreWordActivityDialog openStore() {
		// Under Robolectric the click only records the intent, so the store is built from it by
		// hand below.
		main.findViewById(R.id.shop_btn_text).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(StoreWordActivityDialog.class.getName(), intent.getComponent().getClassName());
		StoreWordActivityDialog store = Robolectric.buildActivity(StoreWordActivityDialog.class, intent).setup().get();
		idle();
		return store;
	}

	private static void click(Activity act, int id) {
		act.findViewById(id).performClick();
		idle();
	}

	@Test
	public void unpaidPacksAddNoCoinsAndTheStoreStaysOpen() {
		launchMain();
		StoreWordActivityDialog store = openStore();
		int before = coins();

		for (int button : PACK_BUTTONS) {
			click(store, button);
		}

		assertEquals(before, coins());
		// Counts every dialog starting "You have bought", whatever the amount, so no pack may have
		// shown a purchase message.
		assertEquals(0, dialogsShown("You have bought"));
		// An unpaid answer leaves the store open instead of finishing it.
		assertFalse(store.isFinishing());
	}

	@Test
	public void eachOwnedPackIsConsumedAndAddsItsCoinsOnce() {
		launchMain();
		StoreWordActivityDialog store = openStore();

		for (int i = 0; i < PACK_BUTTONS.length; i++) {
			int value = Integer.parseInt(text(PACK_VALUES[i]));
			int before = coins();
			// The button label must begin with the resource value; a value of 250, for example,
			// would need a label starting "250 coins".
			assertTrue(((TextView) store.findViewById(PACK_BUTTONS[i])).getText().toString().startsWith(value + " coins"));
			// Ownership is set just before the click, so this pack alone is paid and the click
			// consumes it.
			IabHelper.testOnlyOwnPurchase(text(PACK_TAGS[i]));

			click(store, PACK_BUTTONS[i]);
			assertEquals(before + value, coins());
			// dialogsShown counts every dialog shown since the test began, so exactly 1 holds only
			// while no two packs share a coin value.
			assertEquals(1, dialogsShown("You have bought " + value + " coins."));

			// Consumed: the same button now answers unpaid again.
			click(store, PACK_BUTTONS[i]);
			assertEquals(before + value, coins());
		}
	}

	@Test
	public void startupConsumesAnOwnedPackOnce() {
		String sku = text(R.string.iap_l10_tag);
		int value = Integer.parseInt(text(R.string.iap_l10_value));
		// The purchase is owned before launch, so MainActivity's start-up finds and consumes it.
		IabHelper.testOnlyOwnPurchase(sku);

		launchMain();
		// The balance after start-up already includes the pack, and the check below compares
		// against it.
		int afterStart = coins();
		assertEquals(1, dialogsShown("You have bought " + value + " coins."));

		// The store queries the inventory again: the pack is gone, so nothing is added twice.
		openStore();
		assertEquals(afterStart, coins());
	}

	@Test
	public void rateRowOpensTheMarketAndMarksTheAppRated() {
		launchMain();
		StoreWordActivityDialog store = openStore();

		click(store, R.id.coins_rate);

		// The rate row starts a VIEW intent whose data names this app's package and records the
		// app as rated in its settings.
		Intent market = shadowOf(store).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertTrue(market.getDataString().contains(store.getPackageName()));
		assertTrue(SettingsCommonUtil.isAppRated(store));
	}

	@Test
	public void freeCoinsRowOpensTheFreeCoinsScreen() {
		launchMain();
		StoreWordActivityDialog store = openStore();

		click(store, R.id.layout_get_free_coins);

		assertEquals(FreeCoinsActivityDialog.class.getName(),
				shadowOf(store).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void surveyRowAwardsItsCoins() {
		launchMain();
		StoreWordActivityDialog store = openStore();
		int before = coins();

		click(store, R.id.btn_take_survey);

		// The survey row adds a fixed 50 coins, and its dialog shows the
		// award_some_coins_for_survey text formatted with 50.
		assertEquals(before + 50, coins());
		assertEquals(1, dialogsShown(String.format(text(R.string.award_some_coins_for_survey), 50)));
	}

	@Test
	public void videoRowAwardsItsCoins() {
		launchMain();
		StoreWordActivityDialog store = openStore();
		int before = coins();

		click(store, R.id.layout_watch_video_coins);

		assertEquals(before + 10, coins());
		// The video award message begins with a newline, so the prefix must include it.
		assertEquals(1, dialogsShown("\nYou have been awarded 10 coins"));
	}

	@Test
	public void closeFinishesTheStore() {
		launchMain();
		StoreWordActivityDialog store = openStore();

		click(store, R.id.btn_close);

		assertTrue(store.isFinishing());
		// Close sets RESULT_FIRST_USER (1), not RESULT_OK or RESULT_CANCELED, before finishing.
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(store).getResultCode());
	}
}

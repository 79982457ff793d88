/*
 * Robolectric tests of the bottom banner, the launch and screen-start interstitials, the promo
 * popup and offer bubble, and the coins paid for installing a promoted app. One local config
 * server is started for the whole class on a free port. The config URL system property points at a
 * dead port by default and is switched to that server only inside launchWithConfigServed. Before
 * each test, two static fields are reset so a test does not inherit the previous test's config
 * load or interstitial object. The helpers advance the main looper and poll for background work,
 * then the tests read the shown dialogs, the banner slot and the last interstitial type.
 */
package guess.the.emoji.quiz.b2.guess.emoji.game;

import static guess.the.emoji.quiz.b2.guess.emoji.game.TestScreens.coins;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.mimetra.ad.AdConfig;
import com.mimetra.ad.HouseAdKeeper;
import com.mimetra.ad.interstitial.BaseInterstitialAd;
import com.mimetra.ad.interstitial.InterstitialAdManager;
import com.mimetra.ad.view.PromoAppDialog;
import com.mimetra.app.config.ConfigLoader;
import com.mimetra.app.config.ConfigManager;
import com.mimetra.app.config.PromoAppLoader;
import com.mimetra.content.GlobalSettings;
import com.mimetra.util.FileUtil;
import com.mimetra.util.SettingsCommonUtil;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


/**
 * Banners, interstitials and the promotions fed by the remote app config, served by the local
 * config server in stubs/configserver on a free port of 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsPromoTest {
	/** Nothing listens here: the app runs without its config server. */
	private static final String NO_SERVER = "http://127.0.0.1:1/";
	/**
	 * Promo app names the tests expect from the served config; the offer bubble may pick any of
	 * them, so the tests check membership rather than one name.
	 */
	private static final List<String> SERVED_APPS = Arrays.asList("Sudoku Square", "Word Ladder", "Color Match");
	/**
	 * Icon files the loaded config stores; launchWithConfigServed waits until every one of them
	 * exists and is valid.
	 */
	private static final String[] SERVED_ICONS = {"promo_sudoku.png", "promo_wordladder.png", "promo_colormatch.png"};

	private static HttpServer server;
	private static String serverUrl;
	/**
	 * The config URL property as it was before this class ran, so stopConfigServer can put it back
	 * or clear it.
	 */
	private static String urlBefore;

	private final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startConfigServer() throws Exception {
		// Port 0 makes the system pick a free port; the real port is read back from the bound
		// address on the next line.
		server = ConfigServer.start(0, new File("stubs/configserver"));
		serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		urlBefore = System.getProperty(ConfigLoader.Config_Url_Property);
		// Every test starts aimed at the dead port, and only launchWithConfigServed switches to
		// the live server.
		System.setProperty(ConfigLoader.Config_Url_Property, NO_SERVER);
	}

	@AfterClass
	public static void stopConfigServer() {
		server.stop(0);
		// A property that was unset before the class is cleared again rather than left with a
		// value.
		if (urlBefore == null) {
			System.clearProperty(ConfigLoader.Config_Url_Property);
		} else {
			System.setProperty(ConfigLoader.Config_Url_Property, urlBefore);
		}
	}

	/** What a new process has fresh: no config load yet, no interstitial object. */
	@Before
	public void freshProcess() {
		// Both fields are static, so they survive from one test to the next in the same process
		// unless reset here.
		ReflectionHelpers.setStaticField(ConfigLoader.class, "lastLoadConfigTime", 0L);
		ReflectionHelpers.setStaticField(InterstitialAdManager.class, "mMonetizeAd", null);
	}

	@After
	public void noServerForTheNextStart() {
		// Puts back the dead-port URL after any test that switched to the served one.
		System.setProperty(ConfigLoader.Config_Url_Property, NO_SERVER);
	}

	private static void idle() {
		// Runs the main looper tasks due within the next 100 ms of shadow time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Past the launcher's one-second delay before its interstitial. */
	private static void afterLaunchDelay() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// At most 200 rounds, each idling the looper and then sleeping 25 ms of real time so work
		// on other threads can progress; that is about 5 s of sleeping before the assertion fails
		// with the given message.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			idle();
			Thread.sleep(25);
		}
		assertTrue(what, condition.getAsBoolean());
	}

	private Intent launcherIntent() {
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/**
	 * Creates the launcher activity, whose onCreate loads the config from the server, and starts
	 * it once the config and its icons are stored.
	 */
	private MainActivity launchWithConfigServed() throws InterruptedException {
		System.setProperty(ConfigLoader.Config_Url_Property, serverUrl);
		// Only onCreate runs here, which starts the config load; the rest of the lifecycle waits
		// until the icons are on disk.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcherIntent()).create();
		waitFor("config and icons stored", () -> {
			for (String icon : SERVED_ICONS) {
				if (!FileUtil.isFileExistAndValid(app, icon)) return false;
			}
			return true;
		});
		// The usual order after create; postCreate receives no saved state.
		controller.start().postCreate(null).resume().visible();
		// Moves past the launcher's delay so its interstitial choice has been made before the test
		// inspects it.
		afterLaunchDelay();
		return controller.get();
	}

	private static <T extends Activity> T start(Class<T> screen) {
		// setup runs create, start, postCreate, resume and visible in order.
		T activity = Robolectric.buildActivity(screen).setup().get();
		idle();
		return activity;
	}

	private static String lastInterstitial() {
		return AdConfig.getLastShowInterstitialType(RuntimeEnvironment.getApplication());
	}

	/** Takes the last interstitial back by the whole interval, as if that time had passed. */
	private void intervalPasses() {
		// Moves the stored load time back by exactly one interval, so the next check sees a full
		// interval as already passed.
		SettingsCommonUtil.setInterstitialLastLoadTime(app,
				System.currentTimeMillis() - AdConfig.getIntervalLoad3rdPartyAd(app), "test");
	}

	private static int promoDialogs() {
		int count = 0;
		// ShadowDialog keeps every dialog shown so far, dismissed or not, so this count only grows
		// during a test.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof PromoAppDialog) count++;
		}
		return count;
	}

	private static PromoAppDialog lastPromoDialog() {
		PromoAppDialog last = null;
		// Later dialogs in the shown list overwrite earlier ones, leaving the most recent promo
		// popup, or null if there was none.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof PromoAppDialog) last = (PromoAppDialog) dialog;
		}
		return last;
	}

	private static AdView banner(Activity screen) {
		// Returns the first AdView child of the bottom ad slot, or null when the slot holds none,
		// as when a house banner takes its place.
		ViewGroup slot = screen.findViewById(R.id.adsBottom);
		for (int i = 0; i < slot.getChildCount(); i++) {
			if (slot.getChildAt(i) instanceof AdView) return (AdView) slot.getChildAt(i);
		}
		return null;
	}

	@Test
	public void withoutTheServerEachScreenShowsTheAdMobBanner() {
		StageListActivity stages = start(StageListActivity.class);
		IconListActivity words = Robolectric.buildActivity(IconListActivity.class,
				new Intent(app, IconListActivity.class).putExtra("stage", 1)).setup().get();
		idle();

		// Both screens must show the ad slot with a visible banner and keep the house image
		// hidden.
		for (Activity screen : new Activity[] {stages, words}) {
			assertEquals(View.VISIBLE, screen.findViewById(R.id.adsBottom).getVisibility());
			assertNotNull(banner(screen));
			assertEquals(View.VISIBLE, banner(screen).getVisibility());
			assertEquals(View.GONE, screen.findViewById(R.id.houseAdImgView).getVisibility());
		}
	}

	@Test
	public void servedConfigTurnsTheBannerIntoAHouseBannerThatOpensItsMarketPage() throws Exception {
		launchWithConfigServed();
		StageListActivity stages = start(StageListActivity.class);

		View houseBanner = stages.findViewById(R.id.houseAdImgView);
		assertEquals(View.VISIBLE, houseBanner.getVisibility());
		// A served config replaces the banner view entirely, so none is found in the slot.
		assertNull(banner(stages));
		// The package that the click below is expected to open in the market.
		assertNotNull(HouseAdKeeper.currentHouseAdPkg);

		houseBanner.performClick();
		// getNextStartedActivity removes the intent it returns, so each started activity is read
		// only once.
		Intent market = shadowOf(stages).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + HouseAdKeeper.currentHouseAdPkg, market.getDataString());
	}

	@Test
	public void interstitialsAlternateHousePopupAndAdMobOncePerInterval() throws Exception {
		// The launch ad: the top promo app has priority 1, so the house popup comes first.
		launchWithConfigServed();
		// Exactly one popup after launch.
		assertEquals(1, promoDialogs());
		// The popup subtitle starts with the app name; the part before the first " - " must be the
		// top-priority app.
		assertEquals("Sudoku Square", ((TextView) lastPromoDialog().findViewById(R.id.promo_popup_sub_title))
				.getText().toString().split(" - ")[0]);
		assertEquals(BaseInterstitialAd.AdType_House, lastInterstitial());

		// Within the interval a screen start shows nothing.
		start(StageListActivity.class);
		// The popup count is unchanged, so this start showed no new popup.
		assertEquals(1, promoDialogs());
		assertEquals(BaseInterstitialAd.AdType_House, lastInterstitial());

		// Then the AdMob stand-in, then the house popup again.
		intervalPasses();
		start(StageListActivity.class);
		// After one interval the next start shows the monetization interstitial, and the popup
		// count stays at one.
		assertEquals(BaseInterstitialAd.AdType_Monetization, lastInterstitial());
		assertEquals(1, promoDialogs());

		intervalPasses();
		start(StageListActivity.class);
		// After a second interval the house popup returns as a second dialog and is still on
		// screen.
		assertEquals(2, promoDialogs());
		assertEquals(BaseInterstitialAd.AdType_House, lastInterstitial());
		assertTrue(lastPromoDialog().isShowing());
	}

	@Test
	public void servedConfigStoresPromoAppsAndTheOfferBubbleShowsOneInMainAndStageList() throws Exception {
		MainActivity main = launchWithConfigServed();
		// The stored promo data ranks this served app highest.
		assertEquals("Sudoku Square", PromoAppLoader.getTopPriorityPromoAppData(app, true, false).mName);

		View bubble = main.findViewById(R.id.todayOfferContainer);
		assertEquals(View.VISIBLE, bubble.getVisibility());
		String name = ((TextView) main.findViewById(R.id.todayOfferLabel2)).getText().toString();
		// The name shown in the bubble may be any served app.
		assertTrue(name, SERVED_APPS.contains(name));
		main.findViewById(R.id.todayOfferAppIcon).performClick();
		// The icon opens a market page whose package id starts with the promoted package prefix.
		assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://details?id=org.example.promo."));

		// The stage list shows its bubble on every third start.
		StageListActivity stages = null;
		// Up to three starts, ending at the first whose bubble is visible; with one showing start
		// in every three, the third attempt is the latest that can show it.
		for (int i = 0; i < 3 && (stages == null || stages.findViewById(R.id.todayOfferContainer).getVisibility() != View.VISIBLE); i++) {
			stages = start(StageListActivity.class);
		}
		// If none of the three starts showed the bubble, this fails.
		assertEquals(View.VISIBLE, stages.findViewById(R.id.todayOfferContainer).getVisibility());
		assertTrue(SERVED_APPS.contains(((TextView) stages.findViewById(R.id.todayOfferLabel2)).getText().toString()));

		// With the config's switch off, the stage list shows none.
		ConfigManager.setHouseAdBubble2ndEnable(app, false);
		// Three starts in a row, which covers a whole cycle, must all keep the bubble hidden once
		// the switch is off.
		for (int i = 0; i < 3; i++) {
			assertEquals(View.GONE, start(StageListActivity.class).findViewById(R.id.todayOfferContainer).getVisibility());
		}
	}

	@Test
	public void downloadingAPromoAppAwardsItsCoinsOnceAfterItIsInstalled() throws Exception {
		MainActivity main = launchWithConfigServed();
		// The popup shown at launch is for the top-priority app, so its download button opens that
		// app's market page.
		lastPromoDialog().findViewById(R.id.btnDownloadPromoApp).performClick();
		assertEquals("market://details?id=org.example.promo.sudoku", shadowOf(main).getNextStartedActivity().getDataString());

		// Not installed yet: nothing.
		int before = coins();
		start(StageListActivity.class);
		// A screen start before the app is installed pays nothing.
		assertEquals(before, coins());

		PackageInfo installed = new PackageInfo();
		installed.packageName = "org.example.promo.sudoku";
		// Registers the promoted package with the shadow package manager, so the next start finds
		// it installed and pays 150 coins.
		shadowOf(app.getPackageManager()).installPackage(installed);
		start(StageListActivity.class);
		assertEquals(before + 150, coins());

		start(StageListActivity.class);
		// A further start pays nothing more: the award is made once.
		assertEquals(before + 150, coins());
	}

	@Test
	public void theStoredConfigAndAwardSettingsReadBackAsWritten() {
		// Past the 1024-byte read buffer, with a two-byte letter across its edge.
		String config = "{\"name\":\"" + "\u00e9".repeat(600) + "\"}";
		FileUtil.writeTextFileToLocal(app, config, "appconfig.json");
		assertEquals(config, ConfigLoader.readConfigFromLocal(app));

		// A stored award amount outlives the process.
		GlobalSettings.putIntSetting(app, GlobalSettings.TAG_AWARD_DOWNLOAD_GAME, 200);
		// Clearing this flag makes the next read go back to stored settings, as a new process
		// would.
		ReflectionHelpers.setStaticField(GlobalSettings.class, "isSetupInt", false);
		assertEquals(200, (int) GlobalSettings.getIntSetting(app, GlobalSettings.TAG_AWARD_DOWNLOAD_GAME));
	}

	@Test
	public void withoutTheServerTheAppRunsAndPromotesNothing() throws Exception {
		MainActivity main = start(MainActivity.class);
		afterLaunchDelay();
		// time for the failed load to finish
		for (int i = 0; i < 20; i++) {
			idle();
			Thread.sleep(25);
		}
		// Nothing was stored, so there is no promo app to rank, no popup and no offer bubble.
		assertNull(PromoAppLoader.getTopPriorityPromoAppData(app, true, false));
		assertEquals(0, promoDialogs());
		assertEquals(View.GONE, main.findViewById(R.id.todayOfferContainer).getVisibility());
		// The launch interstitial is the AdMob stand-in's.
		assertEquals(BaseInterstitialAd.AdType_Monetization, lastInterstitial());

		// Even after a full interval, three stage list starts show no bubble and add no popup.
		intervalPasses();
		for (int i = 0; i < 3; i++) {
			StageListActivity stages = start(StageListActivity.class);
			assertEquals(View.GONE, stages.findViewById(R.id.todayOfferContainer).getVisibility());
		}
		assertEquals(0, promoDialogs());
	}
}

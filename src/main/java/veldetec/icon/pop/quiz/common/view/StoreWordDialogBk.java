/*
 * Shows a store dialog with hint packs at dollar tiers, a rate-the-app row and a free-coins entry.
 * On non-Amazon builds onCreate starts v3 IabHelper setup, and its success callback turns on
 * useV3Iap and starts an asynchronous inventory query. Purchase buttons go through doIap. On
 * Amazon it starts a PurchasingManager request and records the request id with the sku in
 * AmazonIapData; otherwise it calls the v2 BillingService. DungeonsPurchaseObserver gets v2
 * billing callbacks while registered with ResponseHandler, and onStop releases that registration,
 * the purchase database and the service binding. Past transactions are restored until a restore
 * succeeds, tracked by the DB_INITIALIZED preference flag.
 */
package veldetec.icon.pop.quiz.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.iap.google.Consts;
import com.mimetra.util.ALog;
import com.mimetra.util.IntentUtil;
import com.mimetra.util.SettingsCommonUtil;
import com.mimetra.view.LayoutAdjuster;

import veldetec.icon.pop.quiz.common.BaseActivity;
import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.iap.AmazonIapData;
import veldetec.icon.pop.quiz.common.iap.BillingService;
import veldetec.icon.pop.quiz.common.iap.IapObserver;
import veldetec.icon.pop.quiz.common.iap.PurchaseDatabase;
import veldetec.icon.pop.quiz.common.iap.PurchaseObserver;
import veldetec.icon.pop.quiz.common.iap.ResponseHandler;
import veldetec.icon.pop.quiz.common.iap.v3.IabHelper;
import veldetec.icon.pop.quiz.common.iap.v3.IabResult;
import veldetec.icon.pop.quiz.common.iap.v3.Inventory;
import veldetec.icon.pop.quiz.common.util.SoundManager;

public class StoreWordDialogBk extends Dialog {
	static final String TAG = "StoreWordDialog";

	/**
	 * Stays false until the v3 setup callback reports success, and a failed setup sets it false
	 * again.
	 */
	boolean useV3Iap = false;

	/**
	 * Reassigned from AmazonIapData.getInstance by both update and doIap right before each use.
	 */
	AmazonIapData mIapData;

	// ------------------------------------------------- Google In App Purchase
	private static final int DIALOG_CANNOT_CONNECT_ID = 1;
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	private static final int DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID = 3;
	/**
	 * Key in the activity's private preferences, set true only after a RestoreTransactions request
	 * completes with RESULT_OK, after which restoreDatabase sends no more restore requests.
	 */
	private static final String DB_INITIALIZED = "db_initialized";

	// The helper object for sending purchase requests to the Android Market
	// service
	private BillingService mBillingService;

	// Used by the DungeonsPurchaseObserver to handle Android Market
	// notifications
	private Handler mHandler;
	private DungeonsPurchaseObserver mDungeonsPurchaseObserver;

	// The database that keeps track of all transaction information as well as
	// history
	private PurchaseDatabase mPurchaseDatabase;

	/**
	 * A missing key reads as false, so a first run always asks the v2 service to restore
	 * transactions; a failed restore leaves the flag false and the request is sent again on the
	 * next supported-billing callback.
	 */
	private void restoreDatabase() {
		SharedPreferences prefs = mAct.getPreferences(Context.MODE_PRIVATE);
		boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
		if (!initialized) {
			mBillingService.restoreTransactions();
			ALog.d(TAG, mAct.getString(R.string.restoring_transactions));
		}
	}

	private void prependLogEntry(CharSequence cs) {
		SpannableStringBuilder contents = new SpannableStringBuilder(cs);
		contents.append('\n');
	}

	/**
	 * Builds one log line as the product id in bold, a colon and the activity text, e.g. product
	 * "sku1" with "sending purchase request" becomes the HTML "<b>sku1</b>: " followed by that
	 * text.
	 */
	private void logProductActivity(String product, String activity) {
		SpannableStringBuilder contents = new SpannableStringBuilder();
		contents.append(Html.fromHtml("<b>" + product + "</b>: "));
		contents.append(activity);
		prependLogEntry(contents);
	}

	/**
	 * The observer is registered with ResponseHandler before the two support checks, so their
	 * answers can reach onBillingSupported. new Handler() binds to the calling thread's Looper.
	 * Either check returning false shows its dialog at once.
	 */
	private void setupV2GooglePlayIAP() {
		mHandler = new Handler();
		mDungeonsPurchaseObserver = new DungeonsPurchaseObserver(mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(mAct);

		mPurchaseDatabase = new PurchaseDatabase(mAct);

		// Check if billing is supported.
		ResponseHandler.register(mDungeonsPurchaseObserver);
		if (!mBillingService.checkBillingSupported()) {
			mAct.showDialog(DIALOG_CANNOT_CONNECT_ID);
		}

		if (!mBillingService.checkBillingSupported("subs")) {
			mAct.showDialog(DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID);
		}
	}

	/**
	 * Registers the observer again on every start, paired with the unregister in onStop; on Amazon
	 * builds it throws instead.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (ApplicationMetaInfo.isAmazonApp()) {
			throw new IllegalStateException("You should enable next comments!");
		}

		ResponseHandler.register(mDungeonsPurchaseObserver);
	}

	/**
	 * Dereferences mPurchaseDatabase and mBillingService, so it relies on setupV2GooglePlayIAP
	 * having created them on non-Amazon builds.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		if (!ApplicationMetaInfo.isAmazonApp()) {
			ResponseHandler.unregister(mDungeonsPurchaseObserver);
			// Try to close the purchase database
			mPurchaseDatabase.close();
			mBillingService.unbind();
		}
	}

	/**
	 * Setup is asynchronous; the inventory query is chained from the setup callback, so it is only
	 * issued after setup reports success.
	 */
	private void setupGooglePlayIAP() {

		mHelper = new IabHelper(mAct,
				mAct.getString(R.string.iap_security_public_key));

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(true);

		// Now you must call startSetup with the OnIabSetupFinishedListener.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				ALog.d(TAG, "Setup finished.");

				// A failed setup leaves the v3 path off and sends no inventory query.
				if (!result.isSuccess()) {
					useV3Iap = false;
				} else {
					// IAB is fully set up. Now, let's get an inventory
					// of stuff we own.
					ALog.d(TAG, "Setup successful. Querying inventory.");

					useV3Iap = true;
					setupV3GooglePlayIap();
				}
			}
		});
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Only logs the outcome: a failure returns early with a warning, and a successful
		// inventory is neither read nor stored here.
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				ALog.w(TAG, "Failed to query inventory: " + result);
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
	};

	private void setupV3GooglePlayIap() {
		mHelper.queryInventoryAsync(mGotInventoryListener);
	}

	/**
	 * A non-null dismissTask is attached to both the cancel and the dismiss listeners, and
	 * Dialog.cancel also dismisses, so closing by cancel runs it once from each listener. Passing
	 * null leaves both listeners unset.
	 */
	public StoreWordDialogBk(BaseActivity act, GameProcessor gp,
			final Runnable dismissTask) {
		super(act, R.style.Dialog);
		mAct = act;
		mGameProc = gp;

		if (dismissTask != null) {
			setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					dismissTask.run();
				}
			});

			setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					dismissTask.run();
				}
			});
		}
	}

	/**
	 * Also cast to IapObserver in update and doIap, so the host activity must implement that
	 * interface.
	 */
	BaseActivity mAct;
	GameProcessor mGameProc;

	// The helper object for sending purchase requests to the Android Market
	// service
	IabHelper mHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_store_word);

		// Google billing setup starts before the views are wired, and Amazon builds skip it
		// entirely.
		if (!ApplicationMetaInfo.isAmazonApp()) {
			setupGooglePlayIAP();
		}

		// ----------------------------
		View rate = findViewById(R.id.coins_rate);
		// Opens the store page for this app's own package and marks the app rated; the row is
		// hidden at creation once the rate award was given.
		rate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SoundManager.playButtonSound(mAct);
				IntentUtil.go2MarketByPackageName(mAct, mAct.getPackageName());
				SettingsCommonUtil.setAppRated(mAct, true);
			}
		});
		if (SettingsCommonUtil.isAwardedRateApp(mAct)) {
			rate.setVisibility(View.GONE);
		}

		// ----------------------------
		View btn1Dollar = findViewById(R.id.btn_1_dollar);
		// Each dollar button passes its matching sku field from the AmazonIapData singleton, and
		// doIap picks the store when the button is clicked.
		btn1Dollar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doIap(AmazonIapData.getInstance(mAct).IAP_HINTS_1_dollar);
			}
		});

		// ----------------------------
		View btn2Dollar = findViewById(R.id.btn_2_dollar);
		btn2Dollar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doIap(AmazonIapData.getInstance(mAct).IAP_HINTS_2_dollar);
			}
		});

		// --------------------------
		View btn5Dollar = findViewById(R.id.btn_5_dollar);
		btn5Dollar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doIap(AmazonIapData.getInstance(mAct).IAP_HINTS_5_dollar);
			}
		});

		// --------------------------
		View btn10Dollar = findViewById(R.id.btn_10_dollar);
		btn10Dollar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doIap(AmazonIapData.getInstance(mAct).IAP_HINTS_10_dollar);
			}
		});

		// --------------------------
		View btn20Dollar = findViewById(R.id.btn_20_dollar);
		btn20Dollar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doIap(AmazonIapData.getInstance(mAct).IAP_HINTS_20_dollar);
			}
		});

		// btn_close
		Button btnClose = (Button) findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StoreWordDialogBk.this.cancel();
			}
		});

		// update may hide the remove-ad button; setupGetFreeCoinsButton then hides the 20-dollar
		// button, so it stays hidden even though its listener was set above.
		update();

		setupGetFreeCoinsButton();

		LayoutAdjuster.adjustAll(mAct, getWindow().getDecorView());
	}

	/**
	 * Each tap opens a new FreeCoinsDialog sharing this activity and game processor, and this
	 * dialog is left open underneath.
	 */
	private void setupGetFreeCoinsButton() {
		View btnFreeCoins = findViewById(R.id.layout_get_free_coins);

		findViewById(R.id.btn_20_dollar).setVisibility(View.GONE);

		btnFreeCoins.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FreeCoinsDialog fcd = new FreeCoinsDialog(mAct, mGameProc);
				fcd.show();
			}
		});
	}

	/**
	 * On Amazon the host activity is set as observer before the request starts, and the returned
	 * request id is stored with the sku. Other builds send a v2 "inapp" request and show dialog 2
	 * when requestPurchase returns false.
	 */
	private void doIap(String sku) {
		if (ApplicationMetaInfo.isAmazonApp()) {
			mIapData = AmazonIapData.getInstance(mAct);
			mIapData.setIapObserver((IapObserver) mAct);
			final String requestId = PurchasingManager
					.initiatePurchaseRequest(sku);
			mIapData.storeRequestIapItem(requestId, sku);
		} else {
			if (!mBillingService.requestPurchase(sku, "inapp",
					null)) {
				mAct.showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
			}
		}
	}

	/**
	 * Hides the remove-ad button once that sku is reported entitled; nothing here shows it again,
	 * so a later call without entitlement keeps it hidden.
	 */
	public void update() {
		mIapData = AmazonIapData.getInstance(mAct);
		mIapData.setIapObserver((IapObserver) mAct);
		final boolean isRemoved = mIapData
				.isEntitleSku(AmazonIapData.getInstance(mAct).IAP_REMOVE_AD);
		if (isRemoved) {
			findViewById(R.id.btn_remove_ad).setVisibility(View.GONE);
		}
	}

	/**
	 * Handles v2 billing callbacks while registered with ResponseHandler, passing the given
	 * Handler to PurchaseObserver.
	 */
	private class DungeonsPurchaseObserver extends PurchaseObserver {
		public DungeonsPurchaseObserver(Handler handler) {
			super(mAct, handler);
		}

		@Override
		public void onBillingSupported(boolean supported, String type) {
			if (ApplicationMetaInfo.isDebug(mAct))
				ALog.i(TAG, "supported: " + supported + ", type:" + type);

			// A null type or "inapp" refers to in-app billing: support starts the restore check,
			// and lack of support shows dialog 2.
			if (type == null || type.equals("inapp")) {
				if (supported) {
					restoreDatabase();
				} else {
					mAct.showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
				}
			} else if (!type.equals("subs")) {
				mAct.showDialog(DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID);
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
				String itemId, int quantity, long purchaseTime,
				String developerPayload) {
			if (ApplicationMetaInfo.isDebug(mAct)) {
				ALog.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " "
						+ purchaseState);
			}

			// A payload, when present, goes on a tab-indented second line of the log entry.
			if (developerPayload == null) {
				logProductActivity(itemId, purchaseState.toString());
			} else {
				logProductActivity(itemId, purchaseState + "\n\t"
						+ developerPayload);
			}

			// Only the PURCHASED state shows a toast; every other state is only logged.
			if (purchaseState == Consts.PurchaseState.PURCHASED) {
				Toast.makeText(mAct, R.string.purchase_iap_item,
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
			if (ApplicationMetaInfo.isDebug(mAct)) {
				ALog.d(TAG, request.mProductId + ": " + responseCode);
			}

			// Each response code yields one log entry: RESULT_OK is logged as sent, user cancel as
			// dismissed, and any other code with its value.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				if (ApplicationMetaInfo.isDebug(mAct)) {
					ALog.i(TAG, "purchase was successfully sent to server");
				}

				logProductActivity(request.mProductId, "sending purchase request");
			} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
				if (ApplicationMetaInfo.isDebug(mAct)) {
					ALog.i(TAG, "user canceled purchase");
				}

				logProductActivity(request.mProductId, "dismissed purchase dialog");
			} else {
				if (ApplicationMetaInfo.isDebug(mAct)) {
					ALog.i(TAG, "purchase failed");
				}

				logProductActivity(request.mProductId, "request purchase returned " + responseCode);
			}
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
			// Setting the flag only on RESULT_OK leaves it false after any error, so
			// restoreDatabase asks again later. commit writes synchronously, and its result is
			// ignored.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				if (ApplicationMetaInfo.isDebug(mAct)) {
					ALog.d(TAG, "completed RestoreTransactions request");
				}

				// Update the shared preferences so that we don't perform
				// a RestoreTransactions again.
				SharedPreferences prefs = mAct
						.getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean(DB_INITIALIZED, true);
				edit.commit();
			} else {
				ALog.d(TAG, "RestoreTransactions error: " + responseCode);
			}
		}
	}
}

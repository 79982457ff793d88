/*
 * Stand-in for the Google Play in-app billing v3 helper (IabHelper), which talks to the Play
 * Store's billing service. There is no store here, so it answers unpaid: setup succeeds, the
 * inventory holds nothing, and every purchase flow ends in a failure result. Only a test's own
 * call to testOnlyOwnPurchase makes it hold a purchase, which the next inventory query or purchase
 * flow for that sku returns until it is consumed. Results are posted to the main thread, as the
 * real helper delivers them.
 */
package veldetec.icon.pop.quiz.common.iap.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mimetra.util.ALog;

import java.util.LinkedHashSet;

public class IabHelper {
	static final String TAG = "IabHelper";
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	/** Skus owned and not yet consumed. Only testOnlyOwnPurchase adds to it. */
	private static final LinkedHashSet<String> sOwnedSkus = new LinkedHashSet<String>();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	private boolean mDisposed = false;

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	/**
	 * Test only: the user owns one of sku, as if bought and not yet consumed.
	 */
	public static void testOnlyOwnPurchase(String sku) {
		sOwnedSkus.add(sku);
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				Inventory inv = new Inventory();
				for (String sku : sOwnedSkus) {
					inv.addPurchase(new Purchase(sku));
				}
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		post(new Runnable() {
			public void run() {
				if (sOwnedSkus.contains(sku)) {
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
				} else {
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid: no billing service."), null);
				}
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				String sku = purchase.getSku();
				if (sOwnedSkus.remove(sku)) {
					listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + sku));
				} else {
					listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + sku));
				}
			}
		});
	}

	/**
	 * Drops the results not yet delivered. Safe to call again.
	 */
	public void dispose() {
		mDisposed = true;
		mHandler.removeCallbacksAndMessages(null);
	}

	private void post(Runnable r) {
		if (mDebugLog) ALog.d(TAG, "post result, disposed - " + mDisposed);
		if (!mDisposed) {
			mHandler.post(r);
		}
	}

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}
}

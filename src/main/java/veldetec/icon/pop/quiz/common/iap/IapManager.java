/*
 * Wraps an IabHelper in one shared instance that runs in-app billing for the current activity and
 * turns finished purchases into granted items. startupQueryAndConsume sets the helper up, records
 * in settings that version 3 billing works, and then queries the inventory. mGotInventoryListener
 * consumes every owned purchase whose sku is a key of the AmazonIapData sku map. purchase starts a
 * flow whose result goes to mPurchaseFinishedListener, which consumes known skus the same way.
 * Each successful consumption grants one unit of its sku through doIapPerSku and then calls every
 * registered ConsumeSuccessfulListener; dispose nulls the shared mHelper, and getInstance or
 * startupQueryAndConsume build a new one.
 */
package veldetec.icon.pop.quiz.common.iap;

import android.app.Activity;

import com.mimetra.util.ALog;
import com.mimetra.util.DialogUtil;
import com.mimetra.util.SettingsCommonUtil;

import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.iap.v3.IabHelper;
import veldetec.icon.pop.quiz.common.iap.v3.IabResult;
import veldetec.icon.pop.quiz.common.iap.v3.Inventory;
import veldetec.icon.pop.quiz.common.iap.v3.Purchase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class IapManager {
	static final String TAG = "IapManager";
	static final int RC_REQUEST = 10001; // arbitrary request code for the purchase data
	public static final String Iap_Version_Supported = "iap_version_supported"; 
	public static final int Iap_Version_Not_Check_Yet = 0;
	public static final int Iap_Version_2 = 2;
	public static final int Iap_Version_3 = 3;
	
	
	/**
	 * Null after dispose(); setup() replaces it with a new helper built from mAct and the public
	 * key string resource.
	 */
	public IabHelper mHelper;

	/**
	 * The one shared instance, created on the first getInstance call and then held in a static
	 * field.
	 */
	private static IapManager mIapMgr;
	private Activity mAct;
	private static String payLoad = "";
	
	/**
	 * Called after each successful consumption. As a HashSet it keeps one entry per distinct
	 * listener, so a listener registered twice still fires once, and the order of calls is not
	 * defined.
	 */
	private HashSet<ConsumeSuccessfulListener> consumeOkListeners;

	private IapManager(Activity act) {
		this.consumeOkListeners = new HashSet<IapManager.ConsumeSuccessfulListener>();
		
		this.mAct = act;
		this.setup();
	}
	
	/**
	 * Rebinds the shared instance to the given activity on every call, so dialogs and settings use
	 * the newest activity. If an earlier dispose() cleared mHelper, a fresh helper is built here.
	 */
	static public IapManager getInstance(Activity act) {
		if (mIapMgr == null) {
			mIapMgr = new IapManager(act);
			
		}
		mIapMgr.mAct = act;
		if (mIapMgr.mHelper == null) {
			mIapMgr.setup();
		}
		return mIapMgr;
	}

	public boolean isSupportIapVersion3() {
		// True only when the stored value is exactly 3. With nothing stored, the default 0 makes
		// this false.
		return SettingsCommonUtil.getIntValue(mAct, Iap_Version_Supported, Iap_Version_Not_Check_Yet) == Iap_Version_3;
	}

	/**
	 * Returns as soon as setup has started; the outcome arrives later in the callback. On success
	 * it records version 3 support and queries inventory. On a failure with response 3 it runs
	 * notV3Listener, if given, and then disposes. Any other failure only disposes.
	 */
	public void startupQueryAndConsume(final Runnable notV3Listener) {
		if (mHelper == null) {
			this.setup();
		}

		mHelper.enableDebugLogging(true);

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				try {
					if(ALog.Debugable)	ALog.d(TAG, "Setup finished.");

					if (result.isSuccess()) {
						// Successful setup.

						if (!isSupportIapVersion3()) {
							SettingsCommonUtil.setIntValue(mAct, Iap_Version_Supported, Iap_Version_3);
						}
						
						if(ALog.Debugable) ALog.d(TAG, "Setup successful. Querying inventory.");
						// Purchases still owned from earlier sessions are consumed and granted by
						// mGotInventoryListener.
						mHelper.queryInventoryAsync(mGotInventoryListener);
					} else {
						// Setup failed: notify the caller when billing v3 is unavailable, then release the helper.
						if (ALog.Debugable) {
							ALog.d(TAG, "Setup result failed, message - " + result.getMessage() + ", response - " + result.getResponse());
						}

						if (result.getResponse() == 3 && notV3Listener != null) {
							notV3Listener.run();
						}

						// Clears mHelper, so the next getInstance or startupQueryAndConsume call
						// creates a new helper.
						dispose();
					}
				} catch (Exception e) {
					// Exceptions inside the callback are only logged, so the caller gets no signal
					// beyond the log.
					e.printStackTrace();
					
					ALog.e(TAG, e.getMessage());
				}
			}
		});
	}

	public void purchase(String itemSku) {
		// The result arrives in mPurchaseFinishedListener, and payLoad is passed as the developer
		// payload.
		mHelper.launchPurchaseFlow(mAct, itemSku, RC_REQUEST,
				mPurchaseFinishedListener, payLoad);
	}


	private void setup() {
		// Replaces any earlier helper without disposing it and binds the new one to the current
		// mAct.
		mHelper = new IabHelper(mAct, mAct.getString(R.string.iap_security_public_key));
	}


	/**
	 * A failed purchase shows a dialog only for response 7 and otherwise ends after logging. A
	 * successful purchase is consumed only when its sku is a key of the sku map, so other skus
	 * stay owned and grant nothing.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (ALog.Debugable)	ALog.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				if (ALog.Debugable) {
					ALog.d(TAG, "Purchase result failed, message - " + result.getMessage() + ", response - " + result.getResponse());					
				}
				
				// Item already owned
				if (result.getResponse() == 7) {
					DialogUtil.showNormalInfoDialog(mAct, R.string.iap_item_already_own, R.string.buy_new_coins, R.string.close).show();
				} 
				return;
			}

			if(ALog.Debugable) ALog.d(TAG, "Purchase successful.");

			AmazonIapData iapData = AmazonIapData.getInstance(mAct);

			String sku = purchase.getSku();
			if (iapData.getSkuMap().containsKey(sku)) {
				if (ALog.Debugable) {
					ALog.d(TAG, "Purchase sku is " + sku + ". Starting consumption.");
				}
				IapOnConsumeFinishedListener consumeFinishedListener = new IapOnConsumeFinishedListener();

				mHelper.consumeAsync(purchase, consumeFinishedListener);

			} 

		}
	};

	/**
	 * Walks every sku key in the sku map and starts one asynchronous consumption per owned
	 * purchase. For example, with three keys of which two are owned, two consumptions start and
	 * the consume listeners later fire twice. A failed query only logs a warning.
	 */
	final IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			try {
				if (result.isFailure()) {
					ALog.w(TAG, "Failed to query inventory: " + result.getMessage() + ", response code - " + result.getResponse());
					return;
				}

				if(ALog.Debugable)	ALog.d(TAG, "Query inventory was successful.");

				// Consume every known sku that is still owned.
				HashMap<String, Integer> skuMap = AmazonIapData.getInstance(mAct).getSkuMap();
				Iterator<String> it = skuMap.keySet().iterator();

				while (it.hasNext()) {
					String sku = it.next();
					Purchase gasPurchase = inventory.getPurchase(sku);
					if (gasPurchase != null) {
						IapOnConsumeFinishedListener consumeFinishedListener = new IapOnConsumeFinishedListener();

						mHelper.consumeAsync(inventory.getPurchase(sku), consumeFinishedListener);

					}
				}

				if(ALog.Debugable)	ALog.d(TAG, "Initial inventory query finished; enabling main UI.");

			} catch (Exception e) {
				e.printStackTrace();
				ALog.e(TAG, e.getMessage());
			}

		}
	};

	/**
	 * Can be called again after the helper is gone, because the null check skips a helper that was
	 * already cleared.
	 */
	public void dispose() {
		if (mHelper != null) {
			mHelper.dispose();
		}
		mHelper = null;

	}
	
	public void registerConsumeOkListener(ConsumeSuccessfulListener lis) {
		this.consumeOkListeners.add(lis);
	}
	
	/**
	 * Runs once per successful consumption and calls each registered listener in turn.
	 */
	private void updateListenersWhenConsumeOk() {
		if (ALog.Debugable) {
			ALog.d(TAG, "Start update listener for consume ok.");
		}
		if (this.consumeOkListeners != null) {

			Iterator<ConsumeSuccessfulListener> it = this.consumeOkListeners
					.iterator();

			while (it.hasNext()) {
				if (ALog.Debugable) {
					ALog.d(TAG, "update this listener");
				}
				ConsumeSuccessfulListener lis = it.next();
				lis.updateAfterConsumeOk();
			}
		}
	}

	/**
	 * A callback with no arguments, run after a consumed purchase has been handled.
	 */
	public interface ConsumeSuccessfulListener {
		public void updateAfterConsumeOk();
	}
	
	/**
	 * Used by both the inventory path and the purchase path. On success it grants exactly one unit
	 * through doIapPerSku(sku, 1) when the sku is not null. It notifies listeners even when the
	 * sku is null. A failed consumption is only logged.
	 */
	class IapOnConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			
			try {
				if(ALog.Debugable) ALog.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

				if (result.isSuccess()) {
					
					String sku = purchase.getSku();
					if (ALog.Debugable) {
						ALog.d(TAG, "Consumption successful. Provisioning sku - " + sku);
					}
					if (sku != null) {
						AmazonIapData.getInstance(mAct).doIapPerSku(sku, 1);
						
					}
					
					updateListenersWhenConsumeOk();
				}
				else {
					ALog.e(TAG, "Error while consuming: " + result);
				}

				if(ALog.Debugable) ALog.d(TAG, "End consumption flow.");

			} catch (Exception e) {
				e.printStackTrace();
				ALog.e(TAG, e.getMessage());
			}
		}
	}

}

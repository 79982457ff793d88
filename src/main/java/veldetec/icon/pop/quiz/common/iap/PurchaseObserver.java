package veldetec.icon.pop.quiz.common.iap;

import android.app.Activity;
import android.os.Handler;

import com.mimetra.iap.google.Consts;

/**
 * Billing v2 callbacks. A screen extends it and registers it with ResponseHandler while it is
 * visible; the handler is the screen's own, so updates can be posted to its thread.
 */
public abstract class PurchaseObserver {
	protected final Activity mActivity;
	protected final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported, String type);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);
}

/*
 * Stand-in for the Google Play in-app billing v2 service (BillingService), which binds to the
 * Market app. There is no Market here, so it answers unpaid: no request can be sent, each call
 * returns false and no purchase is ever reported.
 */
package veldetec.icon.pop.quiz.common.iap;

import android.content.Context;

public class BillingService {

	public void setContext(Context context) {
	}

	public boolean checkBillingSupported() {
		return false;
	}

	public boolean checkBillingSupported(String itemType) {
		return false;
	}

	public boolean requestPurchase(String productId, String itemType, String developerPayload) {
		return false;
	}

	public boolean restoreTransactions() {
		return false;
	}

	public void unbind() {
	}

	public static class RequestPurchase {
		public String mProductId;
	}

	public static class RestoreTransactions {
	}
}

package com.amazon.inapp.purchasing;

/**
 * Stand-in for the Amazon In-App Purchasing SDK: the observer that PurchasingManager answers,
 * on the main thread, with the request id it returned. Every hook does nothing unless overridden.
 */
public abstract class BasePurchasingObserver {
	public void onGetUserIdResponse(String requestId, String userId) {
	}

	public void onPurchaseResponse(String requestId, boolean successful) {
	}
}

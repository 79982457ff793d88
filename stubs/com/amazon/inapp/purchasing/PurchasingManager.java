package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the Amazon In-App Purchasing SDK: no store is reached, so the user is a local id
 * made once per process and every purchase answers unpaid.
 */
public class PurchasingManager {
	private static final String USER_ID = "local-" + UUID.randomUUID();
	private static final Handler sHandler = new Handler(Looper.getMainLooper());
	private static BasePurchasingObserver sObserver;

	public static void registerObserver(BasePurchasingObserver observer) {
		sObserver = observer;
	}

	public static String initiateGetUserIdRequest() {
		final String requestId = UUID.randomUUID().toString();
		final BasePurchasingObserver observer = sObserver;
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				observer.onGetUserIdResponse(requestId, USER_ID);
			}
		});
		return requestId;
	}

	public static String initiatePurchaseRequest(String sku) {
		final String requestId = UUID.randomUUID().toString();
		final BasePurchasingObserver observer = sObserver;
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				observer.onPurchaseResponse(requestId, false);
			}
		});
		return requestId;
	}
}

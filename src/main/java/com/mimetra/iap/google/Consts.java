package com.mimetra.iap.google;

/**
 * Google Play billing v2 constants: the state of a purchase and the service's response codes.
 */
public class Consts {
	public enum PurchaseState {
		PURCHASED
	}

	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED
	}
}

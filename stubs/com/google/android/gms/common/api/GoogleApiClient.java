package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services: the connection that Games calls go through. No service is
 * reached, so connecting succeeds at once.
 */
public class GoogleApiClient {
	private boolean mConnected;

	public void connect() {
		mConnected = true;
	}

	public void disconnect() {
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}
}

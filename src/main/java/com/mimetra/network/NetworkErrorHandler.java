package com.mimetra.network;

import com.mimetra.util.ALog;

/**
 * Reports network errors. Reports go to the log.
 */
public class NetworkErrorHandler {
	static final String TAG = "NetworkErrorHandler";

	public static final boolean REPORT_ENABLE = true;

	public static void simpleReportError(String where, String error) {
		ALog.e(TAG, where + " - " + error);
	}
}

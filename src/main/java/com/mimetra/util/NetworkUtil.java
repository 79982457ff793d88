package com.mimetra.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network state and plain file downloads.
 */
public class NetworkUtil {
	static final String TAG = "NetworkUtil";

	public static boolean haveInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Copies the body at url into out and closes out. A failure is logged, leaving whatever was
	 * written so far.
	 */
	public static void downloadFile(String url, OutputStream out) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
		} catch (IOException e) {
			ALog.e(TAG, "downloadFile(), " + url + " - " + e);
		} finally {
			if (conn != null) conn.disconnect();
			try {
				out.close();
			} catch (IOException e) {
				ALog.e(TAG, "downloadFile(), close - " + e);
			}
		}
	}

	/** downloadFile on a background thread. */
	public static void asyncDownloadFile(final String url, final OutputStream out) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadFile(url, out);
			}
		}, "download").start();
	}
}

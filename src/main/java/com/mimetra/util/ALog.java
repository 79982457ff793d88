/*
 * Wraps android.util.Log so that each method drops a message, returning DO_NOTHING, when msg is
 * null or its tag is filtered by forbiddenTag; otherwise it returns what Log returns. Verbose and
 * debug output also needs ApplicationMetaInfo.ShowDebugInfo to be true, while info, warn and error
 * do not. init copies ShowDebugInfo into Debugable, Infoable and the is* flags, but the shown
 * logging methods read ShowDebugInfo directly rather than those flags.
 */
package com.mimetra.util;

import android.content.Context;
import android.util.Log;

import com.mimetra.content.ApplicationMetaInfo;

import java.util.ArrayList;

/**
 * Provides some extra methods for logging.
 * 
 */
public class ALog {
	public static boolean Debugable = true; // this will be modified at the
											// initialize method
	public static boolean Infoable = true; // this will be modified at the
											// initialize method

	public static boolean PopupAdDebugable = true;
	public static boolean PromoAppDebugable = false;

	/**
	 * Returned instead of Log's result whenever a call logs nothing.
	 */
	static final int DO_NOTHING = -1;
	static boolean isVerbosable;
	static boolean isInformable;
	static boolean isDebuggable;
	static boolean isWarnable;
	static boolean isErrorable;
	/**
	 * Setting this to false turns off the forbiddenTags check, so every tag passes.
	 */
	static boolean isFilterEnable = true;

	/**
	 * Messages with these tags are dropped by every method that checks forbiddenTag, as long as
	 * isFilterEnable is true.
	 */
	static ArrayList<String> forbiddenTags = new ArrayList<String>();
	static {
		forbiddenTags.add("LayoutAdjuster");
	}

	/**
	 * Reads ShowDebugInfo once, at call time, so later changes to it are not reflected in these
	 * flags until init runs again.
	 */
	public static void init(Context context) {
		Debugable = ApplicationMetaInfo.ShowDebugInfo;
		isVerbosable = Debugable;
		isInformable = Debugable;
		isDebuggable = Debugable;
		isWarnable = Debugable;
		isErrorable = Debugable;
		Infoable = Debugable;
	}

	/**
	 * ArrayList.contains compares with equals, so only an exact, case-sensitive tag match is
	 * filtered.
	 */
	private static boolean forbiddenTag(String tag) {
		if (isFilterEnable && forbiddenTags.contains(tag)) {
			return true;
		}
		return false;
	}

	public static int v(String tag, String msg) {
		if (msg != null && ApplicationMetaInfo.ShowDebugInfo && !forbiddenTag(tag)) {
			return Log.v(tag, msg);
		}
		return DO_NOTHING;
	}

	public static int v(String tag, String msg, Throwable tr) {
		if (msg != null && ApplicationMetaInfo.ShowDebugInfo && !forbiddenTag(tag)) {
			return Log.v(tag, msg, tr);
		}
		return DO_NOTHING;
	}

	/**
	 * No ShowDebugInfo check here, so info messages are logged even when debug info is off.
	 */
	public static int i(String tag, String msg) {
		if (msg != null && !forbiddenTag(tag)) {
			return Log.i(tag, msg);
		}
		return DO_NOTHING;
	}

	public static int i(String tag, String msg, Throwable tr) {
		if (msg != null && !forbiddenTag(tag)) {
			return Log.i(tag, msg, tr);
		}
		return DO_NOTHING;
	}

	public static int d(String tag, String msg) {
		if (msg != null && ApplicationMetaInfo.ShowDebugInfo && !forbiddenTag(tag)) {
			return Log.d(tag, msg);
		}
		return DO_NOTHING;
	}

	public static int d(String tag, String msg, Throwable tr) {
		if (msg != null && ApplicationMetaInfo.ShowDebugInfo && !forbiddenTag(tag)) {
			return Log.d(tag, msg, tr);
		}
		return DO_NOTHING;
	}

	public static int w(String tag, String msg) {
		if (msg != null && !forbiddenTag(tag)) {
			return Log.w(tag, msg);
		}
		return DO_NOTHING;
	}

	public static int w(String tag, String msg, Throwable tr) {
		if (msg != null && !forbiddenTag(tag)) {
			return Log.w(tag, msg, tr);
		}
		return DO_NOTHING;
	}

	public static int e(String tag, String msg) {
		if (msg != null && !forbiddenTag(tag)) {
			return Log.e(tag, msg);
		}
		return DO_NOTHING;
	}

	public static int e(String tag, String msg, Throwable tr) {
		if (msg != null && !forbiddenTag(tag)) {
			return Log.e(tag, msg, tr);
		}
		return DO_NOTHING;
	}
}

package com.mimetra.util;

/**
 * File names taken from paths and URLs.
 */
public class StringUtil {

	/** The part after the last '/', e.g. "icons/app.png" gives "app.png". */
	public static String getFileNameFromPath(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** The part after the last '/', e.g. "http://host/a/b.png" gives "b.png". */
	public static String getFileNameFromUrl(String url) {
		return getFileNameFromPath(url);
	}
}

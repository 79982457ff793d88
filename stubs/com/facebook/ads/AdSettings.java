package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: settings shared by every ad request.
 */
public class AdSettings {
	private static boolean sChildDirected;

	public static void setIsChildDirected(boolean childDirected) {
		sChildDirected = childDirected;
	}
}

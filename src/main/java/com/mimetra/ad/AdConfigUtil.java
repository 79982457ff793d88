package com.mimetra.ad;

/**
 * Helpers for the ad settings that AdMob mediation hands to a custom event.
 */
public class AdConfigUtil {
	/**
	 * The server parameter of a custom event, trimmed. Null when mediation gave none or a blank
	 * one, so the caller falls back to its own id.
	 */
	public static String getAdmobMediationParameter(String serverParameter) {
		if (serverParameter == null || serverParameter.trim().length() == 0) {
			return null;
		}
		return serverParameter.trim();
	}
}

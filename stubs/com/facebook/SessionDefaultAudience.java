package com.facebook;

/**
 * Stand-in for the Facebook SDK: who sees what the app posts for the user.
 */
public enum SessionDefaultAudience {
	EVERYONE
}

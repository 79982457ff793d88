package com.pollfish.interfaces;

/**
 * Stand-in for the Pollfish SDK: told that the user may take no survey.
 */
public interface PollfishUserNotEligibleListener {
	void onUserNotEligible();
}

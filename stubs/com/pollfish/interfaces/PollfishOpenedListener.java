package com.pollfish.interfaces;

/**
 * Stand-in for the Pollfish SDK: told that the survey panel opened.
 */
public interface PollfishOpenedListener {
	void onPollfishOpened();
}

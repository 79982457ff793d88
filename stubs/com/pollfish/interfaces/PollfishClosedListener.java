package com.pollfish.interfaces;

/**
 * Stand-in for the Pollfish SDK: told that the survey panel closed.
 */
public interface PollfishClosedListener {
	void onPollfishClosed();
}

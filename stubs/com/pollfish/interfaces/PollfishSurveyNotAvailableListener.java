package com.pollfish.interfaces;

/**
 * Stand-in for the Pollfish SDK: told that no survey is there to show.
 */
public interface PollfishSurveyNotAvailableListener {
	void onPollfishSurveyNotAvailable();
}

package com.pollfish.interfaces;

/**
 * Stand-in for the Pollfish SDK: told that a survey is ready to show.
 */
public interface PollfishSurveyReceivedListener {
	void onPollfishSurveyReceived(boolean playfulSurveys, int surveyPrice);
}

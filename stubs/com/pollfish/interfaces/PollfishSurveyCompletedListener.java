package com.pollfish.interfaces;

/**
 * Stand-in for the Pollfish SDK: told that a survey was answered to its end.
 */
public interface PollfishSurveyCompletedListener {
	void onPollfishSurveyCompleted(boolean playfulSurveys, int surveyPrice);
}

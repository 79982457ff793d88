package com.mimetra.ad.adapter.listener;

/**
 * The survey events BasePollfishListener passes on to the app.
 */
public interface PollfishCustomListener {
	void onPollfishSurveyReceived(boolean playfulSurveys, int surveyPrice);

	void onPollfishSurveyCompleted(boolean playfulSurveys, int surveyPrice);

	void onPollfishSurveyNotAvailable();

	void onPollfishClosed();

	void onUserNotEligible();
}

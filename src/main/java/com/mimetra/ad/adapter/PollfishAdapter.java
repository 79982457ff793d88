package com.mimetra.ad.adapter;

import android.app.Activity;
import android.content.Context;

import com.mimetra.ad.adapter.listener.PollfishCustomListener;

/**
 * Pollfish surveys: which activities offer an incentive survey, which ask for one and which
 * request none, and the state that keeps requests and dialogs from overlapping.
 */
public interface PollfishAdapter extends AdAdapter {
	/**
	 * What an activity does about surveys: nothing by default, never request, request one for an
	 * incentive, or ask the user to take one.
	 */
	enum ActionType {
		Default_Nothing,
		NoRequest,
		Incentive,
		AskToSurvey
	}

	boolean canRequestSurvey(Activity act, ActionType actionType);

	ActionType getActionTypeByActivity(Activity act);

	void setPollfishCustomListenerForIncentiveActivity(PollfishCustomListener pfListener);

	void setPollfishCustomListenerForAskToSurveyActivity(PollfishCustomListener pfListener);

	void showSurvey();

	void setActivitiesToIncentiveSurvey(String[] activities);

	void setActivitiesNotRequestSurvey(String[] activities);

	void recordSurveyCompleteTime(Context context);

	Activity getBoundedActivity();

	void setBoundedActivity(Activity act);

	boolean isSurveyBeingOpened();

	void setSurveyBeingOpened(boolean yes);

	boolean isRequestingShortIntervalPassed();

	void updateRequestTime();

	boolean isAskingDialogBeingOpened();

	void setAskingDialogBeingOpened(boolean yes);
}

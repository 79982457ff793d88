/*
 * Receives every Pollfish SDK callback in one object, logs each one, and passes it on to an
 * optional custom listener when one is set. The opened, closed and completed callbacks also set or
 * clear the adapter's survey-being-opened flag. The adapter's request check reads that flag to
 * hold back new ask-to-survey requests while a survey is on screen.
 */
package com.mimetra.ad.adapter.impl.pollfish;

import com.mimetra.ad.adapter.PollfishAdapter;
import com.mimetra.ad.adapter.listener.PollfishCustomListener;
import com.mimetra.util.ALog;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;

public class BasePollfishListener implements 
	PollfishSurveyCompletedListener, PollfishOpenedListener, PollfishClosedListener, 
	PollfishSurveyReceivedListener, PollfishSurveyNotAvailableListener, PollfishUserNotEligibleListener 
{
	static final String TAG = "BasePollfishListener";
	/**
	 * Optional and null until setPollfishCustomListener is called, so every forward is
	 * null-checked.
	 */
	PollfishCustomListener mPFCustomListener;
	/**
	 * Must not be null, because the opened, closed and completed callbacks call it without a
	 * check.
	 */
	PollfishAdapter mAdapter;
	
	public BasePollfishListener(PollfishAdapter adapter){
		mAdapter = adapter;
	}

	@Override
	public void onUserNotEligible() {
		ALog.i(TAG, "onUserNotEligible()");
		if ( mPFCustomListener != null ){
			mPFCustomListener.onUserNotEligible();
		}
	}

	@Override
	public void onPollfishSurveyNotAvailable() {
		ALog.i(TAG, "onPollfishSurveyNotAvailable()");
		if ( mPFCustomListener != null ){
			mPFCustomListener.onPollfishSurveyNotAvailable();
		}
	}

	@Override
	public void onPollfishSurveyReceived(boolean playfulSurveys,
			int surveyPrice) {
		ALog.i(TAG, "Pollfish survey received - Playful survey [" + playfulSurveys + "] " +
				"with price [" + surveyPrice + "]");
		if ( mPFCustomListener != null ){
			mPFCustomListener.onPollfishSurveyReceived(playfulSurveys, surveyPrice);
		}
	}

	@Override
	public void onPollfishClosed() {
		ALog.i(TAG, "onPollfishClosed()");
		mAdapter.setSurveyBeingOpened(false);
		if ( mPFCustomListener != null ){
			mPFCustomListener.onPollfishClosed();
		}
	}

	@Override
	public void onPollfishOpened() {
		ALog.i(TAG, "onPollfishOpened() survey");
		// Only marks the survey as open; the custom listener gets no call for this event.
		mAdapter.setSurveyBeingOpened(true);
	}

	@Override
	public void onPollfishSurveyCompleted(boolean playfulSurveys,
			int surveyPrice) {
		ALog.i(TAG, "Pollfish survey completed - Playful survey [" + playfulSurveys + "] " +
				"with price [" + surveyPrice + "]");
		// Completion clears the flag just as closing does, so the flag no longer blocks a new
		// request.
		mAdapter.setSurveyBeingOpened(false);
		if ( mPFCustomListener != null ){
			mPFCustomListener.onPollfishSurveyCompleted(playfulSurveys, surveyPrice);
		}
	}
	
	public void setPollfishCustomListener(PollfishCustomListener pfListener){
		mPFCustomListener = pfListener;
	}

}

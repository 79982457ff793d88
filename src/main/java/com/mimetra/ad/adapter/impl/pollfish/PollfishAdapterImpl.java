/*
 * Decides, each time an activity resumes, whether to initialise a Pollfish survey for it and which
 * callback listener to use. getActionTypeByActivity sorts the activity by name into no-request,
 * incentive or ask-to-survey. canRequestSurvey then gates the request: incentive activities pass
 * at once, while ask-to-survey ones wait on time thresholds and on the open-survey and open-dialog
 * flags. The two BasePollfishListener instances feed the survey-open flag back in, and
 * SurveyHelper keeps the finish time that the interval check measures from. A survey is
 * initialised hidden and appears only when showSurvey is called.
 */
package com.mimetra.ad.adapter.impl.pollfish;

import android.app.Activity;
import android.content.Context;

import com.mimetra.ad.AdConfig;
import com.mimetra.ad.adapter.PollfishAdapter;
import com.mimetra.ad.adapter.listener.PollfishCustomListener;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;
import com.pollfish.constants.Position;
import com.pollfish.main.PollFish;

public class PollfishAdapterImpl extends BasePollfishAdapterImpl{
	static final String TAG = "PollfishAdapterImpl";
	
	Activity mAct;
	
	/**
	 * Names are compared case-insensitively with Activity.getLocalClassName, and null means no
	 * activity is listed.
	 */
	String[] mActivitiesToIncentiveSurvey;
	String[] mActivitiesNotRequestSurvey;
	boolean mRequestInAllActivities;
	
	/**
	 * These are milliseconds, since they are compared with differences of
	 * System.currentTimeMillis: the defaults wait 72 seconds after launch and 168 seconds after
	 * the last recorded survey finish.
	 */
	private long mThresholdRequestAfterAppStart = Threshold_Request_After_App_Start;
	private long mThresholdRequestInterval = Threshold_Request_Interval;
	public static final long Threshold_Request_After_App_Start = 72000L;
	public static final long Threshold_Request_Interval = 168000L;
	public static final long Threshold_Request_Short_Interval = 1000 * 6; // 6 second
	/**
	 * Static, so all instances share it and constructing any new instance clears it.
	 */
	static boolean isDebug = false;
	
	boolean mUserEligible = true;
	boolean mSurveyBeingOpened = false;
	boolean mAskingDialogBeingOpened = false;
	
	/**
	 * Zero until the first request, so the six-second short-interval check passes at first.
	 */
	long mRequestTime = 0;
	
	BasePollfishListener mListenerInIncentiveActivity ;
	BasePollfishListener mListenerInAskToSurveyActivity ;
	
	public static PollfishAdapter getDebugPollfishAdapterInstance(){
		PollfishAdapterImpl instance = new PollfishAdapterImpl(10000, 10000);
		// set after construction, since the constructor resets the flag
		isDebug = true;
		return instance;
	}
	
	/**
	 * A non-positive argument keeps the default; for example, (0, 5000) gives a 72000 ms start
	 * threshold and a 5000 ms interval.
	 */
	public PollfishAdapterImpl(long thresholdRequestAfterAppStart, long thresholdRequestInterval){
		if ( thresholdRequestAfterAppStart > 0 )
			mThresholdRequestAfterAppStart = thresholdRequestAfterAppStart;
		if ( thresholdRequestInterval > 0 )
			mThresholdRequestInterval = thresholdRequestInterval;
		mListenerInIncentiveActivity = new BasePollfishListener(this);
		mListenerInAskToSurveyActivity = new BasePollfishListener(this);
		isDebug = false;
	}
	
	@Override
	public void onCreate(Activity act) {
		super.onCreate(act);
		
		setBoundedActivity(act);
		if ( isDebug ){
			ALog.w(TAG, "PollfishAdapterImpl is a debug instance, not for release!!!");
			ALog.w(TAG, "PollfishAdapterImpl is a debug instance, not for release!!!");
		}
	}

	@Override
	public void onResume(Activity act) {
		super.onResume(act);
		
		setBoundedActivity(act);
		ActionType actionType = getActionTypeByActivity(act);
		boolean bRequest = canRequestSurvey(act, actionType);
		
		// NoRequest and Default_Nothing also fall back to the ask-to-survey listener, but
		// canRequestSurvey returns false for both, so the listener goes unused there.
		BasePollfishListener listener = mListenerInAskToSurveyActivity;
		if ( actionType == ActionType.AskToSurvey )
			listener = mListenerInAskToSurveyActivity;
		else if ( actionType == ActionType.Incentive ){
			listener = mListenerInIncentiveActivity;
		}
			
		
		if ( bRequest ){
			if ( listener == null ){
				throw new IllegalStateException("BasePollfishListener is NULL. actionType[" + actionType +"]");
			}
			
			// The same listener fills all six callback slots, so every SDK event for this request
			// reaches that one listener and its custom listener.
			PollFish.customInit(act, AdConfig.getPollfishApiKeyId(act),
					Position.MIDDLE_LEFT, 0, listener, listener, listener,
					listener, listener, listener);
			
			// Stamping the request time makes isRequestingShortIntervalPassed false for the next
			// six seconds, so a quick ask-to-survey resume does not request again.
			updateRequestTime();
			// The survey stays hidden after init; showSurvey displays it.
			PollFish.hide();
		}
	}
	
	@Override
	public synchronized boolean canRequestSurvey(Activity act, ActionType actionType){
		boolean canRequest = false;
		boolean startupEnough = false;
		long thresholdAfterStart = mThresholdRequestAfterAppStart;
		long passedTimeAfterStart = -1;
		
		boolean intervalPassed = false;
		long thresholdRequestInterval = mThresholdRequestInterval;
		long passedTimeForInterval = -1;
		
		
		if ( actionType == ActionType.NoRequest ){
			canRequest = false;
		}
		else if ( actionType == ActionType.Incentive){
			canRequest = true;
		}
		else if ( actionType == ActionType.AskToSurvey){
			passedTimeAfterStart = SurveyHelper.passTimeAfterStart(act);
			startupEnough = passedTimeAfterStart >= thresholdAfterStart;
			
			passedTimeForInterval = SurveyHelper.passIntervalSinceLastSurveyFinish(act);
			intervalPassed = passedTimeForInterval >= thresholdRequestInterval;
			
			// All five conditions must hold; for example, 100000 ms after launch but only 50000 ms
			// since the last finish fails the default 168000 ms interval.
			canRequest = startupEnough && intervalPassed 
					&& isRequestingShortIntervalPassed() && !isSurveyBeingOpened() && !isAskingDialogBeingOpened();
		}
		else {
			canRequest = false;
		}
		
		ALog.i(TAG, "Request Pollfish survey. actionType [" + actionType 
				+ "], startupEnough [" + startupEnough + ", " + passedTimeAfterStart + ", " + thresholdAfterStart
				+ "], intervalPassed [" + intervalPassed + ", " + passedTimeForInterval + ", " + thresholdRequestInterval
				+ "], request-short-passed [" + isRequestingShortIntervalPassed() + "]"
				+ ", survey-being-opened [" + isSurveyBeingOpened() + "]"
				+ ", dialog-being-opened [" + isAskingDialogBeingOpened() + "]"
				+ ", canRequest [" + canRequest + "]");
		
		return canRequest;
	}
	
	@Override
	public ActionType getActionTypeByActivity(Activity act){
		// Precedence is NoRequest, then Incentive, then AskToSurvey when the app meta info enables
		// surveys on all pages; an activity matching none of these stays Default_Nothing.
		ActionType actionType = ActionType.Default_Nothing;
		if ( mActivitiesNotRequestSurvey != null){
			if ( isSpecifiedActivityInActivityArray(act, mActivitiesNotRequestSurvey) ){
				actionType = ActionType.NoRequest;
			}
		}
		if ( actionType == ActionType.Default_Nothing && mActivitiesToIncentiveSurvey != null ){
			
			if ( isSpecifiedActivityInActivityArray(act, mActivitiesToIncentiveSurvey) ){
				actionType = ActionType.Incentive;	
			}
		}
		
		if ( actionType == ActionType.Default_Nothing ){
			
			if ( ApplicationMetaInfo.IsSurveyInAllPageEnable(act) ){
				actionType = ActionType.AskToSurvey;
			}
		}
		
		
		return actionType;
	}
	
	@Override
	public void setPollfishCustomListenerForIncentiveActivity(PollfishCustomListener pfListener){
		mListenerInIncentiveActivity.setPollfishCustomListener(pfListener);
	}
	
	@Override
	public void setPollfishCustomListenerForAskToSurveyActivity(PollfishCustomListener pfListener){
		mListenerInAskToSurveyActivity.setPollfishCustomListener(pfListener);
	}
	
	@Override
	public void showSurvey(){
		PollFish.show();
	}
	
	@Override
	public void setActivitiesToIncentiveSurvey(String[] activities){
		mActivitiesToIncentiveSurvey = activities;
	}
	
	@Override
	public void setActivitiesNotRequestSurvey(String[] activities){
		mActivitiesNotRequestSurvey = activities;
	}
	
	private boolean isSpecifiedActivityInActivityArray(Activity act, String[] arrActs){
		boolean exist = false;
		// The local class name is relative to the app package, such as ui.MainActivity, so array
		// entries must use that form, in any letter case.
		String actName = act.getLocalClassName();
		for ( String name : arrActs ){
			if ( ALog.Debugable ){
				ALog.i(TAG, "isSpecifiedActivityInActivityArray, actName [" + actName + "], checking act name [" + name + "]");
			}
			if ( actName.equalsIgnoreCase(name) ){
				exist = true;
				break;
			}
		}
		return exist;
	}
	
	@Override
	public void recordSurveyCompleteTime(Context context){
		// This stored time is what passIntervalSinceLastSurveyFinish measures from; the listener
		// callbacks do not record it.
		SurveyHelper.recordLastSurveyFinishTime(context);
	}
	
	@Override
	public Activity getBoundedActivity(){
		return mAct;
	}
	@Override
	public void setBoundedActivity(Activity act){
		mAct = act;
	}
	
	/**
	 * Synchronized like the setter and canRequestSurvey, so canRequestSurvey reads the flag
	 * written from listener callbacks consistently.
	 */
	@Override
	public synchronized boolean isSurveyBeingOpened(){
		return mSurveyBeingOpened;
	}
	@Override
	public synchronized void setSurveyBeingOpened(boolean yes){
		mSurveyBeingOpened = yes;
	}
	
	@Override
	public boolean isRequestingShortIntervalPassed(){
		return System.currentTimeMillis() - mRequestTime >= Threshold_Request_Short_Interval;
	}
	
	@Override
	public void updateRequestTime(){
		mRequestTime = System.currentTimeMillis();
	}
	
	@Override
	public boolean isAskingDialogBeingOpened(){
		return mAskingDialogBeingOpened;
	}
	@Override
	public void setAskingDialogBeingOpened(boolean yes){
		mAskingDialogBeingOpened = yes;
	}
}

/*
 * Registers one shared survey listener on the application's Pollfish adapter for the given
 * activity. The listener is created on the first call, keeps that first adapter, and is registered
 * again on every call.
 */
package veldetec.icon.pop.quiz.common.ad.survey;

import com.mimetra.ad.adapter.PollfishAdapter;
import com.mimetra.app.BaseApplication;

import veldetec.icon.pop.quiz.common.BaseActivity;

public class SurveyMonetizeHandler {
	
	static final String TAG = "SurveyMonetizeHandler";
	
	static PollfishListenerForAskToSurveyActivity listener;
	
	public static void setupForSurvey(BaseActivity act) {
		
		PollfishAdapter adapter = ((BaseApplication)act.getApplication()).getPollfishAdapter();
	
		
		if (listener == null) {
			listener = new PollfishListenerForAskToSurveyActivity(adapter);
		}
		
		adapter.setPollfishCustomListenerForAskToSurveyActivity(listener);
	}
	
	
}

/*
 * Measures the milliseconds elapsed since app launch and since the last recorded survey finish,
 * keeping the finish time in the temporary settings preferences.
 */
package com.mimetra.ad.adapter.impl.pollfish;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.content.AppConfig;
import com.mimetra.util.PreferencesUtil;

public class SurveyHelper {
	static final String TAG = "SurveyHelper";
	
	private static final String Tag_Last_Survey_Finish_Time = "last_survery_finish_time";
	
	static long passTimeAfterStart(Context context){
		long launchTime = AppConfig.getAppLaunchTime(context);
		return System.currentTimeMillis() - launchTime;
	}
	
	static long passIntervalSinceLastSurveyFinish(Context context){
		// With no stored time, the default of -1 gives now + 1, which passes any interval
		// threshold, so the first survey is not held back.
		long last = getLastSurveyFinishTime(context, -1);
		return System.currentTimeMillis() - last;
	}
	
	public static void recordLastSurveyFinishTime(Context context){
		SharedPreferences sp = PreferencesUtil.getTemporarySettings(context);
		sp.edit().putLong(Tag_Last_Survey_Finish_Time, System.currentTimeMillis()).commit();
	}
	private static long getLastSurveyFinishTime(Context context, long defValue){
		return PreferencesUtil.getTemporarySettings(context).getLong(Tag_Last_Survey_Finish_Time, defValue);
	}
}

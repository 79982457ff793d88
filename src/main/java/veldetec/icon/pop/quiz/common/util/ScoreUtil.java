/*
 * Keeps one integer score in the app's private preferences file, which is named after the package,
 * under the key "total_score". isBetterScore reads the stored value, which is 0 when it was never
 * written, and reports whether a new score beats it. setLastestSubmittedScore stores a new value,
 * and clearLastestSubmittedScore resets it to 0. Every call reopens the same file, so all three
 * methods share that one value.
 */
package veldetec.icon.pop.quiz.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.util.ALog;

public class ScoreUtil {
	final static String TAG = "ScoreUtil";
	
	public final static String SCORE_TAG = "total_score";
	
	public static boolean isBetterScore(Context context, int totalScore) {
		int recordedHS = getLastestSubmittedScore(context);
        if(ALog.Debugable) {
        	ALog.d(TAG, "recorded score: " + recordedHS + ", latest score: " + totalScore);
        }
                        
        // The comparison is strict, so a score equal to the stored one returns false. With nothing
        // stored, 5 beats the default 0, while 0 or any negative score does not.
        if(totalScore > recordedHS) {            
        	return true;
        } else {
        	return false;
        }
	}
	
	private static int getLastestSubmittedScore(Context context) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        int hightScore = mGamePreference.getInt(SCORE_TAG, 0);
        if(ALog.Debugable) {
        	ALog.d(TAG, "get score : " + hightScore);
        }
        return hightScore;  
	}
	
	public static void setLastestSubmittedScore(Context context, int highScore) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        // commit writes synchronously, so the new value is on disk before the method returns and a
        // later isBetterScore sees it.
        mGamePreference.edit().putInt(SCORE_TAG, highScore).commit();
        if(ALog.Debugable) {
        	ALog.d(TAG, "set score: " + highScore);
        }
	}

    public static void clearLastestSubmittedScore(Context context) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mGamePreference.edit().putInt(SCORE_TAG, 0).commit();
    }
}

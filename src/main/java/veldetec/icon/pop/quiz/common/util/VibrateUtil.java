package veldetec.icon.pop.quiz.common.util;

import android.content.Context;
import android.os.Vibrator;

public class VibrateUtil {

	/**
	 * Does nothing while vibration is disabled, which is the default. Otherwise the VIBRATE
	 * permission is needed.
	 */
	public static void vibrate(Context con, long[] pattern, int repeat) {
	    if(SettingsUtil.isVibrateEnable(con)){
			// Get instance of Vibrator from current Context
			Vibrator v = (Vibrator) con.getSystemService(Context.VIBRATOR_SERVICE);
	
			// repeat is the index in pattern to repeat from, -1 means no repeat
			v.vibrate(pattern, repeat);
	    }				
	}
	
	public static void vibrate(Context con, long milliseconds) {
	    if(SettingsUtil.isVibrateEnable(con)){
			// Get instance of Vibrator from current Context
			Vibrator v = (Vibrator) con.getSystemService(Context.VIBRATOR_SERVICE);
	
			// The duration is in milliseconds.
			v.vibrate(milliseconds);
	    }				
	}
}

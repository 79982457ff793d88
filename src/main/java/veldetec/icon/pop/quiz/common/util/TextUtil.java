/*
 * Fills format placeholders in some string resources and splits or joins plain strings.
 * getHandledString loads a resource's text and, for six known ids, runs String.format with fixed
 * numbers or GameProcessor award constants. Any other id is returned unformatted. The two
 * remaining helpers reverse each other: one splits a string into one-char strings, and the other
 * concatenates a list back into one string.
 */
package veldetec.icon.pop.quiz.common.util;

import android.content.Context;

import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.R;

import java.util.ArrayList;

public class TextUtil {

	public static String getHandledString(Context context, int resId) {
		String toFormat = context.getText(resId).toString();
		String result = toFormat;
		
		if(resId == R.string.hint_info){
			// The eight numbers fill the placeholders of hint_info in order. If the resource has
			// more specifiers than arguments, String.format throws MissingFormatArgumentException,
			// and any extra arguments are ignored.
			result  = String.format(toFormat, 
					160,
					3, 
					50,					
					60,	
					100,
					100,
					100,
					150);
		} else if(resId == R.string.get_free_game){
			// Each of the next branches passes a single GameProcessor constant, so its resource
			// should have exactly one placeholder.
			result  = String.format(toFormat, 
					GameProcessor.AWARD_DOWNLOAD_GAME);
		} else if(resId == R.string.rate){
			result  = String.format(toFormat, 
					GameProcessor.AWARD_RATE_APP_COUNT);
			
		} else if(resId == R.string.like_facebook){
			result  = String.format(toFormat, 
					GameProcessor.AWARD_LIKE_FB);
		} else if(resId == R.string.follow_twitter) {
			result  = String.format(toFormat, 
					GameProcessor.AWARD_FOLLOW_TWITTER);
		} else if(resId == R.string.award_hint_day_logon) {
			result  = String.format(toFormat, 
					GameProcessor.AWARD_EVERYDAY);
		} 
		
		return result;
	}

    public static String[] getEveryCharAsString(String source) {
        char[] cs = source.toCharArray();
        String[] s = new String[cs.length];
        for (int i = 0; i < cs.length; i++) {
            // Splits by UTF-16 char, so a character outside the basic plane, such as an emoji,
            // becomes two one-char strings. An empty source gives an empty array.
            s[i] = cs[i] + "";
        }
        return s;
    }

    public static String getStringFromArrayList(ArrayList<String> strings) {
        StringBuilder sb = new StringBuilder();
        // Joins the strings with no separator; an empty list yields "".
        for(String s : strings) {
            sb.append(s);
        }
        return sb.toString();
    }
}

/*
 * Checks game content and configuration, throwing IllegalStateException when something is
 * incomplete instead of returning a result. validateEnableWords rejects words whose first hint is
 * missing or a placeholder, but only when the project uses hints. checkIfAllImageExist chooses by
 * project type which images each word needs and loads every one. The last two methods check string
 * resources and the second Facebook page setting. The first failing item stops a check, so each
 * call reports at most one problem.
 */
package veldetec.icon.pop.quiz.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.mimetra.content.AppConfig;
import com.mimetra.graphics.DrawableUtil;

import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.pojo.Picture;
import veldetec.icon.pop.quiz.common.pojo.Word;
import veldetec.icon.pop.quiz.common.pojo.WordEmojiQz1;

import java.util.ArrayList;

public class ValidateUtil {
	final static String TAG = "ValidateUtil";
	
	public static void validateEnableWords(Context context, ArrayList<Word> words) {
		for(Word w : words) {
			// A hint counts as unset when it is null, blank after trimming, or "debug" or "na" in
			// any case; for example, " NA " fails.
			if(w.mHint1 == null || w.mHint1.trim().equals("")|| 
					w.mHint1.trim().equalsIgnoreCase("debug") ||
					w.mHint1.trim().equalsIgnoreCase("na") ) {
				// When the project has no hints, no word ever fails, whatever its hint holds.
				if(ProjectConstants.hmHasHintsToHelpQuiz(context)) {
					throw new IllegalStateException("Hint of word id - " + w.mId + " is " +
							"[" + w.mHint1 + "]" + "null or empty, or is not initialized!"); 	
				}				
			}			
		}		
	}
	
    public static void checkIfAllImageExist(Context context, GameProcessor gameProc, ArrayList<Word> words) {
    	if(ProjectConstants.hmHasImageToQuiz(context)) {
	    	for(Word w : words) {
	    		// The branches are tried in this order, so a project flagged both as 4-pics and as
	    		// an emoji quiz is checked as 4-pics.
	    		if(ProjectConstants.hmIs4PicsGame(context)) {
	    			ArrayList<Picture> pics = gameProc.getPicturesByWord(w);
	    			// Exactly four pictures are required, so three or five fail just as none does.
	    			if(pics == null || pics.size() == 0 || pics.size() != 4) {
	    				throw new IllegalStateException("Record of wordId of " + w.mId + " does not have (enough) matched pictures information in pictures table!");
	    			}
	    			for(Picture pic : pics) {
	    				String picName = pic.mPicName;
	    		    	// This branch does not catch Resources.NotFoundException, so that
	    		    	// exception propagates unchanged here, unlike in the two branches below.
	    		    	Bitmap d = DrawableUtil.readBitMapForPerformance(context, picName);
	    		    	if( d == null) {
	    		    		throw new IllegalStateException(picName + " does not exist in asset/resource folder!");
	    		    	}	
	    			}	    			
	    		} else if(AppConfig.isEmojiQuiz_1(context)) {
	    			// The cast assumes every word in an emoji quiz is a WordEmojiQz1; any other
	    			// Word subtype throws ClassCastException.
	    			String[] imgs = ((WordEmojiQz1)w).getImageNames();
	    			for(String img : imgs) {
	    				Bitmap d = null;
	    				// A NotFoundException and a null bitmap both produce the same
	    				// IllegalStateException message.
	    				try {
		    				d = DrawableUtil.readBitMapForPerformance(context, img);	    						    			
	    				} catch (Resources.NotFoundException e) {
	    		    		throw new IllegalStateException(img + " does not exist in asset/resource folder!");
	    				}    				
	    		    	if( d == null) {
	    		    		throw new IllegalStateException(img + " does not exist in asset/resource folder!");
	    		    	}    				
	    			}
	    		} else {
	    			// Single-image projects need one image per word, named by getImageName.
	    			String resName = w.getImageName();
	    			Bitmap d = null;
	    			try {
	    				d = DrawableUtil.readBitMapForPerformance(context, resName);	    						    			
	    				} catch (Resources.NotFoundException e) {
	    		    		throw new IllegalStateException(resName + " does not exist in asset/resource folder!");
	    				}    										
				    	if( d == null) {
				    		throw new IllegalStateException(resName + " does not exist in asset/resource folder!");
				    	}				
	    		}
	    	}
    	}
    }
    
    
    
    public static void checkAppShareStringAndIconUrl(Context context) {
    	// Each resource is compared, ignoring case, with its placeholder value in Constants; a
    	// match throws, and later resources are not checked. The String cast holds only for
    	// unstyled text, because styled text comes back as a different CharSequence type.
    	String appStr = (String)context.getText(R.string.app_share_string);
    	if(appStr.equalsIgnoreCase(Constants.Fake_App_String)) {
    		throw new IllegalStateException("R.string.app_share_string has not been setup!");
    	}
    	appStr = (String)context.getText(R.string.app_icon_url);
    	if(appStr.equalsIgnoreCase(Constants.Fake_App_Icon_Url)) {
    		throw new IllegalStateException("R.string.app_icon_url has not been setup!");
    	}
    	appStr = (String)context.getText(R.string.app_short_desc);
    	if(appStr.equalsIgnoreCase(Constants.Fake_App_Short_Desc)) {
    		throw new IllegalStateException("R.string.app_short_desc has not been setup!");
    	}
    }    
    
    public static void checkFbPage2(Context context) {
    	// Runs only when the project is configured for two like pages; otherwise page 2 is never
    	// checked.
    	if(ProjectConstants.hmHas2FbPageToLike(context)) {
    		String urlString = AppConfig.getFbPage2(context);
    		// Null and empty both fail, and the message includes the value, for example "It's
    		// null".
    		if(urlString == null || urlString.equals("")) {
    			throw new IllegalStateException("The FB Like Page 2 has not been set! It's " + urlString);
    		}
    	}
    }

    
}

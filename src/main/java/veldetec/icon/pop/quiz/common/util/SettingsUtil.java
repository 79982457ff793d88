/*
 * Reads and writes game settings and social-action flags as key/value pairs. Most accessors open
 * the private preferences file named after the app's package, reopening it on every call. They
 * write with commit, so a value is stored by the time its setter returns. The guessed-logo counter
 * and the rate-request index live instead in the store that getTempSetting returns. Most social
 * flags come in pairs: one records the action, and a separate "awarded" key is set on its own. The
 * Facebook-like pair picks its keys from a page tag.
 */
package veldetec.icon.pop.quiz.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.util.ALog;
import com.mimetra.util.PreferencesUtil;

/**
 * All members are static and no state is held between calls, so the values in preferences are the
 * only shared state.
 */
public class SettingsUtil {
	static final String TAG = "SettingsUtil";

	/**
	 * These strings are the persisted key names, so renaming one makes values already stored under
	 * the old name unreachable.
	 */
	static final String VIBRATE_ENABLE = "vibrate_enable";
	static final String SOUND_ENABLE = "sound_enable";
	static final String MAX_STAGE_COUNT = "max_stage_count";
	static final String ACT_TYPE = "activation_type";
	static final String ACT_TIME = "activation_time";
	static final String GAME_RATED = "game_rated";
	static final String TWITTER_FOLLOWED = "twitter_followed";
	static final String TWITTER_FOLLOWED_AWARDED = "twitter_followed_awarded";
	static final String TWITTER_SHARED = "twitter_shared";
	static final String TWITTER_SHARED_AWARDED = "twitter_shared_awarded";
	static final String FB_LIKE = "fb_like";
	static final String FB_LIKE_AWARDED = "fb_like_awarded";
	static final String FB_LIKE_2 = "fb_like_2";
	static final String FB_LIKE_2_AWARDED = "fb_like_2_awarded";
	static final String FB_SHARE = "fb_share";
	static final String FB_SHARED_REAL = "fb_shared_real";
	
	static final String FB_SHARE_AWARDED = "fb_share_awarded";
	static final String GAME_DOWNLOADED = "game_downloaded";
	static final String Youtube_Subscribed = "youtube_subscribed";
	static final String Youtube_Subscribed_Awarded = "youtube_subscribed_awarded";
	
	static final String GOOGLE_PLUS_ONE_AWARDED = "google_plus_one_awarded";
	
	// temp settings
	static final String GUESSED_LOGO_COUNT = "guessed_logo_count";
	/**
	 * Holds a copy of GUESSED_LOGO_COUNT taken by recordRequestRateIndex, not a count of its own.
	 */
	static final String REQUEST_RATE_LOGO_INDEX = "request_rate_logo_index";	
	
    public static boolean isVibrateEnable(Context context) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Vibration is off by default: this returns false until setVibrateEnable(true) has been
        // committed. VibrateUtil checks it before every vibration.
        boolean enable = mGamePreference.getBoolean(VIBRATE_ENABLE, false);
        return enable;        
    }

	public static void setVibrateEnable(Context context, boolean enable) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mGamePreference.edit().putBoolean(VIBRATE_ENABLE, enable).commit();
    }
    
    public static boolean isSoundEnable(Context context) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Unlike vibration, sound defaults to true. SoundManager.play reads it on each play, so a
        // change applies to the next sound without reinitialising anything.
        boolean enable = mGamePreference.getBoolean(SOUND_ENABLE, true);
        return enable;        
    }

    public static void setSoundEnable(Context context, boolean enable) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mGamePreference.edit().putBoolean(SOUND_ENABLE, enable).commit();
    }

	public static int getMaxStageCount(Context context) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        
        // Returns 0 when no stage count has been stored yet.
        int stageNum = mGamePreference.getInt(MAX_STAGE_COUNT, 0);
        if(ALog.Debugable) {
        	ALog.d(TAG, "get max_stage_count : " + stageNum);
        }
        return stageNum;        
	}
	
	public static void setMaxStageCount(Context context, int stageNumber) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mGamePreference.edit().putInt(MAX_STAGE_COUNT, stageNumber).commit();
        if(ALog.Debugable) {
        	ALog.d(TAG, "set max_stage_count: " + stageNumber);
        }
	}
	
	public static String getLastestActivationType(Context context) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        
        // Returns null when nothing was ever stored. After clearActivationInfo it returns an empty
        // string instead, so a caller testing only for null will treat a cleared value as set.
        String actType = mGamePreference.getString(ACT_TYPE, null);
        if(ALog.Debugable) {
        	ALog.d(TAG, "get activation_type : " + actType);
        }
        return actType;        
	}
	
	public static void setLastestActivationType(Context context, String activationType) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mGamePreference.edit().putString(ACT_TYPE, activationType).commit();
        if(ALog.Debugable) {
        	ALog.d(TAG, "set activation_type: " + activationType);
        }
	}
	
	public static long getLastestActivationTime(Context context) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        
        // Returns 0 when no time has been stored.
        long time = mGamePreference.getLong(ACT_TIME, 0);
        if(ALog.Debugable) {
        	ALog.d(TAG, "get activation_time : " + time);
        }
        return time;               
	}
	
	public static void setLastestActivationTime(Context context, long activationTime) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mGamePreference.edit().putLong(ACT_TIME, activationTime).commit();
        if(ALog.Debugable) {
        	ALog.d(TAG, "set activation_time: " + activationTime);
        }
	}
	
    /**
     * The two values are cleared in two separate edits, each with its own commit, rather than one
     * combined edit. The type is overwritten with an empty string instead of being removed.
     */
    public static void clearActivationInfo(Context context) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mGamePreference.edit().putLong(ACT_TIME, 0).commit();
        mGamePreference.edit().putString(ACT_TYPE, "").commit();
    }
    
    public static boolean isGameRated(Context context) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // False until setGameRated(true) is committed. There is no paired awarded key for rating.
        boolean rated = mGamePreference.getBoolean(GAME_RATED, false);
        return rated;           
    }
    
    public static void setGameRated(Context context, boolean rated) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mGamePreference.edit().putBoolean(GAME_RATED, rated).commit();        
    }
    
    public static boolean isTwitterShared(Context context) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // The action flag for a Twitter share. Its award state is tracked separately under
        // TWITTER_SHARED_AWARDED.
        boolean shared = mGamePreference.getBoolean(TWITTER_SHARED, false);
        return shared;           
    }
    
    public static void setTwitterShared(Context context, boolean shared) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mGamePreference.edit().putBoolean(TWITTER_SHARED, shared).commit();        
    }
    
    public static boolean isTwitterSharedAwarded(Context context) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Stored under its own key, so setting or clearing the shared flag never changes this one,
        // and the reverse also holds.
        boolean awarded = mGamePreference.getBoolean(TWITTER_SHARED_AWARDED, false);
        return awarded;           
    }
    
    public static void setTwitterSharedAwarded(Context context, boolean awarded) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mGamePreference.edit().putBoolean(TWITTER_SHARED_AWARDED, awarded).commit();        
    }
    
    public static boolean isYoutubeSubscribed(Context context) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Youtube_Subscribed and Youtube_Subscribed_Awarded are independent keys, and both default
        // to false.
        boolean subscribed = mGamePreference.getBoolean(Youtube_Subscribed, false);
        return subscribed;           
    }
    
    public static void setYoutubeSubscribed(Context context, boolean subscribed) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mGamePreference.edit().putBoolean(Youtube_Subscribed, subscribed).commit();        
    }
    
    public static boolean isYoutubeSubscribedAwarded(Context context) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        boolean awarded = mGamePreference.getBoolean(Youtube_Subscribed_Awarded, false);
        return awarded;           
    }
    
    public static void setYoutubeSubscribedAwarded(Context context, boolean awarded) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mGamePreference.edit().putBoolean(Youtube_Subscribed_Awarded, awarded).commit();        
    }
    
    public static boolean isTwitterFollowed(Context context) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // The follow flag and its awarded flag are stored and read separately. A caller must set
        // each one explicitly.
        boolean followed = mGamePreference.getBoolean(TWITTER_FOLLOWED, false);
        return followed;           
    }
    
    public static void setTwitterFollowed(Context context, boolean followed) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mGamePreference.edit().putBoolean(TWITTER_FOLLOWED, followed).commit();        
    }
    
    public static boolean isTwitterFollowedAwarded(Context context) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        boolean awarded = mGamePreference.getBoolean(TWITTER_FOLLOWED_AWARDED, false);
        return awarded;           
    }
    
    public static void setTwitterFollowedAwarded(Context context, boolean awarded) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mGamePreference.edit().putBoolean(TWITTER_FOLLOWED_AWARDED, awarded).commit();        
    }
    
    /**
     * Only tag 2 selects FB_LIKE_2. Any other value, such as 1, 0 or -1, falls back to FB_LIKE, so
     * an unknown page number reads the first page's flag.
     */
    public static boolean isFbLiked(Context context, int likeFbPageTag) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String tag = FB_LIKE;
        if(likeFbPageTag == 2) {
        	tag = FB_LIKE_2;
        } 
        boolean liked = mGamePreference.getBoolean(tag, false);
        return liked;           
    }
    
    /**
     * Uses the same tag mapping as isFbLiked. The read and write sides must keep matching rules,
     * or a write would land under a key the read never checks.
     */
    public static void setFbLiked(Context context, boolean liked, int likeFbPageTag) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String tag = FB_LIKE;
        if(likeFbPageTag == 2) {
        	tag = FB_LIKE_2;
        }
        mGamePreference.edit().putBoolean(tag, liked).commit();        
    }
    
    /**
     * The awarded key follows the same rule: tag 2 maps to FB_LIKE_2_AWARDED, and every other tag
     * maps to FB_LIKE_AWARDED.
     */
    public static boolean isFbLikeAwarded(Context context, int likeFbPageTag) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String tag = FB_LIKE_AWARDED;
        if(likeFbPageTag == 2) {
        	tag = FB_LIKE_2_AWARDED;
        }
        boolean awarded = mGamePreference.getBoolean(tag, false);
        return awarded;           
    }
    
    /**
     * The mapping matches isFbLikeAwarded, so setting the award for page 2 leaves page 1's awarded
     * flag untouched.
     */
    public static void setFbLikedAwarded(Context context, boolean awarded, int likeFbPageTag) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String tag = FB_LIKE_AWARDED;
        if(likeFbPageTag == 2) {
        	tag = FB_LIKE_2_AWARDED;
        }        
        mGamePreference.edit().putBoolean(tag, awarded).commit();        
    } 
    
    
    
    public static boolean isFbShared(Context context) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // FB_SHARE is a different key from FB_SHARED_REAL, and the two flags are set by separate
        // methods.
        boolean shared = mGamePreference.getBoolean(FB_SHARE, false);
        return shared;           
    }
    
    public static void setFbShared(Context context, boolean shared) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mGamePreference.edit().putBoolean(FB_SHARE, shared).commit();        
    }
    
    public static boolean isFbShareAwarded(Context context) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Reads the award state for a Facebook share, independent of both share flags, with false
        // as the default.
        boolean awarded = mGamePreference.getBoolean(FB_SHARE_AWARDED, false);
        return awarded;           
    }
    
    public static void setFbShareAwarded(Context context, boolean awarded) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mGamePreference.edit().putBoolean(FB_SHARE_AWARDED, awarded).commit();        
    }
    
    public static boolean isGooglePlusOneAwarded(Context context) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // This method and its setter only read and write the awarded key. No separate action flag
        // is stored for it.
        boolean awarded = mGamePreference.getBoolean(GOOGLE_PLUS_ONE_AWARDED, false);
        return awarded;           
    }
    
    public static void setGooglePlusOneAwarded(Context context, boolean awarded) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mGamePreference.edit().putBoolean(GOOGLE_PLUS_ONE_AWARDED, awarded).commit();        
    } 
    
    public static boolean isFbSharedReal(Context context) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Stored apart from FB_SHARE, so either flag can be true while the other is false.
        boolean shared = mGamePreference.getBoolean(FB_SHARED_REAL, false);
        return shared;           
    }
    
    public static void setFbSharedReal(Context context, boolean shared) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mGamePreference.edit().putBoolean(FB_SHARED_REAL, shared).commit();        
    }
    
    public static boolean isGameDownloaed4Hint(Context context) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Reads the key "game_downloaded" and defaults to false.
        boolean downloaded = mGamePreference.getBoolean(GAME_DOWNLOADED, false);
        return downloaded;           
    }
    
    public static void setGameDownloaed4Hint(Context context, boolean downloaded) {
        SharedPreferences mGamePreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mGamePreference.edit().putBoolean(GAME_DOWNLOADED, downloaded).commit();        
    }
    
    /**
     * Reads the count from the temporary store, then writes it back plus one. With nothing stored
     * the first call writes 1, and the next writes 2.
     */
    public static void recordGuessedLogoCount(Context context){
    	SharedPreferences s = getTempSetting(context);
    	int c = s.getInt(GUESSED_LOGO_COUNT, 0);
    	s.edit().putInt(GUESSED_LOGO_COUNT, c + 1).commit();
    }
    
    public static int getGuessedLogoCount(Context context){
    	SharedPreferences s = getTempSetting(context);
    	// Returns 0 when the counter has never been recorded.
    	int c = s.getInt(GUESSED_LOGO_COUNT, 0);
    	if(ALog.Debugable){
    	    ALog.d(TAG, "Guessed logo count: " + c);
    	}
    	return c;
    }
    
    /**
     * This overload overwrites the counter rather than adding to it; for example, passing 0 resets
     * it.
     */
    public static void recordGuessedLogoCount(Context context, int count){
    	SharedPreferences s = getTempSetting(context);
    	s.edit().putInt(GUESSED_LOGO_COUNT, count).commit();
    }
    
    
    /**
     * Copies the current guessed count into the rate index. If the count is 12, the index becomes
     * 12 and stays there while the count keeps rising, until this is called again.
     */
    public static void recordRequestRateIndex(Context context){
    	SharedPreferences s = getTempSetting(context);
    	int c = s.getInt(GUESSED_LOGO_COUNT, 0);
    	s.edit().putInt(REQUEST_RATE_LOGO_INDEX, c).commit();
    }
    
    public static int getRequestRateIndex(Context context){
    	SharedPreferences s = getTempSetting(context);
    	// Returns 0 when no snapshot has been taken yet.
    	int c = s.getInt(REQUEST_RATE_LOGO_INDEX, 0);
    	if(ALog.Debugable){
    	    ALog.d(TAG, "Request rate index: " + c);
    	}
    	return c;
    }
    
    
    public static SharedPreferences getPermSetting(Context context) {
    	return PreferencesUtil.getPermanentSettings(context);
    }
    
    /**
     * The counter and index methods all go through here, so they read and write one store,
     * separate from the package-named file.
     */
    public static SharedPreferences getTempSetting(Context context) {
    	return PreferencesUtil.getTemporarySettings(context);
    }
}

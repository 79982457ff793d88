/*
 * Reads and writes app-wide counters, flags, days and timestamps through SharedPreferences, as
 * get/set or count pairs over one key each. Most values live in PreferencesUtil's permanent file.
 * The popup tag, visit counts, ad type, interstitial time and the generic key/value helpers use
 * the temporary file. Sound, vibrate and plus-one use the file named after the package, the same
 * one MiscUtil's preference helpers use. Every write uses commit, so it is stored before the call
 * returns. Counters read, add one and write back. isFirstLaunchForApp only gives a useful answer
 * after countAppOpenTime has run for the current launch.
 */
package com.mimetra.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The class is used to save the game statistic data.
 *
 */
public class SettingsCommonUtil {
    static final String TAG = "SettingsCommonUtil";
    
    /**
     * Same key string as MiscUtil's TIMES_OPEN_APP, but stored in the permanent file here. The two
     * counters only coincide if MiscUtil.handleRequestRate is given that same file.
     */
    static final String TIMES_OPEN_APP = "times_open_app";
    static final String TIMES_OPEN_Launcher_Activity = "times_open_launcher_activity";
    static final String Last_Rate_Open_Time = "last_rate_open_time";
    public static final String GOOGLE_PLUS_ONED = "app_google_plus_oned";

    public static final String APP_RATED = "app_rated";
    public static final String APP_RATED_COUNT = "app_rated_count";
    public static final String AWARDED_RATE_APP = "awarded_rate_app";
    static final String SOUND_ENABLE = "sound_enable";
    static final String VIBRATE_ENABLE = "vibrate_enable";
    public final static String INTERSTITIAL_LAST_LOAD_TIME = "intstt_last_load_time";

    public static final String Install_App_Day = "install_app_day";
    public static final String Install_App_Day_In_Milliseconds = "install_app_day_in_millis";
    public static final String Last_Award_Day_old = "last_award_day";
    public static final String Last_Award_Day = "last_award_day_1";
    public static final String Last_Award_Day_In_Milliseconds= "last_award_day_in_millis";
    public static final String App_Version_Code = "app_version_code";
    public static final String Popup_Ad_Or_Promo = "popup_ad_or_promo";
    /**
     * This is a prefix only; the visit-count helpers append the activity name, so "Main" gives the
     * key activity_visit_count_Main.
     */
    public static final String Activity_Visit_Count = "activity_visit_count_"; //Always add activity class name at end.
    public static final String LAST_POPUP_AD_TYPE = "last_popup_ad_type";
    public static final String Display_Banner_Ad_Last_Activity = "display_banner_ad_last_activity";
    
    /**
     * Returns 0 when setLastAskRateOpenTime has never been called.
     */
    public static int getLastAskRateOpenTimes(Context context) {
        SharedPreferences prefs = PreferencesUtil.getPermanentSettings(context);
        int count = prefs.getInt(Last_Rate_Open_Time, 0);
        if (ALog.Debugable) {
            ALog.i(TAG, "last_rate_open_time - " + count);
        }
        return count;
    }

    public static void setLastAskRateOpenTime(Context context, int openTime) {
        SharedPreferences prefs = PreferencesUtil.getPermanentSettings(context);
        prefs.edit().putInt(Last_Rate_Open_Time, openTime).commit();
    }

    /**
     * Get the open times of the game.
     *
     * @return The open times.
     */
    public static int getAppOpenTimes(Context context) {
        SharedPreferences prefs = PreferencesUtil.getPermanentSettings(context);
        // INIT_COUNT_OPEN_APP is 0, so this returns 0 before any countAppOpenTime call.
        int count = prefs.getInt(TIMES_OPEN_APP, INIT_COUNT_OPEN_APP);
        if (ALog.Debugable) {
            ALog.i(TAG, "times_open_app count: " + count);
        }
        return count;
    }
    /**
     * Reads, adds one and commits: starting from nothing, the first call stores 1 and the second
     * stores 2.
     */
    public static void countAppOpenTime(Context context){
        SharedPreferences sp = PreferencesUtil.getPermanentSettings(context);
        int count = sp.getInt(TIMES_OPEN_APP, INIT_COUNT_OPEN_APP);
        count++;
        if (ALog.Debugable) {
            ALog.i(TAG, "open_app count " + count);
        }
        sp.edit().putInt(TIMES_OPEN_APP, count).commit();
    }

    public static int getLaunchActivityOpenTimes(Context context) {
        SharedPreferences prefs = PreferencesUtil.getPermanentSettings(context);
        int count = prefs.getInt(TIMES_OPEN_Launcher_Activity, 0);
        if (ALog.Debugable) {
            ALog.i(TAG, "times_open_launcher_activity count: " + count);
        }
        return count;
    }
    
    /**
     * Same pattern over its own key, independent of the app-open counter; the first call stores 1.
     */
    public static void countLaunchActivityOpenTime(Context context){
        SharedPreferences sp = PreferencesUtil.getPermanentSettings(context);
        int count = sp.getInt(TIMES_OPEN_Launcher_Activity, 0);
        count++;
        if (ALog.Debugable) {
            ALog.i(TAG, "times_open_launcher_activity count " + count);
        }
        sp.edit().putInt(TIMES_OPEN_Launcher_Activity, count).commit();
    }

    public static boolean isFirstLaunchForApp(Context context) {
        boolean isFirst = false;

        int openAppTimes = getAppOpenTimes(context);
        if (ALog.Debugable) {
            ALog.i(TAG, "isFirstLaunchForApp, openAppTimes " + openAppTimes);
        }

        // True only when exactly one open has been counted. It reports the first launch only if
        // countAppOpenTime ran once before this check. With no count it reads 0 and returns false;
        // on the second counted launch it reads 2.
        if(openAppTimes == 1) {
            isFirst = true;
        }

        return isFirst;
    }

    /**
     * Declared after its users, which is allowed because a static final int constant is a
     * compile-time value.
     */
    static final int INIT_COUNT_OPEN_APP = 0;


    /**
     * Save the version code of the game.
     */
    public static void setAppVersionCode(Context context, int code){
        SharedPreferences sp = PreferencesUtil.getPermanentSettings(context);
        sp.edit().putInt(App_Version_Code, code).commit();
        if(ALog.Debugable){
            ALog.d(TAG, "set " + App_Version_Code + ":" + code);
        }
    }

    /**
     * Get the saved version code of the game, 0 if none was saved.
     */
    public static int getAppVersionCode(Context context) {
        SharedPreferences sp = PreferencesUtil.getPermanentSettings(context);
        int code = sp.getInt(App_Version_Code, 0);
        if (ALog.Debugable) {
            ALog.d(TAG, "get " + App_Version_Code + ": " + code);
        }
        return code;
    }

    /**
     * Get the device vibrate setting.
     *
     * @return True or false.
     */
    public static boolean isVibrateEnable(Context context) {
        // Unlike most settings here, vibrate lives in the package-named file rather than the
        // permanent file. It defaults to off when never set.
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        return sp.getBoolean(VIBRATE_ENABLE, false);
    }

    public static void setVibrateEnable(Context context, boolean enable) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        sp.edit().putBoolean(VIBRATE_ENABLE, enable).commit();
    }

    /**
     * Get the sound setting
     */
    public static boolean isSoundEnable(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        // Sound defaults to on when never set, while vibrate defaults to off.
        return sp.getBoolean(SOUND_ENABLE, true);
    }

    public static void setSoundEnable(Context context, boolean enable) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        sp.edit().putBoolean(SOUND_ENABLE, enable).commit();
    }

    /**
     * Get the rate app setting
     */
    public static boolean isAppRated(Context context) {
        // Reads app_rated from the permanent file. MiscUtil.handleRequestRate sets a key of the
        // same name only in whatever preferences object it is given.
        SharedPreferences sp = PreferencesUtil.getPermanentSettings(context);
        boolean rated = sp.getBoolean(APP_RATED, false);
        if(ALog.Debugable){
            ALog.d(TAG, "get app rated: " + rated);
        }
        return rated;
    }

    public static void setAppRated(Context context, boolean rated) {
        SharedPreferences sp = PreferencesUtil.getPermanentSettings(context);
        sp.edit().putBoolean(APP_RATED, rated).commit();
        if(ALog.Debugable){
            ALog.d(TAG, "set app rated: " + rated);
        }
    }
    
    /**
     * This counter is separate from the rated flag and leaves the flag untouched. Starting from
     * nothing, the first call stores 1.
     */
    public static void addAppRatedCount(Context context) {
        SharedPreferences sp = PreferencesUtil.getPermanentSettings(context);
        int rateCount = sp.getInt(APP_RATED_COUNT, 0); 
        sp.edit().putInt(APP_RATED_COUNT, ++rateCount).commit();
    }
    
    public static int getAppRatedCount(Context context) {
        SharedPreferences sp = PreferencesUtil.getPermanentSettings(context);
        return sp.getInt(APP_RATED_COUNT, 0);
    }

    /**
     * Get the plus one setting.
     */
    public static boolean isAppPlusOne(Context context) {
        // Plus-one state uses the package-named file, so it is kept apart from the rated and
        // awarded flags in the permanent file.
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        boolean plusOned = sp.getBoolean(GOOGLE_PLUS_ONED, false);
        if(ALog.Debugable){
            ALog.d(TAG, "get plus one: " + plusOned);
        }
        return plusOned;
    }

    public static void setAppPlusOne(Context context, boolean plus) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        sp.edit().putBoolean(GOOGLE_PLUS_ONED, plus).commit();
        if(ALog.Debugable){
            ALog.d(TAG, "set plus one: " + plus);
        }
    }

    public static boolean isAwardedRateApp(Context context) {
        SharedPreferences sp = PreferencesUtil.getPermanentSettings(context);
        boolean awarded = sp.getBoolean(AWARDED_RATE_APP, false);
        if(ALog.Debugable){
            ALog.d(TAG, "get awarded rate app: " + awarded);
        }
        return awarded;
    }

    public static void setAwardedRateApp(Context context, boolean awarded) {
        SharedPreferences sp = PreferencesUtil.getPermanentSettings(context);
        sp.edit().putBoolean(AWARDED_RATE_APP, awarded).commit();
        if(ALog.Debugable){
            ALog.d(TAG, "set awarded rate app: " + awarded);
        }
    }

    ///////////////////////////////////// Temporary Settings ///////////////////////////////////
 
    /* Tag to detect whether there is ad needs to be published in current Activity. */
    public static void setCurrentActivityPopupAdOrPromoTag(Context context, boolean status) {
        // Stored in the temporary file, apart from the permanent counters and flags.
        SharedPreferences sp = PreferencesUtil.getTemporarySettings(context); 
        sp.edit().putBoolean(Popup_Ad_Or_Promo, status).commit();
        if(ALog.Debugable){
            ALog.d(TAG, "set " + Popup_Ad_Or_Promo + ":" + status);
        }
    }
    
    public static boolean getCurrentActivityPopupAdOrPromoTag(Context context) {
        SharedPreferences sp = PreferencesUtil.getTemporarySettings(context); 
        boolean status = sp.getBoolean(Popup_Ad_Or_Promo, false);
        if(ALog.Debugable){
            ALog.d(TAG, "get " + Popup_Ad_Or_Promo + ": " + status);
        }
        return status;
    }
    
    public static void addActivityVisitCount(Context context, String activityName) {
        SharedPreferences sp = PreferencesUtil.getTemporarySettings(context);
        String tag =  Activity_Visit_Count + activityName;
        // A missing key reads as 0, so the first visit stores 1.
        int count = sp.getInt(tag, 0);

        // The count runs up to 501 and then wraps. A stored 500 becomes 501 and a stored 501
        // becomes 1, so after any call the stored value lies between 1 and 501.
        if ((count > 500)) {
            sp.edit().putInt(tag, 1).commit();
        } else {
            sp.edit().putInt(tag, (count + 1)).commit();
        }
        // Logs the count read before this call's write, not the value just stored.
        if (ALog.Debugable) {
            ALog.d(TAG, "visit " + activityName + " for " + count + " times.");
        }
    }


    public static int getActivityVisitCount(Context context, String activityName) {
        SharedPreferences sp = PreferencesUtil.getTemporarySettings(context);
        String tag =  Activity_Visit_Count + activityName;
        // Returns 0 for an activity with no stored count.
        int count = sp.getInt(tag, 0);
        if (ALog.Debugable) {
            ALog.d(TAG, "get visit count for " + activityName + ":" + count);
        }
        return count;
    }
    
    public static void setLastPopupAdType(Context context, String adType) {
        SharedPreferences sp = PreferencesUtil.getTemporarySettings(context);
        sp.edit().putString(LAST_POPUP_AD_TYPE, adType).commit();
        if (ALog.Debugable) {
            ALog.d(TAG, "set Last Popup Ad Type:" + adType);
        }
    }

    public static String getLastPopupAdType(Context context) {
        SharedPreferences sp = PreferencesUtil.getTemporarySettings(context);
        // Returns null when no ad type has been stored.
        String adType = sp.getString(LAST_POPUP_AD_TYPE, null);
        if (ALog.Debugable) {
            ALog.d(TAG, "get Last Popup Ad Type: " + adType);
        }
        return adType;
    }
    
    /**
     * Every call overwrites one shared timestamp key; tag only changes the log message. This log
     * line is not gated on ALog.Debugable, unlike most logging here.
     */
    public static void setInterstitialLastLoadTime(Context context, long loadTime, String tag) {
        SharedPreferences sp = PreferencesUtil.getTemporarySettings(context);
        sp.edit().putLong(INTERSTITIAL_LAST_LOAD_TIME, loadTime).commit();
        
        String msg = "set Interstitial Last Load Time:" + loadTime;
        if (tag != null) {
            msg += ", tag - " + tag;
        }
        ALog.i(TAG, msg);
    }
    
    public static long getInterstitialLastLoadTime(Context context) {
        SharedPreferences sp = PreferencesUtil.getTemporarySettings(context);
        // Returns 0 when no load time has been stored.
        long loadTime = sp.getLong(INTERSTITIAL_LAST_LOAD_TIME, 0);
        if (ALog.Debugable) {
            ALog.d(TAG, "get Interstitial Last Load Time: " + loadTime);
        }
        return loadTime;
    }

    public static String getLastAwardDay(Context context) {
        SharedPreferences sp = PreferencesUtil.getPermanentSettings(context);
        // Returns an empty string, not null, when no day is stored, whereas getInstallAppDay
        // returns null in that case.
        return sp.getString(Last_Award_Day, "");
    }

    public static void setLastAwardDay(Context context, String day) {
        SharedPreferences sp = PreferencesUtil.getPermanentSettings(context);
        sp.edit().putString(Last_Award_Day, day).commit();
        if (ALog.Debugable) {
            ALog.d(TAG, "set last award day: " + day);
        }
    }

    public static long getLastAwardDayInMillis(Context context) {
        SharedPreferences sp = PreferencesUtil.getPermanentSettings(context);
        // Returns 0 when no award time has been stored.
        return sp.getLong(Last_Award_Day_In_Milliseconds, 0);
    }

    public static void setLastAwardDayInMillis(Context context, long millis) {
        SharedPreferences sp = PreferencesUtil.getPermanentSettings(context);
        sp.edit().putLong(Last_Award_Day_In_Milliseconds, millis).commit();
        if (ALog.Debugable) {
            ALog.d(TAG, "set last award day in millis: " + millis);
        }
    }

    public static String getInstallAppDay(Context context) {
        SharedPreferences sp = PreferencesUtil.getPermanentSettings(context);
        // Returns null until setInstallAppDay has stored a day.
        return sp.getString(Install_App_Day, null);
    }

    public static void setInstallAppDay(Context context, String day) {
        SharedPreferences sp = PreferencesUtil.getPermanentSettings(context);
        // The first write wins. A day is stored only while the key is absent, so later calls with
        // another day change nothing.
        String installDay = sp.getString(Install_App_Day, null);

        if (installDay == null) {
            sp.edit().putString(Install_App_Day, day).commit();
        }
    }
    
    public static void setStringValue(final Context context, final String key,
            final String value) {
        // The generic helpers write the temporary file under the caller's key. A key equal to a
        // named constant such as popup_ad_or_promo shares that setting, and reading a key back
        // with a different type than it was stored with makes SharedPreferences throw
        // ClassCastException.
        SharedPreferences sp = PreferencesUtil.getTemporarySettings(context);
        sp.edit().putString(key, value).commit();
        if (ALog.Debugable) {
            ALog.d(TAG, "set key:" + key + ", value:" + value);
        }
    }

    public static String getStringValue(Context context, final String key) {
        SharedPreferences sp = PreferencesUtil.getTemporarySettings(context);
        // Returns null when the key is absent.
        String value = sp.getString(key, null);
        if (ALog.Debugable) {
            ALog.d(TAG, "get key:" + key + ", value:" + value);
        }

        return value;
    }
    
    public static void setIntValue(final Context context, final String key, final int value) {
        SharedPreferences sp = PreferencesUtil.getTemporarySettings(context);
        sp.edit().putInt(key, value).commit();
        if (ALog.Debugable) {
            ALog.d(TAG, "set key:" + key + ", value:" + value);
        }
    }
    
    public static int getIntValue(final Context context, final String key) {
        // Defaults to 0. Use the three-argument form when 0 is itself a meaningful stored value.
        return getIntValue(context, key, 0);
    }
    
    public static int getIntValue(final Context context, final String key, final int defaultValue) {
        SharedPreferences sp = PreferencesUtil.getTemporarySettings(context);
        // A missing key yields defaultValue.
        int value = sp.getInt(key, defaultValue);
        // The default is only returned, never written, so a missing key stays absent afterwards.
        if (ALog.Debugable) {
            ALog.d(TAG, "get key:" + key + ", value:" + value);
        }
        return value;
    }
}

/*
 * Hands out private SharedPreferences files by lifetime name, so callers choose storage without
 * spelling out file names. Each getter asks the Context for the file with one fixed name.
 * getSpecificSettings accepts any name, so passing one of the three fixed names returns the same
 * file as the matching getter.
 */
package com.mimetra.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {
    static final String TAG = "PreferencesUtil";

    private static final String PERMANENT_SETTINGS = "permanent_settings";

    private static final String TEMPORARY_SETTINGS = "temporary_settings";

    private static final String TRANSIENT_SETTINGS = "transient_settings";

    public static SharedPreferences getPermanentSettings(Context context){
        return context.getSharedPreferences(PERMANENT_SETTINGS, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getTemporarySettings(Context context){
        return context.getSharedPreferences(TEMPORARY_SETTINGS, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getTransientSettings(Context context){
        return context.getSharedPreferences(TRANSIENT_SETTINGS, Context.MODE_PRIVATE);
    }
    
    public static SharedPreferences getSpecificSettings(Context context, String specialTag){
        return context.getSharedPreferences(specialTag, Context.MODE_PRIVATE);
    }
}

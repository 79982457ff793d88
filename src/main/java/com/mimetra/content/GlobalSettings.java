/*
 * Typed key-value access to one preferences file named by PrefTag, with int, string and long
 * getters and setters plus a lookup of the award-unit string. Int access seeds the award defaults
 * once per process. Long access seeds the two load intervals whenever the requested key reads -1.
 * String access seeds nothing. Absent keys read as -1 for ints and longs and as null for strings.
 */
package com.mimetra.content;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.R;
import com.mimetra.util.PreferencesUtil;

/**
 * Settings stored under PrefTag, with defaults written lazily, for keys not stored yet, on first
 * access in each process.
 */
public class GlobalSettings {

    /**
     * Debug default for the house-ad load interval: 30000 ms.
     */
    public static final long DEBUG_DEFAULT_INTERVAL_SHOW_POPUP_AD = 1000 * 30;
    /**
     * Debug default for the third-party load interval: 40000 ms.
     */
    public static final long DEBUG_INTERVAL_SHOW_POPUP_AD_1 = 1000 * 40;
    public static final long Default_Interval_Show_Popup_Ad = 1000 * 3 * 64;// 3 mins 12 secs
    public static final long INTERVAL_SHOW_POPUP_AD_1 = 1000 * 3 * 64;

    public final static String Fake_Admob_Interstitial_Id = "fake_admob_interstitial_id";
    public final static String Fake_Admob_Banner_Id = "fake_admob_banner_id";

    public static final String TAG_Interstitial_Ad_Admob_Id = "tag_interstitial_ad_admob_id";
    public static final String TAG_Banner_Ad_Admob_Id = "tag_banner_ad_admob_id";

    public static final String TAG_Interval_Load_3rd_Party = "tag_interval_load_3rd_part_ad"; // long
    public static final String TAG_Interval_Load_House_Ad = "tag_interval_load_house_ad"; // long

    public static final String PrefTag = "GlobalSettings_Pref_Tag";

    public static final String TAG_AWARD_DOWNLOAD_GAME = "award_download_game";
    public static final String TAG_AWARD_DOWNLOAD_GAME_MULTIPLE_TIMES = "award_download_game_multiple_times";
    /**
     * Defaults that setupIntSettings seeds for the two award keys. The -1 below equals what
     * getIntSetting returns for an absent key.
     */
    public static final int AWARD_DOWNLOAD_GAME = 150;
    public static final int AWARD_DOWNLOAD_GAME_MULTIPLE_TIMES = 5;
    public static final int AWARD_DOWNLOAD_GAME_NONE = -1;

    public static final String TAG_DOWNLOAD_GAME_POPUP_DIALOG_TYPE = "tag_download_game_popup_dialog_type";
    public static final String TAG_DOWNLOAD_GAME_POPUP_DIALOG_LAYOUT_RES_ID = "download_game_popup_dialog_layout_res_id";
    public static final String TAG_DOWNLOAD_GAME_AWARD_TYPE = "tag_download_game_award_type";
    /**
     * Award-type values. 0 is the seeded default, and getAwardTypeUnitString maps any value other
     * than 1 to hints.
     */
    public static final int Download_Game_Award_Type_Hints = 0;
    public static final int Download_Game_Award_Type_Coins = 1;

    public static final int DOWNLOAD_GAME_POPUP_DIALOG_TYPE_1 = 1;
    public static final int KEEP_DOWNLOAD_GAME_POPUP_DIALOG_LAYOUT_4_WTW = R.layout.dialog_promo_app_wtw;

    /**
     * These flags live only for the process. The first int access in each process writes the
     * three int defaults that are not stored yet; stored values stay.
     */
    static boolean isSetupLong = false;
    static boolean isSetupInt = false;
    /**
     * setupStringSettings only sets this flag, so string reads of absent keys return null.
     */
    static boolean isSetupString = false;

    private static void setupIntSettings(Context context) {
        SharedPreferences sp = PreferencesUtil.getSpecificSettings(context, PrefTag);
        SharedPreferences.Editor ed = sp.edit();
        if (!sp.contains(TAG_AWARD_DOWNLOAD_GAME))
            ed.putInt(TAG_AWARD_DOWNLOAD_GAME, AWARD_DOWNLOAD_GAME);
        if (!sp.contains(TAG_AWARD_DOWNLOAD_GAME_MULTIPLE_TIMES))
            ed.putInt(TAG_AWARD_DOWNLOAD_GAME_MULTIPLE_TIMES, AWARD_DOWNLOAD_GAME_MULTIPLE_TIMES);
        if (!sp.contains(TAG_DOWNLOAD_GAME_AWARD_TYPE))
            ed.putInt(TAG_DOWNLOAD_GAME_AWARD_TYPE, Download_Game_Award_Type_Hints);
        // All seeds go out in one commit. The contains checks mean a rerun never overwrites stored
        // values.
        ed.commit();
        isSetupInt = true;
    }

    private static void setupStringSettings(Context context) {
        isSetupString = true;
    }

    private static void setupLongSettings(Context context) {
        SharedPreferences sp = PreferencesUtil.getSpecificSettings(context, PrefTag);
        SharedPreferences.Editor ed = sp.edit();
        // Only intervals not stored yet get a default, so a stored one stays.
        boolean house = !sp.contains(TAG_Interval_Load_House_Ad);
        boolean thirdParty = !sp.contains(TAG_Interval_Load_3rd_Party);
        if (house) ed.putLong(TAG_Interval_Load_House_Ad, Default_Interval_Show_Popup_Ad);
        if (thirdParty) ed.putLong(TAG_Interval_Load_3rd_Party, Default_Interval_Show_Popup_Ad);
        // In debug builds the later put in the same editor replaces the release default. A fresh
        // debug install therefore stores 30000 and 40000 ms, while a release install stores 192000
        // ms for both.
        if (ApplicationMetaInfo.isDebug(context)) {
            if (house) ed.putLong(TAG_Interval_Load_House_Ad, DEBUG_DEFAULT_INTERVAL_SHOW_POPUP_AD);
            if (thirdParty) ed.putLong(TAG_Interval_Load_3rd_Party, DEBUG_INTERVAL_SHOW_POPUP_AD_1);
        }
        ed.commit();
        isSetupLong = true;
    }

    public static void putIntSetting(Context context, String tag, Integer settings) {
        // Seeding runs before the write, so when tag is a seeded key the caller's value replaces
        // the default.
        if (!isSetupInt) setupIntSettings(context);
        SharedPreferences.Editor ed = PreferencesUtil.getSpecificSettings(context, PrefTag).edit();
        ed.putInt(tag, settings).commit();
    }

    public static Integer getIntSetting(Context context, String tag) {
        if (!isSetupInt) setupIntSettings(context);
        // On a fresh install a seeded key reads its default, for example 150 for
        // TAG_AWARD_DOWNLOAD_GAME. Other absent keys give -1.
        return PreferencesUtil.getSpecificSettings(context, PrefTag).getInt(tag, -1);
    }

    public static void putStringSetting(Context context, String tag, String settings) {
        if (!isSetupString) setupStringSettings(context);
        SharedPreferences.Editor ed = PreferencesUtil.getSpecificSettings(context, PrefTag).edit();
        ed.putString(tag, settings).commit();
    }

    public static String getStringSetting(Context context, String tag) {
        if (!isSetupString) setupStringSettings(context);
        return PreferencesUtil.getSpecificSettings(context, PrefTag).getString(tag, null);
    }

    public static void putLongSetting(Context context, String tag, Long settings) {
        SharedPreferences sp = PreferencesUtil.getSpecificSettings(context, PrefTag);
        long stored = sp.getLong(tag, -1);
        // Setup triggers whenever the requested key reads -1, meaning it is absent or was stored
        // as -1. It writes only the interval keys not stored yet.
        if (stored == -1) {
            setupLongSettings(context);
        }
        // The write follows seeding, so the caller's value replaces any default just stored for
        // this key.
        SharedPreferences.Editor ed = sp.edit();
        ed.putLong(tag, settings).commit();
    }

    public static Long getLongSetting(Context context, String tag) {
        SharedPreferences sp = PreferencesUtil.getSpecificSettings(context, PrefTag);
        long stored = sp.getLong(tag, -1);
        // An absent key outside the two intervals reruns seeding on every call and still returns
        // -1.
        if (stored == -1) {
            setupLongSettings(context);
        }
        // Read again after seeding, so a newly seeded interval is returned rather than -1.
        return sp.getLong(tag, -1);
    }

    public static String getAwardTypeUnitString(Context context) {
        // The Integer is unboxed here. Int seeding stores 0 (hints) for this key when it is
        // absent.
        int unitType = getIntSetting(context, TAG_DOWNLOAD_GAME_AWARD_TYPE);
        String unit;
        if (unitType == GlobalSettings.Download_Game_Award_Type_Hints) {
            unit = context.getString(R.string.hints_unit);
        } else if (unitType == GlobalSettings.Download_Game_Award_Type_Coins) {
            unit = context.getString(R.string.coins_unit);
        } else {
            unit = context.getString(R.string.hints_unit);
        }
        return unit;
    }
}

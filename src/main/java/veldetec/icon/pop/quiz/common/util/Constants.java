/*
 * Holds fixed values shared across the app, such as service keys and ids, a chain of interval
 * thresholds, and a hint cost and score reduction. It also has two helpers: one returns ENCODE_2
 * for a single argument value, and the other reads the banner ad id from the global settings and
 * falls back to a string resource.
 */
package veldetec.icon.pop.quiz.common.util;

import android.content.Context;

import com.mimetra.content.GlobalSettings;

import veldetec.icon.pop.quiz.common.R;

public class Constants {
    public static final String SWARM_APP_KEY = "YOUR_SWARM_APP_KEY";
    public static final int SWARM_APP_ID = 933;
    public static final int LEADERBOARD_ID = 1309;

    public static final String Tapjoy_App_Id = "YOUR_TAPJOY_APP_ID";
    public static final String Tapjoy_App_Secret_Key = "YOUR_TAPJOY_APP_SECRET_KEY";
    public static final String CURRENT_LOGO = "current_selected_logo";

    public static final int Ask_Rate_Interval = 6;
    /**
     * Each repeat interval adds to the one before it, giving 6, then 6 + 2 = 8, then 8 + 8 = 16,
     * then 16 + 9 = 25.
     */
    public static final int Ask_Rate_Interval_Repeat_1 = Ask_Rate_Interval + 2;
    public static final int Ask_Rate_Interval_Repeat_2 = Ask_Rate_Interval_Repeat_1 + 8;
    public static final int Ask_Rate_Interval_Repeat_3 = Ask_Rate_Interval_Repeat_2 + 9;

    public static final String ENCODE_2 = "&fesgames*";

    public static final int Resolve_Cost_Hint = 5;
    public static final int Resolve_Reduce_Score = 50;

    public static final String Fake_App_String = "FAKE_APP_STRING";
    public static final String Fake_App_Short_Desc = "FAKE_APP_SHORT_DESC";
    public static final String Fake_App_Icon_Url = "FAKE_APP_ICON_URL";

    // Returns the code only when n is 2.
    public static String getEncode2(int n) {
        // Int addition wraps, so n + 2 equals 4 only when n is 2; every other value, including the
        // largest ints, gets "nocode".
        return n + 2 == 4 ? ENCODE_2 : "nocode";
    }

    // Prefers the id from the global settings, falling back to the bundled resource.
    public static String getAdmobBannerId(Context c) {
        String publisher_id = GlobalSettings.getStringSetting(c, "tag_banner_ad_admob_id");
        // Only a null setting falls back to the string resource; any other value is returned
        // unchanged.
        if (publisher_id == null) {
            publisher_id = c.getText(R.string.ad_banner_admob_id).toString();
        }
        return publisher_id;
    }

}

/*
 * Runs app setup in a fixed order. init first writes five integer values into the global settings
 * store, then configures the survey adapter when surveys are enabled, and only then sets doInit.
 * getEncode3 returns ENCODE_3 for one argument value only.
 */
package veldetec.icon.pop.quiz.common.util;

import com.mimetra.ad.adapter.PollfishAdapter;
import com.mimetra.app.BaseApplication;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.content.GlobalSettings;

import veldetec.icon.pop.quiz.common.GameProcessor;

public class InitTask {
    static final String TAG = "InitTask";
    /**
     * Becomes true only at the end of init, after the settings and the survey setup are done;
     * nothing shown here resets it.
     */
    static boolean doInit = false;

    public static final String ENCODE_3 = "(sqlfile";

    public static void init(BaseApplication app) {
        GlobalSettings.putIntSetting(app, GlobalSettings.TAG_AWARD_DOWNLOAD_GAME, GameProcessor.AWARD_DOWNLOAD_GAME);
        GlobalSettings.putIntSetting(app, GlobalSettings.TAG_AWARD_DOWNLOAD_GAME_MULTIPLE_TIMES, GameProcessor.AWARD_DOWNLOAD_GAME_MULTIPLE_TIMES);
        GlobalSettings.putIntSetting(app, GlobalSettings.TAG_DOWNLOAD_GAME_POPUP_DIALOG_LAYOUT_RES_ID, GlobalSettings.KEEP_DOWNLOAD_GAME_POPUP_DIALOG_LAYOUT_4_WTW);
        GlobalSettings.putIntSetting(app, GlobalSettings.TAG_DOWNLOAD_GAME_POPUP_DIALOG_TYPE, GlobalSettings.DOWNLOAD_GAME_POPUP_DIALOG_TYPE_1);
        GlobalSettings.putIntSetting(app, GlobalSettings.TAG_DOWNLOAD_GAME_AWARD_TYPE, GlobalSettings.Download_Game_Award_Type_Coins);

        // Survey setup runs after the settings writes and before doInit is set, so doInit stays
        // false if this step throws.
        initForSurvey(app);
        doInit = true;
    }

    private static void initForSurvey(BaseApplication app) {
        // When surveys are disabled, the adapter is never fetched and neither activity list is
        // set.
        if (ApplicationMetaInfo.isPollfishEnable(app)) {
            PollfishAdapter adapter = app.getPollfishAdapter();
            // Registers the two dialog activities by their full class names; the next call gives a
            // separate list that holds only a bare simple name.
            adapter.setActivitiesToIncentiveSurvey(new String[] {
                    "veldetec.icon.pop.quiz.common.view.FreeCoinsActivityDialog",
                    "veldetec.icon.pop.quiz.common.view.StoreWordActivityDialog"
            });

            adapter.setActivitiesNotRequestSurvey(new String[] {
                    "MainActivity"
            });
        }
    }

    // Returns the code only when tag_number is 3.
    public static String getEncode3(int tag_number) {
        // Int addition wraps, so tag_number + 3 equals 6 only for 3; for example, 4 gives 7 and
        // returns "nocode".
        return tag_number + 3 == 6 ? ENCODE_3 : "nocode";
    }

}

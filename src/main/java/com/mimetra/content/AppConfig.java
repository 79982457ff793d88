/*
 * Resolves per-build configuration for a family of apps that share this code, keyed by an integer
 * project tag read from the manifest meta-data entry tag_real_project. The tag is looked up once
 * and cached in a static field. Every isXxx predicate loads it on first use and compares it with
 * one constant, and the URL, mail, image-format, intent-type and ad methods branch on those
 * predicates. getFbPage2 tries the package name before the tag. The launch time is kept separately
 * in a preferences file and must be recorded before it is read.
 */
package com.mimetra.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.mimetra.util.ALog;
import com.mimetra.util.PreferencesUtil;

import java.util.HashMap;

public class AppConfig {

    static final String brandFbAskTitle = "What's the brand/logo?";
    static final String fourPics1WordFbAskTitle = "What's the word in this pictures?";
    static final String fourPics1SongFbAskTitle = "What's the song in this pictures?";
    static final String veldeTecFbAskTitle = "What's the icon?";
    static final String riddleFbAskTitle = "Guess The Riddle! Riddle Me That!";
    static final String carBrandFbAskTitle = "What's the car brand?";


    /**
     * Name of the preferences file that holds the launch-time key.
     */
    static final String Pref_Tag = "AppConfig";

    public static final String tag_app_launch_time = "App_Launch_Time";

    // project tag
    public static final int project_tag_none = -1;

    /**
     * Tag values matched against the meta-data integer. The numbers are not contiguous, and
     * isEmojiQuiz_1 accepts both 26 and 27.
     */
    public static final int project_tag_guessthebrand_1 = 1;
    public static final int project_tag_veldetec_1 = 2;
    public static final int project_tag_4pics1word_4 = 3;
    public static final int project_tag_riddle_me_1 = 5;
    public static final int project_tag_veldetec_2 = 6;
    public static final int project_tag_guessthebrand_2 = 8;
    public static final int project_tag_4pics1song_1 = 9;
    public static final int project_tag_logoquiz_car_2 = 10;
    public static final int project_tag_shadow_1 = 11;
    public static final int project_tag_2048_1 = 12;
    public static final int project_tag_2048_2 = 13;
    public static final int project_tag_guessthebrand_3 = 15;
    public static final int project_tag_veldetec_3 = 16;
    public static final int project_tag_pianotiles_1 = 17;
    public static final int project_tag_crackscreen_1 = 18;
    public static final int project_tag_riddle_me_2 = 19;
    public static final int project_tag_football_logoquiz_3 = 20;
    public static final int project_tag_veldetec_4 = 21;
    public static final int project_tag_guessthebrand_4 = 22;
    public static final int project_tag_2048_4 = 23;
    public static final int project_tag_2048_5 = 24;
    public static final int project_tag_moviequiz_1 = 25;
    public static final int project_tag_emojiquiz_1 = 26;
    public static final int project_tag_emojiquiz_2 = 27;
    public static final int project_tag_guessthebrand_5 = 28;

    static final String TAG_Real_Project = "tag_real_project";


    /**
     * Compared against the project tag in isAdEnableBelowJellybeanForThisApp, not against an SDK
     * level. Tags up to 17 make that method return true, and tags 18 and above make it return
     * false.
     */
    private static int threshold_disable_ad_below_jellybean = 17;
    static final String TAG = "AppConfig";
    /**
     * Process-wide cache of the tag. It stays -1 until a lookup returns a real value, so an app
     * without the meta-data entry repeats the lookup on every predicate call.
     */
    static int project_tag = project_tag_none;
    /**
     * Keys are exact package names, and two entries share page3. Apps whose package is not listed
     * fall through to the tag checks in getFbPage2.
     */
    private static HashMap<String, String> fbPage2Urls = new HashMap<>();
    static {
        fbPage2Urls.put("fourpics1song.a4pics1song.logo.quiz.a4pics1movie.veldetec.sudoku",
                "http://fbpage.example/page1");
        fbPage2Urls.put("veldetec.logoquiz.a4pics1word.b4pics1song.colormania.sudoku",
                "http://fbpage.example/page2");
        fbPage2Urls.put("logo.quiz.veldetec.guess.the.brand.a4pics1song",
                "http://fbpage.example/page3");
        fbPage2Urls.put("guess.the.brand.logo.quiz.logos.game",
                "http://fbpage.example/page3");
        fbPage2Urls.put("car.logoquiz.flappybird.logosquiz.veldetec.sudoku.car.game",
                "http://fbpage.example/page4");
        fbPage2Urls.put("guess.the.shadow.play.shadow.quiz.veldetec.logoquiz.sudoku",
                "http://fbpage.example/page5");
        fbPage2Urls.put("little.riddles.riddle.me.that.guess.the.riddles.swing.copters.logo.quiz.t2048.riddle2",
                "http://fbpage.example/page6");
    }

    public static String getFbPage2(Context context) {
        String pckgName = context.getPackageName();
        String page2 = fbPage2Urls.get(pckgName);
        if (page2 == null) {
            // The tag fallbacks cover builds whose package is not in the map. VeldeTec 3 and 4
            // reuse page2, and GuessTheBrand 4 and 5 reuse page3.
            if (isVeldeTec_3(context) || isVeldeTec_4(context)) {
                page2 = "http://fbpage.example/page2";
            } else if (isFootballLogoQuiz_3(context)) {
                page2 = "http://fbpage.example/page7";
            } else if (isGuessTheBrand_4(context) || isGuessTheBrand_5(context)) {
                page2 = "http://fbpage.example/page3";
            } else if(isMovieQuiz_1(context)) {
                page2 = "http://fbpage.example/page8";
            } else if (isEmojiQuiz_1(context)) {
                page2 = "http://fbpage.example/page9";
            }
        }
        // Null when the package is unmapped and no fallback branch matches, for example tag 3 with
        // a package that is not in the map.
        return page2;
    }

    /**
     * Public entry point for the tag. It returns -1 when the meta-data lacks the entry or the
     * package lookup fails.
     */
    public static int getProjectTagValue(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag;
    }

    private static int getProjectTag(Context context) {
        if (project_tag == project_tag_none) {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // metaData is null when the manifest declares no meta-data, and the resulting
                // NullPointerException reaches the generic catch and is rethrown as
                // IllegalStateException. A bundle that exists but lacks the key yields -1.
                project_tag = ai.metaData.getInt(TAG_Real_Project, project_tag_none);
            } catch (PackageManager.NameNotFoundException e) {
                // A failed lookup of this app's own package is only logged. The tag stays -1, and
                // the next call tries again.
                e.printStackTrace();
                ALog.e(TAG, e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                ALog.e(TAG, e.getMessage());
                throw new IllegalStateException(e.getMessage());
            }
        }
        return project_tag;
    }

    /**
     * Every predicate below follows this pattern: a lazy load, then one comparison. Because they
     * share the cache, whichever predicate runs first fills it for all of them.
     */
    public static boolean isGuessTheBrand_1(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_guessthebrand_1;
    }

    public static boolean isGuessTheBrand_2(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_guessthebrand_2;
    }

    public static boolean isVeldeTec_1(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_veldetec_1;
    }

    public static boolean isVeldeTec_2(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_veldetec_2;
    }

    public static boolean is4Pics1Word_4(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_4pics1word_4;
    }

    public static boolean isRiddle_1(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_riddle_me_1;
    }

    public static boolean is4Pics1Song_1(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_4pics1song_1;
    }

    public static boolean isLogoQuizCar_2(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_logoquiz_car_2;
    }

    public static boolean isShadowQuiz_1(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_shadow_1;
    }

    public static boolean is2048_1(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_2048_1;
    }

    public static boolean is2048_2(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_2048_2;
    }

    public static boolean isGuessTheBrand_3(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_guessthebrand_3;
    }

    public static boolean isGuessTheBrand_4(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_guessthebrand_4;
    }

    public static boolean isGuessTheBrand_5(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_guessthebrand_5;
    }

    public static boolean isVeldeTec_3(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_veldetec_3;
    }

    public static boolean isVeldeTec_4(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_veldetec_4;
    }

    public static boolean isPianoTiles_1(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_pianotiles_1;
    }

    public static boolean isCrackScreen_1(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_crackscreen_1;
    }

    public static boolean isRiddle_2(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_riddle_me_2;
    }

    public static boolean isFootballLogoQuiz_3(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_football_logoquiz_3;
    }

    public static boolean is2048_4(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_2048_4;
    }

    public static boolean is2048_5(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_2048_5;
    }

    public static boolean isMovieQuiz_1(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        return project_tag == project_tag_moviequiz_1;
    }

    public static boolean isEmojiQuiz_1(Context context) {
        if (project_tag == project_tag_none) {
            project_tag = getProjectTag(context);
        }
        // The only predicate that matches two tags, so both emoji builds take the emoji branch in
        // getFbPage2 and the studio-b privacy URL.
        return project_tag == project_tag_emojiquiz_1
                || project_tag == project_tag_emojiquiz_2;
    }

    public static String getPrivacyPolicyUrl(Context context) {
        String url;
        // The chain stops at the first match. Tags not listed here (-1, 2, 3, 8 and 24) get the
        // studio-a URL.
        if (isGuessTheBrand_3(context)
                || isGuessTheBrand_4(context)
                || isGuessTheBrand_5(context)
                || is2048_2(context)
                || isVeldeTec_2(context)
                || isVeldeTec_3(context)
                || isVeldeTec_4(context)
                || isMovieQuiz_1(context)
                || isGuessTheBrand_1(context)
                || is2048_1(context)
                || is2048_4(context)
                || isShadowQuiz_1(context)
                || isLogoQuizCar_2(context)
                || isPianoTiles_1(context)
                || is4Pics1Song_1(context)
                || isRiddle_1(context)
                || isRiddle_2(context)
                || isCrackScreen_1(context)
                || isFootballLogoQuiz_3(context)
                || isEmojiQuiz_1(context)) {
            url = "http://studio-b.example/privacypolicy";
        } else {
            url = "http://studio-a.example/privacypolicy";
        }

        if (ApplicationMetaInfo.isPollfishEnable(context)) {
            url += "-sv";
        }
        return url;
    }

    public static String getFeedbackMailAddress(Context context) {
        // Only tags 13, 23 and 21 use the studio-b address. Every other tag, including -1, gets
        // studio-a.
        if (is2048_2(context)
                || is2048_4(context)
                || isVeldeTec_4(context)) {
            return "feedback@studio-b.example";
        } else {
            return "feedback@studio-a.example";
        }
    }

    public static Bitmap.CompressFormat getQuizImageBitmapCompressFormat(Context context) {
        // JPEG for tags 3 and 9, PNG for all others. getQuizIntentType makes the same split, so
        // the MIME type it reports matches this encoding.
        if (is4Pics1Word_4(context)
                || is4Pics1Song_1(context)) {
            return Bitmap.CompressFormat.JPEG;
        } else {
            return Bitmap.CompressFormat.PNG;
        }
    }

    public static String getQuizIntentType(Context context) {
        if (is4Pics1Word_4(context) || is4Pics1Song_1(context)) {
            return "image/jpeg";
        } else if (isRiddle_1(context) || isRiddle_2(context)) {
            return "text/plain";
        } else {
            return "image/png";
        }
    }

    public static boolean isQuizIntentHasImage(Context context) {
        // Returns false only for tags 5 and 19.
        if (isRiddle_1(context) || isRiddle_2(context)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isAdEnableBelowJellybeanForThisApp(Context context) {
        // Calls getProjectTag directly, which also fills the shared cache. An unresolved tag of -1
        // counts as below the threshold and returns true.
        int currProjTag = AppConfig.getProjectTag(context);
        return currProjTag <= AppConfig.threshold_disable_ad_below_jellybean;
    }

    public static void recordAppLaunchTime(Context context) {
        SharedPreferences sp = PreferencesUtil.getSpecificSettings(context, Pref_Tag);
        // Overwrites the stored value with the current epoch milliseconds on every call.
        sp.edit().putLong(tag_app_launch_time, System.currentTimeMillis()).commit();
    }

    public static long getAppLaunchTime(Context context) {
        long launchTime = PreferencesUtil.getSpecificSettings(context, Pref_Tag).getLong(tag_app_launch_time, 0);
        // 0 is the default for an absent key, so reading before recordAppLaunchTime has ever run
        // throws.
        if (launchTime == 0) throw new IllegalStateException("app lauch time is zero, this is error!");
        return launchTime;
    }
}

/*
 * Wraps the base game helper in one shared instance that is created lazily. It also overrides one
 * hook to return a fixed array of three package names.
 */
package veldetec.icon.pop.quiz.common.util;

import android.app.Activity;
import android.graphics.Typeface;

import com.mimetra.util.GameUtilBase;

public class GameUtil extends GameUtilBase {
    static final String TAG = "GameUtil";
    private static GameUtil mGu;
    static Typeface typeFace;

    private GameUtil(Activity act, boolean useGooglePlayService) {
        super(act, useGooglePlayService);
    }

    /**
     * The arguments count only on the first call; later calls return the existing instance and
     * ignore act and useGooglePlayService.
     */
    public static GameUtil getInstance(Activity act, boolean useGooglePlayService) {
        if (mGu == null) {
            mGu = new GameUtil(act, useGooglePlayService);
        }
        return mGu;
    }

    @Override
    protected String[] getMoreGamePackages() {
        // A fresh array is built on each call, so a caller that changes it does not affect later
        // results.
        return new String[] {
                "game2048.b2048game.twozerofoureight2048.game",
                "veldetec.logoquiz.icon.a2048.a100balls.pianotile",
                "piano.tiles.score.dont.tap.the.white.tile.online.piano.tiles.pt1"
        };
    }

}

/*
 * Concrete word quiz screen that plugs this app's IapDataWrapper and ActivityClassGetter into the
 * shared WordQuizActivityBase, logs each lifecycle step and otherwise defers to the base.
 */
package guess.the.emoji.quiz.b2.guess.emoji.game;

import android.content.Intent;
import android.os.Bundle;

import com.mimetra.util.ALog;

import guess.the.emoji.quiz.b2.guess.emoji.game.iap.IapDataWrapper;

import veldetec.icon.pop.quiz.common.ActivityClassGetterBase;
import veldetec.icon.pop.quiz.common.WordQuizActivityBase;
import veldetec.icon.pop.quiz.common.iap.IapObserver;

public class WordQuizActivity extends WordQuizActivityBase implements IapObserver {
    static final String TAG = "WordQuizActivity";

    IapDataWrapper mIapDataWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ALog.i(TAG, "onCreate()");
        // The wrapper is created before super.onCreate, so it is already set when any base code in
        // onCreate runs.
        mIapDataWrapper = new IapDataWrapper();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ActivityClassGetterBase getActivityGetter() {
        // A new getter is returned on each call; it holds no state, so this costs nothing beyond
        // the allocation.
        return new ActivityClassGetter();
    }

    @Override
    protected void onResume() {
        ALog.i(TAG, "onResume()");
        super.onResume();
    }

    @Override
    protected void onPause() {
        ALog.i(TAG, "onPause()");

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ALog.i(TAG, "onDestroy()");

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int request, int response, Intent result) {
        super.onActivityResult(request, response, result);
    }
}

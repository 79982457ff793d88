/*
 * Binds the shared stage list screen to this app by supplying this package's activity class
 * getter.
 */
package guess.the.emoji.quiz.b2.guess.emoji.game;

import veldetec.icon.pop.quiz.common.ActivityClassGetterBase;
import veldetec.icon.pop.quiz.common.StageListActivityBase;

public class StageListActivity extends StageListActivityBase {

    @Override
    protected ActivityClassGetterBase getActivityGetter() {
        return new ActivityClassGetter();
    }
}

/*
 * Tells the shared quiz base classes which concrete activity of this app to launch for the stage
 * list, icon list, word quiz and game-over screens.
 */
package guess.the.emoji.quiz.b2.guess.emoji.game;

import veldetec.icon.pop.quiz.common.ActivityClassGetterBase;

public class ActivityClassGetter extends ActivityClassGetterBase {
    @Override
	public Class getStageListActivity() {
        return  StageListActivity.class;
    }

    @Override
	public Class getIconListActivity() {
        return IconListActivity.class;
    }

    @Override
	public Class getWordQuizActivity() {
        return WordQuizActivity.class;
    }

    @Override
	public Class getGuessOverActivity() {
        return GuessOverActivity.class;
    }
}

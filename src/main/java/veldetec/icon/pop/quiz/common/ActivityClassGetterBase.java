/*
 * Abstract lookup that lets shared code obtain the concrete activity classes a game supplies.
 */
package veldetec.icon.pop.quiz.common;

public abstract class ActivityClassGetterBase {
	
	public abstract Class getStageListActivity();
	public abstract Class getIconListActivity();
	public abstract Class getWordQuizActivity();
	public abstract Class getGuessOverActivity();
}

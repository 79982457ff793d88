/*
 * Text-only riddle word that has no image names and returns its stored question instead of
 * throwing as the base class does.
 */
package veldetec.icon.pop.quiz.common.pojo;

public class WordRiddle extends Word {

	static final String TAG = "WordRiddle";

	@Override
	public String getImageName() {
		return null;
	}
	
    @Override
    public String getHelpImageName() {
    	return null;
    }

	/**
	 * @return the question of the riddle
	 */
	public String getQuest() {
		return mQuest1;
	}
}

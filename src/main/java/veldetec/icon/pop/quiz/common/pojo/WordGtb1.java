/*
 * Word variant using the base "_icon_" name that also drops a ".png" ending from a preset name,
 * e.g. "_icon_7.png" becomes "_icon_7".
 */
package veldetec.icon.pop.quiz.common.pojo;

public class WordGtb1 extends Word {

	static final String TAG = "WordGtb1";

	public String getImageName() {
		if (mImageName == null) {
			mImageName = Word.UNIFIED_NAME_PREFIX + mId;
		}
		if (mImageName.endsWith(".png")) {
			mImageName = mImageName.replaceAll(".png", "");
		}
		return mImageName;
	}

}

/*
 * Word variant naming its image "_" plus the id and its complete image with a further "_c", e.g.
 * id 8 gives "_8" and "_8_c", each cached.
 */
package veldetec.icon.pop.quiz.common.pojo;

public class WordShdwQz1 extends Word {

	static final String TAG = "WordShdwQz1";
	
	@Override
	public String getImageName() {
		if (mImageName == null) {
			mImageName = "_" + mId;
		}
		return mImageName;
	}

	public String getImageCompleteName() {
		if (mImageCompleteName == null) {
			mImageCompleteName = "_" + mId + "_c";
		}
		return mImageCompleteName;
	}

}

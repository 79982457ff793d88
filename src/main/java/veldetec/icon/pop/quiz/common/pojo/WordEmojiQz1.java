/*
 * Word variant for emoji puzzles whose image list comes from a comma-separated mImageName, with
 * names prefixed by "_" rather than "_icon_".
 */
package veldetec.icon.pop.quiz.common.pojo;

public class WordEmojiQz1 extends Word {

	static final String TAG = "WordEmojiQz1";
    String[] mImgNames = null;

    @Override
	public String getHelpImageName() {
		return "_"+mId;
	}

	@Override
    public String getImageName(){
    	// Returns mImageName exactly as set; nothing derives it here.
    	return mImageName;
    }
    
    /**
     * Splits once and caches the result, e.g. "a,b" gives "_a" and "_b"; mImageName must be set
     * before the first call.
     */
    public String[] getImageNames(){
    	if (mImgNames == null){
    		String[] imgs = mImageName.split(",");
    		mImgNames = new String[imgs.length];
    		for (int i = 0; i< imgs.length;i++){
    			mImgNames[i] = "_"+imgs[i];
    		}
    	}
    	return mImgNames;
    }
    
	@Override
	public String getImageCompleteName() {
		if (mImageCompleteName == null) {
			mImageCompleteName = "_" + mId + "_c";
		}
		return mImageCompleteName;
	}

}

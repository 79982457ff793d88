/*
 * Word variant whose main image is the first picture field and whose help image rotates through
 * the four picture fields.
 */
package veldetec.icon.pop.quiz.common.pojo;

public class Word4Pics1Song1 extends Word {

	static final String TAG = "Word4Pics1Song1";
	/**
	 * Static, so the rotation is shared by all instances.
	 */
	static int helpImgIndex=0;

	public String getImageName(){
		if (mImageName == null){
			mImageName = mPic1;
		}
		return mImageName;
	}
	
    @Override
    public String getHelpImageName() {
    	String imgName = null;
    	// Successive calls give mPic1, mPic2, mPic3, mPic4, then mPic1 again.
    	int index = (helpImgIndex++)%4;
    	if (index ==0)
    		imgName = mPic1;
    	else if (index ==1)
    		imgName = mPic2;
    	else if (index ==2)
    		imgName = mPic3;
    	else if (index ==3)
    		imgName = mPic4;
    	return imgName;
    }
}

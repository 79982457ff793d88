/*
 * Word variant taking both image names from mPic1 by stripping suffixes: "car_1.jpg" gives image
 * "car_1" and help image "car".
 */
package veldetec.icon.pop.quiz.common.pojo;

public class Word4Pics1Word4 extends Word {

	static final String TAG = "Word4Pics1Word4";
	
    @Override
	public String getImageName(){
		if (mImageName == null){
			mImageName = mPic1.replaceAll(".jpg", "");
		}
		return mImageName;
	}
    
    @Override
    public String getHelpImageName() {
		return mPic1.replaceAll("_1.jpg", "");
    }

}

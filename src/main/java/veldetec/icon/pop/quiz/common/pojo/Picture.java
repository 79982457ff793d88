package veldetec.icon.pop.quiz.common.pojo;

/**
 * One row of the pictures table (4-pics games): the picture's name and its credit.
 */
public class Picture {
	static final String TAG = "Picture";

	public int mId;
	public String mPicName;
	public String mAuthor;
	public String mFromSite;
	public String mTag;
}

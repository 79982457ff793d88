package veldetec.icon.pop.quiz.common.pojo;

import android.content.Context;

import veldetec.icon.pop.quiz.common.R;

/**
 * One stage of words with its progress. Stage numbers start at 1.
 */
public class Stage {
	static final String TAG = "Stage";

	public int mStage;
	public int mWordCount;
	public int mGuessedCount;
	public boolean mIsLocked;

	public boolean isLocked() {
		return mIsLocked;
	}

	/**
	 * How many words of the previous stage must be guessed to open each stage; stage n reads index
	 * n - 1, so index 0 (stage 1) is 0.
	 */
	public static int[] getConditions(Context context) {
		return context.getResources().getIntArray(R.array.stage_conditions);
	}
}

/*
 * Loads words with two hints and one image into WordGtb1 objects and resets progress, including
 * which hints were used. helperCreateAllFieldsString names the columns and createWord reads them
 * back by position, so they share one fixed order. clearGuessedAndGuessing runs its update between
 * openDb and closeDb.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;

import com.mimetra.util.ALog;

import veldetec.icon.pop.quiz.common.pojo.Word;
import veldetec.icon.pop.quiz.common.pojo.WordGtb1;

public class WordsDbGtb1 extends WordsDb {
	static final String TAG = "WordsDbGtb1";

	/**
	 * constructor
	 * @param ctx
	 */
	protected WordsDbGtb1(Context ctx) {
		super(ctx);
	}
	
	@Override
	protected String helperCreateAllFieldsString() {
		// Eighteen columns, indices 0 to 17. Each hint is followed by its _use flag, so hint1 is
		// 2, hint1_use 3, hint2 4 and hint2_use 5.
		return "select _id, use_word, hint1, hint1_use, hint2, hint2_use, image_name, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, diff_level, stage, enable, category, guess, score from words";
	}

	@Override
	public void clearGuessedAndGuessing() {
		openDb();
		try {
			// Besides the common progress columns, both hint-use flags go back to 0 on every row,
			// so hints count as unused again.
			String sql = "update words set guess=0, guessing=0, skip=0, hint1_use=0, hint2_use=0, cand_lett=NULL, cand_lett_pos=NULL, lett_states=NULL, input_pos=NULL";
			if(ALog.Debugable) {
				ALog.d(TAG, "update sql=" + sql);
			}
			mDb.execSQL(sql);
		} finally {
			// Closes in finally, so a failed update still releases the database.
			closeDb();
		}
	}
	
	@Override
	protected Word createWord(Cursor cursor) {
		Word word = new WordGtb1();
		int i=0;
		word.mId = cursor.getInt(i++);
		word.mWord = cursor.getString(i++);
		word.mHint1 = cursor.getString(i++);
		// A use flag is true only for a stored 1.
		word.mHint1Use = cursor.getInt(i++) == 1 ? true : false;
		word.mHint2 = cursor.getString(i++);
		word.mHint2Use = cursor.getInt(i++) == 1 ? true : false;
		word.mImageName = cursor.getString(i++);
		word.mCandLetters = cursor.getString(i++);
		word.mLettStates = cursor.getString(i++);
		word.mCandLettPos = cursor.getString(i++);
		word.mInputPos = cursor.getString(i++);
		word.mGuessing = cursor.getInt(i++) == 1 ? true : false;
		word.mLevel = cursor.getInt(i++);
		word.mStage = cursor.getInt(i++);
		word.mEnable = cursor.getInt(i++) == 1 ? true : false;
		word.mCategory = cursor.getString(i++);
		word.mGuess = cursor.getInt(i++) == 1 ? true : false;
		word.mScore = cursor.getInt(i++);
		// Null-checked before upper-casing, so a missing word stays null, while "Tree" becomes
		// "TREE".
		if(word.mWord != null) word.mWord = word.mWord.toUpperCase();
		return word;
	}
}

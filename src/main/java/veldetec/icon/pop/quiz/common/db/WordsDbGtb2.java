/*
 * Maps rows with three hints and an image name into WordGtb1 objects and resets per-word progress,
 * including all three hint-use flags. The select in helperCreateAllFieldsString and the positional
 * reads in createWord have to list the same columns in the same order.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;

import com.mimetra.util.ALog;

import veldetec.icon.pop.quiz.common.pojo.Word;
import veldetec.icon.pop.quiz.common.pojo.WordGtb1;

public class WordsDbGtb2 extends WordsDb {
	static final String TAG = "WordsDbGtb2";

	/**
	 * constructor
	 * @param ctx
	 */
	protected WordsDbGtb2(Context ctx) {
		super(ctx);
	}
	
	@Override
	protected String helperCreateAllFieldsString() {
		// Twenty columns, indices 0 to 19. hint3 and hint3_use at 6 and 7 push image_name to 8 and
		// score to 19.
		return "select _id, use_word, hint1, hint1_use, hint2, hint2_use, hint3, hint3_use, image_name, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, diff_level, stage, enable, category, guess, score from words";
	}

	@Override
	public void clearGuessedAndGuessing() {
		openDb();
		try {
			// Resets every row, clearing hint3_use as well as the two flags the two-hint query
			// uses.
			String sql = "update words set guess=0, guessing=0, skip=0, hint1_use=0, hint2_use=0, hint3_use=0, cand_lett=NULL, cand_lett_pos=NULL, lett_states=NULL, input_pos=NULL";
			if(ALog.Debugable) {
				ALog.d(TAG, "update sql=" + sql);
			}
			mDb.execSQL(sql);
		} finally {
			// Runs after the update even if it throws.
			closeDb();
		}
	}
	
	@Override
	protected Word createWord(Cursor cursor) {
		// Builds a WordGtb1 but also fills mHint3 and mHint3Use, which the Gtb1 mapping does not
		// read.
		Word word = new WordGtb1();
		int i=0;
		word.mId = cursor.getInt(i++);
		word.mWord = cursor.getString(i++);
		word.mHint1 = cursor.getString(i++);
		word.mHint1Use = cursor.getInt(i++) == 1 ? true : false;
		word.mHint2 = cursor.getString(i++);
		word.mHint2Use = cursor.getInt(i++) == 1 ? true : false;
		word.mHint3 = cursor.getString(i++);
		word.mHint3Use = cursor.getInt(i++) == 1 ? true : false;
		// image_name must not be NULL in this table, because toLowerCase is called straight on the
		// result and a NULL value throws a NullPointerException here, unlike the null-checked word
		// below; "Cat.PNG" becomes "cat.png".
		word.mImageName = cursor.getString(i++).toLowerCase();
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
		// Upper-cases a non-null word; null passes through.
		if(word.mWord != null) word.mWord = word.mWord.toUpperCase();
		return word;
	}
}

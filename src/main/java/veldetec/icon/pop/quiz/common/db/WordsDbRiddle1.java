/*
 * Reads riddle rows, each with a question, two hints and an image name, into WordRiddle objects
 * and resets each riddle's progress. createWord relies on the column order written in
 * helperCreateAllFieldsString, reading from index 0 upward. clearGuessedAndGuessing wraps one
 * update between openDb and closeDb.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;

import com.mimetra.util.ALog;

import veldetec.icon.pop.quiz.common.pojo.Word;
import veldetec.icon.pop.quiz.common.pojo.WordRiddle;

public class WordsDbRiddle1 extends WordsDb {
	static final String TAG = "WordsDbRiddle1";

	/**
	 * constructor
	 * @param ctx
	 */
	protected WordsDbRiddle1(Context ctx) {
		super(ctx);
	}
	
	@Override
	protected String helperCreateAllFieldsString() {
		// Nineteen columns, indices 0 to 18. quest_1 at 2 sits before the hints, moving hint1 to 3
		// and score to 18.
		return "select _id, use_word, quest_1, hint1, hint1_use, hint2, hint2_use, image_name, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, diff_level, stage, enable, category, guess, score from words";
	}

	@Override
	public void clearGuessedAndGuessing() {
		openDb();
		try {
			// Resets all rows and clears only the two hint-use flags this table has.
			String sql = "update words set guess=0, guessing=0, skip=0, hint1_use=0, hint2_use=0, cand_lett=NULL, cand_lett_pos=NULL, lett_states=NULL, input_pos=NULL";
			if(ALog.Debugable) {
				ALog.d(TAG, "update sql=" + sql);
			}
			mDb.execSQL(sql);
		} finally {
			// Executed even if the update throws.
			closeDb();
		}
	}
	
	@Override
	protected Word createWord(Cursor cursor) {
		Word word = new WordRiddle();
		int i=0;
		word.mId = cursor.getInt(i++);
		word.mWord = cursor.getString(i++);
		word.mQuest1 = cursor.getString(i++);
		word.mHint1 = cursor.getString(i++);
		// Only a stored 1 marks a hint as used.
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
		// The answer is upper-cased when present, e.g. "Echo" becomes "ECHO"; null stays null.
		if(word.mWord != null) word.mWord = word.mWord.toUpperCase();
		return word;
	}
}

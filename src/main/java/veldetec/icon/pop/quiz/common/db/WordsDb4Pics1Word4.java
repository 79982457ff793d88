/*
 * Loads rows of the words table, with five picture columns, as Word4Pics1Word4 objects and wipes
 * per-word progress. createWord reads, by position, the columns named in
 * helperCreateAllFieldsString, so the two lists have to stay aligned. clearGuessedAndGuessing
 * wraps its single update between openDb and closeDb.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;

import com.mimetra.util.ALog;

import veldetec.icon.pop.quiz.common.pojo.Word;
import veldetec.icon.pop.quiz.common.pojo.Word4Pics1Word4;

public class WordsDb4Pics1Word4 extends WordsDb {
	static final String TAG = "WordsDb4Pics1Word4";

	/**
	 * constructor
	 * @param ctx
	 */
	protected WordsDb4Pics1Word4(Context ctx) {
		super(ctx);
	}

	@Override
	protected String helperCreateAllFieldsString() {
		// Nineteen columns, indices 0 to 18. There is no word_meta_1, so cand_lett is at 7 and
		// score at 18.
		return "select _id, the_word, pic_1, pic_2, pic_3, pic_4, pic_5, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, diff_level, group_id, stage, enable, category, guess, score from words";
	}
	
	@Override
	public void clearGuessedAndGuessing() {
		openDb();
		try {
			// There is no where clause, so guess, guessing and skip drop to 0 and the letter-state
			// columns to NULL on all rows at once.
			String sql = "update words set guess=0, guessing=0, skip=0, cand_lett=NULL, cand_lett_pos=NULL, lett_states=NULL, input_pos=NULL";
			if(ALog.Debugable) {
				ALog.d(TAG, "update sql=" + sql);
			}
			mDb.execSQL(sql);
		} finally {
			// In finally, so the database is closed whether or not the update succeeds.
			closeDb();
		}
	}
	
	// reads the columns in the order of helperCreateAllFieldsString()
	@Override
	protected Word createWord(Cursor cursor) {
		Word word = new Word4Pics1Word4();
		// Positions follow the select; e.g. pic_5 is index 6 and guessing is 11.
		int i = 0;
		word.mId = cursor.getInt(i++);
		word.mWord = cursor.getString(i++);
		word.mPic1 = cursor.getString(i++);
		word.mPic2 = cursor.getString(i++);
		word.mPic3 = cursor.getString(i++);
		word.mPic4 = cursor.getString(i++);
		word.mPic5 = cursor.getString(i++);
		word.mCandLetters = cursor.getString(i++);
		word.mLettStates = cursor.getString(i++);
		word.mCandLettPos = cursor.getString(i++);
		word.mInputPos = cursor.getString(i++);
		// Flags are true only for a stored 1; any other integer reads as false. mWord is left in
		// its stored case.
		word.mGuessing = 	cursor.getInt(i++) == 1 ? true : false;
		word.mLevel = 		cursor.getInt(i++);
		word.mGroup = 		cursor.getInt(i++);
		word.mStage = 		cursor.getInt(i++);
		word.mEnable =		cursor.getInt(i++) == 1 ? true : false;
		word.mCategory = 	cursor.getString(i++);
		word.mGuess = 		cursor.getInt(i++) == 1 ? true : false;
		word.mScore = 		cursor.getInt(i++);
		return word;
	}
	
	
}

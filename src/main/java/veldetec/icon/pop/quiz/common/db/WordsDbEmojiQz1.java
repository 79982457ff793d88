/*
 * Reads the emoji variant of the words table into WordEmojiQz1 objects, overriding both the query
 * and the row mapping of WordsDbShdwQz1, and resets each word's progress. A single images_name
 * column takes the place of separate picture columns, and there is no group column.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;

import com.mimetra.util.ALog;

import veldetec.icon.pop.quiz.common.pojo.Word;
import veldetec.icon.pop.quiz.common.pojo.WordEmojiQz1;

public class WordsDbEmojiQz1 extends WordsDbShdwQz1 {
	static final String TAG = "WordsDbEmojiQz1";

	/**
	 * constructor
	 * @param ctx
	 */
	protected WordsDbEmojiQz1(Context ctx) {
		super(ctx);
	}
	
	@Override
	protected String helperCreateAllFieldsString() {
		// Fourteen columns, indices 0 to 13: use_word at 1, images_name at 2, score at 13.
		return "select _id, use_word, images_name, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, diff_level, stage, enable, category, guess, score from words";
	}

	@Override
	public void clearGuessedAndGuessing() {
		openDb();
		try {
			// Applies to every row; skip is cleared though it is not part of the select.
			String sql = "update words set guess=0, guessing=0, skip=0, cand_lett=NULL, cand_lett_pos=NULL, lett_states=NULL, input_pos=NULL";
			if(ALog.Debugable) {
				ALog.d(TAG, "update sql=" + sql);
			}
			mDb.execSQL(sql);
		} finally {
			// Closes the database even when execSQL throws.
			closeDb();
		}
	}
	
	@Override
	protected Word createWord(Cursor cursor) {
		Word word = new WordEmojiQz1();
		// Reads by position, so this order must match the select; e.g. guessing is index 7.
		int i=0;
		word.mId = cursor.getInt(i++);
		word.mWord = cursor.getString(i++);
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
		
		// Normalises the answer to upper case, e.g. "Smile" becomes "SMILE"; a NULL word stays
		// null instead of throwing.
		if(word.mWord != null) word.mWord = word.mWord.toUpperCase();
		
		return word;
	}
}

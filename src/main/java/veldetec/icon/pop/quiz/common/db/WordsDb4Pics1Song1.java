/*
 * Maps rows of the words table, with five picture columns and a word_meta_1 column, into
 * Word4Pics1Song1 objects, and resets every row's play progress. helperCreateAllFieldsString
 * supplies the select text, and createWord reads a row of that select by position, so the two must
 * list the same columns in the same order. clearGuessedAndGuessing opens the database, runs one
 * update and closes it again.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;

import com.mimetra.util.ALog;

import veldetec.icon.pop.quiz.common.pojo.Word;
import veldetec.icon.pop.quiz.common.pojo.Word4Pics1Song1;

public class WordsDb4Pics1Song1 extends WordsDb {
	static final String TAG = "WordsDb4Pics1Song1";

	/**
	 * constructor
	 * @param ctx
	 */
	protected WordsDb4Pics1Song1(Context ctx) {
		super(ctx);
	}

	@Override
	protected String helperCreateAllFieldsString() {
		// Twenty columns, indices 0 to 19. word_meta_1 sits at 7, between pic_5 and cand_lett, so
		// every later column is one index higher than in the 4Pics1Word4 query.
		return "select _id, the_word, pic_1, pic_2, pic_3, pic_4, pic_5, word_meta_1, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, diff_level, group_id, stage, enable, category, guess, score from words";
	}
	
	@Override
	public void clearGuessedAndGuessing() {
		openDb();
		try {
			// With no where clause the update touches every row; skip is reset even though the
			// select above never reads it.
			String sql = "update words set guess=0, guessing=0, skip=0, cand_lett=NULL, cand_lett_pos=NULL, lett_states=NULL, input_pos=NULL";
			if(ALog.Debugable) {
				ALog.d(TAG, "update sql=" + sql);
			}
			mDb.execSQL(sql);
		} finally {
			// Runs even if execSQL throws, so the database is closed on failure too.
			closeDb();
		}
	}
	
	// reads the columns in the order of helperCreateAllFieldsString()
	@Override
	protected Word createWord(Cursor cursor) {
		Word word = new Word4Pics1Song1();
		// Index i advances after each read; e.g. guessing is read at 12 and score at 19. Adding a
		// column to the select without a matching read here shifts every later field.
		int i = 0;
		word.mId = cursor.getInt(i++);
		word.mWord = cursor.getString(i++);
		word.mPic1 = cursor.getString(i++);
		word.mPic2 = cursor.getString(i++);
		word.mPic3 = cursor.getString(i++);
		word.mPic4 = cursor.getString(i++);
		word.mPic5 = cursor.getString(i++);
		word.mWordMeta1 = cursor.getString(i++);
		word.mCandLetters = cursor.getString(i++);
		word.mLettStates = cursor.getString(i++);
		word.mCandLettPos = cursor.getString(i++);
		word.mInputPos = cursor.getString(i++);
		// Only a stored 1 counts as true; 0, 2 or any other number gives false. The word keeps the
		// case it has in the table.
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

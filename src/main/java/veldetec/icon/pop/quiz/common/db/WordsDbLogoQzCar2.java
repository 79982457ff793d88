/*
 * Loads words with three hints and no image or category column into WordLogoQzCar2 objects and
 * clears per-word progress. helperCreateAllFieldsString gives the select and createWord reads its
 * columns by position, so they share one order. WordsDbGtb4 inherits clearGuessedAndGuessing from
 * here, so changes to this update also reach that subclass.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;

import com.mimetra.util.ALog;

import veldetec.icon.pop.quiz.common.pojo.Word;
import veldetec.icon.pop.quiz.common.pojo.WordLogoQzCar2;

public class WordsDbLogoQzCar2 extends WordsDb {
	static final String TAG = "WordsDbLogoQzCar2";

	/**
	 * constructor
	 * @param ctx
	 */
	protected WordsDbLogoQzCar2(Context ctx) {
		super(ctx);
	}
	
	@Override
	protected String helperCreateAllFieldsString() {
		// Eighteen columns, indices 0 to 17: hints at 2, 4 and 6, each followed by its _use flag,
		// and score at 17.
		return "select _id, use_word, hint1, hint1_use, hint2, hint2_use, hint3, hint3_use, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, diff_level, stage, enable, guess, score from words";
	}

	@Override
	public void clearGuessedAndGuessing() {
		openDb();
		try {
			// With no where clause, every row loses its guess, guessing, skip and hint-use flags,
			// and its letter-state columns become NULL. Any subclass table must have all these
			// columns.
			String sql = "update words set guess=0, guessing=0, skip=0, hint1_use=0, hint2_use=0, hint3_use=0, cand_lett=NULL, cand_lett_pos=NULL, lett_states=NULL, input_pos=NULL";
			if(ALog.Debugable) {
				ALog.d(TAG, "update sql=" + sql);
			}
			mDb.execSQL(sql);
		} finally {
			// In finally, so the database is closed after a failure as well.
			closeDb();
		}
	}
	
	@Override
	protected Word createWord(Cursor cursor) {
		Word word = new WordLogoQzCar2();
		// Positions follow the select, e.g. guessing at 12 and diff_level at 13.
		int i=0;
		word.mId = cursor.getInt(i++);
		word.mWord = cursor.getString(i++);
		word.mHint1 = cursor.getString(i++);
		word.mHint1Use = cursor.getInt(i++) == 1 ? true : false;
		word.mHint2 = cursor.getString(i++);
		word.mHint2Use = cursor.getInt(i++) == 1 ? true : false;
		word.mHint3 = cursor.getString(i++);
		word.mHint3Use = cursor.getInt(i++) == 1 ? true : false;
		word.mCandLetters = cursor.getString(i++);
		word.mLettStates = cursor.getString(i++);
		word.mCandLettPos = cursor.getString(i++);
		word.mInputPos = cursor.getString(i++);
		word.mGuessing = cursor.getInt(i++) == 1 ? true : false;
		word.mLevel = cursor.getInt(i++);
		word.mStage = cursor.getInt(i++);
		word.mEnable = cursor.getInt(i++) == 1 ? true : false;
		word.mGuess = cursor.getInt(i++) == 1 ? true : false;
		word.mScore = cursor.getInt(i++);
		// Null-safe upper-casing of the answer, e.g. "Gear" becomes "GEAR".
		if(word.mWord != null) word.mWord = word.mWord.toUpperCase();
		return word;
	}
}

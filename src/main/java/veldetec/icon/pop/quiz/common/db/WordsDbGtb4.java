/*
 * Extends the LogoQzCar2 mapping with a full_img flag, reading rows into WordLogoQzCar2 objects.
 * Only the query and the row mapping are overridden, so clearGuessedAndGuessing comes from
 * WordsDbLogoQzCar2 and resets the three hint flags along with the common progress columns.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;

import veldetec.icon.pop.quiz.common.pojo.Word;
import veldetec.icon.pop.quiz.common.pojo.WordLogoQzCar2;

public class WordsDbGtb4 extends WordsDbLogoQzCar2 {
	static final String TAG = "WordsDbGtb4";

	/**
	 * constructor
	 * @param ctx
	 */
	protected WordsDbGtb4(Context ctx) {
		super(ctx);
	}
	
	@Override
	protected String helperCreateAllFieldsString() {
		// Nineteen columns, indices 0 to 18. full_img at 2 shifts hint1 to 3 and score to 18; like
		// the parent query, there is no category.
		return "select _id, use_word, full_img, hint1, hint1_use, hint2, hint2_use, hint3, hint3_use, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, diff_level, stage, enable, guess, score from words";
	}
	
	@Override
	protected Word createWord(Cursor cursor) {
		Word word = new WordLogoQzCar2();
		int i = 0;
		word.mId = cursor.getInt(i++);
		word.mWord = cursor.getString(i++);
		// Sets mHasFullImg only for a stored 1; any other value gives false.
		word.mHasFullImg = cursor.getInt(i++) == 1 ? true : false;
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
		// A non-null word is upper-cased, e.g. "Wheel" becomes "WHEEL"; null stays null.
		if(word.mWord != null) word.mWord = word.mWord.toUpperCase();
		return word;
	}
}

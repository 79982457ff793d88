/*
 * Reads and resets rows of the words table for the shadow-quiz variant, producing WordShdwQz1
 * objects. The select built by helperCreateAllFieldsString has a single hint column, which
 * createWord stores in mHint1. createWord reads every column by position, so both methods must
 * list the columns in the same order. clearGuessedAndGuessing clears play progress for the whole
 * table in one update.
 */
package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;

import com.mimetra.util.ALog;

import veldetec.icon.pop.quiz.common.db.base.DBHelper;
import veldetec.icon.pop.quiz.common.pojo.Word;
import veldetec.icon.pop.quiz.common.pojo.WordShdwQz1;

public class WordsDbShdwQz1 extends WordsDb {
	static final String TAG = "WordsDbShdwQz1";
	
	protected WordsDbShdwQz1(Context context) {
		super(context);
	}
	
	@Override
	protected String helperCreateAllFieldsString() {
		// Fifteen columns, indices 0 to 14: hint is index 2, hint1_use is 3 and score is 14; any
		// added column must be mirrored at the same position in createWord.
		StringBuilder sb = new StringBuilder();
		sb.append("select" + " ");
		sb.append("_id, ");
		sb.append("use_word, ");
		
		sb.append("hint, ");
		sb.append("hint1_use, ");
		
		sb.append("cand_lett, ");
		sb.append("lett_states, ");
		sb.append("cand_lett_pos, ");
		sb.append("input_pos, ");
		sb.append("guessing, ");

		sb.append("diff_level, ");
		sb.append("stage, ");
		sb.append("enable, ");
		
		sb.append("category, ");
		
		sb.append("guess, ");
		sb.append("score");
		sb.append(" from ");
		sb.append(DBHelper.TABLE_WORDS);
		
		return sb.toString();
	}
	
	@Override
	public void clearGuessedAndGuessing() {
		// Without a where clause the reset covers every row, and hint1_use is the only hint flag
		// this variant clears; closeDb sits in finally so it runs even if the update fails.
		openDb();
		try {
			StringBuilder sbSql = new StringBuilder();
			sbSql.append("update").append(" ");
			sbSql.append(DBHelper.TABLE_WORDS).append(" ");
			sbSql.append("set").append(" ");
			sbSql.append(
					"guess=0, "
					+ "guessing=0, "
					+ "skip=0, "
					
					+ "hint1_use=0, "

					+ "cand_lett=NULL, "
					+ "cand_lett_pos=NULL, "
					+ "lett_states=NULL, "
					+ "input_pos=NULL");
			
			String sqlAll = sbSql.toString();
			
			if(ALog.Debugable) ALog.d(TAG, "update sql=" + sqlAll);
			mDb.execSQL(sqlAll);
		} finally {
			closeDb();
		}
	}
	
	@Override
	protected Word createWord(Cursor cursor) {
		WordShdwQz1 word = new WordShdwQz1();
		int i = 0;
		word.mId = cursor.getInt(i++);
		word.mWord = cursor.getString(i++);
		// The hint column fills mHint1, and hint1_use at index 3 counts as used only when it holds
		// exactly 1.
		word.mHint1 = cursor.getString(i++);
		word.mHint1Use = (cursor.getInt(i++) == 1);
	
		word.mCandLetters = cursor.getString(i++);
		word.mLettStates = cursor.getString(i++);
		word.mCandLettPos = cursor.getString(i++);
		word.mInputPos = cursor.getString(i++);
		word.mGuessing = (cursor.getInt(i++) == 1);
		
		word.mLevel = cursor.getInt(i++);
		word.mStage = cursor.getInt(i++);
		word.mEnable = (cursor.getInt(i++) == 1);
		
		word.mCategory = cursor.getString(i++);
		
		word.mGuess = (cursor.getInt(i++) == 1);
		word.mScore = cursor.getInt(i++);
		
		// Null-guarded so a row without use_word still yields a Word, with mWord left null.
		if(word.mWord != null)
			word.mWord = word.mWord.toUpperCase();
		
		return word;
	}
	
}

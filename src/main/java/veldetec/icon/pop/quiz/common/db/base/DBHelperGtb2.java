/*
 * Describes a words table for image puzzles with three hints, a sub-category and a country, plus a
 * backup_words table. The backup keeps the letter-state text, guess, guessing, score and all three
 * hint-use flags for each word. The insert-select copies these out of words, and
 * restoreWordsPlayData walks the saved rows, issuing one UPDATE by _id for each. The DBHelper
 * parent receives the statements through the three getters.
 */
package veldetec.icon.pop.quiz.common.db.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBHelperGtb2 extends DBHelper {

	static final String TAG = "DBHelperGtb2";
	
	
	private final static String CREATE_TABLE_WORDS = "CREATE TABLE IF NOT EXISTS " +
			"words" +
			"(" +
				"_id INTEGER PRIMARY KEY, old_id INTERGER, use_word TEXT, to_use INTEGER, word_length INTEGER, " +
				"word_1 TEXT, image_name TEXT, image_full TEXT, hint1 TEXT, hint1_use INTEGER, " +
				"hint2 TEXT, hint2_use INTEGER, hint3 TEXT, hint3_use INTEGER, " +
				"category TEXT, sub_category TEXT, diff_level INTEGER, enable INTEGER, " +
				"stage INTEGER, fapp TEXT, guess INTEGER, guessing integer, score INTEGER," +
				"skip integer, cand_lett TEXT, lett_states TEXT, cand_lett_pos TEXT,  input_pos TEXT, " +
				"country TEXT, wiki_url TEXT" +
			");";
	
	
	/**
	 * Eleven columns declared in the same order as the backup select below, with hint3_use last.
	 */
	private final static String CREATE_TABLE_BACKUP_WORDS_DATA = "CREATE TABLE IF NOT EXISTS " +
			"backup_words " +
			"(" +
				"word_id INTEGER PRIMARY KEY, guess INTEGER, guessing INTEGER, score INTEGER, cand_lett TEXT, " +
				"lett_states TEXT, cand_lett_pos TEXT, input_pos TEXT, hint1_use INTEGER, hint2_use INTEGER, hint3_use INTEGER" +
			");";
	
	/**
	 * Because the insert names no target columns, the eleven selected values must stay aligned
	 * with the eleven columns declared in backup_words.
	 */
	private static final String BACKUP_WORDS_PLAY_STATUS = "insert into backup_words " +
			"select _id, guess, guessing, score, cand_lett, lett_states, cand_lett_pos, input_pos,hint1_use, hint2_use, hint3_use from words";
	
	
	protected DBHelperGtb2(Context context, int version) {
		super(context, version);
	}

	
	@Override
	protected void restoreWordsPlayData(SQLiteDatabase db) {
		// Reading order differs from storage order: guessing is at index 7, and hint1_use to
		// hint3_use are at indexes 8 to 10.
		String sql = "select word_id, guess, score, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, hint1_use, hint2_use, hint3_use from backup_words";
		Cursor c = db.rawQuery(sql, null);
		int nId;
		int guess;
		int score;
		int guessing;
		String candLett;
		String lettStates;
		String cLettPos;
		String inputPos;
		int hint1_use;
		int hint2_use;
		int hint3_use;
		try {
			// An empty backup_words leaves words untouched.
			if(c != null && c.getCount() > 0) {
				c.moveToFirst();
				while(!c.isAfterLast()) {
					nId = c.getInt(0);
					guess = c.getInt(1);
					score = c.getInt(2);
					candLett = c.getString(3);
					lettStates = c.getString(4);
					cLettPos = c.getString(5);
					inputPos = c.getString(6);
					guessing = c.getInt(7);
					hint1_use = c.getInt(8);
					hint2_use = c.getInt(9);
					hint3_use = c.getInt(10);
					
					// Eleven placeholders: the ten progress values, then nId for the WHERE clause.
					// If a saved word_id has no matching _id in words, the statement changes no
					// rows and raises no error.
					sql = "update words set guess=?, guessing=?, score=?, cand_lett=?, " +
							"lett_states=?, cand_lett_pos=?, input_pos=? , hint1_use=?, hint2_use=? ," +
							" hint3_use=? where _id=?";
					db.execSQL(sql, new Object[] {
							guess, guessing, score, candLett, lettStates, cLettPos, 
							inputPos, hint1_use, hint2_use, hint3_use, nId
					});
					
					c.moveToNext();
				}
			}
		}
		finally {
			// The cursor is closed on every exit path, including an exception from execSQL.
			if(c != null) {
				c.close();
			}
		}
	}
	
	
	@Override
	protected String getCreateTblWordDDL() {
		return CREATE_TABLE_WORDS;
	}
	

	@Override
	protected String getCreateBackupWordDDL() {
		return CREATE_TABLE_BACKUP_WORDS_DATA;
	}

	@Override
	protected String getBackupWordDML() {
		return BACKUP_WORDS_PLAY_STATUS;
	}
	
	
}

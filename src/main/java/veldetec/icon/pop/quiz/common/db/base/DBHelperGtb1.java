/*
 * Provides the words table schema for image puzzles that carry two hints each, along with a
 * backup_words table. Unlike the plain copy, the backup here also keeps hint1_use and hint2_use,
 * so hints a player has already used survive the round trip. The insert-select fills backup_words
 * from words, and restoreWordsPlayData writes each saved row back onto the words row with the same
 * _id.
 */
package veldetec.icon.pop.quiz.common.db.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBHelperGtb1 extends DBHelper {

	static final String TAG = "DBHelperGtb1";
	
	
	private final static String CREATE_TABLE_WORDS = "CREATE TABLE IF NOT EXISTS " +
			"words" +
			"(" +
				"_id INTEGER PRIMARY KEY, old_id INTERGER, use_word TEXT, to_use INTEGER, word_length INTEGER, " +
				"word_1 TEXT, image_name TEXT, image_full TEXT, hint1 TEXT, hint1_use INTEGER, " +
				"hint2 TEXT, hint2_use INTEGER, category TEXT, diff_level INTEGER, enable INTEGER, " +
				"stage INTEGER, fapp TEXT, guess INTEGER, guessing integer, score INTEGER," +
				"skip integer, cand_lett TEXT, lett_states TEXT, cand_lett_pos TEXT,  input_pos TEXT, wiki_url TEXT" +
			");";
	
	
	/**
	 * Ten columns, whose order must match the ten selected in the backup insert below. word_id is
	 * the primary key, so one saved row per word.
	 */
	private final static String CREATE_TABLE_BACKUP_WORDS_DATA = "CREATE TABLE IF NOT EXISTS " +
			"backup_words " +
			"(" +
				"word_id INTEGER PRIMARY KEY, guess INTEGER, guessing INTEGER, score INTEGER, cand_lett TEXT, " +
				"lett_states TEXT, cand_lett_pos TEXT, input_pos TEXT, hint1_use INTEGER, hint2_use INTEGER" +
			");";
	
	/**
	 * The positional insert maps the tenth selected column, hint2_use, to the tenth declared
	 * column of backup_words.
	 */
	private static final String BACKUP_WORDS_PLAY_STATUS = "insert into backup_words " +
			"select _id, guess, guessing, score, cand_lett, lett_states, cand_lett_pos, input_pos,hint1_use, hint2_use from words";
	
	
	protected DBHelperGtb1(Context context, int version) {
		super(context, version);
	}

	
	@Override
	protected void restoreWordsPlayData(SQLiteDatabase db) {
		// Indexes 8 and 9 are the hint flags added to the common progress set. guessing stays at
		// index 7, unlike its second place in the table.
		String sql = "select word_id, guess, score, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, hint1_use, hint2_use from backup_words";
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
		try {
			// Nothing is updated when backup_words holds no rows.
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
					
					// Ten placeholders are bound in this order: guess, guessing, score, the four
					// letter-state strings, the two hint flags, then nId. Changing the SQL without
					// changing the array would write values into the wrong columns.
					sql = "update words set guess=?, guessing=?, score=?, cand_lett=?, " +
							"lett_states=?, cand_lett_pos=?, input_pos=? , hint1_use=?, hint2_use=? where _id=?";
					db.execSQL(sql, new Object[] {
							guess, guessing, score, candLett, lettStates, cLettPos, inputPos, hint1_use, hint2_use, nId
					});
					
					c.moveToNext();
				}
			}
		}
		finally {
			// The cursor is released here whether the loop finished or an UPDATE failed.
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

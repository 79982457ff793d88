/*
 * Holds the schema for a words table of emoji puzzles and a backup_words table for per-word
 * progress. The backup statement copies guess, score and the letter-state text columns of every
 * word into backup_words, and restoreWordsPlayData reads them back and writes them onto the
 * matching words rows. The getters expose all three SQL strings to the DBHelper parent.
 */
package veldetec.icon.pop.quiz.common.db.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBHelperEmojiQz1 extends DBHelper {

	static final String TAG = "DBHelperEmojiQz1";
	
	
	private final static String CREATE_TABLE_WORDS = "CREATE TABLE IF NOT EXISTS " +
			"words" +
			"(" +
				"_id INTEGER PRIMARY KEY, use_word TEXT, word_1 TEXT, images_name TEXT, " +
				"category TEXT, diff_level INTEGER, enable INTEGER, stage INTEGER, guess INTEGER, " +
				"guessing INTEGER, score INTEGER,skip integer, cand_lett TEXT, " +
				"lett_states TEXT, cand_lett_pos TEXT,  input_pos TEXT" +
			");";
	
	
	/**
	 * Only progress fields are stored here, while puzzle content such as use_word and images_name
	 * stays in words and is not backed up.
	 */
	private final static String CREATE_TABLE_BACKUP_WORDS_DATA = "CREATE TABLE IF NOT EXISTS " +
			"backup_words " +
			"(" +
				"word_id INTEGER PRIMARY KEY, guess INTEGER, guessing INTEGER, score INTEGER, cand_lett TEXT, " +
				"lett_states TEXT, cand_lett_pos TEXT, input_pos TEXT INTEGER" +
			");";
	
	/**
	 * Columns are matched by position against the backup_words definition, so both must list
	 * guess, guessing and score in the same order.
	 */
	private static final String BACKUP_WORDS_PLAY_STATUS = "insert into backup_words " +
			"select _id, guess, guessing, score, cand_lett, lett_states, cand_lett_pos, input_pos from words";
	
	
	protected DBHelperEmojiQz1(Context context, int version) {
		super(context, version);
	}

	
	@Override
	protected void restoreWordsPlayData(SQLiteDatabase db) {
		// Each index used below refers to this select list: 0 is word_id and 7 is guessing.
		String sql = "select word_id, guess, score, cand_lett, lett_states, cand_lett_pos, input_pos, guessing from backup_words";
		Cursor c = db.rawQuery(sql, null);
		int nId;
		int guess;
		int score;
		int guessing;
		String candLett;
		String lettStates;
		String cLettPos;
		String inputPos;
		try {
			// The count check skips the loop entirely when the backup is empty.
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
					
					// The SQL string is rebuilt on every row, but only the bound values change.
					// The Object array supplies them in placeholder order, ending with nId for the
					// WHERE clause.
					sql = "update words set guess=?, guessing=?, score=?, cand_lett=?, " +
							"lett_states=?, cand_lett_pos=?, input_pos=?  where _id=?";
					db.execSQL(sql, new Object[] {
							guess, guessing, score, candLett, lettStates, cLettPos, inputPos, nId
					});
					
					c.moveToNext();
				}
			}
		}
		finally {
			// Closing the cursor here covers both the normal end of the loop and an exception
			// thrown by execSQL.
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

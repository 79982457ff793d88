/*
 * Defines the words table plus a backup_words side table that holds each word's play progress,
 * keyed by the word's _id. The insert-select copies progress out of words, and
 * restoreWordsPlayData writes it back with one UPDATE per saved row. The three getters hand these
 * statements to the DBHelper parent.
 */
package veldetec.icon.pop.quiz.common.db.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBHelper4Pics1Word4 extends DBHelper {

	static final String TAG = "DBHelper4Pics1Word4";
	
	
	private static final String CREATE_TABLE_WORDS = "CREATE TABLE IF NOT EXISTS " +
			"words" +
			"(" +
				"_id INTEGER PRIMARY KEY, the_word TEXT, pic_1 TEXT, pic_2 TEXT, pic_3 TEXT, pic_4 TEXT, " +
				"pic_5 TEXT, cand_lett TEXT, lett_states TEXT, cand_lett_pos TEXT, input_pos TEXT, guessing INTEGER, " +
				"skip INTEGER, diff_level INTEGER, group_id INTEGER, stage INTEGER, enable INTEGER, category TEXT, guess INTEGER, score INTEGER, word_group TEXT" +
			");";
	
	
	/**
	 * word_id is the primary key. IF NOT EXISTS keeps an existing table along with its rows, so
	 * copying the same ids in again while old rows remain fails on that uniqueness constraint.
	 */
	private static final String CREATE_TABLE_BACKUP_WORDS_DATA = "CREATE TABLE IF NOT EXISTS " +
			"backup_words " +
			"(" +
				"word_id INTEGER PRIMARY KEY, guess INTEGER, guessing INTEGER, score INTEGER, cand_lett TEXT, " +
				"lett_states TEXT, cand_lett_pos TEXT, input_pos TEXT" +
			");";
	
	/**
	 * There is no column list, so the selected columns fill backup_words by position: _id goes to
	 * word_id, guess to guess, and so on. Any column added here or in the backup DDL must be added
	 * at the same position in both.
	 */
	private static final String BACKUP_WORDS_PLAY_STATUS = "insert into backup_words " +
			"select _id, guess, guessing, score, cand_lett, lett_states, cand_lett_pos, input_pos from words";
	
	
	protected DBHelper4Pics1Word4(Context context, int version) {
		super(context, version);
	}

	
	@Override
	protected void restoreWordsPlayData(SQLiteDatabase db) {
		// The select order differs from the table, with guessing read last. The getInt and
		// getString indexes below follow this list, so index 2 is score, not guessing.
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
					
					// Rows are matched on _id only, so a saved row whose word is no longer in
					// words updates nothing. The placeholders must line up with the Object array,
					// with nId last for the WHERE.
					sql = "update words set guess=?, guessing=?, score=?, cand_lett=?, " +
							"lett_states=?, cand_lett_pos=?, input_pos=? where _id=?";
					db.execSQL(sql, new Object[] {
							guess, guessing, score, candLett, lettStates, cLettPos, inputPos, nId
					});
					
					c.moveToNext();
				}
			}
		}
		finally {
			// The finally block closes the cursor even when an UPDATE throws partway through the
			// loop, and also when there were no rows to restore.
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

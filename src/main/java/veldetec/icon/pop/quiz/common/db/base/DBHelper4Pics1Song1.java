/*
 * Supplies the schema of a words table to the DBHelper parent. The constructor only forwards the
 * context and version, and the single override returns the CREATE TABLE statement below.
 */
package veldetec.icon.pop.quiz.common.db.base;

import android.content.Context;

public class DBHelper4Pics1Song1 extends DBHelper {

	static final String TAG = "DBHelper4Pics1Song1";
	
	
	/**
	 * IF NOT EXISTS turns the statement into a no-op when a words table already exists, so running
	 * it again neither fails nor changes that table's columns.
	 */
	private final static String CREATE_TABLE_WORDS = "CREATE TABLE IF NOT EXISTS " +
			"words" +
			"(" +
				"_id INTEGER PRIMARY KEY, the_word TEXT, pic_1 TEXT, pic_2 TEXT, pic_3 TEXT, pic_4 TEXT, pic_5 TEXT, word_meta_1 TEXT, hint1_use INTEGER, " +
				"cand_lett TEXT, lett_states TEXT, cand_lett_pos TEXT, input_pos TEXT, guessing INTEGER, skip INTEGER, diff_level INTEGER, group_id INTEGER, " +
				"adjst_stage INTEGER, stage INTEGER, enable INTEGER, category TEXT, guess INTEGER, score INTEGER, word_group TEXT" +
			");";
	

	protected DBHelper4Pics1Song1(Context context, int version) {
		super(context, version);
	}

	@Override
	protected String getCreateTblWordDDL() {
		return CREATE_TABLE_WORDS;
	}

}

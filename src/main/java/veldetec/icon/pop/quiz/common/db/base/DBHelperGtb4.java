/*
 * Replaces only the words table schema of DBHelperLogoQzCar2 and keeps everything else that class
 * provides. This schema has three hints with usage flags and a full_img flag, but no category
 * column. The constructor passes the context and version through unchanged.
 */
package veldetec.icon.pop.quiz.common.db.base;

import android.content.Context;

public class DBHelperGtb4 extends DBHelperLogoQzCar2 {

	static final String TAG = "DBHelperGtb4";
	
	
	private final static String CREATE_TABLE_WORDS = "CREATE TABLE IF NOT EXISTS " +
			"words" +
			"(" +
				"_id INTEGER PRIMARY KEY, use_word TEXT, word_1 TEXT, full_img INTEGER, hint1 TEXT, hint1_use INTEGER, " +
				"hint2 TEXT, hint2_use INTEGER, hint3 TEXT, hint3_use INTEGER, " +
				"diff_level INTEGER, enable INTEGER, " +
				"stage INTEGER, guess INTEGER, guessing integer, score INTEGER," +
				"skip integer, cand_lett TEXT, lett_states TEXT, cand_lett_pos TEXT,  input_pos TEXT" +
			");";
	
	
	protected DBHelperGtb4(Context context, int version) {
		super(context, version);
	}

	
	@Override
	protected String getCreateTblWordDDL() {
		return CREATE_TABLE_WORDS;
	}
	
	
}

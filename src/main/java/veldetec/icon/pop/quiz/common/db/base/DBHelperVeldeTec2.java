/*
 * Supplies a words table schema to DBHelper and overrides nothing else, so any backup or restore
 * of play data comes from the parent. The constructor passes the context and version straight
 * through.
 */
package veldetec.icon.pop.quiz.common.db.base;

import android.content.Context;

public class DBHelperVeldeTec2 extends DBHelper {

	static final String TAG = "DBHelperIcoMania2";
	
	
	/**
	 * Queries against words must use these column names. Because of IF NOT EXISTS, an older table
	 * with a different column set is left as it is rather than recreated.
	 */
	private final static String CREATE_TABLE_WORDS = "CREATE TABLE IF NOT EXISTS " +
			"words" +
			"(" +
				"_id INTEGER PRIMARY KEY, stg_id INTERGER, use_word TEXT, to_use INTEGER, word_length INTEGER, " +
				"word_1 TEXT, image_name TEXT, image_full TEXT, quest_1 TEXT, hint1 TEXT, hint1_use INTEGER, " +
				"hint2 TEXT, hint2_use INTEGER, category TEXT, diff_level INTEGER, enable INTEGER, " +
				"stage INTEGER, fapp TEXT, guess INTEGER, guessing integer, score INTEGER," +
				"skip integer, cand_lett TEXT, lett_states TEXT, cand_lett_pos TEXT,  input_pos TEXT, wiki_url TEXT" +
			");";
	

	
	protected DBHelperVeldeTec2(Context context, int version) {
		super(context, version);
	}

	
	@Override
	protected String getCreateTblWordDDL() {
		return CREATE_TABLE_WORDS;
	}
 
	
}

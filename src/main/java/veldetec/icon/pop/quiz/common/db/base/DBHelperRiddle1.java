/*
 * Supplies a wider words schema with two hints plus image, question, category, word length and
 * link columns, and inherits all other behaviour from DBHelperGtb1, including any backup and
 * restore; the table DDL is its only override.
 */
package veldetec.icon.pop.quiz.common.db.base;

import android.content.Context;

public class DBHelperRiddle1 extends DBHelperGtb1
{
	static final String TAG = "DBHelperRiddle1";
	private static final String CREATE_TABLE_WORDS=
         "CREATE TABLE IF NOT EXISTS words(_id INTEGER PRIMARY KEY, old_id INTERGER, "+
         "use_word TEXT, to_use INTEGER, word_length INTEGER, word_1 TEXT, image_name TEXT, image_full TEXT, "+
         "quest_1 TEXT, hint1 TEXT, hint1_use INTEGER, hint2 TEXT, hint2_use INTEGER, "+
         "category TEXT, diff_level INTEGER, enable INTEGER, stage INTEGER, fapp TEXT, "+
         "guess INTEGER, guessing integer, score INTEGER,skip integer, "+
         "cand_lett TEXT, lett_states TEXT, cand_lett_pos TEXT,  input_pos TEXT, wiki_url TEXT);";

   protected DBHelperRiddle1(Context context, int dbVersion)
   {
      super(context, dbVersion);
   }
   
	@Override   
	protected String getCreateTblWordDDL() 
	{
	   return CREATE_TABLE_WORDS;
	}   
   
}

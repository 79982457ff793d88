/*
 * Defines the schema for a quiz with one hint per word, a question and a category, and carries
 * play progress across a rebuild of the words table. The three getter overrides hand the base
 * class the words DDL, the backup table DDL and the copy statement. restoreWordsPlayData copies
 * each saved row back by id. Only guess, guessing, score, the four letter-layout strings and
 * hint1_use are kept, so question, hint and category come from the fresh table.
 */
package veldetec.icon.pop.quiz.common.db.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBHelperRiddle2 extends DBHelper
{
	static final String TAG = "DBHelperRiddle2";
	private static final String CREATE_TABLE_WORDS= 
               "CREATE TABLE IF NOT EXISTS words(_id INTEGER PRIMARY KEY, "+
               "use_word TEXT, word_1 TEXT, quest_1 TEXT, hint1 TEXT, hint1_use INTEGER, " +
               "category TEXT, diff_level INTEGER, enable INTEGER, stage INTEGER, "+
               "guess INTEGER, guessing INTEGER, score INTEGER,skip INTEGER, " +
               "cand_lett TEXT, lett_states TEXT, cand_lett_pos TEXT,  input_pos TEXT);";
   
   private static final String CREATE_TABLE_BACKUP_WORDS_DATA = "CREATE TABLE IF NOT EXISTS backup_words " +
               "(word_id INTEGER PRIMARY KEY, guess INTEGER, guessing INTEGER, score INTEGER, " +
               "cand_lett TEXT, lett_states TEXT, cand_lett_pos TEXT, input_pos TEXT, " +
               "hint1_use INTEGER);";

   /**
    * The insert gives no column list, so this select must stay in backup_words column order,
    * mapping _id to word_id and ending with hint1_use.
    */
   private static final String BACKUP_WORDS_PLAY_STATUS = "insert into backup_words select _id, guess, guessing," +
               " score, cand_lett, lett_states, cand_lett_pos, input_pos,hint1_use from words";

   protected DBHelperRiddle2(Context context, int dbVersion)
   {
      super(context, dbVersion);
   }
   
	@Override   
	protected String getCreateTblWordDDL() 
	{
	   return CREATE_TABLE_WORDS;
	}

	@Override
	protected String getCreateBackupWordDDL() 
	{
	   return CREATE_TABLE_BACKUP_WORDS_DATA;
	}

	@Override
	protected String getBackupWordDML() 
	{
      return BACKUP_WORDS_PLAY_STATUS;
	}

   @Override
   protected void restoreWordsPlayData(SQLiteDatabase db)
   {
      // Indices follow this select, not the table: score is 2 and guessing is 7.
      String sql = "select word_id, guess, score, cand_lett, lett_states, "+
                "cand_lett_pos, input_pos, guessing, hint1_use from backup_words";
      Cursor c = db.rawQuery(sql, null);
      int count = c.getCount();
      
      try {
         // An empty backup gives count 0 and skips the loop.
         if(c!=null && count>0)
         {
            c.moveToFirst();
            while(!c.isAfterLast())
            {
               int nId = c.getInt(0);
               int guess = c.getInt(1);
               int score = c.getInt(2);
               String candLett = c.getString(3);
               String lettStates = c.getString(4);
               String cLettPos = c.getString(5);
               String inputPos = c.getString(6);
               int guessing = c.getInt(7);
               int hint1_use = c.getInt(8);
               
               // Positional binding puts nId last for the where clause; a backup row whose id is
               // no longer in words changes nothing.
               sql = "update words set guess=?, guessing=?, score=?, cand_lett=?, lett_states=?, "+
                     "cand_lett_pos=?, input_pos=? , hint1_use=? where _id=?";
               db.execSQL(sql, new Object[] { guess, guessing, score, candLett, lettStates, cLettPos, inputPos,hint1_use, nId });
               c.moveToNext();
            }
         }
      } finally 
      { 
         if(c!=null) c.close(); 
      }
   }
   
}

/*
 * Defines the schema for a quiz with a single hint text per word and keeps a player's progress
 * when the words table is rebuilt. The base class receives the words DDL, the backup table DDL and
 * the insert-select copy through the three getter overrides. restoreWordsPlayData writes each
 * backup_words row back onto the words row sharing its id. Only play state moves through
 * backup_words; the hint text, category and word columns do not.
 */
package veldetec.icon.pop.quiz.common.db.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBHelperShdwQz1 extends DBHelper
{
   static final String TAG = "DBHelperShdwQz1";
   
   /**
    * The hint text column is plain hint, while its used flag is named hint1_use, the name the
    * backup and restore statements expect.
    */
   private static final String CREATE_TABLE_WORDS = 
               "CREATE TABLE IF NOT EXISTS words(_id INTEGER PRIMARY KEY, "+
         		 "use_word TEXT, word_1 TEXT, hint TEXT, hint1_use INTEGER, category TEXT, "+
         		 "diff_level INTEGER, enable INTEGER, stage INTEGER, "+
         		 "guess INTEGER, guessing INTEGER, score INTEGER,skip integer, "+
         		 "cand_lett TEXT, lett_states TEXT, cand_lett_pos TEXT,  input_pos TEXT);";
   
   private static final String CREATE_TABLE_BACKUP_WORDS_DATA = "CREATE TABLE IF NOT EXISTS backup_words " +
               "(word_id INTEGER PRIMARY KEY, guess INTEGER, guessing INTEGER, score INTEGER, " +
               "cand_lett TEXT, lett_states TEXT, cand_lett_pos TEXT, input_pos TEXT, " +
         		 "hint1_use INTEGER);";

   /**
    * The insert has no column list, so this select must list columns in backup_words order,
    * mapping _id to word_id.
    */
   private static final String BACKUP_WORDS_PLAY_STATUS = "insert into backup_words select _id, guess, guessing," +
               " score, cand_lett, lett_states, cand_lett_pos, input_pos,hint1_use from words";

   protected DBHelperShdwQz1(Context context, int dbVersion)
   {
      super(context, dbVersion);
   }
   
   //---------------------------------------------------------------------------------------------
   @Override
   protected void restoreWordsPlayData(SQLiteDatabase db)
   {
      // guessing is read at index 7, after input_pos, so the getter indices below follow this
      // list, not the DDL.
      String sql = "select word_id, guess, score, cand_lett, lett_states, "+
                "cand_lett_pos, input_pos, guessing, hint1_use from backup_words";
      Cursor c = db.rawQuery(sql, null);
      int count = c.getCount();
      
      try 
      {
         // With no backed-up rows, count is 0 and words is left as it is.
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
               
               // Values bind by position, with nId last for the where clause; an id absent from
               // words updates no row.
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

   
	
}

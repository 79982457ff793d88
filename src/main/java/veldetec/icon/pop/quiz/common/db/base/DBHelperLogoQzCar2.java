/*
 * Defines the schema for a quiz with three hints per word and carries play progress across a
 * rebuild of the words table. The base class gets the words DDL, the backup table DDL and the copy
 * statement from the three getter overrides. restoreWordsPlayData then writes each backup_words
 * row back onto the words row with the same id. Only play state travels through the backup; word
 * content and hint texts do not.
 */
package veldetec.icon.pop.quiz.common.db.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBHelperLogoQzCar2 extends DBHelper
{
   static final String TAG = "DBHelperLogoQzCar2";
   
   private static final String CREATE_TABLE_WORDS = 
         "CREATE TABLE IF NOT EXISTS words(_id INTEGER PRIMARY KEY, " +
   		   "use_word TEXT, word_1 TEXT, hint1 TEXT, hint1_use INTEGER, "+
   		   "hint2 TEXT, hint2_use INTEGER, hint3 TEXT, hint3_use INTEGER, "+
         "diff_level INTEGER, enable INTEGER, stage INTEGER, "+ 
         "guess INTEGER, guessing integer, score INTEGER,skip integer, "+
         "cand_lett TEXT, lett_states TEXT, cand_lett_pos TEXT,  input_pos TEXT);";
   
   /**
    * word_id holds words._id and is the primary key, so each word can be stored once; copying into
    * a table that still has rows conflicts on it.
    */
   private static final String CREATE_TABLE_BACKUP_WORDS_DATA = "CREATE TABLE IF NOT EXISTS backup_words " +
               "(word_id INTEGER PRIMARY KEY, guess INTEGER, guessing INTEGER, score INTEGER, " +
               "cand_lett TEXT, lett_states TEXT, cand_lett_pos TEXT, input_pos TEXT, " +
               "hint1_use INTEGER, hint2_use INTEGER, hint3_use INTEGER);";

   /**
    * With no column list, the select order must match backup_words column for column (_id to
    * word_id, then guess, guessing, score, the four letter strings, hint1_use to hint3_use);
    * reordering either side shifts values into the wrong columns.
    */
   private static final String BACKUP_WORDS_PLAY_STATUS = "insert into backup_words select _id, guess, guessing," +
               " score, cand_lett, lett_states, cand_lett_pos, input_pos,hint1_use, hint2_use, hint3_use from words";

   protected DBHelperLogoQzCar2(Context context, int dbVersion)
   {
      super(context, dbVersion);
   }
   
   //---------------------------------------------------------------------------------------------
   @Override
   protected void restoreWordsPlayData(SQLiteDatabase db)
   {
      // guessing comes at index 7 here, after input_pos, unlike in the table DDL, so the
      // getInt/getString indices below follow this select list.
      String sql = "select word_id, guess, score, cand_lett, lett_states, "+
                "cand_lett_pos, input_pos, guessing, hint1_use, hint2_use, hint3_use from backup_words";
      Cursor c = db.rawQuery(sql, null);
      int count = c.getCount();
      
      try 
      {
         // An empty backup gives count 0, the loop is skipped and words stays unchanged.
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
               int hint2_use = c.getInt(9);
               int hint3_use = c.getInt(10);
               
               // Parameters bind by position, with nId last for the where clause; a word_id
               // missing from words updates no row.
               sql = "update words set guess=?, guessing=?, score=?, cand_lett=?, lett_states=?, "+
                     "cand_lett_pos=?, input_pos=? , hint1_use=?, hint2_use=? , hint3_use=? where _id=?";
               db.execSQL(sql, new Object[] { guess, guessing, score, candLett, lettStates, cLettPos, inputPos,hint1_use, hint2_use, hint3_use, nId });
               c.moveToNext();
            }
         }
      } finally 
      { 
         if(c!=null) c.close(); 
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

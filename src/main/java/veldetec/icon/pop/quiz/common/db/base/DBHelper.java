/*
 * Creates, fills and upgrades the app's SQLite database of words, pictures and game state.
 * getInstance picks a variant subclass from the app configuration, and subclasses change the words
 * schema and backup statements through the three protected get methods. On first creation onCreate
 * builds the tables, runs the SQL lines from the bundled asset files inside one transaction, and
 * inserts the starting game_play row. On a version increase onUpgrade copies play progress into
 * backup_words, drops and rebuilds the content tables from the assets, then writes the progress
 * back by word id, leaving game_play in place.
 */
package veldetec.icon.pop.quiz.common.db.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.mimetra.content.AppConfig;
import com.mimetra.encrypt.StringEncrypter;
import com.mimetra.util.ALog;
import com.mimetra.util.MiscUtil;

import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.util.Constants;
import veldetec.icon.pop.quiz.common.util.InitTask;
import veldetec.icon.pop.quiz.common.util.ProjectConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DBHelper extends SQLiteOpenHelper {
	static final String TAG = "DBHelper";
	
	public static final String DB_NAME = "lib.sod";
	/**
	 * Stays -1 until getDbVersion parses the version resource into it.
	 */
	private static int DB_VERSION = -1;
	
	public static final String TABLE_VERSION = "version";
	public static final String TABLE_WORDS = "words";
	public static final String TABLE_BACKUP_WORDS_DATA = "backup_words";
	public static final String TABLE_PICTURES = "pictures";
	public static final String TABLE_GAME_DATA = "game_play";
	
	private static final String PICTURES_DATA_FILE_PATH = "data/pics.sql";
	
	private static final String WORDS_DATA_FILE_PATH = "data/words.sql";
	
	private static final String CREATE_TABLE_VERSION = "CREATE TABLE IF NOT EXISTS version (number INTEGER);";
	
	private static final String CREATE_TABLE_PICTURES =
			"CREATE TABLE IF NOT EXISTS pictures("
					+ "_id INTEGER PRIMARY KEY, "
					+ "pic_name TEXT, "
					+ "author TEXT, "
					+ "from_site TEXT, "
					+ "level INTEGER, "
					+ "pos TEXT, "
					+ "tag TEXT, "
					+ "word_group TEXT, "
					+ "url TEXT);";
	
	/**
	 * Default words schema, replaced when a subclass overrides getCreateTblWordDDL; the WordsDb
	 * readers select columns by name, so the position numbers here do not drive their reads.
	 */
	private static final String CREATE_TABLE_WORDS =
			"CREATE TABLE IF NOT EXISTS words("
					+ "_id INTEGER PRIMARY KEY, " // 0
					+ "stg_id INTEGER, " // 1
					+ "use_word TEXT, " // 2
					+ "to_use INTEGER, " // 3
					+ "word_length INTEGER, " // 4
					+ "word_1 TEXT, " // 5
					+ "image_name TEXT, " // 6
					+ "current_file_name TEXT, " // 7
					+ "hint1_old TEXT, " // 8
					+ "hint TEXT, " // 9
					+ "hint1_use TEXT, " // 10
					+ "category TEXT, " // 11
					+ "diff_level INTEGER, " // 12
					+ "diff_level_original INTEGER, " // 13
					+ "enable INTEGER, " // 14
					+ "stage INTEGER, " // 15
					+ "fapp TEXT, " // 16
					+ "guess INTEGER, " // 17
					+ "guessing integer, " // 18
					+ "score INTEGER," // 19
					+ "skip integer, " // 20
					+ "cand_lett TEXT, " // 21
					+ "lett_states TEXT, " // 22
					+ "cand_lett_pos TEXT,  " // 23
					+ "input_pos TEXT);"; // 24
	
	private static final String CREATE_TABLE_GAME_DATA =
			"CREATE TABLE IF NOT EXISTS game_play"
					+ "(_id INTEGER PRIMARY KEY, "
					+ "fb_name TEXT, "
					+ "working_word_id INTEGER, "
					+ "award_coins INTEGER, "
					+ "buy_coins INTEGER);";
	
	private static final String CREATE_TABLE_BACKUP_WORDS_DATA =
			"CREATE TABLE IF NOT EXISTS backup_words "
					+ "(word_id INTEGER PRIMARY KEY, "
					+ "guess INTEGER, "
					+ "guessing INTEGER, "
					+ "score INTEGER, "
					+ "cand_lett TEXT, "
					+ "lett_states TEXT, "
					+ "cand_lett_pos TEXT, "
					+ "input_pos TEXT, "
					+ "hint1_use INTEGER);";
	
	/**
	 * Values go in column order: _id 1, fb_name 'NA', working_word_id 0, award_coins 160,
	 * buy_coins 0. It runs only from onCreate, so an upgrade keeps the existing row.
	 */
	private static final String INIT_GAME_DATA =
			"insert into game_play "
					+ "values(1,'NA', 0, 160, 0)";
	
	/**
	 * importData runs each whole file inside its own transaction, so a data line that commits,
	 * begins a transaction or is a bare semicolon is rejected instead of executed.
	 */
	private static final String OBMIT_LINE_1 = "COMMIT;";
	
	private static final String OBMIT_LINE_2 = "BEGIN TRANSACTION;";
	
	private static final String OBMIT_LINE_3 = ";";
	
	/**
	 * Copies columns by position into backup_words, whose column order matches this select, so _id
	 * lands in word_id.
	 */
	private static final String BACKUP_WORDS_PLAY_STATUS = "insert into backup_words "
			+ "select _id, guess, guessing, score, cand_lett, lett_states, cand_lett_pos, input_pos,hint1_use from words";
	
	private static final String ENC_PICTURES_DATA_FILE_PATH = "dsin/pc.sc.en";
	
	private static final String ENC_WORDS_DATA_FILE_PATH = "dsin/wd.sc.en";
	
	/**
	 * Used for asset access and for the project flags that decide whether pictures exist and
	 * whether the SQL is encrypted.
	 */
	private Context mContext; // Cannot be null
	
	protected DBHelper(Context context, int dbVersion) {
		super(context, DB_NAME, null, dbVersion);
		if(context == null)
			throw new IllegalArgumentException("context passed in can NOT be NULL.");
		
		this.mContext = context;
	}
	
	/**
	 * Checks run in order and the first match wins, so an app matching two checks gets the earlier
	 * helper; an unmatched app gets this base class. A new helper is built on each call.
	 */
	public static DBHelper getInstance(Context context, int dbVersion){
		if(AppConfig.isGuessTheBrand_1(context)) {
			return new DBHelperGtb1(context, dbVersion);
		} else if(AppConfig.is4Pics1Word_4(context)) {
			return new DBHelper4Pics1Word4(context, dbVersion);
		} else if(AppConfig.isRiddle_1(context)) {
			return new DBHelperRiddle1(context, dbVersion);
		} else if(AppConfig.isRiddle_2(context)) {
			return new DBHelperRiddle2(context, dbVersion);
		} else if(AppConfig.isGuessTheBrand_2(context)) {
			return new DBHelperGtb2(context, dbVersion);
		} else if(AppConfig.is4Pics1Song_1(context)) {
			return new DBHelper4Pics1Song1(context, dbVersion);
		} else if(AppConfig.isLogoQuizCar_2(context) || AppConfig.isGuessTheBrand_3(context) || AppConfig.isFootballLogoQuiz_3(context)) {
			return new DBHelperLogoQzCar2(context, dbVersion);
		} else if(AppConfig.isShadowQuiz_1(context) || AppConfig.isVeldeTec_3(context) || AppConfig.isVeldeTec_4(context)
				|| AppConfig.isMovieQuiz_1(context)) {
			return new DBHelperShdwQz1(context, dbVersion);
		} else if(AppConfig.isGuessTheBrand_4(context)) {
			return new DBHelperGtb4(context, dbVersion);
		} else if(AppConfig.isEmojiQuiz_1(context)) {
			return new DBHelperEmojiQz1(context, dbVersion);
		} else {
			return new DBHelper(context, dbVersion);
		}
	}
	
	
	public static int getDbVersion(Context context) {
		// Integer.valueOf throws NumberFormatException when the resource is not a number, and a
		// parsed 0 or negative value is rejected below; the result is also kept in the static
		// DB_VERSION.
		DB_VERSION = Integer.valueOf(context.getString(R.string.project_db_version));

		if (DB_VERSION <= 0)
			throw new IllegalStateException("Error: ProjectDbVersion is " + DB_VERSION
					+ ". You must have not set it in strings.xml.");
		
		return DB_VERSION;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Tables must exist before specialInit inserts into game_play.
		createTables(db);
		specialInit(db);
	}
	
	private void createTables(SQLiteDatabase db) {
		// Only SQLException is caught and logged here; the IllegalStateException that importData
		// throws on failure passes through and aborts creation.
		try {
			db.execSQL(CREATE_TABLE_VERSION);
			if(ProjectConstants.hmIs4PicsGame(mContext)){
				db.execSQL(CREATE_TABLE_PICTURES);
			}
			db.execSQL(getCreateTblWordDDL());
			db.execSQL(CREATE_TABLE_GAME_DATA);
			db.execSQL(getCreateBackupWordDDL());
			importData(db);
		} catch (SQLException e) {
			ALog.e(TAG, e.getLocalizedMessage());
		}
	}
	
	private void specialInit(SQLiteDatabase db) {
		// A failed insert is only logged, so the database can open with an empty game_play table.
		try {
			// Just initialize the interested table.
			db.execSQL(INIT_GAME_DATA);
		} catch (SQLException e) {
			ALog.e(TAG, e.getLocalizedMessage());
		}
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only a version increase triggers the rebuild; otherwise nothing happens.
		if (newVersion > oldVersion) {
			if(ALog.Debugable) ALog.d(TAG, "start upgrading database");
			// Backup word status first
			db.execSQL("DROP TABLE IF EXISTS backup_words");
			db.execSQL(getCreateBackupWordDDL());
			try {
				db.execSQL(getBackupWordDML());
			} catch(SQLiteException se) {
				throw se;
			}
			
			// createTables below uses CREATE IF NOT EXISTS for backup_words, so the fresh backup
			// survives the rebuild while version, pictures and words are recreated and refilled
			// from the assets.
			db.execSQL("DROP TABLE IF EXISTS version");
			if(ProjectConstants.hmIs4PicsGame(mContext)){
				db.execSQL("DROP TABLE IF EXISTS pictures");
			}
			db.execSQL("DROP TABLE IF EXISTS words");
			
			createTables(db);
			
			// Must follow createTables, since the updates target the newly imported words rows.
			restoreWordsPlayData(db);
		}
	}
	
	private void importData(SQLiteDatabase db) {
		AssetManager assetManager = mContext.getAssets();
		InputStream input = null;
		try {
			String picsFilePath = PICTURES_DATA_FILE_PATH;
			String wordsFilePath = WORDS_DATA_FILE_PATH;
			
			// The three parts are joined into the key for decrypting the SQL assets; a result
			// containing nocode is rejected before any import starts.
			String passcode = MiscUtil.getEncode1(1) + Constants.getEncode2(2)
					+ InitTask.getEncode3(3);

			if(passcode.contains("nocode")) {
				throw new IllegalStateException("The passcode for decrypt sql file is not correct!");
			}
			
			StringEncrypter se = null;
			// When the SQL assets are encrypted, both file paths switch to the encrypted assets,
			// and each line is decrypted on its own before it is executed.
			if(ProjectConstants.hmIsSqlEnced(mContext)) {
				se = new StringEncrypter(passcode);
				picsFilePath = ENC_PICTURES_DATA_FILE_PATH;
				wordsFilePath = ENC_WORDS_DATA_FILE_PATH;
			}
			
			// Every line of both files runs in this one transaction, which is marked successful
			// only after the last line, so any exception makes endTransaction roll the whole
			// import back.
			db.beginTransaction();
	
			if(ALog.Debugable) ALog.d(TAG, "Start importing data to database");
			BufferedReader reader = null;
			String line = null;
			
			if(ProjectConstants.hmIs4PicsGame(mContext)){
				input = assetManager.open(picsFilePath);
				
				reader = new BufferedReader(new InputStreamReader(input));
				while ((line = reader.readLine()) != null) {
					// Blank lines are skipped before decryption, so empty lines in either file are
					// harmless.
					if (line.trim().equals(""))
						continue;
					
					if (ProjectConstants.hmIsSqlEnced(mContext))
						line = se.decrypt(line);
					
					// Transaction control lines are not allowed in the data files.
					if (line.equalsIgnoreCase(OBMIT_LINE_1) || line.equalsIgnoreCase(OBMIT_LINE_2)
							|| line.equalsIgnoreCase(OBMIT_LINE_3)) {
						ALog.w(TAG, "The sql line is - " + line);
						throw new IllegalStateException("Error SQL line in "
								+ picsFilePath);
					}
					db.execSQL(line);
				}
				// Closed here because input is reassigned to the words file next; finally only
				// closes whichever stream input holds last.
				input.close();
			}
			
			// The words file is always imported, whether or not pictures exist.
			input = assetManager.open(wordsFilePath);
			
			reader = new BufferedReader(new InputStreamReader(input));
			while ((line = reader.readLine()) != null) {
				if (line.trim().equals(""))
					continue;
				
				if (ProjectConstants.hmIsSqlEnced(mContext))
					line = se.decrypt(line);
				
				if (line.equalsIgnoreCase(OBMIT_LINE_1) || line.equalsIgnoreCase(OBMIT_LINE_2)
						|| line.equalsIgnoreCase(OBMIT_LINE_3)) {
					ALog.w(TAG, "The sql line is - " + line);
					throw new IllegalStateException("Error SQL line in "
							+ wordsFilePath);
				}
				db.execSQL(line);
			}
			
			if(ALog.Debugable) ALog.d(TAG, "Finish importing data to database");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			ALog.e(TAG, e.getLocalizedMessage());
			e.printStackTrace();
			throw new IllegalStateException(e);
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			db.endTransaction();
		}
	}
	
	/**
	 * Opening a writable database may itself run onCreate or onUpgrade. The result is true when
	 * the version table has at least one row, and the database is closed afterwards, so later
	 * users must open it again.
	 */
	public boolean verifyIfDataImported() {
		boolean result = false;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = null;
		try {
			c = db.rawQuery("SELECT number FROM version", null);
			
			if (c != null && c.getCount() > 0) {
				result = true;
			}
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
		}
		
		return result;
	}
	
	/**
	 * Reads the backup in a column order different from its table: guessing comes after input_pos,
	 * and the indices below follow this select. Each row updates the words row whose _id equals
	 * word_id; for example, a backup of word 12 with guess 1 and score 30 writes guess=1 and
	 * score=30 where _id=12. Backup ids missing from the new words table update nothing.
	 */
	protected void restoreWordsPlayData(SQLiteDatabase db) {
		String sql = "select word_id, guess, score, cand_lett, lett_states, cand_lett_pos, input_pos, guessing, hint1_use"
				+ " from "
				+ TABLE_BACKUP_WORDS_DATA;
		Cursor c = db.rawQuery(sql, null);
		int count = c.getCount();
		try {
			if (c != null && count > 0) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					int i = 0;
					int nId = c.getInt(i++);
					int guess = c.getInt(i++);
					int score = c.getInt(i++);
					String candLett = c.getString(i++);
					String lettStates = c.getString(i++);
					String cLettPos = c.getString(i++);
					String inputPos = c.getString(i++);
					int guessing = c.getInt(i++);
					int hint1_use = c.getInt(i++);
					sql = "update words set"
							+ " " + "guess" + "=?,"
							+ " " + "guessing" + "=?,"
							+ " " + "score" + "=?,"
							+ " " + "cand_lett" + "=?,"
							+ " " + "lett_states" + "=?,"
							+ " " + "cand_lett_pos" + "=?,"
							+ " " + "input_pos" + "=? "
							+ ", " + "hint1_use" + "=? "
							+ "where " + "_id" + "=?";
					// Bound parameters follow the placeholder order of the update: guess,
					// guessing, score, the four letter strings, hint1_use, then the id for the
					// where clause.
					db.execSQL(sql, new Object[] { Integer.valueOf(guess), Integer.valueOf(guessing),
							Integer.valueOf(score), candLett, lettStates, cLettPos, inputPos,
							Integer.valueOf(hint1_use), Integer.valueOf(nId) });
					
					c.moveToNext();
				}
			}
		} finally {
			if (c != null)
				c.close();
		}
	}
	
	/**
	 * Subclasses override these three hooks to change the words schema, the backup table and its
	 * copy statement together; the backup insert must match the backup table's column order.
	 */
	protected String getCreateTblWordDDL() {
		return CREATE_TABLE_WORDS;
	}
	
	protected String getCreateBackupWordDDL() {
		return CREATE_TABLE_BACKUP_WORDS_DATA;
	}
	
	protected String getBackupWordDML() {
		return BACKUP_WORDS_PLAY_STATUS;
	}
	
}

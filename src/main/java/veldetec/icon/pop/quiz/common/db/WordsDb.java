package veldetec.icon.pop.quiz.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.mimetra.content.AppConfig;
import com.mimetra.database.BaseDb;
import com.mimetra.util.ALog;

import veldetec.icon.pop.quiz.common.db.base.DBHelper;
import veldetec.icon.pop.quiz.common.pojo.Stage;
import veldetec.icon.pop.quiz.common.pojo.Word;

import java.util.ArrayList;

/**
 * Reads and updates the words table. Each app's layout of that table is a subclass: it names the
 * columns it selects, builds its kind of Word from them and clears its own progress columns. Each
 * call opens and closes the database itself.
 */
public abstract class WordsDb extends BaseDb {
	static final String TAG = "WordsDb";

	protected WordsDb(Context context) {
		super(context);
	}

	/**
	 * Picks the subclass in the same order as DBHelper.getInstance picks the helper, so each app
	 * reads the table its helper created.
	 */
	public static WordsDb getInstance(Context context) {
		if (AppConfig.isGuessTheBrand_1(context)) {
			return new WordsDbGtb1(context);
		} else if (AppConfig.is4Pics1Word_4(context)) {
			return new WordsDb4Pics1Word4(context);
		} else if (AppConfig.isRiddle_1(context)) {
			return new WordsDbRiddle1(context);
		} else if (AppConfig.isRiddle_2(context)) {
			return new WordsDbRiddle2(context);
		} else if (AppConfig.isGuessTheBrand_2(context)) {
			return new WordsDbGtb2(context);
		} else if (AppConfig.is4Pics1Song_1(context)) {
			return new WordsDb4Pics1Song1(context);
		} else if (AppConfig.isLogoQuizCar_2(context) || AppConfig.isGuessTheBrand_3(context) || AppConfig.isFootballLogoQuiz_3(context)) {
			return new WordsDbLogoQzCar2(context);
		} else if (AppConfig.isShadowQuiz_1(context) || AppConfig.isVeldeTec_3(context) || AppConfig.isVeldeTec_4(context)
				|| AppConfig.isMovieQuiz_1(context)) {
			return new WordsDbShdwQz1(context);
		} else if (AppConfig.isGuessTheBrand_4(context)) {
			return new WordsDbGtb4(context);
		} else if (AppConfig.isEmojiQuiz_1(context)) {
			return new WordsDbEmojiQz1(context);
		} else {
			// The default helper's table has the columns this layout selects.
			return new WordsDbShdwQz1(context);
		}
	}

	@Override
	protected SQLiteOpenHelper getSQLiteOpenHelper(Context context) {
		return DBHelper.getInstance(context, DBHelper.getDbVersion(context));
	}

	/**
	 * The select list, without a where clause, whose column order createWord reads.
	 */
	protected abstract String helperCreateAllFieldsString();

	protected abstract Word createWord(Cursor cursor);

	/**
	 * Clears the progress of every word.
	 */
	public abstract void clearGuessedAndGuessing();

	private ArrayList<Word> queryWords(String whereAndOrder, String... args) {
		String sql = helperCreateAllFieldsString() + whereAndOrder;
		if (ALog.Debugable) ALog.d(TAG, "query sql=" + sql);
		ArrayList<Word> words = new ArrayList<Word>();
		openDb();
		try {
			Cursor c = mDb.rawQuery(sql, args);
			try {
				for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
					words.add(createWord(c));
				}
			} finally {
				c.close();
			}
		} finally {
			closeDb();
		}
		return words;
	}

	private Word queryFirstWord(String whereAndOrder, String... args) {
		ArrayList<Word> words = queryWords(whereAndOrder + " limit 1", args);
		return words.isEmpty() ? null : words.get(0);
	}

	private int queryIntValue(String sql, String... args) {
		openDb();
		try {
			Cursor c = mDb.rawQuery(sql, args);
			try {
				return c.moveToFirst() ? c.getInt(0) : 0;
			} finally {
				c.close();
			}
		} finally {
			closeDb();
		}
	}

	private void execUpdate(String sql, Object... args) {
		if (ALog.Debugable) ALog.d(TAG, "update sql=" + sql);
		openDb();
		try {
			mDb.execSQL(sql, args);
		} finally {
			closeDb();
		}
	}

	/**
	 * The stage's enabled words in _id order, the order the word grid numbers them in.
	 */
	public ArrayList<Word> queryAllEnableWordsByStage(int stage) {
		return queryWords(" where enable=1 and stage=? order by _id", String.valueOf(stage));
	}

	public ArrayList<Word> queryAllEnableWords() {
		return queryWords(" where enable=1 order by stage, _id");
	}

	/**
	 * Returns null when no word has this id.
	 */
	public Word queryWordById(int wordId) {
		return queryFirstWord(" where _id=?", String.valueOf(wordId));
	}

	/**
	 * The enabled word before or after wordId in the stage, in _id order; with
	 * onlyGetUnlockWord, only words not guessed yet count. Returns null when there is none.
	 */
	public Word queryPreviousOrNextWordToGuess(boolean previous, int wordId, int stageId, boolean onlyGetUnlockWord) {
		String where = " where enable=1 and stage=?" + (onlyGetUnlockWord ? " and guess=0" : "")
				+ (previous ? " and _id<? order by _id desc" : " and _id>? order by _id");
		return queryFirstWord(where, String.valueOf(stageId), String.valueOf(wordId));
	}

	public Word queryGuessingWord() {
		return queryFirstWord(" where enable=1 and guessing=1 order by _id");
	}

	/**
	 * Marks the word as being guessed and saves the letters in progress that it holds, in the
	 * forms Word reads back when the word is queried again.
	 */
	public void setWordGuessing(Word word) {
		word.mGuessing = true;
		execUpdate("update words set guessing=1, cand_lett=?, lett_states=?, cand_lett_pos=?, input_pos=? where _id=?",
				word.mCandLetters, word.mLettStates, word.mCandLettPos, word.mInputPos, word.mId);
	}

	/**
	 * The ids of the words still to guess in the lowest stage that has any.
	 */
	public ArrayList<Integer> getCurrentGroupWordIds() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		openDb();
		try {
			Cursor c = mDb.rawQuery("select _id from words where enable=1 and guess=0 and stage="
					+ "(select min(stage) from words where enable=1 and guess=0)", null);
			try {
				for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
					ids.add(c.getInt(0));
				}
			} finally {
				c.close();
			}
		} finally {
			closeDb();
		}
		return ids;
	}

	public int getUnlockWordCount() {
		return queryIntValue("select count(*) from words where enable=1 and guess=1");
	}

	public int queryGuessedWordCount() {
		return getUnlockWordCount();
	}

	public void markWordGuessedAndClearGameState(int wordId, boolean guess) {
		execUpdate("update words set guess=?, guessing=0, cand_lett=NULL, lett_states=NULL, cand_lett_pos=NULL,"
				+ " input_pos=NULL where _id=?", guess ? Word.GUESS_YES : Word.GUESS_NO, wordId);
	}

	public void markWordHint1Showed(int wordId, boolean showed) {
		execUpdate("update words set hint1_use=? where _id=?", showed ? Word.HINT_USE_YES : Word.HINT_USE_NO, wordId);
	}

	public void markWordHint2Showed(int wordId, boolean showed) {
		execUpdate("update words set hint2_use=? where _id=?", showed ? Word.HINT_USE_YES : Word.HINT_USE_NO, wordId);
	}

	public void markWordHint3Showed(int wordId, boolean showed) {
		execUpdate("update words set hint3_use=? where _id=?", showed ? Word.HINT_USE_YES : Word.HINT_USE_NO, wordId);
	}

	/**
	 * Debug builds only: marks every word before startWordId as guessed.
	 */
	public void setWordGuessedForDebug(int startWordId) {
		execUpdate("update words set guess=1 where _id<?", startWordId);
	}

	/**
	 * The stages in order with their word and guessed counts. Stage 1 is open; each later stage is
	 * locked until the previous one has as many guessed words as Stage.getConditions asks.
	 */
	public ArrayList<Stage> getStages() {
		ArrayList<Stage> stages = new ArrayList<Stage>();
		openDb();
		try {
			Cursor c = mDb.rawQuery("select stage, count(*), sum(guess=1) from words where enable=1"
					+ " group by stage order by stage", null);
			try {
				for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
					Stage stage = new Stage();
					stage.mStage = c.getInt(0);
					stage.mWordCount = c.getInt(1);
					stage.mGuessedCount = c.getInt(2);
					stages.add(stage);
				}
			} finally {
				c.close();
			}
		} finally {
			closeDb();
		}

		int[] conditions = Stage.getConditions(mContext);
		for (int i = 1; i < stages.size(); i++) {
			Stage stage = stages.get(i);
			stage.mIsLocked = stages.get(i - 1).mGuessedCount < conditions[stage.mStage - 1];
		}
		return stages;
	}
}

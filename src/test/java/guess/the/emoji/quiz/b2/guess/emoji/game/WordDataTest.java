/*
 * Checks the game's word data through its screens and its GameProcessor, which all read one
 * database. Each test starts from the initial data: three stages, five words in stage 1, nothing
 * guessed and 160 coins. solve() writes guesses straight to the database, and each guessed word
 * adds 15 coins: 160, then 175, then 190. The screens are built after the data changes, or are
 * refreshed through receiveResult or onPurchaseFinish, so they show the new state. Stage locks
 * follow guesses in the previous stage only: three guessed words in stage 1 open stage 2.
 */
package guess.the.emoji.quiz.b2.guess.emoji.game;

import static guess.the.emoji.quiz.b2.guess.emoji.game.TestScreens.idle;
import static guess.the.emoji.quiz.b2.guess.emoji.game.TestScreens.game;
import static guess.the.emoji.quiz.b2.guess.emoji.game.TestScreens.solve;
import static guess.the.emoji.quiz.b2.guess.emoji.game.TestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.db.base.DBHelper;
import veldetec.icon.pop.quiz.common.pojo.GameData;
import veldetec.icon.pop.quiz.common.pojo.Stage;
import veldetec.icon.pop.quiz.common.pojo.Word;
import veldetec.icon.pop.quiz.common.util.ValidateUtil;

import java.util.ArrayList;

/**
 * The word data from words.sql, the stage list and the word grid, and the rules under them: stage
 * locks, keeping progress over a database upgrade, and a progress reset that keeps bought coins.
 */
@RunWith(RobolectricTestRunner.class)
public class WordDataTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Created with the test instance, before any test body runs; it reads the same database the
	 * screens use.
	 */
	private final GameProcessor game = game();

	/**
	 * Idles first so the grid has laid out its children. getChildAt counts visible children, so
	 * position equals child index only while the grid is scrolled to the top.
	 */
	private static View cell(GridView grid, int position) {
		idle();
		return grid.getChildAt(position);
	}

	private static void click(GridView grid, int position) {
		// Passing the cell and its item id runs the grid's OnItemClickListener as a tap would.
		grid.performItemClick(cell(grid, position), position, grid.getItemIdAtPosition(position));
		idle();
	}

	@Test
	public void stageListShowsTheStagesOfTheWordDataAndOpensOnlyOpenOnes() {
		StageListActivity act = Robolectric.buildActivity(StageListActivity.class).setup().get();
		GridView grid = act.findViewById(R.id.logo_stage_grid);

		assertEquals(3, grid.getCount());
		assertEquals("1", text(cell(grid, 0), R.id.stage_number_text));
		// Five words in stage 1, none guessed yet.
		assertEquals("0/5", text(cell(grid, 0), R.id.stage_progress_text));
		assertEquals(View.GONE, cell(grid, 0).findViewById(R.id.stage_lock_view).getVisibility());
		assertEquals(View.VISIBLE, cell(grid, 1).findViewById(R.id.stage_lock_view).getVisibility());
		// The starting balance, with no word solved and nothing bought.
		assertEquals("160", text(act.getWindow().getDecorView(), R.id.coins_text));

		// A locked stage starts no activity and shows the stage_condition dialog instead,
		// formatted with 3 and 1, the three words of stage 1 that aacStageOpens... shows are
		// needed.
		click(grid, 1);
		assertNull(shadowOf(act).getNextStartedActivity());
		Dialog condition = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.stage_condition, 3, 1), text(condition.getWindow().getDecorView(), R.id.help_dialog_content));

		click(grid, 0);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(IconListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("stage", 0));

		// Passing null works because back does not read its view argument here, and it finishes
		// the screen.
		act.back(null);
		assertTrue(act.isFinishing());
	}

	@Test
	public void wordGridNumbersTheStageWordsOpensTheQuizAndRefreshesOnReturn() {
		// Word 2 is solved before the grid is built, so the cell at position 1 shows its check
		// mark and the balance reads 175.
		solve(2);
		Intent start = new Intent(app, IconListActivity.class).putExtra("stage", 1);
		IconListActivity act = Robolectric.buildActivity(IconListActivity.class, start).setup().get();
		GridView grid = act.findViewById(R.id.logo_list_grid);
		View screen = act.getWindow().getDecorView();

		assertEquals(5, grid.getCount());
		assertEquals("1", text(screen, R.id.text_level_no));
		// Cell labels are 1-based: position 2 shows "3".
		assertEquals("3", text(cell(grid, 2), R.id.logo_text_view));
		assertEquals(View.GONE, cell(grid, 0).findViewById(R.id.logo_check_view).getVisibility());
		assertEquals(View.VISIBLE, cell(grid, 1).findViewById(R.id.logo_check_view).getVisibility());
		assertEquals("175", text(screen, R.id.coins_text));

		click(grid, 2);
		// The quiz is started for a result, so its return comes back through onActivityResult.
		Intent quiz = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(WordQuizActivity.class.getName(), quiz.getComponent().getClassName());
		// For the third cell, both the word id and the position extra are 3.
		assertEquals(3, quiz.getIntExtra(GameProcessor.ICON_ID_TAG, 0));
		assertEquals(3, quiz.getIntExtra(GameProcessor.ICON_POSITION_TAG, 0));
		assertEquals(1, quiz.getIntExtra("stage", 0));

		// The quiz solves the word and comes back.
		solve(3);
		// Delivering the result makes the grid reload from the database, so word 3 shows as solved
		// and the balance goes from 175 to 190.
		shadowOf(act).receiveResult(quiz, Activity.RESULT_OK, new Intent().putExtra(GameProcessor.ICON_ID_TAG, 3));
		assertEquals(View.VISIBLE, cell(grid, 2).findViewById(R.id.logo_check_view).getVisibility());
		assertEquals("190", text(screen, R.id.coins_text));

		// A finished purchase shows the new balance.
		game.addBuyCoins(100);
		// onPurchaseFinish re-reads the balance: 190 earned plus 100 bought gives 290.
		act.onPurchaseFinish();
		idle();
		assertEquals("290", text(screen, R.id.coins_text));
	}

	@Test
	public void everyPictureOfTheWordDataIsADrawable() {
		// There is no assert here; the test fails only if the check throws for a word whose
		// picture has no drawable.
		ValidateUtil.checkIfAllImageExist(app, game, game.mWordDb.queryAllEnableWords());
	}

	@Test
	public void aStageOpensOnceEnoughWordsOfThePreviousStageAreGuessed() {
		// Words 1 and 2 are in stage 1 and word 6 is in stage 2, so stage 1 has only two guesses
		// and stage 2 stays locked.
		solve(1, 2, 6);
		assertTrue(game.getStages().get(1).isLocked());

		// A third guess in stage 1 (words 1, 2 and 3) opens stage 2. Stage 3 stays locked because
		// stage 2 has only word 6 guessed.
		solve(3);
		ArrayList<Stage> stages = game.getStages();
		assertFalse(stages.get(0).isLocked());
		assertFalse(stages.get(1).isLocked());
		// Stage 3 counts stage 2's words only: one is guessed.
		assertTrue(stages.get(2).isLocked());
		assertEquals(3, stages.get(0).mGuessedCount);
	}

	@Test
	public void upgradingTheDatabaseKeepsWordProgressAndCoins() {
		solve(1);
		Word inProgress = game.getWordById(2);
		// These four fields hold the half-typed state of word 2, and setWordGuessing saves them
		// without marking the word guessed.
		inProgress.mCandLetters = "RAINBOWXYZEQTU";
		inProgress.mLettStates = "2|1";
		inProgress.mCandLettPos = "0|1";
		inProgress.mInputPos = "0|-1";
		game.mWordDb.setWordGuessing(inProgress);
		game.addBuyCoins(50);

		// project_db_version rises from 1 to 2.
		SQLiteDatabase db = DBHelper.getInstance(app, 2).getWritableDatabase();
		try {
			// Column order: 0 _id, 1 guess, 2 guessing, 3 cand_lett, 4 input_pos. Ordering by _id
			// makes word 1 the first row.
			Cursor words = db.rawQuery("select _id, guess, guessing, cand_lett, input_pos from words where _id in (1, 2) order by _id", null);
			words.moveToFirst();
			assertEquals(1, words.getInt(1));
			words.moveToNext();
			// Word 2 remains unguessed but still in progress, with its letters and input positions
			// carried over.
			assertEquals(0, words.getInt(1));
			assertEquals(1, words.getInt(2));
			assertEquals("RAINBOWXYZEQTU", words.getString(3));
			assertEquals("0|-1", words.getString(4));
			words.close();

			Cursor coins = db.rawQuery("select award_coins, buy_coins from game_play", null);
			coins.moveToFirst();
			// 175 is the 160 starting coins plus 15 for word 1; the 50 bought coins stay in their
			// own column.
			assertEquals(175, coins.getInt(0));
			assertEquals(50, coins.getInt(1));
			coins.close();
		} finally {
			// Closing in finally releases the database even when an assert fails.
			db.close();
		}
	}

	@Test
	public void resettingProgressClearsGuessesAndAwardsButKeepsBoughtCoins() {
		solve(1, 2, 3);
		game.addBuyCoins(50);

		game.resetGameProgress();

		GameData data = game.getGameData();
		// The reset zeroes awarded coins, including the starting 160, but leaves the 50 bought
		// coins.
		assertEquals(0, data.mAwardedCoins);
		assertEquals(50, data.mBuyCoins);
		assertEquals(0, data.mUnlockWordsCount);
		assertFalse(game.getWordById(1).mGuess);
		// With no guesses left, stage 2 is locked again.
		assertTrue(game.getStages().get(1).isLocked());
	}
}

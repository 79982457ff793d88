/*
 * Drives WordQuizActivity with the extras the word grid would pass and reads the screen back as
 * strings. answer() renders the answer slots with "_" for an empty one, candidates() renders the
 * letter grid with "." for a hidden button, and type() clicks the first visible candidate for each
 * letter. Coin checks read the coins text, which is 160 on a fresh game. The GameProcessor from
 * TestScreens.game() holds the words' and stages' state across activity instances within a test,
 * and the restore, solved-word and stage tests rely on that.
 */
package guess.the.emoji.quiz.b2.guess.emoji.game;

import static guess.the.emoji.quiz.b2.guess.emoji.game.TestScreens.game;
import static guess.the.emoji.quiz.b2.guess.emoji.game.TestScreens.solve;
import static guess.the.emoji.quiz.b2.guess.emoji.game.TestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.pojo.Word;
import veldetec.icon.pop.quiz.common.view.FreeCoinsActivityDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The quiz screen as the word grid opens it: placing and taking back letters, right and wrong
 * answers, the helper's remove and reveal, saving the letters in progress, opening a stage and
 * the game over screen.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same game state the activities read and write, so solve() calls and mGuess checks go
	 * through it.
	 */
	private final GameProcessor game = game();

	/** Opens the quiz with the extras the word grid sends; each stage has five words. */
	private ActivityController<WordQuizActivity> open(int wordId) {
		// The position is derived from the id, five words per stage: word 7 gives (7 - 1) % 5 + 1
		// = 2, and word 5 gives 5.
		Intent intent = new Intent(app, WordQuizActivity.class)
				.putExtra("stage", game.getWordById(wordId).mStage)
				.putExtra(GameProcessor.ICON_POSITION_TAG, (wordId - 1) % 5 + 1)
				.putExtra(GameProcessor.ICON_ID_TAG, wordId);
		return Robolectric.buildActivity(WordQuizActivity.class, intent).setup();
	}

	/**
	 * Collects Buttons depth-first in child order, so lists follow layout order; the children of a
	 * Button are not searched, and views that are neither a Button nor a group are skipped.
	 */
	private static ArrayList<Button> buttons(View view, ArrayList<Button> found) {
		if (view instanceof Button) {
			found.add((Button) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				buttons(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	private static ArrayList<Button> slots(WordQuizActivity act) {
		return buttons(act.findViewById(R.id.lyt_answer_rows), new ArrayList<Button>());
	}

	/** The answer slots as text, "_" for an empty one. */
	private static String answer(WordQuizActivity act) {
		StringBuilder sb = new StringBuilder();
		for (Button slot : slots(act)) {
			// An empty slot prints "_", so a nine-letter word with nothing placed reads
			// "_________".
			sb.append(slot.getText().length() == 0 ? "_" : slot.getText());
		}
		return sb.toString();
	}

	/** The candidate letters shown, in grid order, "." for a gap. */
	private static String candidates(WordQuizActivity act) {
		StringBuilder sb = new StringBuilder();
		for (Button b : buttons(act.findViewById(R.id.lyt_cand_letters), new ArrayList<Button>())) {
			// A hidden candidate prints ".", so the string keeps one character per grid button as
			// letters move into slots.
			sb.append(b.getVisibility() == View.VISIBLE ? b.getText() : ".");
		}
		return sb.toString();
	}

	private static void type(WordQuizActivity act, String letters) {
		for (char c : letters.toCharArray()) {
			Button found = null;
			for (Button b : buttons(act.findViewById(R.id.lyt_cand_letters), new ArrayList<Button>())) {
				// Takes the first visible button with the letter in grid order; with no such
				// button found stays null, and the click below throws and fails the test.
				if (found == null && b.getVisibility() == View.VISIBLE && b.getText().toString().equals(String.valueOf(c))) {
					found = b;
				}
			}
			found.performClick();
		}
	}

	private static String coins(WordQuizActivity act) {
		// Read from the decor view, so the coins text counts wherever it sits in the layout.
		return text(act.getWindow().getDecorView(), R.id.coins_text);
	}

	private static char[] sorted(String s) {
		// Gaps are dropped and the letters sorted, so two letter sets compare as multisets
		// whatever their grid order.
		char[] cs = s.replace(".", "").toCharArray();
		Arrays.sort(cs);
		return cs;
	}

	private Dialog openHelper(WordQuizActivity act) {
		act.findViewById(R.id.btn_helper).performClick();
		// The latest dialog is the helper this click opened.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aRightAnswerAddsCoinsAndContinuesToTheNextWord() {
		WordQuizActivity act = open(1).get();
		// A fresh game opens at position 1 with 160 coins, two emoji images, nine empty slots and
		// 14 candidates.
		assertEquals("1", text(act.getWindow().getDecorView(), R.id.quiz_position_text));
		assertEquals("160", coins(act));
		assertEquals(2, ((ViewGroup) act.findViewById(R.id.lyt_emoji_images)).getChildCount());
		assertEquals("_________", answer(act));
		assertEquals(14, candidates(act).length());

		// Placing the ninth letter completes the answer and checks it right away; no submit step
		// is needed.
		type(act, "SUNFLOWER");

		assertEquals("SUNFLOWER", answer(act));
		// A right answer pays 15: 160 becomes 175.
		assertEquals("175", coins(act));
		assertTrue(game.getWordById(1).mGuess);
		assertEquals(View.GONE, act.findViewById(R.id.lyt_letters_panel).getVisibility());
		assertEquals(View.VISIBLE, act.findViewById(R.id.lyt_guess_right_panel).getVisibility());
		assertEquals("SUNFLOWER", text(act.getWindow().getDecorView(), R.id.tv_guess_right_answer));
		// The praise is any one of four texts.
		assertTrue(text(act.getWindow().getDecorView(), R.id.tv_guess_right_ok).matches("Great!|Well done!|Awesome!|Perfect!"));

		// Continue loads word 2 into the same activity instance rather than starting a new one.
		act.findViewById(R.id.btn_continue).performClick();
		assertEquals("2", text(act.getWindow().getDecorView(), R.id.quiz_position_text));
		assertEquals("_______", answer(act));
		assertEquals(View.VISIBLE, act.findViewById(R.id.lyt_letters_panel).getVisibility());
		type(act, "RAINBOW");
		// 175 + 15 = 190.
		assertEquals("190", coins(act));
	}

	@Test
	public void aWrongAnswerStaysEditableUntilItIsRight() {
		WordQuizActivity act = open(1).get();
		// The last two letters are swapped, so the full answer is wrong and stays editable.
		type(act, "SUNFLOWRE");

		assertEquals("SUNFLOWRE", answer(act));
		assertFalse(game.getWordById(1).mGuess);
		assertEquals("160", coins(act));
		assertEquals(View.VISIBLE, act.findViewById(R.id.lyt_letters_panel).getVisibility());

		// Tapped slots send their letters back to the candidates.
		slots(act).get(7).performClick();
		slots(act).get(8).performClick();
		assertEquals("SUNFLOW__", answer(act));
		// Typing them in order solves the word: 160 + 15 = 175.
		type(act, "ER");
		assertEquals("175", coins(act));
	}

	@Test
	public void anAnswerWithASpaceHasFixedSeparatorAndOneSlotPerLetter() {
		// Word 3's answer has a space; it has 8 slots, one per letter, is typed without the space
		// and shows as ICE CREAM.
		WordQuizActivity act = open(3).get();
		assertEquals(8, slots(act).size());
		type(act, "ICECREAM");
		assertTrue(game.getWordById(3).mGuess);
		assertEquals("ICE CREAM", text(act.getWindow().getDecorView(), R.id.tv_guess_right_answer));
	}

	@Test
	public void theHelperRemovesUnneededLettersAndRevealsOne() {
		WordQuizActivity act = open(1).get();

		Dialog helper = openHelper(act);
		// The helper shows 40 as the cost of removing letters.
		assertEquals("40", text(helper.getWindow().getDecorView(), R.id.tv_remove_letters_coins));
		helper.findViewById(R.id.lyt_remove_letters).performClick();
		// Choosing an option closes the helper.
		assertFalse(helper.isShowing());
		assertEquals("120", coins(act));
		// After the removal, 160 - 40 = 120, and the visible candidates are exactly the answer's
		// letters, duplicates included.
		assertTrue(Arrays.equals(sorted("SUNFLOWER"), sorted(candidates(act))));

		// A reveal costs 20: 120 becomes 100, and the first slot gets S.
		openHelper(act).findViewById(R.id.lyt_reveal_letter).performClick();
		assertEquals("100", coins(act));
		assertEquals("S________", answer(act));
		// A revealed letter stays in its slot.
		slots(act).get(0).performClick();
		assertEquals("S________", answer(act));
	}

	@Test
	public void removeAndRevealChargeOnlyForWhatTheyDo() {
		WordQuizActivity act = open(1).get();
		// A wrong letter in the first slot: reveal puts the right one there and sends it back.
		type(act, "U");
		// Called directly with a null view: U goes back to the candidates and S is placed, for 20
		// coins, 160 to 140.
		act.onClickRevealButton(null);
		assertEquals("S________", answer(act));
		assertEquals("140", coins(act));

		// The letters in the slots count: with S revealed, no other S is needed.
		act.onClickRemoveButton(null);
		assertEquals("100", coins(act));
		assertTrue(Arrays.equals(sorted("UNFLOWER"), sorted(candidates(act))));
		// Nothing is left to remove, so a second remove is free.
		act.onClickRemoveButton(null);
		assertEquals("100", coins(act));

		// Revealing the last missing letter solves the word.
		type(act, "UNFLOWE");
		// The reveal costs 20 and the right answer pays 15: 100 - 20 + 15 = 95.
		act.onClickRevealButton(null);
		assertEquals("SUNFLOWER", answer(act));
		assertEquals("95", coins(act));
		assertTrue(game.getWordById(1).mGuess);
	}

	@Test
	public void anAnswerLongerThanTheLetterGridGetsOneCandidatePerLetter() {
		Word word = game.getWordById(1);
		// The word is changed in memory only; its 26 letters are more than the 14 candidates word
		// 1 shows, yet each letter still gets its own candidate.
		word.mWord = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		assertEquals(26, word.getListCandLetters(app).size());
	}

	@Test
	public void withoutEnoughCoinsTheHelperShowsANoticeAndChangesNothing() {
		// 160 - 141 = 19, one coin short of a reveal's 20.
		game.mGdDb.reduceCoins(141);
		WordQuizActivity act = open(1).get();
		String before = candidates(act);

		Dialog helper = openHelper(act);
		helper.findViewById(R.id.lyt_reveal_letter).performClick();
		// The notice is its own dialog, shown while the helper stays open.
		Dialog notice = ShadowDialog.getLatestDialog();
		assertNotSame(helper, notice);
		assertEquals(app.getString(R.string.not_enough_coins), text(notice.getWindow().getDecorView(), R.id.help_dialog_content));
		assertTrue(helper.isShowing());
		// Nothing is charged and neither the slots nor the candidates change.
		assertEquals("19", coins(act));
		assertEquals("_________", answer(act));
		assertEquals(before, candidates(act));

		// Free coins opens its screen.
		helper.findViewById(R.id.layout_get_free_coins).performClick();
		assertEquals(FreeCoinsActivityDialog.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lettersInProgressAreSavedAndRestoredWhenTheWordIsOpenedAgain() {
		ActivityController<WordQuizActivity> first = open(1);
		// S and U are typed, remove then takes out unneeded letters, and the reveal fills the next
		// slot with N.
		type(first.get(), "SU");
		first.get().onClickRemoveButton(null);
		first.get().onClickRevealButton(null);
		String candidates = candidates(first.get());
		String answer = answer(first.get());
		// Pausing, stopping and destroying gives the activity its chance to save the letters in
		// progress into the shared game state.
		first.pause().stop().destroy();

		// A new activity for the same word must show the saved slots and candidates.
		WordQuizActivity again = open(1).get();
		assertEquals("SUN______", answer);
		assertEquals(answer, answer(again));
		assertEquals(candidates, candidates(again));
		// The typed letters can still be taken back; the revealed one can't.
		for (int i = 0; i < 3; i++) {
			slots(again).get(i).performClick();
		}
		// Tapping slots 0 to 2 clears S and U, but the revealed N stays: "__N______".
		assertEquals("__N______", answer(again));
	}

	@Test
	public void aSolvedWordShowsItsAnswerAndGivesNoCoinsAgain() {
		// solve() marks word 1 as guessed and pays its 15, so the quiz opens with 175 coins.
		solve(1);
		WordQuizActivity act = open(1).get();
		assertEquals("SUNFLOWER", answer(act));
		assertEquals(View.VISIBLE, act.findViewById(R.id.lyt_guess_right_panel).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.lyt_letters_panel).getVisibility());
		// A solved answer's slots are locked, and no further coins are paid.
		slots(act).get(0).performClick();
		assertEquals("SUNFLOWER", answer(act));
		assertEquals("175", coins(act));

		act.findViewById(R.id.btn_share).performClick();
		// The share button also goes through a chooser; its text starts with the answer.
		Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("It's SUNFLOWER!"));
	}

	@Test
	public void reachingTheConditionOpensTheNextStageOnceWithItsAward() {
		solve(2, 3);
		// With words 2 and 3 already solved, solving word 5 reaches the condition for stage 2,
		// which is index 1 in getStages().
		WordQuizActivity act = open(5).get();
		type(act, "SNOWMAN");

		// 160 + 2 * 15, then 15 for this word and 100 for stage 2.
		assertEquals("305", coins(act));
		assertFalse(game.getStages().get(1).isLocked());
		Dialog unlock = ShadowDialog.getLatestDialog();
		assertTrue(unlock.isShowing());
		assertEquals("Stage 2 unlocked", text(unlock.getWindow().getDecorView(), R.id.promo_popup_title));

		// Word 5 is the stage's last one to guess after it, so continue goes back to the grid.
		act.findViewById(R.id.btn_continue).performClick();
		// Continue finishes the quiz activity instead of loading another word.
		assertTrue(act.isFinishing());

		// Another word of the same stage opens nothing more.
		WordQuizActivity next = open(4).get();
		type(next, "STARFISH");
		// Word 4 pays its 15, 305 to 320, but the latest dialog is still the unlock one, so no
		// second unlock appeared.
		assertEquals("320", coins(next));
		assertSame(unlock, ShadowDialog.getLatestDialog());
	}

	@Test
	public void askingFriendsSharesTheQuizText() {
		WordQuizActivity act = open(1).get();
		act.findViewById(R.id.btn_ask_friends).performClick();

		Intent chooser = shadowOf(act).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The text is passed as the failure message so a mismatch shows what was shared.
		assertTrue(text, text.startsWith("Guess this emoji(plant), the 9 answer-letters are in ["));
		assertTrue(text, text.contains(app.getString(R.string.app_in_store_url_ask_others)));
	}

	@Test
	public void solvingTheLastWordLeadsToTheGameOverScreen() {
		// Words 1 to 14 are solved, so word 15 is the only one left.
		solve(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14);
		WordQuizActivity act = open(15).get();
		type(act, "TEATIME");
		// Continuing after the last word starts GuessOverActivity and finishes the quiz.
		act.findViewById(R.id.btn_continue).performClick();

		Intent over = shadowOf(act).getNextStartedActivity();
		assertEquals(GuessOverActivity.class.getName(), over.getComponent().getClassName());
		assertTrue(act.isFinishing());

		// The game over screen is built from the intent the quiz started.
		GuessOverActivity overAct = Robolectric.buildActivity(GuessOverActivity.class, over).setup().get();
		// The check button opens a market page whose URI contains this app's package name.
		overAct.onClickCheckButton(null);
		Intent market = shadowOf(overAct).getNextStartedActivity();
		assertTrue(market.getDataString(), market.getDataString().contains(app.getPackageName()));
	}
}

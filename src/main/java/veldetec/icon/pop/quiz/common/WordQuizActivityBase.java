package veldetec.icon.pop.quiz.common;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimetra.util.ALog;
import com.mimetra.util.IntentUtil;
import com.mimetra.view.LayoutAdjuster;

import veldetec.icon.pop.quiz.common.iap.IapObserver;
import veldetec.icon.pop.quiz.common.pojo.Stage;
import veldetec.icon.pop.quiz.common.pojo.Word;
import veldetec.icon.pop.quiz.common.pojo.Word.Letter;
import veldetec.icon.pop.quiz.common.pojo.WordEmojiQz1;
import veldetec.icon.pop.quiz.common.util.ProjectConstants;
import veldetec.icon.pop.quiz.common.util.SoundManager;
import veldetec.icon.pop.quiz.common.util.TextUtil;
import veldetec.icon.pop.quiz.common.view.HelperDialog;
import veldetec.icon.pop.quiz.common.view.UnlockLevelDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The quiz screen of one word: its emoji pictures, one answer slot per letter of the clean answer
 * and the candidate letters. A tapped candidate goes to the first empty slot and a tapped slot
 * sends its letter back. A full right answer awards coins, marks the word guessed and offers the
 * next word of the stage. The letters in progress are saved to the word's row when the screen
 * pauses, and come back from it when the word is opened again.
 */
public abstract class WordQuizActivityBase extends BaseActivity implements IapObserver {
	static final String TAG = "WordQuizActivityBase";

	/** The candidate letters are shown in this many rows. */
	static final int CAND_LETTER_ROWS = 2;

	static final int COLOR_CAND_LETTER = 0xFFFFD54F;
	static final int COLOR_SLOT_EMPTY = 0xFFD0D0D0;
	static final int COLOR_SLOT_INPUT = 0xFF90CAF9;
	static final int COLOR_SLOT_REVEAL = 0xFFA5D6A7;

	int mStageId;
	/** 1-based position of the word in its stage, shown in the header. */
	int mPosition;
	Word mWord;
	ArrayList<Letter> mLetters;
	/** One button per letter of the clean answer, in answer order. */
	ArrayList<Button> mSlotButtons = new ArrayList<Button>();
	/** One button per candidate letter, indexed by Letter.mCandPos. */
	Button[] mCandButtons;

	TextView mCoinsTv;
	TextView mPositionTv;
	View mLettersPanel;
	View mGuessRightPanel;
	Typeface mGuessRightTypeface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ProjectConstants.getWordQuizLayout(this));

		// The word grid sends the stage, the 1-based position and the word id.
		Bundle extra = getIntent().getExtras();
		mStageId = extra.getInt("stage");
		mPosition = extra.getInt(GameProcessor.ICON_POSITION_TAG);

		mCoinsTv = (TextView) findViewById(R.id.coins_text);
		mPositionTv = (TextView) findViewById(R.id.quiz_position_text);
		mLettersPanel = findViewById(R.id.lyt_letters_panel);
		mGuessRightPanel = findViewById(R.id.lyt_guess_right_panel);
		mGuessRightTypeface = Typeface.createFromAsset(getAssets(),
				ProjectConstants.getTypeFaceForGuessRight(this));

		showWord(mGameProc.getWordById(extra.getInt(GameProcessor.ICON_ID_TAG)));
		displayTitleGameStats();

		LayoutAdjuster.adjustAll(this, getWindow().getDecorView());
	}

	private void showWord(Word word) {
		mWord = word;
		if (ALog.Debugable) {
			ALog.d(TAG, "showWord(), id:" + word.mId + ", stage:" + mStageId + ", position:" + mPosition);
		}
		mPositionTv.setText(String.valueOf(mPosition));
		mLettersPanel.setVisibility(View.VISIBLE);
		mGuessRightPanel.setVisibility(View.GONE);

		showEmojiImages();
		buildAnswerSlots();
		buildCandLetterButtons();
		refreshLetters();

		// A word solved before shows its answer and can't be played for coins again.
		if (mWord.mGuess) {
			String[] answer = TextUtil.getEveryCharAsString(mWord.getCleanWord());
			for (int k = 0; k < answer.length; k++) {
				mSlotButtons.get(k).setText(answer[k]);
			}
			showGuessRightPanel();
		}
	}

	private void showEmojiImages() {
		LinearLayout lyt = (LinearLayout) findViewById(R.id.lyt_emoji_images);
		lyt.removeAllViews();
		for (String name : ((WordEmojiQz1) mWord).getImageNames()) {
			ImageView iv = new ImageView(this);
			iv.setImageBitmap(mGameProc.getBitmapFromAssetOrResource(this, name));
			lyt.addView(iv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
	}

	/**
	 * Letters and digits of the answer get a slot; "~" starts a new row and the other
	 * separators (space, "-", ".", ",", "'", "&") are shown as fixed text.
	 */
	private void buildAnswerSlots() {
		LinearLayout rows = (LinearLayout) findViewById(R.id.lyt_answer_rows);
		rows.removeAllViews();
		mSlotButtons.clear();

		ArrayList<String> clean = mWord.getAnswerStringAsListOnlyLettersAndDigits();
		LinearLayout row = addRow(rows);
		for (String l : mWord.getAnswerStringAsList()) {
			if (mSlotButtons.size() < clean.size() && l.equals(clean.get(mSlotButtons.size()))) {
				Button slot = addLetterButton(row);
				slot.setOnClickListener(mSlotListener);
				mSlotButtons.add(slot);
			} else if (l.equals(Word.BREAK_LINE_TAG)) {
				row = addRow(rows);
			} else {
				TextView tv = new TextView(this);
				tv.setText(l.equals(Word.SPACE_TAG) ? Word.SPACE_TAG_TO_PRESENT : l);
				tv.setTextSize(20);
				row.addView(tv);
			}
		}
	}

	private void buildCandLetterButtons() {
		// Built once per word; the letters hold their own state from then on.
		mLetters = mWord.getListCandLetters(this);
		LinearLayout rows = (LinearLayout) findViewById(R.id.lyt_cand_letters);
		rows.removeAllViews();

		mCandButtons = new Button[mLetters.size()];
		int perRow = (mCandButtons.length + CAND_LETTER_ROWS - 1) / CAND_LETTER_ROWS;
		LinearLayout row = null;
		for (int i = 0; i < mCandButtons.length; i++) {
			if (i % perRow == 0) {
				row = addRow(rows);
			}
			Button btn = addLetterButton(row);
			((LinearLayout.LayoutParams) btn.getLayoutParams()).weight = 1;
			btn.setBackgroundColor(COLOR_CAND_LETTER);
			btn.setOnClickListener(mCandListener);
			mCandButtons[i] = btn;
		}
	}

	private LinearLayout addRow(LinearLayout parent) {
		LinearLayout row = new LinearLayout(this);
		row.setGravity(android.view.Gravity.CENTER);
		parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return row;
	}

	private Button addLetterButton(LinearLayout row) {
		Button btn = new Button(this);
		ProjectConstants.setCandInputButtonsTextStyle(this, btn);
		btn.setMinWidth(0);
		btn.setMinimumWidth(0);
		btn.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				(int) (34 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(2, 2, 2, 2);
		row.addView(btn, lp);
		return btn;
	}

	/**
	 * Shows every letter where its state puts it: candidates in the grid, input and revealed
	 * letters in their slots. Used and removed letters leave a gap in the grid.
	 */
	private void refreshLetters() {
		for (Button b : mCandButtons) {
			b.setVisibility(View.INVISIBLE);
		}
		for (Button b : mSlotButtons) {
			b.setText("");
			b.setBackgroundColor(COLOR_SLOT_EMPTY);
		}
		for (Letter l : mLetters) {
			if (l.mState == Letter.STATE_CANDIDATE) {
				mCandButtons[l.mCandPos].setText(l.mLetter);
				mCandButtons[l.mCandPos].setVisibility(View.VISIBLE);
			} else if (l.mState == Letter.STATE_INPUT || l.mState == Letter.STATE_REVEAL) {
				Button slot = mSlotButtons.get(l.mInputPos);
				slot.setText(l.mLetter);
				slot.setBackgroundColor(l.mState == Letter.STATE_REVEAL ? COLOR_SLOT_REVEAL : COLOR_SLOT_INPUT);
			}
		}
	}

	private Letter letterInSlot(int slot) {
		for (Letter l : mLetters) {
			if ((l.mState == Letter.STATE_INPUT || l.mState == Letter.STATE_REVEAL) && l.mInputPos == slot) {
				return l;
			}
		}
		return null;
	}

	private void sendBackToCandidates(Letter l) {
		l.mState = Letter.STATE_CANDIDATE;
		l.mInputPos = Letter.POS_NOT_IN;
	}

	final View.OnClickListener mCandListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int candPos = Arrays.asList(mCandButtons).indexOf(v);
			for (int slot = 0; slot < mSlotButtons.size(); slot++) {
				if (letterInSlot(slot) == null) {
					for (Letter l : mLetters) {
						if (l.mCandPos == candPos) {
							l.mState = Letter.STATE_INPUT;
							l.mInputPos = slot;
						}
					}
					SoundManager.playTypeSound(WordQuizActivityBase.this);
					refreshLetters();
					checkAnswer();
					return;
				}
			}
		}
	};

	final View.OnClickListener mSlotListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Letter l = letterInSlot(mSlotButtons.indexOf(v));
			// Revealed letters stay in place, and a solved answer can't be changed.
			if (l != null && l.mState == Letter.STATE_INPUT && !mWord.mGuess) {
				sendBackToCandidates(l);
				SoundManager.playTypeSound(WordQuizActivityBase.this);
				refreshLetters();
			}
		}
	};

	/**
	 * Once every slot holds a letter, the answer is either right, which solves the word, or
	 * wrong, which plays the wrong sound and leaves the letters to be changed.
	 */
	private void checkAnswer() {
		StringBuilder sb = new StringBuilder();
		for (int slot = 0; slot < mSlotButtons.size(); slot++) {
			Letter l = letterInSlot(slot);
			if (l == null) {
				return;
			}
			sb.append(l.mLetter);
		}

		if (sb.toString().equalsIgnoreCase(mWord.getCleanWord())) {
			onGuessRight();
		} else {
			SoundManager.playWrongAnswerSound(this);
		}
	}

	private void onGuessRight() {
		ArrayList<Stage> stagesBefore = mGameProc.getStages();
		mGameProc.unlockWordQuiz(mWord);
		SoundManager.playCorrectAnswerSound(this);
		showGuessRightPanel();

		// A stage that this word opened gets its award and dialog.
		ArrayList<Stage> stagesAfter = mGameProc.getStages();
		for (int i = 0; i < stagesAfter.size(); i++) {
			if (stagesBefore.get(i).isLocked() && !stagesAfter.get(i).isLocked()) {
				mGameProc.addAwardCoins(GameProcessor.AWARD_UNLOCK_LEVEL);
				new UnlockLevelDialog(this, stagesAfter.get(i).mStage, GameProcessor.AWARD_UNLOCK_LEVEL).show();
			}
		}
		displayTitleGameStats();
	}

	private void showGuessRightPanel() {
		mLettersPanel.setVisibility(View.GONE);
		mGuessRightPanel.setVisibility(View.VISIBLE);

		TextView ok = (TextView) findViewById(R.id.tv_guess_right_ok);
		ok.setText(mGameProc.getRandomGuessOkWordRes());
		ok.setTypeface(mGuessRightTypeface);
		TextView answer = (TextView) findViewById(R.id.tv_guess_right_answer);
		answer.setText(mWord.getCleanWordWithSpace());
		answer.setTypeface(mGuessRightTypeface);
	}

	/**
	 * Goes to the next word of the stage. After the stage's last word it goes back to the word
	 * grid, and once every word is solved it opens the game over screen.
	 */
	public void onClickContinueButton(View v) {
		SoundManager.playButtonSound(this);
		if (mGameProc.queryGuessedWordCount() >= mGameProc.mWordDb.queryAllEnableWords().size()) {
			startActivity(new Intent(this, getActivityGetter().getGuessOverActivity()));
			finish();
			return;
		}

		Word next = mGameProc.getPreviousOrNextWordToQuizInSameStage(false, mWord.mId, mStageId, false);
		if (next == null) {
			finish();
		} else {
			mPosition++;
			showWord(next);
		}
	}

	public void onClickHelperButton(View v) {
		SoundManager.playButtonSound(this);
		new HelperDialog(this, mGameProc, null).show();
	}

	/**
	 * Hides the candidate letters that the answer doesn't need, for COINS_TO_REMOVE coins. The
	 * letters in the slots count as used; when nothing is left to hide, no coins are taken.
	 */
	public void onClickRemoveButton(View v) {
		HashMap<String, Integer> needed = new HashMap<String, Integer>();
		for (String s : mWord.getAnswerStringAsListOnlyLettersAndDigits()) {
			needed.put(s, needed.containsKey(s) ? needed.get(s) + 1 : 1);
		}
		for (Letter l : mLetters) {
			if (l.mState == Letter.STATE_INPUT || l.mState == Letter.STATE_REVEAL) {
				needed.put(l.mLetter, needed.containsKey(l.mLetter) ? needed.get(l.mLetter) - 1 : -1);
			}
		}

		boolean removed = false;
		for (Letter l : mLetters) {
			if (l.mState == Letter.STATE_CANDIDATE) {
				if (needed.containsKey(l.mLetter) && needed.get(l.mLetter) > 0) {
					needed.put(l.mLetter, needed.get(l.mLetter) - 1);
				} else {
					l.mState = Letter.STATE_REMOVE;
					removed = true;
				}
			}
		}

		if (removed) {
			mGameProc.consumeRemoveCoins();
			refreshLetters();
			displayTitleGameStats();
		}
	}

	/**
	 * Puts the right letter, as revealed, into the first slot that doesn't hold it yet, for
	 * COINS_TO_REVEAL coins. A wrong letter in that slot goes back to the candidates; the letter
	 * comes from the candidates, or else from a slot where it is wrong.
	 */
	public void onClickRevealButton(View v) {
		String[] answer = TextUtil.getEveryCharAsString(mWord.getCleanWord());
		for (int slot = 0; slot < answer.length; slot++) {
			Letter inSlot = letterInSlot(slot);
			if (inSlot != null && inSlot.mLetter.equals(answer[slot])) {
				continue;
			}
			if (inSlot != null) {
				sendBackToCandidates(inSlot);
			}

			Letter toReveal = null;
			for (Letter l : mLetters) {
				if (l.mLetter.equals(answer[slot]) && (l.mState == Letter.STATE_CANDIDATE
						|| (l.mState == Letter.STATE_INPUT && !answer[l.mInputPos].equals(l.mLetter)))) {
					toReveal = l;
					if (l.mState == Letter.STATE_CANDIDATE) {
						break;
					}
				}
			}
			toReveal.mState = Letter.STATE_REVEAL;
			toReveal.mInputPos = slot;

			mGameProc.consumeRevealCoins();
			refreshLetters();
			displayTitleGameStats();
			checkAnswer();
			return;
		}
	}

	/**
	 * Asks friends through a share intent: the ask title, the letters of the quiz, the picture's
	 * address and the store link.
	 */
	public void onClickAskButton(View v) {
		SoundManager.playButtonSound(this);
		String text = ProjectConstants.getFacebookAskTitle(this, mWord) + " "
				+ mGameProc.getHelpQuizStringForFacebook(mWord) + " "
				+ mGameProc.getImgUrl(mWord.getHelpImageName()) + " "
				+ GameProcessor.getAppInStoreUrl(this, GameProcessor.AppUrlType.AskInOthers);
		IntentUtil.simpleShareText(this, getString(R.string.ask_resolve_logo_title), text);
	}

	public void onClickShareButton(View v) {
		SoundManager.playButtonSound(this);
		String text = ProjectConstants.getShareJustGuessedText(this, mWord) + " "
				+ GameProcessor.getAppInStoreUrl(this, GameProcessor.AppUrlType.ShareOnOthers);
		IntentUtil.simpleShareText(this, getString(R.string.tell_a_friend_more), text);
	}

	@Override
	public void displayTitleGameStats() {
		mCoinsTv.setText(String.valueOf(mGameProc.getGameData().getAvailableCoins()));
	}

	@Override
	public void onPurchaseFinish() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				displayTitleGameStats();
			}
		});
	}

	public void back(View v) {
		SoundManager.playButtonSound(this);
		onBackPressed();
	}

	/**
	 * Saves the letters in progress to the word's row, so they come back when the word is opened
	 * again. A solved word has no state to keep.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (!mWord.mGuess) {
			mWord.mCandLetters = mWord.getCandLettersAsString();
			mWord.mLettStates = mWord.getLettStatsAsString();
			mWord.mCandLettPos = mWord.getCandLettPosAsString();
			mWord.mInputPos = mWord.getInputPosAsString();
			mGameProc.mWordDb.setWordGuessing(mWord);
		}
	}
}

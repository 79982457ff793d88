/*
 * Shows up to three hints for the current word and sells them one at a time, in order.
 * initHintPanel shows hints already marked as used on the Word. The show button calls
 * showNextHint, which finds the first unused hint and checks the coin balance. On success it
 * displays the hint, deducts COINS_TO_SHOW_HINT, sets the flag on the Word, saves it in the word
 * database and refreshes the activity's stats. The Word reference is stored and changed in place,
 * so the flag changes are visible to anyone holding the same object.
 */
package veldetec.icon.pop.quiz.common.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetra.util.DialogUtil;
import com.mimetra.view.LayoutAdjuster;

import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.WordQuizActivityBase;
import veldetec.icon.pop.quiz.common.pojo.Word;
import veldetec.icon.pop.quiz.common.util.ProjectConstants;
import veldetec.icon.pop.quiz.common.util.SoundManager;

public class HintsDialog extends Dialog {
	static final String TAG = "HintsDialog";
	WordQuizActivityBase mQuizAct;
	GameProcessor mGameProc;
	Word mCurrentWord;
	/**
	 * Kept as a field so initHintPanel can hide it. It is assigned before initHintPanel runs,
	 * which is why that call comes after the button setup.
	 */
	View mButtonShowHint;
	
	public HintsDialog(WordQuizActivityBase act, GameProcessor gp, Word word) {
		super(act, R.style.Dialog);
		mQuizAct = act;
		mGameProc = gp;
		mCurrentWord = word;
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_show_hints_panel);
		
        TextView coins = (TextView)findViewById(R.id.tv_coins_to_show_hint);
        // Display text only; showNextHint deducts the same COINS_TO_SHOW_HINT.
        coins.setText(String.valueOf(GameProcessor.COINS_TO_SHOW_HINT));
		

		mButtonShowHint = findViewById(R.id.btn_show_hints_in_panel);
		mButtonShowHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNextHint();
				SoundManager.playButtonSound(mQuizAct);
			}});
		
		final View btnClose = findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HintsDialog.this.cancel();
			}
		});	
		
		initHintPanel();
		
		LayoutAdjuster.adjustAll(mQuizAct, getWindow().getDecorView());
	}

	private void initHintPanel() {
		if(mCurrentWord.mHint1Use){
			addHintIntoPanel(1, mCurrentWord.mHint1);
		}
		if(mCurrentWord.mHint2Use){
			addHintIntoPanel(2, mCurrentWord.mHint2);
		}
		if(mCurrentWord.mHint3Use){
			addHintIntoPanel(3, mCurrentWord.mHint3);
			// INVISIBLE keeps the button's space in the layout. Removing the listener means no
			// purchase can start once all three hints are used.
			mButtonShowHint.setVisibility(View.INVISIBLE);
			mButtonShowHint.setOnClickListener(null);
		}
	}

	/**
	 * Resolves the TextView by its name at runtime; for example, hintSeq 2 looks up
	 * tv_hint_2_in_panel and shows the hint title, then " 2: ", then the hint. The layout must
	 * define ids for sequences 1 to 3.
	 */
	private void addHintIntoPanel(int hintSeq, String hint) {
		final String idStr = "tv_hint_" + hintSeq + "_in_panel";
		final int id = mQuizAct.getResources().getIdentifier(idStr, "id", mQuizAct.getPackageName());
		final TextView tv = (TextView) findViewById(id);
		final String text = mQuizAct.getText(R.string.hint_title) + " " + hintSeq + ": " + hint;
		tv.setText(text);
		tv.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hint 2 is offered only after hint 1, and hint 3 only after hint 2. If one-hint mode is on, a
	 * try at hint 2 or 3 shows a toast and charges nothing. If all three flags are already true,
	 * no branch matches and the click does nothing. The order on success is display, deduct, flag,
	 * persist, then refresh the title stats.
	 */
	private void showNextHint() {
		if(!mCurrentWord.mHint1Use){
			if(checkIfEnoughCoinsToShowHint()){
				addHintIntoPanel(1, mCurrentWord.mHint1);
				mGameProc.mGdDb.reduceCoins(GameProcessor.COINS_TO_SHOW_HINT);
				mCurrentWord.mHint1Use = true;
				mGameProc.mWordDb.markWordHint1Showed(mCurrentWord.mId, true);			
				mQuizAct.displayTitleGameStats();
			}
		} else if(!mCurrentWord.mHint2Use){
			if (ProjectConstants.hmOnlyOneHintAndUseHintDialogToShowHint(mQuizAct)) {				
				Toast.makeText(mQuizAct, R.string.only_one_hints_this_game, Toast.LENGTH_SHORT).show();
			} else if(checkIfEnoughCoinsToShowHint()){
				addHintIntoPanel(2, mCurrentWord.mHint2);
				mGameProc.mGdDb.reduceCoins(GameProcessor.COINS_TO_SHOW_HINT);
				mCurrentWord.mHint2Use = true;
				mGameProc.mWordDb.markWordHint2Showed(mCurrentWord.mId, true);
				mQuizAct.displayTitleGameStats();
			}
		} else if(!mCurrentWord.mHint3Use){
			if (ProjectConstants.hmOnlyOneHintAndUseHintDialogToShowHint(mQuizAct)) {				
				Toast.makeText(mQuizAct, R.string.only_one_hints_this_game, Toast.LENGTH_SHORT).show();
			} else if(checkIfEnoughCoinsToShowHint()){
				addHintIntoPanel(3, mCurrentWord.mHint3);
				mGameProc.mGdDb.reduceCoins(GameProcessor.COINS_TO_SHOW_HINT);
				mCurrentWord.mHint3Use = true;
				mGameProc.mWordDb.markWordHint3Showed(mCurrentWord.mId, true);
				mQuizAct.displayTitleGameStats();
			}
		}
	}	
	
	/**
	 * Returns true with no side effects when the balance suffices. Otherwise it shows the
	 * not-enough-coins dialog and returns false, so showNextHint neither charges nor marks
	 * anything.
	 */
	private boolean checkIfEnoughCoinsToShowHint() {
		boolean ret = false;
		if(mGameProc.isEnoughCoinsToShowHint()){
			ret = true;
		}else{
			DialogUtil.showNormalInfoDialog(mQuizAct, 
			mQuizAct.getText(R.string.not_enough_coins).toString(),
			R.string.not_enough_coins_title, -1).show();
		}
		return ret;
	}	
}

/*
 * Offers the paid hint actions for a quiz screen, removing letters or revealing a letter, plus a
 * way to get free coins. Each paid row asks GameProcessor whether the player has enough coins. If
 * so, it hands off to the activity's remove or reveal handler and closes. If not, it shows a
 * not-enough-coins dialog whose close button goes to the listener given by the caller. The free
 * coins row opens either FreeCoinsActivityDialog or FreeCoinsDialog, depending on
 * ProjectConstants, and leaves this dialog open.
 */
package veldetec.icon.pop.quiz.common.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mimetra.util.DialogUtil;
import com.mimetra.view.LayoutAdjuster;

import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.WordQuizActivityBase;
import veldetec.icon.pop.quiz.common.util.ProjectConstants;
import veldetec.icon.pop.quiz.common.util.SoundManager;

public class HelperDialog extends Dialog {
	static final String TAG = "HelperDialog";
	WordQuizActivityBase mAct;
	GameProcessor mGameProc;
	/**
	 * Attached to the close button of the not-enough-coins dialog, not to this dialog itself.
	 */
	DialogInterface.OnClickListener mListener;
	
	public HelperDialog(WordQuizActivityBase act, GameProcessor gp,
			DialogInterface.OnClickListener listener) {
		super(act, R.style.Dialog);
		mAct = act;
		mGameProc = gp;
		mListener = listener;
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(ProjectConstants.getHelperDialogLayout(mAct));
		
		// remove letters
		final TextView removeCoinTv = (TextView) findViewById(R.id.tv_remove_letters_coins);
		// Display text only; the affordability check is isEnoughCoinsToRemove, with the same
		// constant.
		removeCoinTv.setText(String.valueOf(GameProcessor.COINS_TO_REMOVE));
		

		// reveal letters
		final TextView revealCoinTv = (TextView) findViewById(R.id.tv_reveal_letters_coins);
		// Display text only; the check is isEnoughCoinsToReveal, with the same constant.
		revealCoinTv.setText(String.valueOf(GameProcessor.COINS_TO_REVEAL));


		View lytRemoveL = findViewById(R.id.lyt_remove_letters);
		lytRemoveL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SoundManager.playButtonSound(mAct);
				// No coins are taken here. The method only checks the balance and delegates the
				// removal to the activity before closing.
				if (mGameProc.isEnoughCoinsToRemove()) {
					mAct.onClickRemoveButton(view); 
					dismiss();
				}
				else {
					DialogUtil.showNormalInfoDialog(mAct, mAct.getString(R.string.not_enough_coins), 
							R.string.not_enough_coins_title, R.string.close, mListener).show();
				}
			}
		});

		View lytRevealL = findViewById(R.id.lyt_reveal_letter);
		lytRevealL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				SoundManager.playButtonSound(mAct);
				// Follows the same check-then-delegate pattern as removal, using the reveal cost
				// check.
				if (mGameProc.isEnoughCoinsToReveal()) {
					mAct.onClickRevealButton(v);
					dismiss();
				} else {
					DialogUtil.showNormalInfoDialog(mAct, mAct.getString(R.string.not_enough_coins), 
							R.string.not_enough_coins_title, R.string.close, mListener).show();
				}
			}
		});

		View lytFreeCoins = findViewById(R.id.layout_get_free_coins);
		lytFreeCoins.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.playButtonSound(mAct);
				// Both branches use the same activity. The dialog form also receives this dialog's
				// GameProcessor.
				if (ProjectConstants.hmShowFreeCoinsDialogAsActivity(mAct)) {
					Intent intent = new Intent();
	                intent.setClass(mAct, FreeCoinsActivityDialog.class);
	                mAct.startActivity(intent);
				} else {
					final FreeCoinsDialog fcd = new FreeCoinsDialog(mAct, mGameProc);
					fcd.show();
				}				
			}
		});

		
		final View btnClose = findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SoundManager.playButtonSound(mAct);
				// cancel, rather than dismiss, also runs any cancel listener the caller set before
				// the dialog closes.
				HelperDialog.this.cancel();
			}
		});		
		
		LayoutAdjuster.adjustAll(mAct, getWindow().getDecorView());		
	}	
	
}

/*
 * Reacts to Pollfish survey events for the bound activity. When a survey arrives it offers it in a
 * coins dialog, and when one is completed it credits coins and shows an award notice. The
 * adapter's asking-dialog flag keeps a second offer dialog from opening while one is showing: it
 * is set after show and cleared on cancel or dismiss. Completion, closing and ineligibility all
 * record a survey completion time through the adapter.
 */
package veldetec.icon.pop.quiz.common.ad.survey;

import android.content.DialogInterface;

import com.mimetra.ad.adapter.PollfishAdapter;
import com.mimetra.ad.adapter.listener.PollfishCustomListener;
import com.mimetra.util.ALog;
import com.mimetra.util.DialogUtil;

import veldetec.icon.pop.quiz.common.BaseActivity;
import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.view.ToEarnCoinsDialog;

public class PollfishListenerForAskToSurveyActivity implements PollfishCustomListener {
	
	static final String TAG = "PollfishListenerForAskToSurveyActivity";
	PollfishAdapter mAdapter;

	public PollfishListenerForAskToSurveyActivity(PollfishAdapter adapter) {
		this.mAdapter = adapter;
	}
	
	@Override
	public void onPollfishSurveyReceived(boolean playfulSurveys, int surveyPrice) {
		ALog.i(TAG, "onPollfishSurveyReceived(), Pollfish dialog isBeingOpened [" + mAdapter.isAskingDialogBeingOpened() + "]");
		if (! mAdapter.isAskingDialogBeingOpened()) {
			final BaseActivity baseAct = (BaseActivity) mAdapter.getBoundedActivity();
			// Playful surveys pay AWARD_Take_Playful_Survey and others pay
			// AWARD_Take_Basic_Survey, and the same rule decides the payout in
			// onPollfishSurveyCompleted.
			final int awardSurveyCoins = playfulSurveys ? GameProcessor.AWARD_Take_Playful_Survey : GameProcessor.AWARD_Take_Basic_Survey;
			String content = baseAct.getString(R.string.take_survey_for_coins_long);
			final String formattedContent = String.format(content, awardSurveyCoins);
			
			baseAct.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// The first runnable given to ToEarnCoinsDialog opens the survey, and the
					// second records the completion time.
					ToEarnCoinsDialog dialog = new ToEarnCoinsDialog(baseAct, new Runnable() {

						@Override
						public void run() {
							mAdapter.showSurvey();
						}
					}, new Runnable() {

						@Override
						public void run() {
							mAdapter.recordSurveyCompleteTime(baseAct);
						}
					}, formattedContent, awardSurveyCoins, true);
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							mAdapter.setAskingDialogBeingOpened(false);
						}
					});
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							mAdapter.setAskingDialogBeingOpened(false);
						}
					});
					dialog.show();
					mAdapter.setAskingDialogBeingOpened(true);
				}
			});
		}
	}

	@Override
	public void onPollfishSurveyCompleted(boolean playfulSurveys, int surveyPrice) {
		final BaseActivity baseAct = (BaseActivity) mAdapter.getBoundedActivity();
		final int awardSurveyCoins = playfulSurveys ? GameProcessor.AWARD_Take_Playful_Survey : GameProcessor.AWARD_Take_Basic_Survey;
		// Coins are credited on the calling thread before the notice is posted, so the award does
		// not depend on the dialog being shown.
		baseAct.mGameProc.addAwardCoins(awardSurveyCoins);
		baseAct.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				String awardFreeCoinString = baseAct.getResources().getString(R.string.award_some_coins_for_survey);
				String msg = String.format(awardFreeCoinString, awardSurveyCoins);
				DialogUtil.showNormalInfoDialog(baseAct, msg, R.string.award_free_coins, -1).show();
				mAdapter.recordSurveyCompleteTime(baseAct);
			}
		});
		
	}
	
	@Override
	public void onPollfishSurveyNotAvailable() {
	}

	@Override
	public void onPollfishClosed() {
		// Closing the survey records the completion time, just as finishing it does.
		mAdapter.recordSurveyCompleteTime(mAdapter.getBoundedActivity());
	}

	@Override
	public void onUserNotEligible() {
		mAdapter.recordSurveyCompleteTime(mAdapter.getBoundedActivity());
	}
}

/*
 * Announces an unlocked level, filling title and content from string resources formatted with the
 * stage id, the award count and the coin unit, and offers a rate button until the app is marked
 * rated. ProjectConstants picks the layout, and the layout decides which title view and which
 * format strings apply. Views are set up in the constructor, so the public hide methods work right
 * after construction.
 */
package veldetec.icon.pop.quiz.common.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimetra.util.IntentUtil;
import com.mimetra.util.SettingsCommonUtil;
import com.mimetra.view.LayoutAdjuster;

import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.WordQuizActivityBase;
import veldetec.icon.pop.quiz.common.util.ProjectConstants;
import veldetec.icon.pop.quiz.common.util.SoundManager;

public class UnlockLevelDialog extends Dialog {
	static final String TAG = "UnlockLevelDialog";

	WordQuizActivityBase mAct;
	Button mBtnRate;

	Button mBtnCancel;

	TextView mTvTitle;
	TextView mTvContent;
	View mBtnClose;

	public UnlockLevelDialog(WordQuizActivityBase activity, int unlockStageId,
			int awardCount) {
		super(activity, R.style.Dialog);
		mAct = activity;

		final int layoutId = ProjectConstants.getUnlockLevelDialogLayout(mAct);

		setContentView(layoutId);

		mAct.displayTitleGameStats();

		mBtnRate = (Button) findViewById(R.id.btnRate);
		mBtnClose = findViewById(R.id.btn_close);

		mTvContent = (TextView) findViewById(R.id.unlock_level_content);

		String toFormat;
		// dialog_unlock_level uses the unlock_level_title view and the first title format; any
		// other layout uses promo_popup_title and the second. The null check covers a layout
		// without that view.
		if (layoutId == R.layout.dialog_unlock_level) {
			mTvTitle = (TextView) findViewById(R.id.unlock_level_title);
			toFormat = mAct.getText(R.string.unlock_level_title).toString();
		} else {
			mTvTitle = (TextView) findViewById(R.id.promo_popup_title);
			toFormat = mAct.getText(R.string.unlock_level_title_2).toString();
		}

		if (mTvTitle != null) {
			mTvTitle.setText(Html.fromHtml(String.format(toFormat,
					unlockStageId)));
		}

		if (layoutId == R.layout.dialog_unlock_level) {
			toFormat = mAct.getText(R.string.unlock_level_content_2).toString();
		} else {
			toFormat = mAct.getText(R.string.unlock_level_award_coins)
					.toString();
		}

		// Both content formats get the stage id, the award count and the coin unit in that order;
		// String.format ignores trailing arguments a format does not use.
		mTvContent
				.setText(Html.fromHtml(String.format(
						toFormat,
						unlockStageId, awardCount,
						mAct.getText(R.string.coins_unit))));

		mBtnRate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SoundManager.playButtonSound(mAct);
				IntentUtil
						.go2MarketByPackageName(mAct, mAct.getPackageName());
				SettingsCommonUtil.setAppRated(mAct, true);
				// Rating dismisses rather than cancels, so the cancel listener is not involved.
				dismiss();
			}
		});

		mBtnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UnlockLevelDialog.this.cancel();
			}
		});

		setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				UnlockLevelDialog.this.dismiss();
			}
		});

		// Once the app is marked rated, both the rate prompt text and the button container are
		// hidden.
		if (SettingsCommonUtil.isAppRated(mAct)) {
			hideRateRequestView();
		}

		LayoutAdjuster.adjustAll(mAct, getWindow().getDecorView());
	}

	public void hideRateRequestView() {
		TextView tv = (TextView) findViewById(R.id.tv_rate_when_unlock_level);
		tv.setVisibility(View.GONE);

		View view = findViewById(R.id.view_btn_to_rate);
		view.setVisibility(View.GONE);
	}

	/**
	 * Hides the title and content by their dialog_unlock_level ids, leaving the rate part visible.
	 */
	public void setOnlyShowRate() {
		View view = findViewById(R.id.unlock_level_title);
		view.setVisibility(View.GONE);

		view = findViewById(R.id.unlock_level_content);
		view.setVisibility(View.GONE);
	}

}

/*
 * Shows a level-unlock dialog whose title and body are filled from string resources with the
 * unlocked stage id and awarded coins, and which asks the player to rate the app. The rate button
 * opens the store page for the host's own package, records the app as rated in settings, and
 * dismisses. Cancel and close both cancel, and the cancel listener then dismisses. When settings
 * already record a rating, the constructor hides the rate prompt and shows the close button
 * instead.
 */
package com.mimetra.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimetra.R;
import com.mimetra.util.ALog;
import com.mimetra.util.IntentUtil;
import com.mimetra.util.SettingsCommonUtil;

public class UnlockLevelDialog extends Dialog {

	static final String TAG = "UnlockLevelDialog";

	/**
	 * The Activity gives the dialog its context and supplies string resources, settings access and
	 * the package name for the store link.
	 */
	Activity host;

	Button mBtnRate;

	Button mBtnCancel;

	Button mBtnClose;

	TextView mTvTitle;

	TextView mTvContent;

	public UnlockLevelDialog(Activity activity, int unlockStageId, int coinsAwarded) {
		super(activity, R.style.Dialog);
		this.host = activity;
		this.setContentView(R.layout.dialog_unlock_level);
		this.mBtnRate = (Button) this.findViewById(R.id.btnRate);
		this.mBtnCancel = (Button) this.findViewById(R.id.btnCancel);
		this.mBtnClose = (Button) this.findViewById(R.id.btn_close);
		this.mTvTitle = (TextView) this.findViewById(R.id.unlock_level_title);
		this.mTvContent = (TextView) this
				.findViewById(R.id.unlock_level_content);

		{
			String titlePattern = this.host.getText(R.string.unlock_level_title)
					.toString();
			// The title pattern needs one format specifier that accepts an int; for a pattern such
			// as "Level %d" and stage 3, the title reads "Level 3".
			this.mTvTitle.setText(String.format(titlePattern, unlockStageId));
		}
		{
			String contentPattern = this.host.getText(R.string.unlock_level_content_1)
					.toString();
			// The content pattern is filled with coinsAwarded first and then parsed as HTML, so the
			// resource string may carry markup.
			this.mTvContent.setText(Html.fromHtml(String.format(contentPattern, coinsAwarded)));
		}

		this.mBtnRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				IntentUtil.go2MarketByPackageName(UnlockLevelDialog.this.host,
						UnlockLevelDialog.this.host.getPackageName());
				if (ALog.Debugable) {
					ALog.d(TAG,
							"Rate - Rate successfully, record it in settings.");
				}
				// The flag is set once the store intent is sent, not after any confirmed rating,
				// and the constructor checks it the next time this dialog is built.
				SettingsCommonUtil.setAppRated(
						UnlockLevelDialog.this.host, true);
				UnlockLevelDialog.this.dismiss();
			}
		});

		this.mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnlockLevelDialog.this.cancel();
			}
		});

		this.mBtnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnlockLevelDialog.this.cancel();
			}
		});

		this.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				UnlockLevelDialog.this.dismiss();
			}
		});

		// This check runs after setContentView, so hideRateRequestView can find its views.
		if (SettingsCommonUtil.isAppRated(host)) {
			hideRateRequestView();
		}
	}

	public void hideRateRequestView() {
		TextView tvRateWhenUnlock = (TextView) findViewById(R.id.tv_rate_when_unlock_level);
		tvRateWhenUnlock.setVisibility(View.GONE);
		View viewBtnToRate = findViewById(R.id.view_btn_to_rate);
		viewBtnToRate.setVisibility(View.GONE);
		Button btnClose = (Button) findViewById(R.id.btn_close);
		btnClose.setVisibility(View.VISIBLE);
	}

	/**
	 * Only hides the title and body, leaving the rate views; it does not undo what
	 * hideRateRequestView hid.
	 */
	public void setOnlyShowRate() {
		View tvTitle = findViewById(R.id.unlock_level_title);
		tvTitle.setVisibility(View.GONE);

		View tvContent = findViewById(R.id.unlock_level_content);
		tvContent.setVisibility(View.GONE);
	}

}

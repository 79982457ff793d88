/*
 * A dialog that promotes another app. The constructor picks a layout from GlobalSettings, fills
 * the title, subtitle, content and icon from the PromoApp and the configured coin award, and wires
 * the buttons. Download opens the store page for the package, marks it for an award through
 * HintAwardManager and dismisses the dialog; Cancel cancels it, which also dismisses. show()
 * counts a display under "popup_1st" only when the dialog is not limited to the top-priority house
 * app.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.R;
import com.mimetra.app.config.HintAwardManager;
import com.mimetra.app.config.PromoAppLoader;
import com.mimetra.app.config.model.PromoApp;
import com.mimetra.content.GlobalSettings;
import com.mimetra.util.ALog;
import com.mimetra.util.IntentUtil;
import com.mimetra.view.LayoutAdjuster;

public class PromoAppDialog extends Dialog {
	final static String 	TAG = "PromoAppDialog";
	public final static int AWARD_TYPE_HINT 	 = 1;
	public final static int AWARD_TYPE_NOTHING = 2;
		
	PromoApp mPromoApp;
	Context host;
	ImageView mPromoAppIcon;
	Button    mBtnDownload;
	Button    mBtnCancel;
	TextView  mTvTitle;
	TextView  mTvSubTitle;
	TextView  mTvContent;
	
	/**
	 * When false, show() adds one to the "popup_1st" promo counter before displaying.
	 */
	private boolean mOnlyTopPriorityHouseApp = true;
	
	public PromoAppDialog(Activity act, PromoApp app, boolean onlyTopPriorityHouseApp) {
		super(act, R.style.Dialog);
		host = act;
		mPromoApp = app;		
		this.mOnlyTopPriorityHouseApp = onlyTopPriorityHouseApp;
		boolean normalCoinsAward = false;
		
		// popType 1 selects the wtw layout together with the coin-award title and content text.
		int popType = GlobalSettings.getIntSetting(host,
				"tag_download_game_popup_dialog_type");
		
		if (popType == 1) {
			setContentView(R.layout.dialog_promo_app_wtw);
			normalCoinsAward = true;
			ALog.i(TAG, "PromoAppDialog, popType is GlobalSettings.DOWNLOAD_GAME_POPUP_DIALOG_TYPE_1");
		} 
		else  {
			// Otherwise a configured id equal to dialog_promo_app uses that layout without coin
			// text, and any other configured id is used directly as the layout with coin text.
			if (GlobalSettings.getIntSetting(host,"download_game_popup_dialog_layout_res_id") 
					== R.layout.dialog_promo_app)  {// Use another dialog layout only when one has been configured
				setContentView(R.layout.dialog_promo_app);
				ALog.i(TAG, "PromoAppDialog, popType is NOT GlobalSettings.DOWNLOAD_GAME_POPUP_DIALOG_TYPE_1, using R.layout.dialog_promo_app");
			}
			else {
				normalCoinsAward = true;
				setContentView(GlobalSettings.getIntSetting(host,"download_game_popup_dialog_layout_res_id"));
				ALog.i(TAG, "PromoAppDialog, popType is NOT GlobalSettings.DOWNLOAD_GAME_POPUP_DIALOG_TYPE_1, using configured layout");
			}
		}
		
		// These lookups run after setContentView, so every layout chosen above must contain all
		// these ids; otherwise findViewById gives null and the setText and listener calls below
		// throw.
		mBtnDownload = (Button) findViewById(R.id.btnDownloadPromoApp);
		mBtnCancel = (Button) findViewById(R.id.btnCancel);
		mTvTitle 	  = (TextView)findViewById(R.id.promo_popup_title);
		mTvSubTitle   = (TextView)findViewById(R.id.promo_popup_sub_title);
		mTvContent   = (TextView)findViewById(R.id.promo_popup_content);
		mPromoAppIcon = (ImageView)findViewById(R.id.promo_app_icon);
		
		// -1 means no award. Example: 50 formats promo_app_content_5 with 50 as the content text.
		int awardCoins = GlobalSettings.getIntSetting(host,
				"award_download_game");
		
		if(normalCoinsAward) {
			String toFormat = host.getText(R.string.promo_app_title_2).toString();
			mTvTitle.setText(Html.fromHtml(toFormat));
			
			// AWARD INFO
			if(awardCoins != -1) {
				toFormat = host.getText(R.string.promo_app_content_5).toString();
				mTvContent.setText(Html.fromHtml(String.format(toFormat,awardCoins)));
			}
		}
		
		// This runs after the coin-award text, so with -1 the title becomes the app name and the
		// content views are hidden, whatever layout was chosen.
		if(awardCoins == -1) 
			setNoHintAward();
		
		// The subtitle reads "Name - Desc" when a description exists, and just the name otherwise.
		if(mPromoApp.mPromoDesc != null) 
			mTvSubTitle.setText(mPromoApp.mName + " - " + mPromoApp.mPromoDesc);
		else
			mTvSubTitle.setText(mPromoApp.mName);
		
		mPromoAppIcon.setImageDrawable(mPromoApp.getAvailableIconDrawable(host));
		
		mBtnDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtil.go2MarketByPackageName(host, mPromoApp.mPackage);
				HintAwardManager.markToAward(host, mPromoApp.mPackage, mPromoApp.mName);
				PromoAppDialog.this.dismiss();
			}
		});
		
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PromoAppDialog.this.cancel();
			}
		});
		
		this.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				dismiss();
			}
		});
		
		// Taps outside the dialog do not cancel it, so only the buttons close it that way.
		this.setCanceledOnTouchOutside(false);
		
		// Runs after all views are filled, so the adjustment applies to the final content.
		LayoutAdjuster.adjustAll(host, this.getWindow().getDecorView());
	}
	
	@Override
	public void show() {
		// record promo app display
		if(! mOnlyTopPriorityHouseApp) {
			PromoAppLoader.add1ToSpecificPromoWay("popup_1st");
		}
		super.show();
	}
	
	/**
	 * Looks the views up again, so it can also be called after construction. Both
	 * promo_popup_content_1 and the content view must exist in the current layout.
	 */
	public void setNoHintAward() {		
		mTvTitle =(TextView)findViewById(R.id.promo_popup_title); 
		mTvSubTitle = (TextView)findViewById(R.id.promo_popup_sub_title);
		mTvContent = (TextView)findViewById(R.id.promo_popup_content);
		
		mTvTitle.setText(mPromoApp.mName);
		findViewById(R.id.promo_popup_content_1).setVisibility(View.GONE);
		mTvContent.setVisibility(View.GONE);
	}
}

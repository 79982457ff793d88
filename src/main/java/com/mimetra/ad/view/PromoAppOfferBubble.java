/*
 * Shows a "today's offer" bubble that lives in the host activity's own layout
 * (todayOfferContainer) instead of in a separate window. showBubble() first applies a static
 * display-interval counter, then fetches a promo app for this instance's promo way, fills the icon
 * and labels, starts an icon download if the local file is missing, and finally slides the
 * container in and records the display. Tapping any child of the container opens the store page
 * and marks the app for an award, and the close button slides it out. showBubbleAndCloseItLater()
 * adds an automatic close through a caller-supplied Handler.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.R;
import com.mimetra.app.config.HintAwardManager;
import com.mimetra.app.config.PromoAppLoader;
import com.mimetra.app.config.model.PromoApp;
import com.mimetra.content.GlobalSettings;
import com.mimetra.util.ALog;
import com.mimetra.util.IntentUtil;
import com.mimetra.util.NetworkUtil;

import java.io.FileNotFoundException;

public class PromoAppOfferBubble {
	final static String TAG="PromoAppOfferBubble";
	
	/**
	 * Static, so the count is shared by every bubble instance; meetInterval increases it only when
	 * the interval is greater than 1.
	 */
	private static int Show_Bubble_Count = 0;
	
	private Activity mAct;
	private PromoApp mPapp; 
	private String mPromoWay = "bubble_1st";
	
	
	
	/**
	 * Only "bubble_1st" or "bubble_2nd" are accepted; anything else, including null, throws
	 * IllegalArgumentException.
	 */
	public PromoAppOfferBubble(Activity act, String promoWay) {
		this.mAct = act;
		
		if(promoWay != null 
				&& (promoWay.equals("bubble_1st") || promoWay.equals("bubble_2nd"))  ) 
			mPromoWay = promoWay;
		else
			throw new IllegalArgumentException("Error! " + promoWay + " is wrong for promoWay parameter." );
	}
	
	
	/**
	 * 
	 * @param intervalCountToDisplay -- will be ignored unless bigger than 1.
	 * @param showInFirstTime
	 * @return  true -- meet interval
	 */
	private static boolean meetInterval(int intervalCountToDisplay, boolean showInFirstTime) {
		// Example with interval 3 and showInFirstTime true: counts 1, 3 and 6 pass, while 2, 4 and
		// 5 fail. With showInFirstTime false only 3, 6 and so on pass.
		if (intervalCountToDisplay > 1) {
			Show_Bubble_Count++;
			if (!showInFirstTime || Show_Bubble_Count != 1) {
				if(Show_Bubble_Count % intervalCountToDisplay != 0)
					return false;
			}
		}
		return true;
	}
	
	private void setupBubble() {
		// 1. Setup UI
		ImageView icon = (ImageView) mAct.findViewById(R.id.todayOfferAppIcon);
		icon.setImageDrawable(mPapp.getAvailableIconDrawable(mAct));

		TextView tvAppName = (TextView) mAct
				.findViewById(R.id.todayOfferLabel2);
		tvAppName.setText(mPapp.mName);

		TextView tvAward = (TextView) mAct.findViewById(R.id.todayOfferLabel1);
		int awardCoins = GlobalSettings.getIntSetting(mAct,
				"award_download_game");
		// -1 means no award: the no-award label is shown and the app name turns blue and bold.
		// Otherwise the label is formatted with the coin count and the award unit string.
		if (awardCoins == -1) {
			String toFormat = this.mAct.getText(
					R.string.today_offer_label1_No_Award).toString();
			tvAward.setText(Html.fromHtml(toFormat));
			
			tvAppName.setTextColor(mAct.getResources().getColor(R.color.blue));
			tvAppName.setTypeface(tvAppName.getTypeface(), Typeface.BOLD);
		} 
		else {
			String toFormat = this.mAct.getText(R.string.today_offer_label1)
					.toString();
			tvAward.setText(Html.fromHtml(String.format(toFormat, awardCoins,
					GlobalSettings.getAwardTypeUnitString(mAct))));
		}

		// Every direct child of the container opens the offer when tapped. If the close button is
		// one of those children, the listener set on it below replaces this one.
		ViewGroup container = (ViewGroup) mAct.findViewById(R.id.todayOfferContainer);
		final int childCount = container.getChildCount();
		for (int i = 0; i < childCount; i++) {
			container.getChildAt(i).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							openOfferUrl();
						}
					});
		}

		mAct.findViewById(R.id.todaysOfferClose).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						closeBubble();
					}
				});
	}
	
	private void openOfferUrl() {
		IntentUtil.go2MarketByPackageName(mAct, mPapp.mPackage);
		HintAwardManager.markToAward(mAct, mPapp.mPackage, mPapp.mName);
	}

	public void closeBubble() {
		View view = mAct.findViewById(R.id.todayOfferContainer);
		// Acts only while the container is visible, so repeated calls do not replay the slide-down
		// animation.
		if (view != null && view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
			view.startAnimation(AnimationUtils.loadAnimation(
					mAct.getApplicationContext(), R.anim.slide_down));
		}
	}
	
	/**
	 * 
	 * @return true -- Show OK
	 */
	private boolean showBubble() {
		View view = mAct.findViewById(R.id.todayOfferContainer);
		// Acts only if the container exists and is not yet visible. A bubble already on screen
		// returns false and is not counted again.
		if (view != null && view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
			view.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.slide_up));
			
			// record promo display
			PromoAppLoader.add1ToSpecificPromoWay(this.mPromoWay);
			
			return true;
		}
		return false;
	}
	
	public void showBubbleAndCloseItLater(Activity act, final Handler handler,
			final long timeToClose, 
			int intervalCountToDisplay,
			boolean showInFirstTime) {
		// The close is scheduled only when the bubble was actually shown, timeToClose ms later on
		// the given handler.
		boolean showAd = showBubble(act, intervalCountToDisplay, showInFirstTime);
		if(handler == null) 
			ALog.w(TAG, "showBubble - Handler is NULL! Can NOT auto close it later!");
		else if(showAd) {
			handler.postDelayed(new Runnable() {
				public void run() {
					closeBubble();
				}
			}, timeToClose);
		}
	}
	
	
	public boolean showBubble(Activity act, int intervalCountToDisplay,
			boolean showInFirstTime) {
		// The interval check runs first, and it increases the shared counter even when no promo
		// app is found afterwards.
		if( !meetInterval(intervalCountToDisplay,showInFirstTime)) {
			if ( ALog.PopupAdDebugable) {
				ALog.i(TAG, "NOT meet interval.  intervalCountToDisplay is "
						+ intervalCountToDisplay + ", Show_Bubble_Count is "
						+ Show_Bubble_Count);
			}
			return false;
		}

		// get promo data
		mPapp = PromoAppLoader.getPlanPromoAppData(mAct, mPromoWay, true, false);
		if(mPapp == null) {
			ALog.i(TAG, "There's no house ad to promo in bubble for promoWay - " + mPromoWay);
			return false;
		}
		
		this.mAct = act;
		
		// 1. Setup UI
		setupBubble();

		// 2. async download icon if needed.
		if (!mPapp.isIconLocalFileReady(mAct)) {
			try {
				NetworkUtil.asyncDownloadFile(mPapp.mIconUrl,
						mAct.openFileOutput(mPapp.mIconLocalName, Context.MODE_PRIVATE));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ALog.e(TAG, e.getMessage());
			}
		}

		// 3. Show Bubble
		return showBubble();	
	}
}

/*
 * Decides, from the stored open count and rated count, whether to show a rate-this-app dialog. A
 * dialog is shown once on a chosen first open, then on every open count above a threshold that is
 * a multiple of an interval. The opens at which a dialog was shown are recorded, so prompts stay
 * at least two opens apart. Prompting stops once the user has tapped "rate" the given number of
 * times.
 */
package com.mimetra.tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mimetra.R;
import com.mimetra.util.ALog;
import com.mimetra.util.IntentUtil;
import com.mimetra.util.SettingsCommonUtil;

public class RequestRating {
	static final String TAG = "RequestRating";
	
	public static void countOpenTimesAndAskToRateIfMatchSomeOpenCounts(final Context context, int openTimesToFirstRate, int openTimesThresholdToRate, int openIntervalToRate, int rateTimesToStopAskingRating){
		int ratedCount = SettingsCommonUtil.getAppRatedCount(context);
		int openTimes = SettingsCommonUtil.getAppOpenTimes(context);
		
		if(ALog.Debugable){
			ALog.i(TAG, "Rate times - "+ratedCount+", open time - "+openTimes);
		}
		
		if(ratedCount < rateTimesToStopAskingRating){		
			// With the values StartupTask passes (3, 3, 4, 2), the first prompt comes on open 3
			// and sets the last-asked count to 3.
			if(openTimes == openTimesToFirstRate){// first time
				SettingsCommonUtil.setLastAskRateOpenTime(context, openTimes);
				popupRateDialog(context);
			}

			// Continuing that example: open 4 passes the threshold and the interval, but 4 - 3 = 1
			// is less than 2, so nothing is shown. Open 8 gives 8 - 3 = 5, so it prompts and
			// records 8, and then open 12 prompts as well.
			if(openTimes > openTimesThresholdToRate && (openTimes % openIntervalToRate == 0)){
				int lastOpenTimes = SettingsCommonUtil.getLastAskRateOpenTimes(context);
				if(ALog.Debugable){
					ALog.i(TAG, "app open times - "+openTimes+", last-ask-rate-open-time - "+lastOpenTimes);
				}
				if((openTimes - lastOpenTimes) >= 2){
					SettingsCommonUtil.setLastAskRateOpenTime(context, openTimes);
					popupRateDialog(context);
				}
			}
		}else{
			if(ALog.Debugable){
				ALog.i(TAG, "Don't ask rating. Since the rate times is "+ratedCount);
			}
		}
	}
	
	/**
	 * The context must be able to host a window, such as an Activity, for show() to work.
	 */
	private static void popupRateDialog(final Context context){
		ALog.i(TAG, "Start popup rate dialog");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.rate_dialog_title);
		builder.setMessage(R.string.rate_content_2);
		builder.setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {
			   @Override
			   public void onClick(DialogInterface dialog, int id) {
				   IntentUtil.go2MarketByPackageName(context, context.getPackageName());
				   // The rated count goes up when the button is tapped, whatever the user then
				   // does in the store.
				   SettingsCommonUtil.addAppRatedCount(context);
			   }
		});
		
		builder.setNegativeButton(R.string.rate_later, new DialogInterface.OnClickListener() {
			   @Override
			   public void onClick(DialogInterface dialog, int id) {
				   // "Later" records nothing, so the next matching open count asks again.
				   dialog.cancel();
			   }
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}


}

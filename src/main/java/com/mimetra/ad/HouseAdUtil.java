/*
 * Sends the user to a store page for the top-priority promo app from PromoAppLoader, or else for
 * the given package if it is non-null and not installed, and otherwise shows the
 * no_new_game_to_download toast.
 */
package com.mimetra.ad;

import android.app.Activity;
import android.widget.Toast;

import com.mimetra.R;
import com.mimetra.app.config.PromoAppLoader;
import com.mimetra.app.config.model.PromoApp;
import com.mimetra.util.IntentUtil;
import com.mimetra.util.MiscUtil;

public class HouseAdUtil {
	static String TAG = "HouseAdUtil";
	
	public static void downloadFirstPriorityAppOrProvidedApp(Activity act, String pkg, boolean checkEnable) {
		PromoApp promoApp = PromoAppLoader.getTopPriorityPromoAppData(
				act, checkEnable, false);
		if (promoApp != null) {
			IntentUtil.go2MarketByPackageName(act, promoApp.mPackage);
		} else {
			boolean installed = MiscUtil.isAppInstalled(act, pkg);
			if (!installed && pkg != null) {
				IntentUtil.go2MarketByPackageName(act, pkg);
			} else {
				Toast.makeText(act, R.string.no_new_game_to_download, Toast.LENGTH_SHORT).show();
			}
		}
	}
}

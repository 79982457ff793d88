/*
 * Maps an act type to a handler. Only AdInfo.ACT_TYPE_WHEN_EXIT yields a WhenExitPromoHandler; any
 * other type is logged and null is returned, so callers must check the result. Exceptions from the
 * handler's constructor propagate unchanged.
 */
package com.mimetra.promotion.handler;

import android.app.Activity;
import android.content.Context;

import com.mimetra.promotion.AdInfo;
import com.mimetra.util.ALog;

public class PromoHandlerFactory {
    static final String TAG = "PromoHandlerFactory";
    
    public static PromoHandler getPromoHandler(
    		final Context context, final int actType, Activity hostActivity,
    		Class<? extends Activity> promoOneAppClass,
    		Class<? extends Activity> promoMoreAppClass) {
    	PromoHandler ph = null;
    	
    	if (actType == AdInfo.ACT_TYPE_WHEN_EXIT) {
    		ph = new WhenExitPromoHandler(context, actType, hostActivity, promoOneAppClass, promoMoreAppClass);
    	}

    	if (ph == null) {
    		ALog.d(TAG, "no promo handler for act_type: " + actType);
    	}
    	
        return ph;
    }
}

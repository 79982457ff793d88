/*
 * A lazily created singleton that keeps the context from its first instance() call; later calls
 * return the same object and ignore their context. Its only method checks whether the local promo
 * JSON file exists.
 */
package com.mimetra.promotion.simple;

import android.content.Context;

import com.mimetra.util.ALog;

import java.io.File;
import java.util.ArrayList;

public class PromoManager {
	public static final String TAG = "PromoManager";
	public static final String Promo_Img_Dir = "promo-img";
	public static final String Promo_Json_Info = "promoinfo.json";

	Context mContext;
	private static PromoManager instance;
	
	private PromoManager(Context context) {
		mContext = context;
	}
	
	public static PromoManager instance(Context context) {
		if (instance == null ) {
			instance = new PromoManager(context);
		}
		
		return instance;
	}
	
	/**
	 * Logs whether the local promo info file exists; always returns null.
	 */
	public ArrayList<PromoInfo> getLocalPromoInfoList() {
		//check Promo_Json_Info file is exist or not
		File f =mContext.getFileStreamPath(Promo_Json_Info);
		// getFileStreamPath resolves the name inside the app's private files directory. The file
		// is only checked for existence, never read.
		if (f.exists()) {
			ALog.d(TAG, Promo_Json_Info  + " exist! File path:" + f.getAbsolutePath());
		} else {
			ALog.d(TAG, Promo_Json_Info  + " does not exist!");
		}
		
		return null;
	}

}

/*
 * Models one promoted app: fields parsed from and written back to a JSON object under the PA_
 * keys, store codes that PromoAppLoader matches against the running app's store, icon handling in
 * app-private storage, and a comparator ordering apps by ascending mPriority. The JSON constructor
 * requires the text, link, store and enable fields and falls back to 9 for a missing priority and
 * 7 for a missing API level. The icon is stored under mIconLocalName, can be fetched again from
 * mIconUrl, and is replaced by a bundled play icon when not valid.
 */
package com.mimetra.app.config.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.mimetra.R;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;
import com.mimetra.util.FileUtil;
import com.mimetra.util.NetworkUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoApp {
	
	public static final String Entitny_Name = "promo.app.array";
	
	public static final String PA_App_Name = "app_name";
	public static final String PA_App_Store = "app_store";
	public static final String PA_Package_Name = "package_name";
	public static final String PA_Promo_Desc = "promo_desc";
	public static final String PA_Icon_Url = "icon_url";
	public static final String PA_Icon_Local_Name = "icon_local_name";
	public static final String PA_Image_Url = "image_url";
	public static final String PA_Image_Local_Name = "image_local_name";
	
	public static final String PA_App_Link = "app_link";
	public static final String PA_Enable_Promo = "enable_promo";
	/** 
	 * Priority is for sorting the important promoting content. 
	 * The small value has much more important <b>(will show first) </b>,  
	 * and vice versa.
	 * 
	 *  It could be missed in the JSON, then a default value is used.
	 */
	public static final String PA_Priority = "priority";
	
	/**
	 *  It could be missed in the JSON, then a default value is used.
	 */
	public static final String PA_SupportApiLevel = "support_api_level";
	
	public String mName;
	public String mPackage;
	public String mPromoDesc;
	public String mIconUrl;
	public String mIconLocalName;
	public String mIconTempName;
	public String mImageUrl;
	public String mImageLocalName;
	public String mAppLink;
	public int mAppStore;
	public boolean mEnablePromo;
	public int mPriority;
	/**
	 * The default 7 also holds for apps built with the no-arg constructor or createPromoApp.
	 */
	public int mSupportApiLevel = 7;
	
	public PromoApp() {
	}
	
	public PromoApp(JSONObject jo) throws JSONException {
		// Each getString, getInt or getBoolean here throws JSONException when its key is missing
		// or of the wrong type, so a record lacking any of these fields is rejected as a whole.
		mName = jo.getString(PA_App_Name);
		mPackage = jo.getString(PA_Package_Name);
		mPromoDesc = jo.getString(PA_Promo_Desc);
		mIconUrl = jo.getString(PA_Icon_Url);
		mIconLocalName = jo.getString(PA_Icon_Local_Name);
		mImageUrl = jo.getString(PA_Image_Url);
		mImageLocalName = jo.getString(PA_Image_Local_Name);
		mAppLink = jo.getString(PA_App_Link);
		mAppStore = jo.getInt(PA_App_Store);
		mEnablePromo = jo.getBoolean(PA_Enable_Promo);
		// Priority is optional: a missing or non-integer value becomes 9, which sorts after any
		// smaller configured priority.
		try {
			mPriority = jo.getInt(PA_Priority);
		} catch (JSONException e) {
			ALog.w(TAG, "No priority value. Set it to 9.");
			mPriority = 9;
		}
		try {
			mSupportApiLevel = jo.getInt(PA_SupportApiLevel);
		} catch (JSONException e) {
			
			// If ALog cannot be loaded, the warning goes to standard output instead, and the
			// default is still set.
			try {
				ALog.w(TAG, "No support_api_level value. Set it to 7.");
			} catch (NoClassDefFoundError ne) {
				System.out.println("NoClassDefFoundError -- " + ne.getMessage());
			}
			mSupportApiLevel = 7;
		}
	}
	
	/**
	 * Writes the same keys the JSON constructor reads, so the result can be parsed back;
	 * mIconTempName is not part of the JSON.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put(PA_App_Name, mName);
		jo.put(PA_Package_Name, mPackage);
		jo.put(PA_Promo_Desc, mPromoDesc);
		jo.put(PA_Icon_Url, mIconUrl);
		jo.put(PA_Icon_Local_Name, mIconLocalName);
		jo.put(PA_Image_Url, mImageUrl);
		jo.put(PA_Image_Local_Name, mImageLocalName);
		jo.put(PA_App_Store, mAppStore);
		jo.put(PA_App_Link, mAppLink);
		jo.put(PA_Enable_Promo, mEnablePromo);
		jo.put(PA_Priority, mPriority);
		jo.put(PA_SupportApiLevel, mSupportApiLevel);
		return jo;
	}
	
	/**
	 * Tests only the file named mIconLocalName through FileUtil.isFileExistAndValid, the same test
	 * getAvailableIconDrawable uses.
	 */
	public boolean isIconLocalFileReady(Context context) {
		return FileUtil.isFileExistAndValid(context, mIconLocalName);
	}
	
	/**
	 * Deletes the local icon, reopens the name with MODE_PRIVATE, which creates an empty file, and
	 * hands the open stream to NetworkUtil.asyncDownloadFile; the stream is not closed in this
	 * method, and a failure to open is only logged.
	 */
	public void deleteIconFileAndDownloadAgain(Context context) {
		FileOutputStream fos;
		try {
			context.deleteFile(mIconLocalName);
			fos = context.openFileOutput(mIconLocalName, Context.MODE_PRIVATE);
			NetworkUtil.asyncDownloadFile(this.mIconUrl, fos);
		} catch (FileNotFoundException e) {
			ALog.e(TAG, e.getMessage());
			e.printStackTrace();
		} 
	}
	
	//////// static member start  ////////
	static String TAG = "AppConfig.PromoApp";
	
	/**
	 * PromoAppLoader treats a current store of -100 as matching every app; getCurrentAppStore
	 * itself never returns it.
	 */
	public final static int PA_App_Store_No_Specific = -100;
	public final static int PA_App_Store_Google_Play = 1; 
	public final static int PA_App_Store_Amazon_Android = 2;
	/** it applied to both Google Play and Amazon Android
	 * i.e. 1 and 2 both. 
	 * */
	public final static int PA_App_Store_GooglePlay_and_Amazon = 3;
	/////// static member end //////
	
	//////// static method start  ////////
	/** 
	 * Based on {@link #PA_App_Store_Google_Play} and 
	 * {@link #PA_App_Store_Amazon_Android} to know which type. 
	 * */
	public static int getCurrentAppStore() {
		// Returns only 1 or 2, never PA_App_Store_No_Specific or the combined code 3.
		if (ApplicationMetaInfo.isAmazonApp()) {
			return PA_App_Store_Amazon_Android; 
		} else {
			return PA_App_Store_Google_Play;
		}
	}
	
	public static PromoApp createPromoApp(String appName, 
			String promoDesc,
			String appPackage, 
			String iconUrl,
			String iconLocalName) {
		// Only the five given fields are set; the rest keep Java defaults (mAppStore 0,
		// mEnablePromo false, mPriority 0) plus mSupportApiLevel 7, so with PromoAppComparator
		// such an app sorts ahead of one with priority 1.
		PromoApp pa = new PromoApp();
		pa.mName = appName;
		pa.mPromoDesc = promoDesc;
		pa.mPackage = appPackage;
		pa.mIconUrl = iconUrl;
		pa.mIconLocalName = iconLocalName;
		return pa;
	}
	//////// static method end  ////////
	
	/**
	 * Either the downloaded icon file or the default play icon.
	 */
	public Drawable getAvailableIconDrawable(Context context) {
		Drawable drawable = null;
		// Falls back to the bundled play icon when the file is missing or invalid;
		// Drawable.createFromPath returns null when the file cannot be decoded, so null is still a
		// possible result.
		if (FileUtil.isFileExistAndValid(context, this.mIconLocalName)) {
			if (ALog.Debugable) ALog.i(TAG,  "Promo App - "+mName+" icon file has been downloaded.");
			File iconFile = context.getFileStreamPath(this.mIconLocalName);
			drawable = Drawable.createFromPath(iconFile.getAbsolutePath());
		} else {
			if (ALog.Debugable) ALog.i(TAG,  "Promo App - "+mName+" icon file has NOT been downloaded, now use the common play icon to show.");
			drawable = context.getResources().getDrawable(R.drawable.ic_play_game_icon);
		}
		return drawable;
	}
	
	public static class PromoAppComparator implements Comparator<PromoApp> {
		@Override
		public int compare(PromoApp pa1, PromoApp pa2) {
			// Ascending by mPriority: priorities 2 and 9 give -1, so 2 comes first; equal
			// priorities give 0, and Collections.sort keeps their original order.
			return ( pa1.mPriority == pa2.mPriority ? 0 : ( pa1.mPriority > pa2.mPriority ? 1 : -1 ));
		}
	}

}

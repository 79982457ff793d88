/*
 * Fetches a per-package JSON config from a primary host, falling back to a second host, and
 * applies it: after a marker check it stores ad IDs, flags and intervals through ConfigManager,
 * writes the raw JSON to a local file and downloads promo icons and images. startWorkOnAppConfig
 * is the entry point, and a static timestamp throttles it to at most one start every six seconds.
 * HTTP callbacks hand off to a new thread. That thread runs remoteLoadGood on success, or
 * remoteLoadBad when both hosts fail, which reads promo apps from the last stored config instead.
 * getAllLocalPromoApps and readConfigFromLocal read that same stored file.
 */
package com.mimetra.app.config;

import android.content.Context;

import com.mimetra.app.config.model.PromoApp;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;
import com.mimetra.util.FileUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static; the private constructor keeps the class from being instantiated.
 */
public class ConfigLoader {
	
	static final String TAG = "AppConfig.ConfigLoader";
	
	private static final String SERVER_URL_My_Website = "https://publisher.example/appdata/";
	private static final String SERVER_URL_My_Website_Amazon_App = "https://publisher.example/appdata/amazon/";
	
	private static final String SERVER_URL_Storage_Service = "https://s3.amazonaws.com/example-bucket/appdata/";
	private static final String SERVER_URL_Storage_Service_Amazon_App = "https://s3.amazonaws.com/example-bucket/appdata/amazon/";
	
	public static final String Config_Url_Property = "app.config.url";
	public static final String Remote_App_Config_Postfix = ".json";
	private static final String Local_App_Config_Json_File_Name = "appconfig.json";
	
	private static final long LoadConfigTimeThreshold = 6*1000l; // time duration should be at least 6 seconds before second trip.
	/**
	 * Shared by every call in the process; zero means no load has started yet, so the first call
	 * passes the throttle check.
	 */
	private static long lastLoadConfigTime = 0l;
	
	// tags
	public static final String TAG_PUBLISHER_ID = "section_id";
	public static final String TAG_PUBLISHER_ENABLE = "enable";
	
	/**
	 * Prefix of interstitial keys that carry a version range; getIdInRage parses the part after
	 * the double underscore.
	 */
	public static final String TAG_PUBLISHER_ID_In_Rage = "InRage__";
	
	public static final String TAG_PUBLISHER_ID_NEW_1 = "section_id_new_1";
	
	/**
	 * Aliases: the push keys reuse the same JSON key names as the publisher tags.
	 */
	public static final String TAG_LEADBOLT_PUSH_SECTION_ID = TAG_PUBLISHER_ID;
	public static final String TAG_LEADBOLT_PUSH_ENABLE = TAG_PUBLISHER_ENABLE;
	public static final String TAG_AutoShow = "autoshow";
	
	// validation
	public static final String Config_Validation = "config.validation";
	public static final String CV_Finish = "finish";
	/**
	 * checkValid accepts a config only when config.validation.finish equals this exact string.
	 */
	public static final String CV_Finish_Value = "real_finish";
	
	// promo apps
	public static final String Promo_Type_App = "promo.app";
	public static final String Promo_Type_App_Array = "promo.app.array";
	
	public static final String Tag_Top_Apps_To_Notify = "top.apps.to.notify";
	
	// Lead-Bolt Ad Types
	public static final String AD_TYPE_LEADBOLT_INSTALL_SHORTCUT = "ad.leadbolt.installshortcut";
	public static final String AD_TYPE_LEADBOLT_PUSH = "ad.leadbolt.push";
	
	private ConfigLoader(Context context){ // prevent init
		
	}
	
	/**
	 * read app config remotely, and store it locally. 
	 */
	public static void startWorkOnAppConfig(final Context context){  // download json, parse json, and check promo apps and download new icons or images
		// in here, we should check the time gap between two successive remote json load, at least 6 seconds
		if(!timeToLoadNext())
			return;
		
		//========= This is the time to read app config ==========================
		lastLoadConfigTime = System.currentTimeMillis();
		ALog.i(TAG, "Check passed-time since last loading remote-config, OK. -- Start loading remote config...");
		
		// The timestamp is set before this call, so a load that fails still blocks another attempt
		// for six seconds.
		try {
			loadRemoteConfig(context);
		} catch (Exception e) {
			e.printStackTrace();
			ALog.e(TAG, e.getMessage());
		}
		
	}
	
	/**
	 * Builds primary and backup URLs from the package name and queues an async GET, returning
	 * right away. The backup is requested only from the primary's failure callback, and only the
	 * backup's failure leads to the local fallback.
	 */
	private static void loadRemoteConfig(final Context context){
		String urlMyWebsite;
		String urlStorageService;
		if(ApplicationMetaInfo.isAmazonApp()){
			urlMyWebsite = SERVER_URL_My_Website_Amazon_App;
			urlStorageService = SERVER_URL_Storage_Service_Amazon_App;
		}else{
			urlMyWebsite = SERVER_URL_My_Website;
			urlStorageService = SERVER_URL_Storage_Service;
		}
		// a run or test may point both hosts at another server, e.g. -Dapp.config.url=http://127.0.0.1:8089/
		if(System.getProperty(Config_Url_Property)!=null){
			// Both bases become the same value, so the backup request repeats the primary URL.
			urlMyWebsite = urlStorageService = System.getProperty(Config_Url_Property);
		}
		
		// For package pkg.name this yields the chosen base followed by pkg.name.json; the backup
		// URL differs only in its base.
		final String url = urlMyWebsite+context.getPackageName()+Remote_App_Config_Postfix;
		final String backupUrl = urlStorageService+context.getPackageName()+Remote_App_Config_Postfix;

		try{
		AsyncHttpClient client = new AsyncHttpClient();
            // Callbacks only pass the body on; asyncExecuteOnSuccess moves parsing, file writes
            // and downloads onto a new thread.
            client.get(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(final String response) {
                    	asyncExecuteOnSuccess(context, response, url);
                    }
                
                    @Override
                    public void onFailure(Throwable t) {
                    	ALog.w(TAG, "Failed to load app config from ["+url+"], now start to load backup url");
                    	// check backup url
                    	AsyncHttpClient clientBackup = new AsyncHttpClient();
                    	// A fresh client makes the retry; if this one also fails, remoteLoadBad
                    	// runs against the stored config.
                    	clientBackup.get(backupUrl, new AsyncHttpResponseHandler() {
                    		@Override
                    		public void onSuccess(final String response) {
                    			asyncExecuteOnSuccess(context, response, backupUrl);
                    		}
                    		
                    		@Override
                    		public void onFailure(Throwable t) {
                    			asyncExecuteOnFailure(context, t, backupUrl);
                    		}
                    	});
                    }
            });
            
		}catch(Exception e){
			ALog.e(TAG, e.getMessage());
			e.printStackTrace();
		}
		
	}
	
	/*package*/ static void asyncExecuteOnSuccess(final Context context, final String response, final String url){
		// Each response gets its own thread; exceptions are logged and end only that thread.
		new Thread(new Runnable(){

			@Override
			public void run() {
				try{
                ALog.i(TAG, "Successfully load config from "+url);
				remoteLoadGood(context, response);
				}catch(Exception e){
					if(e!=null && e.getMessage()!=null){
						ALog.e(TAG, e.getMessage());
					}
					e.printStackTrace();
				}
				
			}
			
		}).start();
	}
	
	/*package*/ static void asyncExecuteOnFailure(final Context context, final Throwable t, final String url){
		// Logs the failure with the backup URL and the error message, then runs the local fallback
		// on a new thread.
		new Thread(new Runnable(){

			@Override
			public void run() {
				
				try{
				String errorMsg = "failed to load app-config from ["+url+"], error msg: "+t.getMessage();
                ALog.w(TAG, errorMsg);
                remoteLoadBad(context);
				}catch(Exception e){
					ALog.e(TAG, e.getMessage());
					e.printStackTrace();
				}
				
			}
			
		}).start();
	}
	
	
	/**
	 * Validation runs first, so a body without the finish marker is neither applied nor written
	 * locally. A JSONException thrown in the block skips the remaining steps and leaves
	 * defaultPromoApps null, so the final download loop does nothing. parsePromoApps catches its
	 * own errors, so a missing promo array nulls only that list.
	 */
	private static void remoteLoadGood(Context context, String jsonConfig) {
		// get app config in string format, start to parse it
		ArrayList<PromoApp> defaultPromoApps = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonConfig);
			
			// getJSONObject and getString throw when config.validation or its finish key is
			// absent; that is caught below, so such a body is dropped as well.
			boolean jsonOk = checkValid(jsonObj);
			if(!jsonOk){
				ALog.e(TAG, "Validation on remote config json failed.");
				return; // stop parsing
			}
			// loadAd() stores the ad settings via ConfigManager
			boolean loadOk = loadAd(context, jsonObj);
			if(ALog.Debugable) ALog.i(TAG, "parse remote json result:"+loadOk);
			
			// The raw text is stored as received, under the same file name that remoteLoadBad and
			// getAllLocalPromoApps read.
			writeConfigToLocal(context, jsonConfig);
			// now get the correct promo app to show
			PromoApp topPromoApp = PromoAppLoader.getTopPriorityPromoAppData(context, true, true);
			checkAndDownloadPromoImage(context, topPromoApp);
			
			defaultPromoApps = parsePromoApps(jsonObj);
			
			parseTopAppsToNofiy(context, jsonObj);

			parseLoadAdRelatedData(context, jsonObj);
			
		} catch (JSONException je) {
			je.printStackTrace();
		}
		
		// this is for loading default promo apps 
		try{
		checkAndDownloadPromoImageArray(context, defaultPromoApps);
		}catch(Exception e){
			e.printStackTrace();// do nothing
		}
		
	}
	
	/**
	 * Used when both hosts fail: promo apps come from the stored config, so their files are still
	 * checked and fetched, while ad settings are left as they are. On a JSONException the list
	 * stays null and nothing is downloaded.
	 */
	private static void remoteLoadBad(Context context){
		// get app config from local, start to parse it for default promo info, such as icons, and images
		ArrayList<PromoApp> defaultPromoApps = null;
		try {
			defaultPromoApps = PromoAppLoader.getValidatedPromoAppsFromLocalAppConfig(context, PromoApp.PA_App_Store_No_Specific, true, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// this is for loading default promo apps 
		try{
		checkAndDownloadPromoImageArray(context, defaultPromoApps);
		}catch(Exception e){
			e.printStackTrace();// do nothing
		}
	}
	
	/**
	 * Sorts the caller's list in place with PromoAppComparator, then fetches each app's files in
	 * that order; a null list is ignored.
	 */
	private static void checkAndDownloadPromoImageArray(Context context,ArrayList<PromoApp> array){
		if(array!=null){
			// need to download, and store or update local image arrays
			Collections.sort(array, new PromoApp.PromoAppComparator());
			for(PromoApp pa : array){
				checkAndDownloadPromoImage(context, pa);
			}
		}
	}
	
	/**
	 * Icon and image are fetched separately unless their local names match ignoring case, e.g.
	 * icon.png and ICON.PNG, in which case only the icon download runs. Names failing
	 * isPlainLocalFileName are logged and skipped.
	 */
	private static void checkAndDownloadPromoImage(Context context,PromoApp pa){
		if(pa!=null){
			if(isPlainLocalFileName(pa.mIconLocalName))
			FileUtil.checkAndDownloadFile(context, pa.mIconLocalName, pa.mIconUrl);
			else
				ALog.w(TAG, "Skip promo icon with invalid local name: "+pa.mIconLocalName);
			if(!pa.mIconLocalName.equalsIgnoreCase(pa.mImageLocalName)){
				if(isPlainLocalFileName(pa.mImageLocalName))
				FileUtil.checkAndDownloadFile(context, pa.mImageLocalName, pa.mImageUrl);
				else
					ALog.w(TAG, "Skip promo image with invalid local name: "+pa.mImageLocalName);
			}
		}
	}
	
	// a local name must denote a file directly inside the app's local storage folder
	private static boolean isPlainLocalFileName(String name){
		// A null name passes this check and is handed to FileUtil as is.
		if(name==null)
			return true;
		// Rejects any path separator and the two dot names: icon.png passes, while ../icon.png,
		// a/b.png and .. are refused.
		return name.indexOf('/')<0 && name.indexOf('\\')<0
				&& !name.equals(".") && !name.equals("..");
	}
	
	/**
	 * Example: {"config.validation":{"finish":"real_finish"}} returns true; any other finish value
	 * returns false.
	 */
	private static boolean checkValid(JSONObject jsonObj) throws JSONException{
		boolean valid = false;
		
		JSONObject jo = jsonObj.getJSONObject(Config_Validation);
		String finishValue = jo.getString(CV_Finish);
		if(finishValue!=null && finishValue.equals(CV_Finish_Value)){
			valid = true;
		}
		
		return valid;
	}
	
	/**
	 * Banner and interstitial each sit in their own try, so a missing section is logged and the
	 * other is still applied. Returns true whenever it returns normally.
	 */
	private static boolean loadAd(Context context, JSONObject jsonObj){
		JSONObject root = jsonObj;
		
		// Banner
		
		try {
			JSONObject admobBannerJo = root.getJSONObject("ad.admob.banner");
			String adBannerId = tryGetStringValueFromJsonObject(admobBannerJo, TAG_PUBLISHER_ID);
			String adBannerId_new1 = tryGetStringValueFromJsonObject(admobBannerJo, TAG_PUBLISHER_ID_NEW_1);
			boolean adBannerEnable = tryGetBooleanValueFromJsonObject(admobBannerJo, TAG_PUBLISHER_ENABLE);
			// A blank or missing primary id leaves the stored banner config untouched, while the
			// new_1 id is written even when null; a missing enable flag reads as false.
			if(adBannerId!=null && !adBannerId.trim().equals(""))
				ConfigManager.setAdmobBannerConfig(context, adBannerId, adBannerEnable);
			ConfigManager.setAdmobBanner_New1_Config(context, adBannerId_new1, adBannerEnable);
			ALog.i(TAG, "The remote config admob_banner_id is - "+adBannerId+", admob_banner_id_new_1 - "+adBannerId_new1+", enable - "+adBannerEnable);
		} catch (JSONException e) {
			ALog.e(TAG, e.getLocalizedMessage());
		}

		// Interstitial
		try {
			JSONObject admobInterstitialJo = root.getJSONObject("ad.admob.interstitial");
			String adInterstitialId = tryGetStringValueFromJsonObject(admobInterstitialJo, TAG_PUBLISHER_ID);
			String adInterstitialId_new1 = tryGetStringValueFromJsonObject(admobInterstitialJo, TAG_PUBLISHER_ID_NEW_1);
			String adInterstitialId_inRage = getIdInRage(context, admobInterstitialJo);
			boolean adInterstitialEnable = tryGetBooleanValueFromJsonObject(admobInterstitialJo, TAG_PUBLISHER_ENABLE);
			// A value of 0 doubles as absent, so a missing or zero autoshow keeps the stored
			// value.
			int autoShow = tryGetIntValueFromJsonObject(admobInterstitialJo, TAG_AutoShow, 0);
			if(adInterstitialId!=null && !adInterstitialId.trim().equals("")) // do not delete existing ads
				ConfigManager.setAdmobInterstitialConfig(context, adInterstitialId, adInterstitialEnable);
			ConfigManager.setAdmobInterstitial_New1_Config(context, adInterstitialId_new1, adInterstitialEnable);
			
			// Both branches store the in-range result, so a null result clears any previously
			// stored id.
			if(adInterstitialId_inRage != null){
				ConfigManager.setStringValue(context, "ad.admob.interstitial.id_in_rage", adInterstitialId_inRage);
			}else{
				ConfigManager.setStringValue(context, "ad.admob.interstitial.id_in_rage", null);
			}
			if(autoShow!=0){ // do not delete existing ads
				ConfigManager.setIntValue(context, "ad.admob.interstitial.autoshow", autoShow);
			}
			ALog.i(TAG, "The remote config admob_interstitial_id is - "+adInterstitialId+", admob_interstitial_id_new_1 - "+adInterstitialId_new1+
					", admob_interstitial_id_in_rage - "+adInterstitialId_inRage+", enable - "+adInterstitialEnable+", autoShow - "+autoShow);
		} catch (JSONException e) {
			ALog.e(TAG, e.getLocalizedMessage());
		}
		
		return true;
		
	}
	
	// looks for a key "InRage__<small>-<big>" whose version range contains the app's version code
	private static String getIdInRage(Context context, JSONObject jo){
		String id = null;
		
		try{
		Iterator<String> it = jo.keys();
		int versionCode = ApplicationMetaInfo.getAppVersionCodeWithoutPrefix(context);
		while(it.hasNext()){
			String key = it.next();
			// Example: key InRage__10-20 gives small 10 and big 20, so version code 15 takes its
			// value and stops the loop; the first matching key the iterator yields wins.
			if(key.startsWith(TAG_PUBLISHER_ID_In_Rage)){
				String range = key.split("__")[1];
				// A key such as InRage__abc or InRage__5 throws here; the catch below then returns
				// null, even if a later key would match.
				int small = Integer.valueOf(range.split("-")[0]);
				int big = Integer.valueOf(range.split("-")[1]);
				ALog.i(TAG, "getIdInRage, small "+small+", big "+big+", versionCode "+versionCode);
				if(versionCode>= small && versionCode <= big){
					id = tryGetStringValueFromJsonObject(jo, key);
					break;
				}
			}
		}
		
		ALog.i(TAG, "getIdInRage, id - "+id);
		
		}catch(Exception e){
			ALog.e(TAG, e.getLocalizedMessage());
		}
		
		return id;
	}
	
	/**
	 * A missing key is logged and gives null instead of throwing.
	 */
	private static String tryGetStringValueFromJsonObject(JSONObject jo, String name){
		String value = null;
		try {
			value = jo.getString(name);
		} catch (JSONException e) {
			ALog.e(TAG, e.getLocalizedMessage());
		}
		return value;
	}
	
	/**
	 * Missing or unconvertible values are logged and read as false.
	 */
	private static boolean tryGetBooleanValueFromJsonObject(JSONObject jo, String name){
		boolean value = false;
		try {
			value = jo.getBoolean(name);
		} catch (JSONException e) {
			ALog.e(TAG, e.getLocalizedMessage());
		}
		return value;
	}
	
	/**
	 * On a missing or unconvertible value the supplied default is returned.
	 */
	private static int tryGetIntValueFromJsonObject(JSONObject jo, String name, int defaultValue){
		int value = defaultValue;
		try {
			value = jo.getInt(name);
		} catch (JSONException e) {
			ALog.e(TAG, e.getLocalizedMessage());
		}
		return value;
	}
	
	/**
	 * Puts a comma before each entry: ["a","b"] is stored as ",a,b", and an empty array stores an
	 * empty string. A missing key stores nothing and returns false.
	 */
	private static boolean parseTopAppsToNofiy(Context context, JSONObject jsonObj){
		boolean loadOk = false;
		try {
			JSONArray ja = jsonObj.getJSONArray(Tag_Top_Apps_To_Notify);
			String[] apps = new String[ja.length()];
			String appsString = "";
			for(int i = 0; i<ja.length(); i++){
				apps[i] = ja.getString(i);
				if(ALog.Debugable)ALog.d(TAG, "top apps to notify, package:"+apps[i]);
				appsString += ","+apps[i];
			}
			
			ConfigManager.setTopAppsToNotify(context, appsString);
			
			return true;
		} catch (JSONException e) {
			ALog.w(TAG, e.getMessage());
		}
		
		return loadOk;
	}
	
	/**
	 * Top-level keys read by parseLoadAdRelatedData; each is optional and read independently.
	 */
	private static final String CONFIG_NAME_INTERVAL_HOUSE_AD = "interval.house.ad";
    private static final String CONFIG_NAME_INTERVAL_3RD_PARTY_AD = "interval.3rd.party.ad";
    private static final String CONFIG_NAME_HOUSE_AD_BUBBLE_2ND_ENABLE = "house.ad.bubble.2nd.enable"; // true, false
    private static final String CONFIG_NAME_HOUSE_AD_BANNER_ENABLED = "house.ad.banner.enable"; // true, false
    
	/**
	 * Each setting is read in its own try, so one missing key does not block the others. Returns
	 * true only when all four are read and stored; the intervals are narrowed from double to
	 * float.
	 */
	private static boolean parseLoadAdRelatedData(Context context, JSONObject jsonObj){
		boolean loadOk = false;
		
		try {
			double interval = jsonObj.getDouble(CONFIG_NAME_INTERVAL_HOUSE_AD);
			ConfigManager.setIntervalHouseAd(context, (float) interval);
			loadOk = true;
		} catch (JSONException e) {
			ALog.e(TAG, e.getMessage());
			loadOk = false;
		}
		
		try {
			double interval = jsonObj.getDouble(CONFIG_NAME_INTERVAL_3RD_PARTY_AD);
			ConfigManager.setInterval3rdPartyAd(context, (float) interval);
		} catch (JSONException e) {
			ALog.e(TAG, e.getMessage());
			loadOk = false;
		}

		try {
			boolean enable = jsonObj.getBoolean(CONFIG_NAME_HOUSE_AD_BUBBLE_2ND_ENABLE);
			ConfigManager.setHouseAdBubble2ndEnable(context, enable);
		} catch (JSONException e) {
			ALog.e(TAG, e.getMessage());
			loadOk = false;
		}

		try {
			boolean enable = jsonObj.getBoolean(CONFIG_NAME_HOUSE_AD_BANNER_ENABLED);
			ConfigManager.setHouseAdBannerEnable(context, enable);
		} catch (JSONException e) {
			ALog.e(TAG, e.getMessage());
			loadOk = false;
		}
		
		return loadOk;
	}
	
	/**
	 * Returns null when no local file exists or the text fails to parse; a file without the promo
	 * array also gives null.
	 */
	public static ArrayList<PromoApp> getAllLocalPromoApps(Context context){
		ArrayList<PromoApp> allPromoAppList = null;
		
		try {
			String jsonString = readConfigFromLocal(context);
			if(jsonString==null){
				ALog.w(TAG, "ConfigLoader-->getAllLocalPromoApps(), no json file stored in local.");
			}else{
				JSONObject jsonObj = new JSONObject(jsonString);
				allPromoAppList = parsePromoApps(jsonObj);
			}
		} catch (Exception e) {
			allPromoAppList = null;
			ALog.e(TAG, "ConfigLoader-->getAllLocalPromoApps(). Error - "+e.getMessage());
		}
		
		return allPromoAppList;
	}
	
	// parse data as promo apps; on a parse error, the apps parsed so far are returned
	private static ArrayList<PromoApp> parsePromoApps(JSONObject jsonObj) throws JSONException{
		ArrayList<PromoApp> adArrayList = null;
		
		if(jsonObj==null) return null;
		
		try{
		// A missing array throws before the list is created, so the result is null rather than
		// empty.
		JSONArray ja = jsonObj.getJSONArray(Promo_Type_App_Array);
		
		adArrayList = new ArrayList<PromoApp>(ja.length());
		for(int i = 0; i<ja.length(); i++){
			JSONObject jo = ja.getJSONObject(i);
			PromoApp pa = new PromoApp(jo);
			adArrayList.add(pa);
			if(ALog.PromoAppDebugable)ALog.d(TAG, "parsed promo app, name:"+pa.mName+", package:"+pa.mPackage);
		}
		
		}catch(JSONException e){
			ALog.e(TAG, e.getMessage());
		}
		
		return adArrayList;
	}
	
	/*
	 * The time gap between two successive remote-config loads must be at least LoadConfigTimeThreshold
	 */
	private static boolean timeToLoadNext(){
		// Example: a call 4000 ms after the last start gives passTime 4000, below 6000, and is
		// skipped; at 6000 ms it proceeds.
		long passTime = System.currentTimeMillis() - lastLoadConfigTime;
		if(ALog.Debugable) ALog.d(TAG, "Check time pass -- Since last load json, time passed - "+passTime);
		return passTime >= LoadConfigTimeThreshold;
	}
	
	/**
	 * Returns whatever FileUtil reads for the stored file; getAllLocalPromoApps treats null as no
	 * local config.
	 */
	public static String readConfigFromLocal(Context context){
		return FileUtil.readTextFileFromLocal(context, Local_App_Config_Json_File_Name);
	}
	
	private static void writeConfigToLocal(Context context, String jsonConfig){
		if(ALog.Debugable)ALog.d(TAG, "writing app config to local");
		FileUtil.writeTextFileToLocal(context, jsonConfig, Local_App_Config_Json_File_Name);
	}
}

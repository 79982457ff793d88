/*
 * Fetches promotion ads and app listings from a platform server, replaces the local ad_info and
 * app_info tables with them, then caches ad resources and app icons on the device. fetchRemoteAd
 * drives the path. remotelyGetAd parses the JSON into AdInfo objects and fills the caller's
 * AppInfo list. storeAds and storeApps each rewrite their table in one transaction, and
 * ResourceCacher and downloadAppResFiles save the files. The one shared instance needs getInstance
 * first, since that call sets the context and builds the cacher.
 */
package com.mimetra.promotion;

import android.content.Context;

import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.network.NetworkErrorHandler;
import com.mimetra.promotion.filecacher.ResourceCacher;
import com.mimetra.util.ALog;
import com.mimetra.util.FileUtil;
import com.mimetra.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager {
	final static String TAG = "AdManager";
	private static AdManager instance = new AdManager();
	private ResourceCacher mResCacher;
	private Context mCtx;
	
	private AdManager(){}
	
	private void init(){
		mResCacher = new ResourceCacher(mCtx);
	}
	
	/**
	 * Each call replaces the context and builds a new ResourceCacher on the shared instance, so
	 * all callers see whichever context was set last.
	 */
	public static AdManager getInstance(Context ctx){
		instance.mCtx = ctx;
		instance.init();
		return instance;
	}
	
	public AdInfo fetchLocalAd( String hostAppId ){
		return null;
	}
	
	/*
	 * Fetch promotion information from remote server and cache
	 * the promote resources locally. 
	 */
	public void fetchRemoteAd( String platformServer){
		// Filled by remotelyGetAd as a second output beside the returned ads.
		ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
		AdInfo[] remoteAds = remotelyGetAd(platformServer, appInfos); 
		// When no ads come back, nothing is stored or deleted, so the previously saved ads survive
		// a failed fetch.
		if( remoteAds != null && remoteAds.length != 0 ){
			ALog.d(TAG, "fetchRemoteAd() get ads count: " + remoteAds.length);
			storeAds(remoteAds);
			// An empty app list leaves app_info as it was instead of clearing it.
			if( appInfos.size() > 0 ){
				storeApps(appInfos);
			}
			mResCacher.cacheFiles(remoteAds);
			downloadAppResFiles(appInfos);
		} else {
			ALog.d(TAG, "fetchRemoteAd() no ads return.");
		}
	}
	
	/**
	 * The delete and the inserts share one transaction. If anything throws before
	 * setTransactionSuccessful, endTransaction rolls back and the old rows remain.
	 */
	private void storeAds(AdInfo[] adInfos){
		AdInfoDBHelper adInfoDb = new AdInfoDBHelper(mCtx);
		adInfoDb.db.beginTransaction();
		try {
			adInfoDb.deleteAll();
			if (adInfos == null || adInfos.length == 0 ) {
				ALog.d(TAG, "No AdInfo return from ad server, clear current local ads");
			} else {
				for (AdInfo remoteAd : adInfos) {
					adInfoDb.insert(remoteAd);
				}
			}
			adInfoDb.db.setTransactionSuccessful();
		} finally {
			adInfoDb.db.endTransaction();
			adInfoDb.cleanup();
		}
	}
	
	private void storeApps( ArrayList<AppInfo> appInfos ){
		AppInfoDBHelper appInfoDb = new AppInfoDBHelper(mCtx);
		appInfoDb.db.beginTransaction();
		try {
			appInfoDb.deleteAll();
			if( appInfos == null || appInfos.size() == 0 ){
				ALog.d(TAG, "No App Infos return from ad server, clear current local app info");
			} else {
				for( AppInfo remoteAppInfo : appInfos ){
					appInfoDb.insert(remoteAppInfo);
				}
			}
			
			appInfoDb.db.setTransactionSuccessful();
		} finally {
			appInfoDb.db.endTransaction();
			appInfoDb.cleanup();
		}
	}
	
	/**
	 * Get AdInfo data from remote ad server
	 */
	private AdInfo[] remotelyGetAd(String platformServer, ArrayList<AppInfo> appInfos){
		// Returns null for a non-200 status, for any result other than "1", or when an exception
		// occurs before every ad in the array is parsed.
		AdInfo[] remoteAd = null;
		HttpClient client = new DefaultHttpClient();
		StringBuilder builder = new StringBuilder();
		// Query values from ApplicationMetaInfo are appended as they are, without URL encoding.
		String uri = new StringBuilder(platformServer).append("/request_ad.php?app_id=").append(
				ApplicationMetaInfo.AppId).append("&dev_id=").append(
				ApplicationMetaInfo.AndroidId).append("&adpf_id=").append(ApplicationMetaInfo.PlatformVersion).toString();
		
		HttpGet myget = new HttpGet(uri);
		
		try {
		
			ALog.d(TAG, "get remote ad uri: "+ uri);
			HttpResponse response = client.execute(myget);
			
			int resCode = response.getStatusLine().getStatusCode();
			if (resCode == HttpStatus.SC_OK) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(response.getEntity()
								.getContent()));
	
				// Lines are joined with no separator, which is harmless for a JSON body.
				for (String s = reader.readLine(); s != null; s = reader
						.readLine()) {
					builder.append(s);
				}
				
				String responseContent = builder.toString();
				ALog.d(TAG,"get response content: "+responseContent);
				JSONObject rootJson = new JSONObject(responseContent);
				JSONObject headInfo = rootJson.getJSONObject("ad_head_info");
				String result = headInfo.getString("result");
				// Only result "1" means success
				if( result == null || !result.equals("1") ){
					if( NetworkErrorHandler.REPORT_ENABLE )
						NetworkErrorHandler.simpleReportError(uri, "result="+result);
					return remoteAd;
				}
				
				// The count is only logged. The length of ad_array decides how many ads are built.
				int count = headInfo.getInt("ad_count");
				ALog.d(TAG, "ad count: "+count);
				
				// get ad info
				JSONArray aaArray = rootJson.getJSONArray("ad_array");
				AdInfo[] ads = new AdInfo[aaArray.length()];
				for( int i=0; i<aaArray.length(); ++i ){
					JSONObject js = aaArray.getJSONObject(i);
					AdInfo adInfo = new AdInfo();
					// ad_text is not read here, so mAdText stays null for ads fetched from the
					// server.
					adInfo.mAdImgURL=js.getString(AdInfo.TAG_IMG_URL);
					adInfo.mAdAppId=js.getString(AdInfo.TAG_AD_APP_ID);
					adInfo.mAdMarketUrl=js.getString(AdInfo.TAG_MARTET_URL);
					adInfo.mAdType=js.getInt(AdInfo.TAG_AD_TYPE);
					adInfo.mActType=js.getInt(AdInfo.TAG_ACT_TYPE);
					adInfo.mAdId = js.getString(AdInfo.TAG_AD_ID);
					ads[i]=adInfo;
					
				}
				// Set only once every ad is parsed, so a failed one leaves no empty slots.
				remoteAd = ads;
				
				// get app info
				JSONArray appArray = rootJson.getJSONArray("app_array");
				// If an app entry fails to parse, remoteAd is already set, so the ads are still
				// returned while appInfos keeps only the apps parsed before the failure.
				for (int i = 0; i < appArray.length(); ++i) {
					JSONObject appJson = appArray.getJSONObject(i);
					AppInfo appInfo = AppInfo.createByJSONObject(appJson);
					appInfos.add(appInfo);
				}
				
			} else { 
				ALog.w(TAG, "Error to connect to ad sever, response code: " + resCode );
			}
		} catch ( ConnectException cte ){
			ALog.e(TAG, "remotelyGetAd(), error msg: " + cte.getMessage());
			if( NetworkErrorHandler.REPORT_ENABLE )
				NetworkErrorHandler.simpleReportError(uri, cte.getMessage());
		} catch (IOException ie) {
			ALog.e(TAG, "remotelyGetAd(), error msg: " + ie.getMessage());
			NetworkErrorHandler.simpleReportError(uri, ie.getMessage());
		} catch (Exception e) {
			ALog.e(TAG, "remotelyGetAd(), error msg: " + e.getMessage());
			e.printStackTrace();
			if( NetworkErrorHandler.REPORT_ENABLE )
				NetworkErrorHandler.simpleReportError(uri, e.getMessage());
		} finally {
			// Releases the connection and its response stream.
			client.getConnectionManager().shutdown();
		}

		return remoteAd;
	}

	/**
	 * An icon whose file name already exists locally is skipped. A failed download is logged and
	 * the loop moves on to the next app.
	 */
	private void downloadAppResFiles(ArrayList<AppInfo> appInfos) {
		for( AppInfo appInfo : appInfos ){
			// This uses ApplicationMetaInfo.PlatformServer, not the server passed to fetchRemoteAd.
			String fileUrl = ApplicationMetaInfo.PlatformServer+"/"+appInfo.mIconPath;
			// The local name is the last part of mIconPath, so two apps whose icon paths end in
			// the same name share one cached file.
			String iconFileName = StringUtil.getFileNameFromPath(appInfo.mIconPath);
			try{
				if( FileUtil.isFileExist(mCtx, iconFileName) ){
					ALog.d(TAG, "file: "+iconFileName+" already exist.");
					continue;
				} else {
					ResourceCacher.ResDownloader.downloadResource(mCtx, fileUrl, iconFileName);
					ALog.d(TAG, "downloaded file: "+iconFileName);
				}
			} catch( IOException e ){
				ALog.e(TAG, e.getLocalizedMessage());
				e.printStackTrace();
			}
		}
		
	}
	
}

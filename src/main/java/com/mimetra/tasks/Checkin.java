/*
 * Calls the platform server's check_in.php with app and device details as query parameters, and
 * stores the latest version the server reports. The GET in run blocks on the network, so it
 * belongs on a worker thread. ad_head_info.result in the response must be "1". Only then are
 * latest_app_version and latest_app_version_name written under CheckUpdate's keys for later
 * comparison. Connection and I/O failures are logged and, when reporting is enabled, sent to
 * NetworkErrorHandler.
 */
package com.mimetra.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.network.NetworkErrorHandler;
import com.mimetra.util.ALog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class Checkin implements Runnable 
{
  
  
  static final String TAG = "Checkin";
  
  

  Context					mCtx;
  SharedPreferences 		mPrefs;
  
  

  public Checkin(Context ctx) 
  {
    mCtx = ctx;
    mPrefs = PreferenceManager.getDefaultSharedPreferences(mCtx);
  }

  @Override
  public void run() 
  {
    HttpClient client = new DefaultHttpClient();
          
    StringBuilder builder = new StringBuilder();
    
    // The same string is passed to the error reports below, so each report names the exact request
    // that failed.
    String uri = ApplicationMetaInfo.PlatformServer + "/check_in.php?"
        + "app_id=" + ApplicationMetaInfo.AppId
        + "&app_version=" + ApplicationMetaInfo.AppVersionCode
        + "&dev_id=" + ApplicationMetaInfo.AndroidId
        + "&country_locale=" + ApplicationMetaInfo.CountryLocale
        + "&country_tel=" + ApplicationMetaInfo.CountryTel
        + "&app_timezone=" + ApplicationMetaInfo.AppTimezone
        + "&app_lang=" + ApplicationMetaInfo.AppLang;
    
    HttpGet myget = new HttpGet(uri);
    
    try
    {
      ALog.d(TAG, "check in uri: " + uri);
      
      HttpResponse response = client.execute(myget);
      
      int resCode = response.getStatusLine().getStatusCode();
      
      if(resCode == HttpStatus.SC_OK)
      {
        // readLine drops line breaks and the loop joins the lines without them. JSON needs no
        // whitespace between tokens, so parsing still works.
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(response.getEntity().getContent()));
        
        String s = reader.readLine();
        
        while (s != null) 
        {
          builder.append(s);
          s = reader.readLine();
        }
        
        String responseContent = builder.toString();
        ALog.d(TAG, "get response content: " + responseContent);
        
        JSONObject rootJson = new JSONObject(responseContent);
        // A missing field makes getJSONObject or getString throw JSONException. That exception
        // ends in the last catch, where it is logged but not reported.
        JSONObject headInfo = rootJson.getJSONObject("ad_head_info");
        String result = headInfo.getString("result");
        
        // Any result other than "1" counts as a failure, and nothing is stored.
        if (result == null || !result.equals("1"))
        {
          if (NetworkErrorHandler.REPORT_ENABLE)
          {
            NetworkErrorHandler.simpleReportError(uri, "result=" + result);
          }
          
          return;
        }
        
        String latest_app_version = rootJson.getString("latest_app_version");
        String latest_app_version_name = rootJson.getString("latest_app_version_name");
        
        ALog.d(TAG, "latest_app_version: " + latest_app_version + ", latest_app_version_name: " + latest_app_version_name);
        
        // An empty version string leaves the stored values as they were. A non-numeric one makes
        // parseInt throw before either write, ending in the generic catch.
        if (latest_app_version != null && !latest_app_version.equals(""))
        {
        
          // For example, a response value "12" is stored as the int 12, which CheckUpdate then
          // compares with AppVersionCode.
          mPrefs.edit().putInt(CheckUpdate.TAG_LATEST_APP_VERSION, Integer.parseInt(latest_app_version)).commit();
          mPrefs.edit().putString(CheckUpdate.TAG_LATEST_APP_VERSION_NAME, latest_app_version_name).commit();
        }
      }
      else
      {
        ALog.e(TAG, "Error to connect to ad sever, response code: " + resCode);
      }
    }
    catch(ConnectException cte)
    {
      ALog.e(TAG, "error msg: " + cte.getMessage());
      
      if (NetworkErrorHandler.REPORT_ENABLE)
      {
        NetworkErrorHandler.simpleReportError(uri, cte.getMessage());
      }
      
    }
    catch(IOException ie)
    {
      ALog.e(TAG, "error msg: " + ie.getMessage());
      
      if (NetworkErrorHandler.REPORT_ENABLE)
      {
        NetworkErrorHandler.simpleReportError(uri, ie.getMessage());
      }
    }
    catch(Exception e)
    {
      ALog.e(TAG, "error msg: " + e.getMessage());
      e.printStackTrace();
    }
    finally
    {
      // Releases the connection and its response stream.
      client.getConnectionManager().shutdown();
    }
  }
}

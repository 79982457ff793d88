/*
 * Decides whether to offer the user an update, and shows the offer. Checkin stores the latest
 * version code and name in the default shared preferences. checkIfNewVersionExist compares that
 * code with ApplicationMetaInfo.AppVersionCode, honouring a "later" choice that suppresses the
 * offer until a threshold time has passed. askUserUpdateIfNewVersion shows a dialog with update,
 * later and no buttons, and returns whether a newer version was found.
 */
package com.mimetra.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.mimetra.R;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;

public class CheckUpdate 
{
  
  
  
  static final String TAG = "CheckUpdate";
  
  /**
   * 1000*60*60*24*2 = 172,800,000 ms, which is two days and fits in int arithmetic. The field is
   * static and not final, so the debug branch of the constructor shortens it to one minute for
   * every instance created later in the process.
   */
  static long TIME_THRESHOLD_LATER_CHECK = 1000 * 60 * 60 * 24 * 2;
  
  /**
   * These keys are shared with Checkin, which writes the latest version code and name under them.
   */
  static final String TAG_LATEST_APP_VERSION = "lastest_app_version";
  static final String TAG_LATEST_APP_VERSION_NAME = "lastest_app_version_name";
  static final String TAG_IS_LATER_TO_CHECK = "is_later_to_check_update";
  static final String TAG_TIME_MARK_LATER_CHECK = "time_mark_later_to_check_update";
  
  public static final String UPDATE_LATER = "update_notice_later";
  public static final String UPDATE_YES = "update_notice_yes";
  public static final String UPDATE_NO = "update_notice_no";
  public static final String UPDATE_TITLE = "update_notice_title";
  public static final String UPDATE_CONTENT = "update_notice_content";
  
  
  Context					mCtx;
  SharedPreferences 		mPrefs;


  public CheckUpdate(Context ctx) 
  {
    mCtx = ctx;
    mPrefs = PreferenceManager.getDefaultSharedPreferences(mCtx);
    
    if (ApplicationMetaInfo.isDebug(ctx))
    {
    	TIME_THRESHOLD_LATER_CHECK = 1000 * 60;
    }
  }
  
  /**
   * Needs a live host activity, both for its layout inflater and as the dialog's context. The
   * method returns true exactly when the dialog was shown.
   */
  public boolean askUserUpdateIfNewVersion(final Activity hostActivity)
  {
    boolean isNewVersionExist = checkIfNewVersionExist();
    
    if (isNewVersionExist)
    {
    	View view = hostActivity.getLayoutInflater().inflate(R.layout.request_update_layout, null);
        TextView text = (TextView) view.findViewById(R.id.reuqest_update_text);
        text.setText(R.string.update_content);
        
    	// The neutral "no" button has no listener. It only dismisses the dialog and leaves the
    	// preferences untouched, so the offer can reappear on the next call.
    	AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity)
    		.setView(view)
    		.setTitle(R.string.update_title)
    		.setNeutralButton(R.string.update_no, null)
    		.setPositiveButton(R.string.update_yes, new DialogInterface.OnClickListener() 
    		{
				@Override
				public void onClick(DialogInterface arg0, int arg1)
				{
					Uri marketUri = Uri.parse(ApplicationMetaInfo.getMarketLinkPrefix() + mCtx.getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(marketUri);
					hostActivity.startActivity(intent);
				}
			})
    		.setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener()
    		{
				@Override
				public void onClick(DialogInterface arg0, int arg1)
				{
					// Stores the flag and the moment it was set. checkIfNewVersionExist clears the
					// flag once the threshold has elapsed since that moment.
					mPrefs.edit().putBoolean(TAG_IS_LATER_TO_CHECK, true).commit();
					mPrefs.edit().putLong(TAG_TIME_MARK_LATER_CHECK, System.currentTimeMillis()).commit();
				}
			});
    		
		builder.create().show();
    }
    
    return isNewVersionExist;
  }
  
  private boolean checkIfNewVersionExist()
  {
    boolean newVersionExist = false;
    
    int latestAppVersionCode = mPrefs.getInt(TAG_LATEST_APP_VERSION, 0);
    ALog.d(TAG, "Get latest app version code: " + latestAppVersionCode);
    
    String latestAppVersionName = mPrefs.getString(TAG_LATEST_APP_VERSION_NAME, null);
    
    // A stored code of 0 or a missing name means Checkin has stored no result yet, so no offer is
    // made.
    if (latestAppVersionCode == 0 || latestAppVersionName == null)
    {
      newVersionExist = false;
    }
    else
    {
      if (ApplicationMetaInfo.AppVersionCode < latestAppVersionCode)
      {
        boolean isLaterToCheck = mPrefs.getBoolean(TAG_IS_LATER_TO_CHECK, false);
        
        if (!isLaterToCheck)
        {
          newVersionExist = true;
        }
        else
        {
          long markLaterTime = mPrefs.getLong(TAG_TIME_MARK_LATER_CHECK, 0l);
          // Example: "later" chosen at time T and checked at T plus one day gives 86,400,000 <
          // 172,800,000, so the result is false. At T plus two days or more, the flag is cleared
          // and the result is true. From then on, every call offers the update until "later" is
          // chosen again.
          long timePass = System.currentTimeMillis() - markLaterTime;
          if (timePass >= TIME_THRESHOLD_LATER_CHECK)
          {
            mPrefs.edit().putBoolean(TAG_IS_LATER_TO_CHECK, false).commit();
            newVersionExist = true;
          }
          else
          {
            newVersionExist = false;
          }
        }
      }
      else
      {
        newVersionExist = false;
      }
    }
    
    return newVersionExist;
  }
}

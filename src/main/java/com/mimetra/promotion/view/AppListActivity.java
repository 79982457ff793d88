/*
 * Builds a list of promoted apps from the enabled entries read through AppInfoDBHelper, with one
 * inflated row per app showing its icon, name and category. Tapping a row opens that app's market
 * page by package name. The database helper is cleaned up right after the read and again in
 * onDestroy. Any exception during setup, including a null app list, swaps in the error layout and
 * closes the activity three seconds later.
 */
package com.mimetra.promotion.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.R;
import com.mimetra.promotion.AppInfo;
import com.mimetra.promotion.AppInfoDBHelper;
import com.mimetra.util.ALog;
import com.mimetra.util.FileUtil;
import com.mimetra.util.IntentUtil;
import com.mimetra.util.StringUtil;

import java.util.ArrayList;

public class AppListActivity extends Activity 
{



	static final String		TAG = "AppListActivity";
	

	/**
	 * Kept as a field so that onDestroy can clean it up too. It is set to null there so the
	 * cleanup runs at most once from onDestroy.
	 */
	AppInfoDBHelper appDb;
	/**
	 * Created on the main thread, so the delayed finish after an error also runs there.
	 */
	Handler	mHandler = new Handler();


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		try 
		{
			super.onCreate(savedInstanceState);

			LayoutInflater inf = LayoutInflater.from(this);
			ViewGroup rootView = (ViewGroup) inf.inflate(R.layout.app_list_layout, null);
			setContentView(rootView);

			appDb = new AppInfoDBHelper(this);
			ArrayList<AppInfo> apps = appDb.getEnabledAppInfos();
			// Cleanup can happen this early because the rows below are built only from the
			// returned list.
			appDb.cleanup();

			if (apps == null)
			{
				throw new Exception("No application info.");
			}

			ViewGroup listView = (ViewGroup) rootView.findViewById(R.id.app_list_linear_view);
			for (final AppInfo app : apps)
			{

				View view = inf.inflate(R.layout.app_list_item_layout, null);
				
				// The icon is looked up by its bare file name in the app's own file storage, not
				// at mIconPath itself. For example, a path ending in "/icons/a.png" is checked as
				// "a.png". When no such file exists, the launcher icon is shown instead.
				String iconFileName = StringUtil.getFileNameFromPath(app.mIconPath);
				ImageView iv = ((ImageView) view.findViewById(R.id.app_list_item_image));

				if (FileUtil.isFileExist(this, iconFileName))
				{
					String iconFilePath = FileUtil.getFilePathByFileName(this, iconFileName);

					Bitmap bm = BitmapFactory.decodeFile(iconFilePath);
					iv.setImageBitmap(bm);
				}
				else
				{
					iv.setImageResource(R.drawable.ic_launcher);
				}
				((TextView) view.findViewById(R.id.app_list_item_title)).setText(app.mAppName);
				((TextView) view.findViewById(R.id.app_list_item_category)).setText(app.mCategory);
				listView.addView(view);
				

				// The listener captures the final loop variable, so each row opens the package of
				// its own app.
				view.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						IntentUtil.go2MarketByPackageName(AppListActivity.this, app.mPackageName);
					}
				});
			}
		} 
		catch (Exception e) 
		{
			try
			{
				e.printStackTrace();
				ALog.d(TAG, e.getMessage());
				ALog.e(TAG, e.getMessage());
			}
			catch (Exception ee)
			{
				ee.printStackTrace();
			}

			super.onCreate(savedInstanceState);
			setContentView(R.layout.promo_error);
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					AppListActivity.this.finish();
				}
				
			}, 3000);
		}

	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();

		if (appDb != null)
		{
			appDb.cleanup();
			appDb = null;
		}
	}

}

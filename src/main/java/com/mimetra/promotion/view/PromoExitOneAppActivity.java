/*
 * Shows a full-screen promotion for a single app, using an AdInfo filled from the launching
 * intent. When the ad has a resource file path, its decoded image is displayed and the visit
 * button opens mAdMarketUrl through an ACTION_VIEW intent. Without a file path, the bare layout
 * stays with no image and no click handler. A failure during setup shows the error layout and
 * finishes after three seconds.
 */
package com.mimetra.promotion.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.mimetra.R;
import com.mimetra.promotion.AdInfo;
import com.mimetra.util.ALog;

public class PromoExitOneAppActivity extends Activity
{



	static final String TAG = "PromoExitOneAppActivity";
	

	Handler	mHandler = new Handler();


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		try
		{
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);			
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.promo_exit);

			Intent intent = this.getIntent();
			final AdInfo ad = new AdInfo();
			// All ad fields come from the extras of the intent that started this activity.
			ad.getValueFromIntent(intent);
			
			if (ad.mResFilePath != null)
			{
				Bitmap bm = BitmapFactory.decodeFile(ad.mResFilePath);
				ImageButton btn = (ImageButton) findViewById(R.id.promo_at1_visit_img);
				btn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						// The URL is parsed only when the button is tapped. Any problem with it
						// therefore surfaces at tap time, outside the onCreate catch.
						Uri uri = Uri.parse(ad.mAdMarketUrl);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				});
				
				ImageView iv = (ImageView) findViewById(R.id.promo_at1_img);
				iv.setImageBitmap(bm);
			} 
		}
		catch (Exception e)
		{
			ALog.e(TAG, e.getLocalizedMessage());
			
			e.printStackTrace();
			
			super.onCreate(savedInstanceState);
			setContentView(R.layout.promo_error);
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					PromoExitOneAppActivity.this.finish();
				}
				
			}, 3000);
		}
	}
}

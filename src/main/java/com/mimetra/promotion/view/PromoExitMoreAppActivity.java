/*
 * Shows a full-screen, title-less yes/no prompt. "Yes" closes this screen and opens
 * AppListActivity, while "no" only closes it. Setup needs a promo URL, taken from the
 * "default_more_app_url" extra or from ApplicationMetaInfo.DefaultAdUrl. If both are null, or any
 * other setup step throws, the error layout is shown and the activity finishes after three
 * seconds.
 */
package com.mimetra.promotion.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.mimetra.R;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;

public class PromoExitMoreAppActivity extends Activity
{



	static final String TAG = "PromoExitMoreAppActivity";


	Handler	mHandler = new Handler();


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			// requestWindowFeature has to come before setContentView, because the framework
			// rejects window features once content has been set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);			
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.promo_exit_more);

			Button btnYes = ((Button) findViewById(R.id.btn_yes));
			// MULTIPLY tints the button's existing background drawable rather than replacing it.
			// Yes gets a green tone and no gets a grey one.
			btnYes.getBackground().setColorFilter(0xFF7AC585, PorterDuff.Mode.MULTIPLY);

			Button btnNo = ((Button) findViewById(R.id.btn_no));
			btnNo.getBackground().setColorFilter(0xFF666666, PorterDuff.Mode.MULTIPLY);

			final String url;
			String promoUrl = this.getIntent()
					.getStringExtra("default_more_app_url");

			// The intent extra takes precedence, and the ApplicationMetaInfo default is used only
			// when the extra is absent.
			if (promoUrl == null)
			{
				promoUrl = ApplicationMetaInfo.DefaultAdUrl;
			}
			url = promoUrl;

			if (url == null)
			{
				throw new IllegalStateException("Error, Promo URL is null!");
			}

			btnYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) 
				{
					Intent intent = new Intent(PromoExitMoreAppActivity.this, AppListActivity.class);
					// finish only schedules this activity to close, so the startActivity call that
					// follows still launches the list.
					finish();
					startActivity(intent);
				}
			});

			btnNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0)
				{
					finish();
				}
			});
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
					PromoExitMoreAppActivity.this.finish();
				}
				
			}, 3000);
		}
	}
}

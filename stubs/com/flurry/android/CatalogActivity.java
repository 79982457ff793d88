package com.flurry.android;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the Flurry SDK's catalog screen: PreviousLinkLayout hands its "< Previous" link's
 * clicks to it, and a click goes back by closing the screen.
 */
public class CatalogActivity extends Activity implements View.OnClickListener {
	@Override
	public void onClick(View view) {
		finish();
	}
}

/*
 * Gives every lifecycle hook of the Pollfish adapter interface an empty body, and init does
 * nothing here either, so a concrete adapter overrides only the hooks it needs.
 */
package com.mimetra.ad.adapter.impl.pollfish;

import android.app.Activity;

import com.mimetra.ad.adapter.PollfishAdapter;

public abstract class BasePollfishAdapterImpl implements PollfishAdapter {
	static final String TAG = "BasePollfishAdapterImpl";
	
	@Override
	public void init(Activity activity){
		
	}
	
	@Override
	public void onCreate(Activity act) {
		
	}

	@Override
	public void onStart(Activity act) {
		
	}

	@Override
	public void onResume(Activity act) {
		
	}

	@Override
	public void onPause(Activity act) {
		
	}

	@Override
	public void onStop(Activity act) {
		
	}

	@Override
	public void onDestroy(Activity act) {
		
	}

	@Override
	public boolean handleOnBackPressed(Activity act) {
		// Back presses are never consumed at this level.
		return false;
	}
	
}

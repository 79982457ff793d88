package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

/**
 * Stand-in for the Google+ "+1" button of Google Play services: a plain "+1" button. A click
 * hands its listener the +1 Intent for the url it was initialized with.
 */
public class PlusOneButton extends Button {
	static final String ACTION_PLUS_ONE = "com.google.android.gms.plus.action.PLUS_ONE";

	public interface OnPlusOneClickListener {
		void onPlusOneClick(Intent intent);
	}

	private OnPlusOneClickListener mListener;
	private String mUrl;

	public PlusOneButton(Context context) {
		super(context);
		setText("+1");
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onPlusOneClick(new Intent(ACTION_PLUS_ONE, Uri.parse(mUrl)));
				}
			}
		});
	}

	public void setOnPlusOneClickListener(OnPlusOneClickListener listener) {
		mListener = listener;
	}

	public void initialize(String url, int activityRequestCode) {
		mUrl = url;
	}
}

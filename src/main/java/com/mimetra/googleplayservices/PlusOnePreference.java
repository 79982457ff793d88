package com.mimetra.googleplayservices;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.plus.PlusOneButton;

/**
 * A preference row that shows a +1 button and hands it to its PlusOneHelper to be set up.
 */
public class PlusOnePreference extends Preference {
	PlusOneHelper mPlusOneHelper;

	public PlusOnePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPlusOneHelper(PlusOneHelper plusOneHelper) {
		mPlusOneHelper = plusOneHelper;
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		PlusOneButton plusOneBtn = new PlusOneButton(getContext());
		mPlusOneHelper.setupForPreference(plusOneBtn);
		return plusOneBtn;
	}
}

package com.flurry.android;

import android.text.SpannedString;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the orange focused text while the link has focus and the normal text otherwise.
 */
final class PreviousLinkFocusListener implements View.OnFocusChangeListener {

	private PreviousLinkLayout pll;
	private TextView tv;
	
	PreviousLinkFocusListener(PreviousLinkLayout pll, TextView tv) 
	{
		super();
		this.pll = pll;
		this.tv = tv;
	}
	
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		SpannedString spannedString = hasFocus ? pll.focusedText : pll.normalText;
		tv.setText(spannedString);
	}

}

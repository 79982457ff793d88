/*
 * Swaps the text of one TextView between the focused and normal spanned strings held by a
 * PreviousLinkLayout on each focus change, so the link shows its highlighted look only while it
 * has focus.
 */
package com.flurry.android;

import android.text.SpannedString;
import android.view.View;
import android.widget.TextView;

final class PreviousLinkFocusListener implements View.OnFocusChangeListener {

	private PreviousLinkLayout linkLayout;
	private TextView tv;
	
	PreviousLinkFocusListener(PreviousLinkLayout linkLayout, TextView tv) 
	{
		super();
		this.linkLayout = linkLayout;
		this.tv = tv;
	}
	
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		SpannedString spannedString = hasFocus ? linkLayout.focusedText : linkLayout.normalText;
		tv.setText(spannedString);
	}

}

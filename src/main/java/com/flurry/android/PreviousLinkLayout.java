/*
 * Builds a black RelativeLayout holding a single focusable, clickable "< Previous" TextView. The
 * two spanned strings are built once, before the TextView exists, because the focus listener reads
 * them from this layout on every focus change. Clicks go to the CatalogActivity passed in, which
 * must therefore implement View.OnClickListener.
 */
package com.flurry.android;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannedString;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class PreviousLinkLayout extends RelativeLayout
{
	final SpannedString normalText;
	final SpannedString focusedText;
		
	public PreviousLinkLayout(CatalogActivity activity, Context context)
	{
		super(context);

		normalText = new SpannedString(
				Html.fromHtml("<html><div style='font-size:7px'>&lt; Previous</div></html>"));
		focusedText =
				new SpannedString(Html.fromHtml("<html>"
						+ "<div style='font-size:7px;color:#ffA500'>" + "&lt; Previous</div></html>"));

		this.setBackgroundColor(Color.BLACK);

		TextView tv = new TextView(context);
		tv.setTextColor(ColorStateList.valueOf(Color.WHITE));
		// The fixed id lets other code find this TextView by id within the hierarchy.
		tv.setId(10001);
		tv.setText(normalText);
		tv.setPadding(5, 2, 5, 2);
		tv.setFocusable(true);

		// The listener gets both this layout, for the two texts, and the TextView, to set them on.
		tv.setOnFocusChangeListener(new PreviousLinkFocusListener(this, tv));
		tv.setOnClickListener(activity);
		tv.setEnabled(true);

		RelativeLayout.LayoutParams rllp =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
		rllp.setMargins(0, 0, 0, 0); // margin: left, top, right, bottom
		// These params wrap this layout to its content with zero margins, until a parent replaces
		// them when adding the layout.
		this.setLayoutParams(rllp);

		RelativeLayout.LayoutParams rllpText =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
		rllpText.setMargins(2, 0, 0, 0);
		rllpText.addRule(RelativeLayout.ALIGN_BASELINE);

		addView(tv, rllpText);
	}
	
}

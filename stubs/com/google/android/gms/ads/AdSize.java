package com.google.android.gms.ads;

import android.content.Context;
import android.util.TypedValue;

/**
 * Stand-in for the Google Mobile Ads SDK (old API): a banner size in dp. A full-width size takes
 * the width of the screen.
 */
public class AdSize {
	private static final int FULL_WIDTH = -1;

	public static final AdSize BANNER = new AdSize(320, 50);
	/**
	 * In the real SDK a smart banner's height follows the screen height (32, 50 or 90 dp); this
	 * stub always uses 50 dp.
	 */
	public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);

	private final int mWidth;
	private final int mHeight;

	private AdSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public boolean isFullWidth() {
		return mWidth == FULL_WIDTH;
	}

	public int getWidthInPixels(Context context) {
		if (isFullWidth()) {
			return context.getResources().getDisplayMetrics().widthPixels;
		}
		return toPixels(context, mWidth);
	}

	public int getHeightInPixels(Context context) {
		return toPixels(context, mHeight);
	}

	private static int toPixels(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	@Override
	public String toString() {
		return (isFullWidth() ? "FULL_WIDTH" : String.valueOf(mWidth)) + "x" + mHeight + "_as";
	}
}

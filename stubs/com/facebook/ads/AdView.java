package com.facebook.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;

/**
 * Stand-in for the Facebook Audience Network SDK: a banner view for one placement. It draws a
 * solid bar of its size with the word "Ad", and loadAd reports onAdLoaded on the main thread.
 */
public class AdView extends View implements Ad {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final String mPlacementId;
	private final AdSize mAdSize;
	private AdListener mAdListener;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		mPlacementId = placementId;
		mAdSize = adSize;
		setBackgroundColor(Color.rgb(0x3B, 0x59, 0x98));
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	/**
	 * The real SDK requests an ad over the network and may answer onError; this stub makes no
	 * request and only ever reports onAdLoaded.
	 */
	public void loadAd() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mAdListener != null) {
					mAdListener.onAdLoaded(AdView.this);
				}
			}
		});
	}

	public void destroy() {
		mAdListener = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = mAdSize.getWidth() < 0 ? MeasureSpec.getSize(widthMeasureSpec)
				: resolveSize(toPixels(mAdSize.getWidth()), widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(toPixels(mAdSize.getHeight()), heightMeasureSpec));
	}

	private int toPixels(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mTextPaint.setTextSize(getHeight() / 2f);
		canvas.drawText("Ad", getWidth() / 2f, (getHeight() + mTextPaint.getTextSize() * 0.7f) / 2f, mTextPaint);
	}
}

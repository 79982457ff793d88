package com.mimetra.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mimetra.util.ALog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap loading from resources and assets, and release of view drawables.
 */
public class DrawableUtil {
	static final String TAG = "DrawableUtil";

	/**
	 * Decodes the drawable resource of that name in RGB_565, which takes half the memory of
	 * ARGB_8888. An unknown name throws Resources.NotFoundException.
	 */
	public static Bitmap readBitMapForPerformance(Context context, String resName) {
		int id = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(id);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			close(is);
		}
	}

	/** Decodes the asset at path; null when it is missing or not an image. */
	public static Bitmap getBitmapFromAsset(Context context, String path) {
		InputStream is = null;
		try {
			is = context.getAssets().open(path);
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			ALog.e(TAG, "getBitmapFromAsset(), " + path + " - " + e.getMessage());
			return null;
		} finally {
			close(is);
		}
	}

	/** Recycles the bitmap the image view shows and clears the view. */
	public static void recycle(ImageView iv) {
		if (iv == null) return;
		Drawable d = iv.getDrawable();
		iv.setImageDrawable(null);
		if (d instanceof BitmapDrawable) {
			((BitmapDrawable) d).getBitmap().recycle();
		}
	}

	/** Detaches the backgrounds and images of rootView and all its children; rootView may be null. */
	public static void releaseViewDrawables(View rootView, boolean runGc) {
		if (rootView == null) return;
		unbind(rootView);
		if (runGc) System.gc();
	}

	private static void unbind(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
			view.setBackground(null);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbind(group.getChildAt(i));
			}
		}
	}

	private static void close(InputStream is) {
		if (is == null) return;
		try {
			is.close();
		} catch (IOException e) {
			ALog.e(TAG, e.getMessage());
		}
	}
}

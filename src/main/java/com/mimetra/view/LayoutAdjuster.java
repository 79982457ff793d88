/*
 * Rescales a view tree designed for a 480x800 portrait reference screen to fit the real display.
 * On first use, init reads the display, orders its sides so orientation does not matter, and
 * stores a uniform scale, a text factor and centering offsets in static fields that all later
 * calls share. adjustAll walks a view and its descendants depth-first, and
 * adjustAllExceptTheRootView walks the children only. Each view goes to adjust, which reads an
 * integer bit mask from the view's tag and rewrites its MarginLayoutParams, text size and padding.
 * Untagged views, and views whose params are not margin params, are left unchanged.
 */
package com.mimetra.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.util.ALog;

/**
 * Here is for layout adjustment for mobile devices; include: 1. scale of dimensions(including text size),
 * 2. margins 3.paddings.
 * 
 * In the xml content, set tag on the component(class: View) which need be adjusted as an integer, and the number
 * in the tag will decide the flag bit of value ; If need to scale, set flag bit to be 1( 00001 ); If need to move x ,
 * set flag bit to be 2( 00010 ); If need to move y , set flag bit to be 4( 00100 ); If need to place on a unique
 * place, set flag bit to be 8( 01000 ); If the padding should not be scaled, set the tag to be 10( 01010 );
 * 
 * 
 */
@SuppressLint("DefaultLocale")
public class LayoutAdjuster {
    final static String TAG = "LayoutAdjuster";

    /**
     * Set by init; the metrics from the first public call are kept for the life of the process.
     */
    static boolean isInit = false;

    /**
     * Always the longer display side in pixels; screenWidth always holds the shorter, whatever the
     * orientation.
     */
    static int screenHeight;
    static int screenWidth;

    /**
     * Reference design size: tagged layout values are read as pixels for a 480x800 portrait
     * screen.
     */
    static float REF_HEIGHT = 800;
    static float REF_WIDTH = 480;
    /**
     * Factor passed to TextView.setTextSize; it is scale divided by display density.
     */
    static float textScale = 1;
    static float scale = 1;
    /**
     * Offsets that center the scaled reference area on the screen; the one on the axis that
     * decides scale comes out as 0.
     */
    static int marginLeft = 0;
    static int marginTop = 0;

    /**
     * Bit flags that adjust tests against the integer parsed from a view's tag.
     */
    static int FLAG_SCALE = 0x01;
    static int FLAG_MARGIN_LEFT = 0x02;
    static int FLAG_MARGIN_TOP = 0x04;
    static int FLAG_UNIQUE = 0x08;
    /**
     * Value 10 sets the margin-left and unique bits but not the scale bit, so a view tagged 10
     * takes the unique branch of adjust with its padding left unscaled.
     */
    static int FLAG_Scale_But_Not_Padding = 0x0A;

    /**
     * Uses the default display's metrics, passing the shorter side as width and the longer as
     * height.
     */
    private static void init(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);

        int dw = metric.widthPixels;
        int dh = metric.heightPixels;

        init(Math.min(dw, dh), Math.max(dw, dh), metric.density);
    }

    private static void init(int shortSide, int longSide, float density) {
        screenWidth = shortSide;
        screenHeight = longSide;

        if (ALog.Debugable) {
            ALog.d(TAG, "screen dim[" + shortSide + "," + longSide + "], " + "density - " + density);
        }

        // The smaller ratio fits the whole reference area on screen; for example, 720x1280 gives
        // min(1.5, 1.6) = 1.5.
        scale = Math.min((float) screenWidth / REF_WIDTH, (float) screenHeight / REF_HEIGHT);
        // getTextSize returns pixels while setTextSize(float) takes sp, so dividing by density
        // keeps the text at scale times its old pixel size; at density 2, 1.5 / 2 = 0.75.
        textScale = scale / density;
        // For 720x1280 at scale 1.5: marginLeft = round((720 - 720) / 2) = 0, and marginTop =
        // round((1280 - 1200) / 2) = 40.
        marginLeft = Math.round((shortSide - REF_WIDTH * scale) / 2.0f);
        marginTop = Math.round((longSide - REF_HEIGHT * scale) / 2.0f);

        if (ALog.Debugable) {
            ALog.d(TAG, "scale:" + scale + " margin dim[" + "marginLeft:" + marginLeft + ", "
                    + "marginTop:" + marginTop + "]");
        }

        isInit = true;
    }

    public static float getScale() {
        return scale;
    }

    public static float getTextScale() {
        return textScale;
    }

    @SuppressLint("DefaultLocale")
    public static void adjustAllExceptTheRootView(Context context, View view) {
        if (!isInit) {
            init(context);
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewg = (ViewGroup) view;
            int count = viewg.getChildCount();
            for (int i = 0; i < count; i++) {
                View childview = viewg.getChildAt(i);
                adjustAll(context, childview);
            }
            // Asks for a new layout once all of this group's children have changed.
            viewg.requestLayout();
        }
    }

    @SuppressLint("DefaultLocale")
    public static void adjustAll(Context context, View view) {
        if (!isInit) {
            init(context);
        }

        adjust(view);

        if (view instanceof ViewGroup) {
            ViewGroup viewg = (ViewGroup) view;
            int count = viewg.getChildCount();
            for (int i = 0; i < count; i++) {
                View childview = viewg.getChildAt(i);
                adjustAll(context, childview);
            }
            viewg.requestLayout();
        }
    }

    @SuppressLint("DefaultLocale")
    static void adjust(View view) {

        if (ALog.Debugable) {
            ALog.d(TAG, "start ajust...");
        }

        // Views without a tag are skipped entirely.
        if (view.getTag() != null) {
            // handle the view which has been set the tag

            String viewId = "no id";
            try {
                // Used only in log lines; a view with no resource id throws here, and it is then
                // logged as "no id".
                viewId = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                ALog.w(TAG, e.getLocalizedMessage());
                ALog.w(TAG, "catch exception when getting id");
            }

            // The tag's text must parse as an integer, or NumberFormatException leaves this
            // method.
            int value = Integer.parseInt(view.getTag().toString());
            boolean isMarginParams = view.getLayoutParams() instanceof MarginLayoutParams;

            if (ALog.Debugable) {
                ALog.d(TAG, "ajust view id: " + viewId + ", layout params - " + view.getLayoutParams()
                        + "" + ", isMarginLayoutParams -" + isMarginParams);
            }

            // Tagged views whose params are not MarginLayoutParams are left unchanged.
            if (isMarginParams) {
                MarginLayoutParams para = (MarginLayoutParams) view.getLayoutParams();

                if (ALog.Debugable) {
                    ALog.d(TAG, "id: " + viewId + ", " + "originally - width height[" + para.width + ","
                            + para.height + "]");
                }

                // The scale bit wins: a tag with both the scale and unique bits takes only this
                // branch.
                if (((FLAG_SCALE & value) != 0)) {

                    if (view instanceof ImageView) {
                        ImageView img = (ImageView) view;
                        // Any drawable, or none yet, keeps the fixed size it has.
                        int w = para.width;
                        int h = para.height;
                        if (img.getDrawable() instanceof BitmapDrawable) {
                            if (ALog.Debugable) {
                                ALog.d(TAG, "id: " + viewId + ", " + "BitmapDrawable " + "width height[" + w
                                        + "," + h + "]");
                            }
                        } else if (img.getDrawable() instanceof StateListDrawable) {
                            if (ALog.Debugable) {
                                ALog.d(TAG, "id: " + viewId + ", " + "StateListDrawable " + "width height["
                                        + w + "," + h + "]");
                            }
                        }

                        // Only positive sizes are scaled; 0 and negative constants such as
                        // MATCH_PARENT and WRAP_CONTENT are kept.
                        if (para.width > 0) {
                            para.width = Math.round(w * scale);
                        }
                        if (para.height > 0) {
                            para.height = Math.round(h * scale);
                        }

                        // The scaled sizes also become the image's minimum size.
                        img.setMinimumHeight(para.height);
                        img.setMinimumWidth(para.width);
                    } else if (view instanceof TextView) {
                        TextView text = (TextView) view;
                        float textSize = text.getTextSize();

                        // Text is rescaled on every call, so adjusting the same view twice
                        // compounds the factor.
                        text.setTextSize(textSize * textScale);

                        if (para.width > 0) {
                            para.width = Math.round(para.width * scale);
                        }
                        if (para.height > 0) {
                            para.height = Math.round(para.height * scale);
                        }

                        if (ALog.Debugable) {
                            ALog.d(TAG, "id: " + viewId + ", " + "TextView " + "width height["
                                    + para.width + "," + para.height + "], " + "textScale - " + textScale
                                    + ", " + "textSize - " + textSize * textScale
                                    + ", originally textSize - " + textSize);
                        }
                    } else {
                        if (para.width > 0) {
                            para.width = Math.round(para.width * scale);
                        }
                        if (para.height > 0) {
                            para.height = Math.round(para.height * scale);
                        }
                    }

                    // set margin
                    para.leftMargin = Math.round(para.leftMargin * scale);
                    para.topMargin = Math.round(para.topMargin * scale);
                    para.bottomMargin = Math.round(para.bottomMargin * scale);
                    para.rightMargin = Math.round(para.rightMargin * scale);

                    // Offsets are added after scaling. marginLeft goes to both the left and right
                    // margins, and marginTop to both top and bottom; for example, at 720x1280 a
                    // top margin of 10 becomes 15 + 40 = 55.
                    if ((FLAG_MARGIN_LEFT & value) != 0) {
                        para.leftMargin = para.leftMargin + marginLeft;
                        para.rightMargin = para.rightMargin + marginLeft;
                    }

                    if ((FLAG_MARGIN_TOP & value) != 0) {
                        para.topMargin = para.topMargin + marginTop;
                        para.bottomMargin = para.bottomMargin + marginTop;
                    }

                    if (ALog.Debugable) {
                        ALog.d(TAG, "id: " + viewId + ", " + "width height[" + para.width + ","
                                + para.height + "]");
                        ALog.d(TAG, "id: " + viewId + ", " + "left top[" + para.leftMargin + ","
                                + para.topMargin + "]");
                        ALog.d(TAG, "id: " + viewId + ", " + "right bottom[" + para.rightMargin + ","
                                + para.bottomMargin + "]");
                    }

                    // The params are set back on the view so the new values take effect.
                    view.setLayoutParams(para);

                    // Padding is rescaled unless the tag equals 10 exactly; any other mask still
                    // scales it.
                    if (value != FLAG_Scale_But_Not_Padding) {
                        handlePadding(view);
                    }
                } else if ((FLAG_UNIQUE & value) != 0) {

                    // the larger of the two screen ratios
                    float largerScale = Math.max((float) screenWidth / REF_WIDTH, (float) screenHeight
                            / REF_HEIGHT);

                    // Unique branch: images scale by largerScale, so the reference area covers the
                    // whole screen instead of fitting inside it. Views that are neither images nor
                    // text keep their size, and only their margins change.
                    if (view instanceof ImageView) {
                        ImageView img = (ImageView) view;

                        // If the drawable is neither a BitmapDrawable nor a StateListDrawable, or
                        // there is none, w and h stay 0, so any positive width or height becomes
                        // 0.
                        int w = 0;
                        int h = 0;
                        if (img.getDrawable() instanceof BitmapDrawable) {
                            w = para.width;
                            h = para.height;

                            if (ALog.Debugable) {
                                ALog.d(TAG, "id: " + viewId + ", " + "BitmapDrawable " + "width height["
                                        + w + "," + h + "]");
                            }
                        } else if (img.getDrawable() instanceof StateListDrawable) {
                            w = para.width;
                            h = para.height;

                            if (ALog.Debugable) {
                                ALog.d(TAG, "id: " + viewId + ", " + "StateListDrawable "
                                        + "width height[" + w + "," + h + "]");
                            }
                        }

                        // Only positive sizes change; 0 and negative layout constants are kept.
                        if (para.height > 0) {
                            para.height = Math.round(h * largerScale);
                        }

                        if (para.width > 0) {
                            para.width = Math.round(w * largerScale);
                        }

                        img.setMinimumHeight(para.height);
                        img.setMinimumWidth(para.width);

                        if (ALog.Debugable) {
                            ALog.d(TAG, "id: " + viewId + ", " + "width height[" + para.width + ","
                                    + para.height + "]");
                        }
                    } else if (view instanceof TextView) {
                        TextView text = (TextView) view;
                        float textSize = text.getTextSize();

                        text.setTextSize(textSize * textScale);

                        // TextView sizes here use the field scale (the smaller ratio), not the
                        // local largerScale used for images and margins.
                        if (para.width > 0) {
                            para.width = Math.round(para.width * LayoutAdjuster.scale);
                        }
                        if (para.height > 0) {
                            para.height = Math.round(para.height * LayoutAdjuster.scale);
                        }

                        if (ALog.Debugable) {
                            ALog.d(TAG, "id: " + viewId + ", " + "TextView " + "width height["
                                    + para.width + "," + para.height + "], " + "textScale - " + textScale
                                    + ", " + "textSize - " + textSize * textScale
                                    + ", originally textSize - " + textSize);
                        }
                    }

                    // change margin
                    para.leftMargin = Math.round((screenWidth - REF_WIDTH * largerScale) / 2 + para.leftMargin
                            * largerScale);
                    // Both margins are rebuilt from the centering offset for largerScale plus the
                    // scaled original margin. For 720x1280, largerScale is 1.6: the left offset is
                    // (720 - 768) / 2 = -24, so a margin of 10 becomes -24 + 16 = -8, and the top
                    // offset is 0. Right and bottom margins, and the margin flag bits, are ignored
                    // here.
                    para.topMargin = Math.round((screenHeight - REF_HEIGHT * largerScale) / 2 + para.topMargin
                            * largerScale);

                    if (ALog.Debugable) {
                        ALog.d(TAG, "id: " + viewId + ", " + "margin[" + para.leftMargin + ","
                                + para.topMargin + "]");
                    }

                    view.setLayoutParams(para);

                    // The only place the exact-10 check can match, since a tag of 10 always
                    // reaches this branch.
                    if (value != FLAG_Scale_But_Not_Padding) {
                        handlePadding(view);
                    }
                }
            }

        }
    }

    /**
     * Always uses the field scale, even for views in the unique branch that were sized by
     * largerScale.
     */
    private static void handlePadding(View view) {
        int top = view.getPaddingTop();
        int bottom = view.getPaddingBottom();
        int left = view.getPaddingLeft();
        int right = view.getPaddingRight();

        view.setPadding(getScalePx(left), getScalePx(top), getScalePx(right), getScalePx(bottom));
    }

    /**
     * Only positive padding is scaled; 0 and negative values pass through. For example, 10 px at
     * scale 1.5 gives 15.
     */
    private static int getScalePx(int px) {
        int result = px;
        if (result > 0) {
            result = Math.round(scale * result);
        }
        return result;
    }
}

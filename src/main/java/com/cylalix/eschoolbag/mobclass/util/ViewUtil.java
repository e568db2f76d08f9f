/*
 * Each helper converts design pixels using the current DisplayMetrics. The view variants write the
 * result into the view's LayoutParams or text size. size_y scales both width and height by screen
 * height, and margins_x or margins_y scale all four margins by one axis.
 */
package com.cylalix.eschoolbag.mobclass.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales sizes given on the 1080 x 1920 design to the screen: x by width, y by height, font to sp.
 */
public class ViewUtil {
    private static final float DESIGN_W = 1080f;
    private static final float DESIGN_H = 1920f;

    private static DisplayMetrics dm(Context c) {
        return c.getResources().getDisplayMetrics();
    }

    public static int x(Context c, int px) {
        // On a 720-wide screen, 540 design px gives round(540 * 720 / 1080) = 360.
        return Math.round(px * dm(c).widthPixels / DESIGN_W);
    }

    public static int y(Context c, int px) {
        return Math.round(px * dm(c).heightPixels / DESIGN_H);
    }

    /** Text size in sp for a design size in px. */
    public static int font(Context c, int px) {
        // Divides the scaled pixels by scaledDensity to get sp, never below 1: 48 design px on a
        // 1080-wide screen with scaledDensity 3 gives 16.
        return Math.max(1, Math.round(x(c, px) / dm(c).scaledDensity));
    }

    public static void font(Context c, int px, TextView v) {
        // Sets the size in raw pixels, so the user's font scale is not applied, unlike the sp that
        // font(Context, int) returns.
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, x(c, px));
    }

    public static int titleHeight(Context c) {
        return y(c, 130);
    }

    public static void titleHeight(Context c, View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height = titleHeight(c);
        v.setLayoutParams(lp);
    }

    public static void size_y(Context c, int w, int h, View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = y(c, w);
        lp.height = y(c, h);
        v.setLayoutParams(lp);
    }

    public static void margins_x(Context c, int l, int t, int r, int b, View v) {
        margins(v, x(c, l), x(c, t), x(c, r), x(c, b));
    }

    public static void margins_y(Context c, int l, int t, int r, int b, View v) {
        margins(v, y(c, l), y(c, t), y(c, r), y(c, b));
    }

    private static void margins(View v, int l, int t, int r, int b) {
        // Views whose parent gives plain LayoutParams are left unchanged.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            lp.setMargins(l, t, r, b);
            v.setLayoutParams(lp);
        }
    }
}

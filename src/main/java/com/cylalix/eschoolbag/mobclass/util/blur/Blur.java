package com.cylalix.eschoolbag.mobclass.util.blur;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Dims the screen behind a floating panel. The screen below is not readable from here, so the
 * root gets a translucent dark backdrop instead of a blurred copy.
 */
public class Blur {
    public static void display(Activity a, View root) {
        root.setBackgroundColor(Color.argb(0xCC, 0x10, 0x18, 0x14));
    }

    public static void release() {
    }
}

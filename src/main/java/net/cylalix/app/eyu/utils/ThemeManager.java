package net.cylalix.app.eyu.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Gives the app's drawables by resource name (e.g. emoticons written as "[name]" in text).
 */
public class ThemeManager {
    private static ThemeManager instance;

    private final Context context;

    private ThemeManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        instance = new ThemeManager(context);
    }

    public static ThemeManager getInstance() {
        return instance;
    }

    /** The drawable of that name, or null when the app has none. */
    public Drawable getDrawable(String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }
}

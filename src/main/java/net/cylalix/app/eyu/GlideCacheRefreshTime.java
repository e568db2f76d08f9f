package net.cylalix.app.eyu;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.StringSignature;

/**
 * Avatars keep the same URL when a user changes the picture, so Glide's cache is keyed with a
 * signature that changes once a day: cached avatars are loaded again at most a day later.
 */
public class GlideCacheRefreshTime {
    private static final String KEY = "glide_cache_refresh_time";
    private static final long REFRESH_INTERVAL = 24 * 60 * 60 * 1000L;

    private static long refreshTime;

    public static void init(Context context) {
        long now = System.currentTimeMillis();
        long saved = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).getLong(KEY, 0);
        if (saved <= 0 || now - saved >= REFRESH_INTERVAL) {
            saved = now;
            context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit().putLong(KEY, saved).apply();
        }
        refreshTime = saved;
    }

    public static Key getSignature() {
        return new StringSignature(String.valueOf(refreshTime));
    }
}

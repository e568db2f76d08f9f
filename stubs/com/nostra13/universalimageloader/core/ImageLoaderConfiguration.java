// Stand-in for Universal-Image-Loader (the app used a modified UIL with DisplayImageOptions.Builder
// .graffitiUrl(boolean), which no published UIL has): the called UIL members, with loading and
// caching handed on to Glide 3.7.0. Glide runs its own threads and sizes its own caches.
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Keeps only the application context and an optional LruMemoryCache; unlike UIL, every other
 * Builder setter ignores its argument, so thread, queue, size and disk-cache settings change
 * nothing.
 */
public final class ImageLoaderConfiguration {
    final Context context;
    final LruMemoryCache memoryCache;

    private ImageLoaderConfiguration(Builder b) {
        context = b.context;
        memoryCache = b.memoryCache;
    }

    public static class Builder {
        private final Context context;
        private LruMemoryCache memoryCache;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder threadPriority(int threadPriority) {
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            return this;
        }

        public Builder denyCacheImageMultipleSizesInMemory() {
            return this;
        }

        public Builder memoryCache(LruMemoryCache memoryCache) {
            this.memoryCache = memoryCache;
            return this;
        }

        /**
         * UIL throws IllegalArgumentException for a size of zero or less; this stub accepts any
         * value.
         */
        public Builder memoryCacheSize(int memoryCacheSize) {
            return this;
        }

        public Builder memoryCacheSizePercentage(int percentage) {
            return this;
        }

        public Builder diskCacheFileNameGenerator(Md5FileNameGenerator generator) {
            return this;
        }

        public Builder diskCacheSize(int maxCacheSize) {
            return this;
        }

        public Builder diskCacheFileCount(int maxFileCount) {
            return this;
        }

        public Builder tasksProcessingOrder(QueueProcessingType type) {
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(this);
        }
    }
}

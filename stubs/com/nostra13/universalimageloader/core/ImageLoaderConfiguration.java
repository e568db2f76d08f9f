// Stand-in for Universal-Image-Loader (the app used a modified UIL with DisplayImageOptions.Builder
// .graffitiUrl(boolean), which no published UIL has): the called UIL members, with loading and
// caching handed on to Glide 3.7.0. Glide runs its own threads and sizes its own caches; the settings are kept here.
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public final class ImageLoaderConfiguration {
    final Context context;
    final int threadPriority;
    final int threadPoolSize;
    final boolean denyCacheImageMultipleSizesInMemory;
    final LruMemoryCache memoryCache;
    final int memoryCacheSize;
    final int memoryCacheSizePercentage;
    final UnlimitedDiskCache diskCache;
    final Md5FileNameGenerator diskCacheFileNameGenerator;
    final long diskCacheSize;
    final int diskCacheFileCount;
    final QueueProcessingType tasksProcessingOrder;

    private ImageLoaderConfiguration(Builder b) {
        context = b.context;
        threadPriority = b.threadPriority;
        threadPoolSize = b.threadPoolSize;
        denyCacheImageMultipleSizesInMemory = b.denyCacheImageMultipleSizesInMemory;
        memoryCache = b.memoryCache;
        memoryCacheSize = b.memoryCacheSize;
        memoryCacheSizePercentage = b.memoryCacheSizePercentage;
        diskCache = b.diskCache;
        diskCacheFileNameGenerator = b.diskCacheFileNameGenerator;
        diskCacheSize = b.diskCacheSize;
        diskCacheFileCount = b.diskCacheFileCount;
        tasksProcessingOrder = b.tasksProcessingOrder;
    }

    public static class Builder {
        private final Context context;
        private int threadPriority;
        private int threadPoolSize;
        private boolean denyCacheImageMultipleSizesInMemory;
        private LruMemoryCache memoryCache;
        private int memoryCacheSize;
        private int memoryCacheSizePercentage;
        private UnlimitedDiskCache diskCache;
        private Md5FileNameGenerator diskCacheFileNameGenerator;
        private long diskCacheSize;
        private int diskCacheFileCount;
        private QueueProcessingType tasksProcessingOrder;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder threadPriority(int threadPriority) {
            this.threadPriority = threadPriority;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public Builder denyCacheImageMultipleSizesInMemory() {
            this.denyCacheImageMultipleSizesInMemory = true;
            return this;
        }

        public Builder memoryCache(LruMemoryCache memoryCache) {
            this.memoryCache = memoryCache;
            return this;
        }

        public Builder memoryCacheSize(int memoryCacheSize) {
            this.memoryCacheSize = memoryCacheSize;
            return this;
        }

        public Builder memoryCacheSizePercentage(int percentage) {
            this.memoryCacheSizePercentage = percentage;
            return this;
        }

        public Builder diskCache(UnlimitedDiskCache diskCache) {
            this.diskCache = diskCache;
            return this;
        }

        public Builder diskCacheFileNameGenerator(Md5FileNameGenerator generator) {
            this.diskCacheFileNameGenerator = generator;
            return this;
        }

        public Builder diskCacheSize(int maxCacheSize) {
            this.diskCacheSize = maxCacheSize;
            return this;
        }

        public Builder diskCacheFileCount(int maxFileCount) {
            this.diskCacheFileCount = maxFileCount;
            return this;
        }

        public Builder tasksProcessingOrder(QueueProcessingType type) {
            this.tasksProcessingOrder = type;
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(this);
        }
    }
}

// Stand-in for Universal-Image-Loader (the app used a modified UIL with DisplayImageOptions.Builder
// .graffitiUrl(boolean), which no published UIL has): the called UIL members, with loading and
// caching handed on to Glide 3.7.0. Dropping a picture from the memory cache: Glide's memory cache has no per-URI removal, so it is
// cleared as a whole (the next display loads the picture anew).
package com.nostra13.universalimageloader.utils;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class MemoryCacheUtils {
    private MemoryCacheUtils() {
    }

    public static void removeFromCache(String imageUri, MemoryCache memoryCache) {
        ImageLoader.getInstance().clearMemoryCache();
    }
}

// Stand-in for Universal-Image-Loader (the app used a modified UIL with DisplayImageOptions.Builder
// .graffitiUrl(boolean), which no published UIL has): the called UIL members, with loading and
// caching handed on to Glide 3.7.0. Dropping a picture from the disk cache: Glide's disk cache has no per-URI removal, so it is
// cleared as a whole.
package com.nostra13.universalimageloader.utils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class DiskCacheUtils {
    private DiskCacheUtils() {
    }

    public static boolean removeFromCache(String imageUri, DiskCache diskCache) {
        ImageLoader.getInstance().clearDiskCache();
        return true;
    }
}

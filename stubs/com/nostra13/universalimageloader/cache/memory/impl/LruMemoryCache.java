// Stand-in for Universal-Image-Loader (the app used a modified UIL with DisplayImageOptions.Builder
// .graffitiUrl(boolean), which no published UIL has): the called UIL members, with loading and
// caching handed on to Glide 3.7.0. The memory cache setting: its size limit in bytes.
package com.nostra13.universalimageloader.cache.memory.impl;

public class LruMemoryCache implements com.nostra13.universalimageloader.cache.memory.MemoryCache {
    public LruMemoryCache(int maxSize) {
    }
}

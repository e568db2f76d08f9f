// Stand-in for Universal-Image-Loader (the app used a modified UIL with DisplayImageOptions.Builder
// .graffitiUrl(boolean), which no published UIL has): the called UIL members, with loading and
// caching handed on to Glide 3.7.0. The disk cache setting: its directory.
package com.nostra13.universalimageloader.cache.disc.impl;

import java.io.File;

public class UnlimitedDiskCache implements com.nostra13.universalimageloader.cache.disc.DiskCache {
    public UnlimitedDiskCache(File cacheDir) {
    }
}

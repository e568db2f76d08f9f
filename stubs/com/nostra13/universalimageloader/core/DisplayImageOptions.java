// Stand-in for Universal-Image-Loader (the app used a modified UIL with DisplayImageOptions.Builder
// .graffitiUrl(boolean), which no published UIL has): the called UIL members, with loading and
// caching handed on to Glide 3.7.0. These are the per-request options the Glide-backed loading reads.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public final class DisplayImageOptions {
    final int imageResOnLoading;
    final int imageResOnFail;
    final boolean cacheInMemory;
    final boolean cacheOnDisk;
    /** Set for graffiti (drawn) images, which the app shows in ARGB_8888 without a disk copy. */
    final boolean graffitiUrl;

    private DisplayImageOptions(Builder b) {
        imageResOnLoading = b.imageResOnLoading;
        imageResOnFail = b.imageResOnFail;
        cacheInMemory = b.cacheInMemory;
        cacheOnDisk = b.cacheOnDisk;
        graffitiUrl = b.graffitiUrl;
    }

    public static class Builder {
        private int imageResOnLoading;
        private int imageResOnFail;
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private boolean graffitiUrl;

        public Builder showImageOnLoading(int imageRes) {
            imageResOnLoading = imageRes;
            return this;
        }

        public Builder showImageForEmptyUri(int imageRes) {
            return this;
        }

        public Builder showImageOnFail(int imageRes) {
            imageResOnFail = imageRes;
            return this;
        }

        public Builder resetViewBeforeLoading(boolean reset) {
            return this;
        }

        public Builder cacheInMemory(boolean cache) {
            cacheInMemory = cache;
            return this;
        }

        public Builder cacheOnDisk(boolean cache) {
            cacheOnDisk = cache;
            return this;
        }

        public Builder considerExifParams(boolean consider) {
            return this;
        }

        public Builder imageScaleType(ImageScaleType type) {
            return this;
        }

        public Builder displayer(SimpleBitmapDisplayer displayer) {
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            return this;
        }

        public Builder graffitiUrl(boolean graffiti) {
            graffitiUrl = graffiti;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}

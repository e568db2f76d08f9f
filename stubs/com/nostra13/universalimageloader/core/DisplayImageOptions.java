// Stand-in for Universal-Image-Loader (the app used a modified UIL with DisplayImageOptions.Builder
// .graffitiUrl(boolean), which no published UIL has): the called UIL members, with loading and
// caching handed on to Glide 3.7.0. These are the per-request options the Glide-backed loading reads.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public final class DisplayImageOptions {
    final int imageResOnLoading;
    final int imageResForEmptyUri;
    final int imageResOnFail;
    final boolean resetViewBeforeLoading;
    final boolean cacheInMemory;
    final boolean cacheOnDisk;
    final boolean considerExifParams;
    final ImageScaleType imageScaleType;
    final SimpleBitmapDisplayer displayer;
    final Bitmap.Config bitmapConfig;
    /** Set for graffiti (drawn) images, which the app shows in ARGB_8888 without a disk copy. */
    final boolean graffitiUrl;

    private DisplayImageOptions(Builder b) {
        imageResOnLoading = b.imageResOnLoading;
        imageResForEmptyUri = b.imageResForEmptyUri;
        imageResOnFail = b.imageResOnFail;
        resetViewBeforeLoading = b.resetViewBeforeLoading;
        cacheInMemory = b.cacheInMemory;
        cacheOnDisk = b.cacheOnDisk;
        considerExifParams = b.considerExifParams;
        imageScaleType = b.imageScaleType;
        displayer = b.displayer;
        bitmapConfig = b.bitmapConfig;
        graffitiUrl = b.graffitiUrl;
    }

    public static class Builder {
        private int imageResOnLoading;
        private int imageResForEmptyUri;
        private int imageResOnFail;
        private boolean resetViewBeforeLoading;
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private boolean considerExifParams;
        private ImageScaleType imageScaleType = ImageScaleType.IN_SAMPLE_INT;
        private SimpleBitmapDisplayer displayer = new SimpleBitmapDisplayer();
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        private boolean graffitiUrl;

        public Builder showImageOnLoading(int imageRes) {
            imageResOnLoading = imageRes;
            return this;
        }

        public Builder showImageForEmptyUri(int imageRes) {
            imageResForEmptyUri = imageRes;
            return this;
        }

        public Builder showImageOnFail(int imageRes) {
            imageResOnFail = imageRes;
            return this;
        }

        public Builder resetViewBeforeLoading(boolean reset) {
            resetViewBeforeLoading = reset;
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
            considerExifParams = consider;
            return this;
        }

        public Builder imageScaleType(ImageScaleType type) {
            imageScaleType = type;
            return this;
        }

        public Builder displayer(SimpleBitmapDisplayer displayer) {
            if (displayer == null) throw new IllegalArgumentException("displayer can't be null");
            this.displayer = displayer;
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            if (config == null) throw new IllegalArgumentException("bitmapConfig can't be null");
            bitmapConfig = config;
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

// Stand-in for Universal-Image-Loader (the app used a modified UIL with DisplayImageOptions.Builder
// .graffitiUrl(boolean), which no published UIL has): the called UIL members, with loading and
// caching handed on to Glide 3.7.0. How a decoded image is scaled down to its view.
package com.nostra13.universalimageloader.core.assist;

public enum ImageScaleType {
    IN_SAMPLE_INT
}

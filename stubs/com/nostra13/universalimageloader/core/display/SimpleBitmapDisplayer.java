// Stand-in for Universal-Image-Loader (the app used a modified UIL with DisplayImageOptions.Builder
// .graffitiUrl(boolean), which no published UIL has): the called UIL members, with loading and
// caching handed on to Glide 3.7.0. Shows the loaded image as is, without animation.
package com.nostra13.universalimageloader.core.display;

public class SimpleBitmapDisplayer {
}

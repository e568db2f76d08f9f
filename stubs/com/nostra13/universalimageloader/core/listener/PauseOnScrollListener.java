// Stand-in for Universal-Image-Loader's PauseOnScrollListener: a list scroll listener that pauses
// the loader's work while the list scrolls (called members only).
package com.nostra13.universalimageloader.core.listener;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PauseOnScrollListener implements AbsListView.OnScrollListener {
    private final ImageLoader imageLoader;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Unlike UIL, which resumes only when the list goes idle, this stub also resumes on a
        // touch scroll or fling it is not set to pause for.
        if ((scrollState == SCROLL_STATE_TOUCH_SCROLL && pauseOnScroll) || (scrollState == SCROLL_STATE_FLING && pauseOnFling)) {
            imageLoader.pause();
        } else {
            imageLoader.resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

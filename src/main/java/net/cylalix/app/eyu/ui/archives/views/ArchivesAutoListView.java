/*
 * Turns reaching the bottom of the list into page requests. The view is its own scroll listener.
 * When scrolling stops with the last row visible, it finds the ArchivesAutoLoadAdapter, either set
 * directly or wrapped in a HeaderViewListAdapter. If that adapter reports more data, the view
 * passes the next page number to the OnLoadMoreListener. The page counter lives in this view and
 * only ever increases.
 */
package net.cylalix.app.eyu.ui.archives.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks for its next page when scrolled to its end while its ArchivesAutoLoadAdapter
 * has more data.
 */
public class ArchivesAutoListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore(int pageIndex);
    }

    private OnLoadMoreListener onLoadMoreListener;
    /**
     * The counter starts at 1 and is incremented before use, so the first load-more request asks
     * for page 2.
     */
    private int page = 1;

    public ArchivesAutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only once scrolling has come to rest with the last item on screen; for example,
        // with 20 rows a last visible position of 19 qualifies.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            ArchivesAutoLoadAdapter<?> adapter = null;
            // A ListView wraps its adapter when header or footer views are added, so the real
            // adapter has to be unwrapped.
            if (getAdapter() instanceof android.widget.HeaderViewListAdapter) {
                Object inner = ((android.widget.HeaderViewListAdapter) getAdapter()).getWrappedAdapter();
                adapter = inner instanceof ArchivesAutoLoadAdapter ? (ArchivesAutoLoadAdapter<?>) inner : null;
            } else if (getAdapter() instanceof ArchivesAutoLoadAdapter) {
                adapter = (ArchivesAutoLoadAdapter<?>) getAdapter();
            }
            // The page number grows on every idle stop at the bottom while hasMoreData is true, so
            // setting hasMoreData to false after the last page is what stops further requests.
            if (adapter != null && adapter.hasMoreData() && onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore(++page);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

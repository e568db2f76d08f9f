package net.cylalix.app.eyu.ui.archives.views;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The adapter of an ArchivesAutoListView: its rows and whether more pages can be loaded.
 */
public abstract class ArchivesAutoLoadAdapter<T> extends BaseAdapter {
    private boolean hasMoreData;

    public ArchivesAutoLoadAdapter(Context context, List<T> list) {
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    /** The swipe menu's layout of a row (0: none). */
    public abstract int getSwipeLayoutResourceId(int position);
}

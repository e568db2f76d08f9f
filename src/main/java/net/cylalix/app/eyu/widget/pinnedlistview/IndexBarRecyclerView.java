package net.cylalix.app.eyu.widget.pinnedlistview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A contact list with a letter bar: its rows after the header rows are the contacts; the bar
 * marks the section at the top as the list scrolls and scrolls it to a chosen letter.
 */
public class IndexBarRecyclerView extends RecyclerView {

    private IndexBarView indexBar;
    private int headerCount;
    private int offset;

    public IndexBarRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndexbarView(IndexBarView indexBar, int headerCount) {
        this.indexBar = indexBar;
        this.headerCount = headerCount;
    }

    /** The gap in pixels left above a section scrolled to the top. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** Scrolls the contact at this index (-1: the header) to the top. */
    public void scrollToContact(int index) {
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(
                index < 0 ? 0 : index + headerCount, index < 0 ? 0 : offset);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (indexBar != null && getLayoutManager() instanceof LinearLayoutManager) {
            indexBar.showSectionOf(((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() - headerCount);
        }
    }
}

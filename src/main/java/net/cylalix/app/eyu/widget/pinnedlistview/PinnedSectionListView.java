package net.cylalix.app.eyu.widget.pinnedlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list with section header rows (the search results' 联系人 / 群组 / 聊天记录 sections). With a
 * {@link PinnedSectionListAdapter}, the header of the section at the top stays drawn over the
 * list's top edge while its rows scroll under it.
 */
public class PinnedSectionListView extends ListView {

    /** An adapter whose rows of a pinned view type are section headers. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    private int pinnedPosition = -1;
    private boolean shadowVisible = true;
    private IndexBarView indexBar;

    private Paint dividerPaint;

    private final DataSetObserver pinnedObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            pinnedPosition = -1;
        }

        @Override
        public void onInvalidated() {
            pinnedPosition = -1;
        }
    };

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter old = getAdapter();
        if (old != null) {
            old.unregisterDataSetObserver(pinnedObserver);
        }
        pinnedPosition = -1;
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(pinnedObserver);
        }
    }

    private Paint getDividerPaint() {
        if (dividerPaint == null) {
            dividerPaint = new Paint();
            dividerPaint.setColor(Color.LTGRAY);
        }
        return dividerPaint;
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A line under the pinned header (shown unless turned off). */
    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
    }

    /** The letter bar that marks the section at the list's top. */
    public void setIndexbarView(IndexBarView indexBar) {
        this.indexBar = indexBar;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (indexBar != null) {
            indexBar.showSectionOf(getFirstVisiblePosition());
        }
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
            return;
        }
        PinnedSectionListAdapter pinned = (PinnedSectionListAdapter) adapter;
        int section = getFirstVisiblePosition();
        while (section >= 0 && (section >= adapter.getCount()
                || !pinned.isItemViewTypePinned(adapter.getItemViewType(section)))) {
            section--;
        }
        // No header above the first row, or the header itself sits at the top: nothing to pin.
        if (section < 0 || (section == getFirstVisiblePosition() && getChildAt(0).getTop() >= 0)) {
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, pinnedView, this);
            pinnedPosition = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        pinnedView.draw(canvas);
        if (shadowVisible) {
            canvas.drawRect(0, pinnedView.getHeight(), width, pinnedView.getHeight() + 2, getDividerPaint());
        }
        canvas.restore();
    }
}

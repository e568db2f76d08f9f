/*
 * Puts an ArchivesAutoListView inside PullToRefreshBase, so the base class handles the pull
 * gesture around a list that pages itself when it reaches its end.
 */
package net.cylalix.app.eyu.ui.archives.views;

import android.content.Context;
import android.util.AttributeSet;

import net.cylalix.app.eyu.widget.pulltorefresh.PullToRefreshBase;

/** A pull-to-refresh ArchivesAutoListView. */
public class ArchivesPullToRefreshAutoLoadListView extends PullToRefreshBase<ArchivesAutoListView> {

    public ArchivesPullToRefreshAutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ArchivesAutoListView createRefreshableView(Context context, AttributeSet attrs) {
        // The inner list gets no XML attributes; those stay with this wrapper.
        return new ArchivesAutoListView(context, null);
    }
}

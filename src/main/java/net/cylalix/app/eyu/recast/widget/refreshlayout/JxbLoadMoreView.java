package net.cylalix.app.eyu.recast.widget.refreshlayout;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import net.cylalix.app.eyu.R;

/**
 * Footer of the paged lists: loading / failed (tap to retry) / no more.
 */
public class JxbLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.rc_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}

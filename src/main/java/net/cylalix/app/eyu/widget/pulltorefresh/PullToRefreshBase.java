/*
 * Stacks a hidden header TextView above the view a subclass creates. setRefreshing shows the
 * header with the stored refreshing label, and onRefreshComplete hides it again. Of the three
 * label setters, only the refreshing one keeps its text.
 */
package net.cylalix.app.eyu.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view T under a header that shows the refresh state: setRefreshing shows the refreshing label,
 * onRefreshComplete hides it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements ILoadingLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView header;
    private final T refreshableView;
    private OnRefreshListener<T> listener;
    private CharSequence refreshingLabel = "";

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs inside this constructor, before the subclass's own field initializers, so subclass
        // fields are not yet assigned when it is called.
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // Ignores both flags and returns this view, so labels set through the proxy land in the
        // setters below.
        return this;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    /** Shows the refreshing state (without telling the listener). */
    public void setRefreshing() {
        // Reads the label at call time: set it first, or the header shows the earlier text, empty
        // by default.
        header.setText(refreshingLabel);
        header.setVisibility(VISIBLE);
    }

    public void onRefreshComplete() {
        header.setVisibility(GONE);
    }

    @Override
    public void setPullLabel(CharSequence label) {
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        refreshingLabel = label;
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
    }
}

package net.cylalix.app.eyu.widget.pinnedlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/** Holds a list and the letter bar laid over its right edge. */
public class IndexLayout extends FrameLayout {

    private final IndexBarView indexBar;

    public IndexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indexBar = new IndexBarView(context);
        addView(indexBar, new LayoutParams(dp2px(24), LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bringChildToFront(indexBar);
    }

    public IndexBarView getIndexBar() {
        return indexBar;
    }

    /** Moves the bar's letters down (in dp), below what stands over the list's top. */
    public void setPaddingTop(int top) {
        indexBar.setPadding(0, dp2px(top), 0, 0);
    }

    public int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}

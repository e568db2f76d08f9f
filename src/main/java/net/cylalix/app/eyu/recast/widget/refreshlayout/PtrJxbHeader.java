/*
 * Pull-to-refresh header whose single centred line of text changes as the PtrFrameLayout reports
 * its states. It shows the pull hint on reset and prepare, the release hint once pulled past the
 * refresh offset, and then the refreshing and finished texts.
 */
package net.cylalix.app.eyu.recast.widget.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header: one line of text that follows the pull state.
 */
public class PtrJxbHeader extends FrameLayout implements PtrUIHandler {
    private final TextView textView;
    /**
     * The setters replace these texts but do not change what is shown; a new value appears at the
     * next state callback.
     */
    private String pulldownString = "下拉刷新";
    private String releaseString = "释放刷新";
    private String refreshingString = "正在刷新...";
    private String finishString = "刷新完成";

    public PtrJxbHeader(Context context) {
        super(context);
        textView = new TextView(context);
        // 12dp of vertical padding, truncated to whole pixels.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, pad, 0, pad);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Shows the pull hint before any callback arrives.
        textView.setText(pulldownString);
    }

    public void setPulldownString(String s) {
        pulldownString = s;
    }

    public void setReleaseString(String s) {
        releaseString = s;
    }

    public void setRefreshingString(String s) {
        refreshingString = s;
    }

    public void setFinishString(String s) {
        finishString = s;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        textView.setText(pulldownString);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        textView.setText(pulldownString);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        textView.setText(refreshingString);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        textView.setText(finishString);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Acts only while the finger is down and the frame is in its prepare state. For example,
        // with a refresh offset of 120 and the header at 130 the text becomes the release hint,
        // and dragging back to 100 brings back the pull hint.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            textView.setText(indicator.getCurrentPosY() >= indicator.getOffsetToRefresh() ? releaseString : pulldownString);
        }
    }
}

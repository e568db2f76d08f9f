/*
 * Finishes the activity when a touch that starts within 24 dp of the left edge is released more
 * than a third of the window's width further right; other events pass on unchanged.
 */
package net.cylalix.app.eyu.widget.swipeback;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * Screen that a swipe from the left edge closes, as the back key does.
 */
public class SwipeBackActivity extends BaseActivity {
    private float downX = -1;

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        float edge = 24 * getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case android.view.MotionEvent.ACTION_DOWN:
                downX = ev.getX() <= edge ? ev.getX() : -1;
                break;
            case android.view.MotionEvent.ACTION_UP:
                // For a 1080 px wide window, the release must lie over 360 px to the right of the
                // down point.
                if (downX >= 0 && ev.getX() - downX > getWindow().getDecorView().getWidth() / 3f) {
                    downX = -1;
                    finish();
                    return true;
                }
                downX = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

package net.cylalix.app.eyu.widget.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable pictures: a pinch that the pager cannot intercept is left to the page;
 * it keeps the shown page's number and the page count.
 */
public class HackyViewPager extends ViewPager {
    private int currentIndex;
    private int pagerCount;

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public void setPagerCount(int count) {
        pagerCount = count;
    }
}

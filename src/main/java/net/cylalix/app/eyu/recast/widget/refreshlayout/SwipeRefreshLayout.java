/*
 * Pull-to-refresh container built on PtrFrameLayout that installs a PtrJxbHeader as both header
 * view and UI handler in every constructor, so the header text setters can always forward to it.
 * setOnRefreshListener wraps the caller's listener in a PtrHandler that the parent calls when a
 * refresh starts, and autoRefresh waits 150 ms before it triggers the parent's refresh.
 */
package net.cylalix.app.eyu.recast.widget.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class SwipeRefreshLayout extends PtrFrameLayout
{
    private OnRefreshListener mOnRefreshListener;
    private PtrJxbHeader mPtrClassicHeader;

    public SwipeRefreshLayout(Context context)
    {
        super(context);

        initViews();
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initViews();
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        initViews();
    }

    /**
     * Runs from all three constructors. A pull must reach 1.2 times the header height, against a
     * resistance of 1.7, and refresh starts on release. The header stays visible while refreshing.
     */
    private void initViews()
    {
        mPtrClassicHeader = new PtrJxbHeader(getContext());
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);

        setResistance(1.7f);
        setRatioOfHeaderHeightToRefresh(1.2f);
        setDurationToClose(200);
        setDurationToCloseHeader(1000);
        setPullToRefresh(false);
        setKeepHeaderWhenRefresh(true);
    }

    public PtrJxbHeader getHeader()
    {
        return mPtrClassicHeader;
    }

    public void setOnRefreshListener(final OnRefreshListener listener)
    {
        mOnRefreshListener = listener;
        setPtrHandler(new PtrHandler()
        {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                // With no listener the refresh completes at once, so the header does not stay open
                // waiting for a callback that never comes.
                if (listener != null)
                    listener.onRefresh((SwipeRefreshLayout) frame);
                else
                    frame.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
            {
                // Delegates to the library's default check of whether the content can be pulled
                // down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    @Override
    public void autoRefresh()
    {
        // The delayed Runnable calls a helper because super inside an anonymous class refers to
        // the Runnable, not to this layout.
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                superAutoRefresh();
            }
        }, 150);
    }

    private void superAutoRefresh()
    {
        super.autoRefresh(true);
    }

    public void setPulldownString(String text)
    {
        mPtrClassicHeader.setPulldownString(text);
        super.autoRefresh();
    }

    public void setRefreshingString(String text)
    {
        mPtrClassicHeader.setRefreshingString(text);
    }

    public void setReleaseString(String text)
    {
        mPtrClassicHeader.setReleaseString(text);
    }

    public void setFinishString(String text)
    {
        mPtrClassicHeader.setFinishString(text);
    }
}

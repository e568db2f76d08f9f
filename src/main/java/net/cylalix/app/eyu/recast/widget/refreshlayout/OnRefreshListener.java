/*
 * Callback that receives the refresh layout that fired it.
 */
package net.cylalix.app.eyu.recast.widget.refreshlayout;

public interface OnRefreshListener {
    void onRefresh(SwipeRefreshLayout refreshLayout);
}

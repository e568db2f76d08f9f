// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie:recyclerview-swipe, not on Maven Central):
// told which row's menu item was tapped.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int position);
}

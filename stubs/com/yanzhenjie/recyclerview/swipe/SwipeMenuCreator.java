// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie:recyclerview-swipe, not on Maven Central):
// fills the left and right menus of the row at the given adapter position.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position);
}

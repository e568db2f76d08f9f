// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie:recyclerview-swipe, not on Maven Central):
// handed to the menu click listener so it can close the open menu.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {
    private final SwipeMenuRecyclerView recyclerView;

    SwipeMenuBridge(SwipeMenuRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void closeMenu() {
        recyclerView.smoothCloseMenu();
    }
}

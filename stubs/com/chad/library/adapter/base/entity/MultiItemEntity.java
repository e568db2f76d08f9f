// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library, JitPack only, not on Maven
// Central): an item that tells BaseMultiItemQuickAdapter which view type it is.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}

package edu.whty.net.article.listener;

import android.widget.RelativeLayout;

/**
 * A long press on a block's card.
 */
public interface OnItemLongClickListener {
    void onLongClick(RelativeLayout card, int position);
}

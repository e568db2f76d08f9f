package net.cylalix.app.eyu.widget.pinnedlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list with section header rows (the search results' 联系人 / 群组 / 聊天记录 sections).
 */
public class PinnedSectionListView extends ListView {

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

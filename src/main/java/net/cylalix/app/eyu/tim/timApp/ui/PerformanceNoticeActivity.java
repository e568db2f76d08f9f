/*
 * Reuses WorkReminderMessageActivity for the IM conversation "notice" with the score notice title.
 * It supplies its own adapter and item row layout, and turns each message into a
 * PerformanceNoticeItem.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.tim.timApp.adapters.PerformanceNoticeAdapter;
import net.cylalix.app.eyu.tim.timApp.model.CustomMessage;
import net.cylalix.app.eyu.tim.timApp.model.Message;
import net.cylalix.app.eyu.tim.timApp.model.PerformanceNoticeItem;

/**
 * The score notices: the notice messages of the IM conversation "notice", listed as the work
 * reminders are.
 */
public class PerformanceNoticeActivity extends WorkReminderMessageActivity {

    public PerformanceNoticeActivity() {
        super("notice", R.string.score_notice_title);
    }

    @Override
    BaseQuickAdapter createAdapter() {
        return new PerformanceNoticeAdapter(R.layout.item_performance_notice);
    }

    @Override
    Object item(Message m, boolean hasTime, boolean isRead) {
        // A message that is not a CustomMessage, or one that convert rejects, yields null. hasTime
        // and isRead are copied only onto a real item.
        PerformanceNoticeItem item = m instanceof CustomMessage ? PerformanceNoticeItem.convert((CustomMessage) m) : null;
        if (item != null) {
            item.hasTime = hasTime;
            item.isRead = isRead;
        }
        return item;
    }
}

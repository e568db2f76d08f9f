/*
 * Supplies the "+" menu's text rows, choosing the list once, at construction, from the logged-in
 * user's type.
 */
package net.cylalix.app.eyu.ui.message.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.ui.UserType;

/** The work tab's "+" menu: a teacher's actions, or a student's or parent's. */
public class PopAdapter extends ArrayAdapter<String> {
    private static final String[] TEACHER = {"发起讨论", "发通知", "布置练习", "发起聊天", "扫一扫"};
    private static final String[] OTHERS = {"练习", "发起聊天", "添加好友", "扫一扫"};

    public PopAdapter(Context context) {
        // Only the exact TEACHER string selects the teacher list. Because equals is called on the
        // constant, any other type, or a null one, gets OTHERS.
        super(context, android.R.layout.simple_list_item_1,
                UserType.TEACHER.toString().equals(EyuApplication.I.getJyUser().getUsertype()) ? TEACHER : OTHERS);
    }
}

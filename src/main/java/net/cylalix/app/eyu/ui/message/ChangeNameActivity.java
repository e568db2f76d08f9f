/*
 * Lets the user edit a group's name, prefilled from "chatName". On save it writes the trimmed text
 * to the local Group row whose id is "chatId", then posts a Bundle on the default EventBus so
 * other screens can update, and closes.
 */
package net.cylalix.app.eyu.ui.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Group;
import net.cylalix.app.eyu.db.GroupDao;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.utils.ToastUtil;

/**
 * Renames a group of the local address book (extras "chatId", "chatName"): saves the name and posts
 * the group broadcast (action 4, groupId, groupName) for the open pages.
 */
public class ChangeNameActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i8_change_name);
        ((TextView) findViewById(R.id.title)).setText("修改名称");
        // Declared final because the save listener reads it.
        final EditText name = (EditText) findViewById(R.id.change_name);
        name.setText(getIntent().getStringExtra("chatName"));
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.change_name_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a name of only spaces count as empty.
                save(name.getText().toString().trim());
            }
        });
    }

    private void save(String newName) {
        // An empty name shows a toast and leaves the screen open, with nothing stored or posted.
        if (TextUtils.isEmpty(newName)) {
            ToastUtil.showToast(this, "名称不能为空");
            return;
        }
        String groupId = getIntent().getStringExtra("chatId");
        GroupDao dao = EyuApplication.I.getDaoSession().getGroupDao();
        Group group = dao.queryBuilder().where(GroupDao.Properties.GroupId.eq(groupId)).unique();
        // When no local row has that id, nothing is updated, but the event is still posted and the
        // screen still closes.
        if (group != null) {
            group.setGroupName(newName);
            dao.update(group);
        }
        // The bundle carries the group broadcast name, action code 4, the group id and the new
        // name, so a subscriber has everything it needs without a lookup.
        Bundle bundle = new Bundle();
        bundle.putString("broadcast", "net.cylalix.app.eyu.broadcast.Group");
        bundle.putInt("action", 4);
        bundle.putString("groupId", groupId);
        bundle.putString("groupName", newName);
        EventBus.getDefault().post(bundle);
        // Closing comes only after the post, so a rejected name keeps the screen open.
        finish();
    }
}

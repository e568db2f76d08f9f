/*
 * Lists the message-centre rows stored in the local database whose type matches the "type" extra.
 * launch puts that extra into the intent, and onCreate reads it once. onCreate queries the
 * NewMessageListBean table for rows of that type that are not flagged deleted and hands the list
 * to a WorkReminderMessageAdapter shown in a vertical RecyclerView. A subclass that puts its own
 * "type" into the intent before calling onCreate changes which rows appear.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.NewMessageListBeanDao;
import net.cylalix.app.eyu.tim.timApp.adapters.WorkReminderMessageAdapter;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.ui.BaseActivity;

/** The message centre's reminders of one type (extra "type"), oldest first; deleted ones left out. */
public class AppReminderMessageActivity extends BaseActivity {

    public static void launch(Context context, int type) {
        // The only value passed is the type, so everything the screen shows is chosen by that one
        // int.
        context.startActivity(new Intent(context, AppReminderMessageActivity.class).putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_reminder_message);
        ((TextView) findViewById(R.id.title)).setText(R.string.app_reminder_title);
        // The left button of the title bar only closes the screen; nothing is saved or returned.
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs once, synchronously, in onCreate, so rows stored later appear only when the screen
        // is opened again. A missing extra reads as 0 and lists type-0 rows. For example,
        // launch(context, 10) lists rows with Type 10 and IsDelete false, earliest CreateTime
        // first.
        List<NewMessageListBean> rows = DbManager.getDaoSession(this).getNewMessageListBeanDao().queryBuilder()
                .where(NewMessageListBeanDao.Properties.Type.eq(getIntent().getIntExtra("type", 0)),
                        NewMessageListBeanDao.Properties.IsDelete.eq(false))
                .orderAsc(NewMessageListBeanDao.Properties.CreateTime).list();
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        // The layout manager is set before the adapter is bound so the rows can be laid out as
        // soon as they arrive.
        recycler.setLayoutManager(new LinearLayoutManager(this));
        new WorkReminderMessageAdapter(R.layout.item_app_reminder, rows).bindToRecyclerView(recycler);
    }
}

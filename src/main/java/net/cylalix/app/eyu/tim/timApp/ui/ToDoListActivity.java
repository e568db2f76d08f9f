/*
 * Lists one day's unfinished punch-in tasks from the local greenDAO table. The "time" extra
 * (default now) is cut back to local midnight. Rows of type 11 that are not punched in, were
 * created within that day and end after the time itself are read newest first. They feed an
 * MsgListAdapter with deletion off and the same time handed over as its current time.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.NewMessageListBeanDao;
import net.cylalix.app.eyu.tim.timApp.adapters.MsgListAdapter;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * The class feed's 待办: today's punch-in tasks (t_msg_list type 11) not yet punched and still running
 * at the feed's time (extra "time"), newest first, as the feed's rows; none can be deleted here.
 */
public class ToDoListActivity extends BaseActivity {

    /**
     * time is an epoch-millisecond moment that both picks the day and decides which tasks still
     * count as running.
     */
    public static void launchSelf(Context context, long time) {
        context.startActivity(new Intent(context, ToDoListActivity.class).putExtra("time", time));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_reminder_message);
        ((TextView) findViewById(R.id.title)).setText(R.string.to_do_list_title);
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without the extra the current time is used, so the list shows tasks still open right
        // now.
        long time = getIntent().getLongExtra("time", System.currentTimeMillis());
        // Clearing hour, minute, second and millisecond in the default time zone gives the day's
        // start; for a time of 15:30 this is 00:00 of that day, and the window runs up to the next
        // 00:00 (start plus 86,400,000 ms), excluded.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // EndTime is compared with the exact time, not the day, so a task created today that has
        // already ended is left out.
        List<Object> rows = new ArrayList<Object>(DbManager.getDaoSession(this).getNewMessageListBeanDao().queryBuilder()
                .where(NewMessageListBeanDao.Properties.Type.eq(11), NewMessageListBeanDao.Properties.PunchIn.eq(false),
                        NewMessageListBeanDao.Properties.CreateTime.ge(day.getTimeInMillis()),
                        NewMessageListBeanDao.Properties.CreateTime.lt(day.getTimeInMillis() + 24 * 60 * 60 * 1000),
                        NewMessageListBeanDao.Properties.EndTime.gt(time))
                .orderDesc(NewMessageListBeanDao.Properties.CreateTime).list());
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The rows are copied into a List<Object> because the adapter takes an untyped list.
        MsgListAdapter adapter = new MsgListAdapter(rows);
        // With deletion off the adapter offers no delete on these rows.
        adapter.setCanDel(false);
        // Hands the adapter the same moment the query used for EndTime.
        adapter.setCurrentTime(time);
        adapter.bindToRecyclerView(recycler);
    }
}

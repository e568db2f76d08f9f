/*
 * Shows the notice messages (type 1, not deleted) from the local database, newest at the bottom,
 * loaded in pages of ten. load fetches a page on an io thread and either replaces the list or
 * prepends an older page when the user scrolls to the top. A generation counter, bumped by every
 * load and by the clear event from EventBus, makes sure only the newest request's results reach
 * the adapter. The title bar opens MessageSettingsActivity for type 1.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.DaoSession;
import net.cylalix.app.eyu.recast.db.greendao.NewMessageListBeanDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.timApp.adapters.NewNotifyCenterAdapter;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.tim.timApp.utils.PageShowUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

public class NewNotifyCenterActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleActionBar titleActionBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private NewNotifyCenterAdapter mAppReminderMessageAdapter;
    /**
     * Page size for each query; the first load shows at most this many rows.
     */
    private int pageSize = 10;
    private NewMessageListBeanDao mMessageListBeanDao;
    /**
     * Increased by each load and by a clear event; a result is applied only if it still matches
     * the value taken when its load began.
     */
    private int mLoadGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_notify_center_message_activity);
        ButterKnife.bind(this);
        // The DAO has to exist before initUI, because initUI ends by calling load, which queries
        // it.
        initDao();
        initUI();
        // Registered after the UI is built so a clear event finds the adapter set; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Fetches the DAO only once per instance.
     */
    private void initDao() {
        DaoSession daoSession = DbManager.getDaoSession(getActivity());
        if (mMessageListBeanDao == null)
            mMessageListBeanDao = daoSession.getNewMessageListBeanDao();
    }

    private void initUI() {
        titleActionBar.setTitle("通知公告");
        if (PageShowUtils.shouldShowStudentPage()) {
            titleActionBar.isMoreBtnShow(false);
        } else {
            titleActionBar.isMoreBtnShow(true);
        }
        titleActionBar.onMoreBtnClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View v) {
                MessageSettingsActivity.enterIn(NewNotifyCenterActivity.this, 1);

            }
        });
        titleActionBar.onBackBtnClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View v) {
                finish();
            }
        });
        mAppReminderMessageAdapter = new NewNotifyCenterAdapter(R.layout.list_item_notify_center, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        mAppReminderMessageAdapter.bindToRecyclerView(recyclerView);
        mAppReminderMessageAdapter.setEmptyView(R.layout.rc_resource_empty_view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reaching the top while idle asks for the next older page; a top-of-list stop
                // with no older rows prepends an empty list.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                            .getLayoutManager();
                    int firstVisibleItemPosition = layoutManager
                            .findFirstCompletelyVisibleItemPosition();
                    if (firstVisibleItemPosition == 0) {
                        load(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        load(true);
    }

    private void load(final boolean flag) {
        // The offset is the number of rows already shown. Example: 10 rows loaded gives offset 10,
        // so the query skips the 10 newest and returns ranks 11 to 20.
        final int offset = mAppReminderMessageAdapter.getData().size();
        final int generation = ++mLoadGeneration;
        Flowable.create(new FlowableOnSubscribe<List<NewMessageListBean>>() {
            @Override
            public void subscribe(FlowableEmitter<List<NewMessageListBean>> emitter) throws
                    Exception {
                List<NewMessageListBean> listBeans = mMessageListBeanDao
                        .queryBuilder()
                        .where(NewMessageListBeanDao.Properties.IsDelete.eq(false), NewMessageListBeanDao.Properties
                                .Type.eq(1))
                        .orderDesc(NewMessageListBeanDao.Properties.CreateTime)
                        .offset(offset)
                        .limit(pageSize)
                        .list();
                // The query sorts newest first so offset and limit pick the right page; reversing
                // puts it oldest first, so it reads top to bottom in time order.
                Collections.reverse(listBeans);
                emitter.onNext(listBeans);
            }
        }, BackpressureStrategy.BUFFER)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<NewMessageListBean>>() {

                    @Override
                    public void doOnNext(List<NewMessageListBean> result) {
                        // Drops results from a superseded load, for example one started before a
                        // clear event, so cleared rows do not come back.
                        if (generation != mLoadGeneration) {
                            return;
                        }
                        // A full load replaces the list and scrolls to the last row, the newest; a
                        // paging load inserts the older page at position 0, above the current
                        // rows.
                        if (flag) {
                            mAppReminderMessageAdapter.setNewData(result);
                            recyclerView.scrollToPosition(mAppReminderMessageAdapter.getData()
                                    .size() - 1);
                        } else {
                            mAppReminderMessageAdapter.addData(0, result);
                        }

                    }
                });

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for each posted EventMsg; only "clear_app_msg"
     * matters here.
     */
    public void onEventMainThread(EventMsg msg) {
        if (null != msg) {
            String str = msg.msg;
            if ("clear_app_msg".equals(str)) {
                // Bumped before clearing so any load still running is dropped when it finishes.
                mLoadGeneration++;
                if (null != mAppReminderMessageAdapter)
                    mAppReminderMessageAdapter.setNewData(null);

            }
        }

    }
}

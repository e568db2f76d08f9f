/*
 * Builds and maintains one list, newest first, that mixes class discussion records with other
 * message records, all read from the local greenDAO database. refresh() reads the data through
 * getData() on the calling thread. It then posts a map of the adapter, the refresh layout and the
 * list to a static Handler, which stops the spinner and swaps the adapter data. EventBus callbacks
 * either trigger a full refresh or patch one row in place, while punch-in and notice-confirm
 * updates write to the database on an io thread before refreshing on the main thread. One
 * MediaPlayer and the currently animating AnimationDrawable are shared by the adapter's audio
 * callback and the pause and destroy lifecycle methods.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.EmptyUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import de.greenrobot.event.EventBus;

import edu.whty.net.article.event.EventBusWrapper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.ClassMessageBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.DaoMaster;
import net.cylalix.app.eyu.recast.db.greendao.DaoSession;
import net.cylalix.app.eyu.recast.db.greendao.NewMessageListBeanDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.widget.refreshlayout.OnRefreshListener;
import net.cylalix.app.eyu.recast.widget.refreshlayout.SwipeRefreshLayout;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.timApp.adapters.MsgListAdapter;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.tim.timApp.model.NotifyBean;
import net.cylalix.app.eyu.tim.timApp.model.ReadNumEvent;
import net.cylalix.app.eyu.tim.timApp.utils.MsgListUtils;
import net.cylalix.app.eyu.ui.BaseFragment;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.utils.DensityUtil;
import net.cylalix.app.eyu.utils.HttpActions;

import okhttp3.ResponseBody;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 班级消息
 */
public class ClassMessageListFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Created by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Holds both ClassMessageBean and NewMessageListBean rows, so every lookup over its data
     * checks the element type first.
     */
    MsgListAdapter adapter;
    /**
     * Loaded in initUI; the NotifyBean handler reads it to ignore notifications for retail users.
     */
    JyUser jyUser;
    /**
     * No work is ever submitted to this executor; refresh only checks whether it has been shut
     * down, so refreshes stop once onDestroy has run.
     */
    ExecutorService pool;
    ClassMessageBeanDao dao;
    NewMessageListBeanDao messageListBeanDao;
    /**
     * Built in onCreate on the main thread, so list updates posted to it run on that thread;
     * onDestroy clears it to null.
     */
    Handler handler;
    /**
     * Created lazily on the first audio play and reused afterwards through reset().
     */
    MediaPlayer mediaPlayer;
    /**
     * The frame animation of the item whose audio is playing; it is stopped and rewound to frame 0
     * on completion, on an error, when another item plays, on pause and on destroy.
     */
    AnimationDrawable animationDrawable;
    PopupWindow popupWindow;

    public ClassMessageListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the onEventMainThread methods below; onDestroy unregisters them.
        EventBusWrapper.register(this);
        pool = Executors.newSingleThreadExecutor();
        handler = new ClassMessageHandler();
        // The DAOs must exist before onCreateView, because initUI calls refresh and getData
        // queries both DAOs.
        initDao();
    }

    /**
     * Fetches each DAO only while it is still null, so calling this again keeps the existing
     * instances.
     */
    private void initDao() {
        DaoSession daoSession = DbManager.getDaoSession(getActivity());
        if (dao == null) {
            dao = daoSession.getClassMessageBeanDao();
        }
        if (messageListBeanDao == null) {
            messageListBeanDao = daoSession.getNewMessageListBeanDao();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_message_list, container, false);
        // Binds recyclerView and refreshLayout; initUI below depends on both views being bound.
        unbinder = ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    private void initUI() {
        // 当前登录的用户信息
        jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
        //处理数据
        adapter = new MsgListAdapter(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, addData, remove and setData changes show up at once and without
        // animation.
        recyclerView.setItemAnimator(null);
        adapter.bindToRecyclerView(recyclerView);
        // Shown whenever the adapter's data is empty; showEmptyView can replace it with a text
        // placeholder.
        adapter.setEmptyView(R.layout.rc_msg_empty_view);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final SwipeRefreshLayout refreshlayout) {
                //重新获取消息列表
                if (MsgListUtils.getInstance().getLoadStatus()) {
                    MsgListUtils.getInstance().getMsgListAndSave(null);
                }
                // The spinner is not tied to any request finishing and always closes after a fixed
                // 1500 ms; a refresh handled by ClassMessageHandler can close it sooner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //结束刷新
                        refreshlayout.refreshComplete();
                    }
                }, 1500);
            }
        });
        // Called by the adapter when a voice item is tapped, with the file path and that item's
        // frame animation.
        adapter.setPlayAudioListener(new MsgListAdapter.PlayAudioListener() {
            @Override
            public void play(String path, AnimationDrawable frameAnim) {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                // When a different item was animating, its animation is stopped and rewound first;
                // tapping the same item again keeps that animation and restarts the audio.
                if (animationDrawable != null && animationDrawable != frameAnim) {
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }
                animationDrawable = frameAnim;
                animationDrawable.start();
                try {
                    // reset() returns the player to idle, so setDataSource is accepted whether the
                    // player was playing, completed or stopped by onPause.
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setLooping(false);
                    mediaPlayer.setDataSource(path);
                    // Preparation is asynchronous, and playback begins only in the prepared
                    // callback set just below.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mediaPlayer.start();
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // After natural completion, the player is stopped and the item's icon
                            // returns to its first frame.
                            mediaPlayer.stop();
                            animationDrawable.stop();
                            animationDrawable.selectDrawable(0);
                        }
                    });
                } catch (IOException e) {
                    // A path that setDataSource cannot open only resets the animation, and nothing
                    // is played.
                    e.printStackTrace();
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }
            }
        });
        //加载通知/作业同步状态
        MsgListUtils.getInstance().requestNoticeConfirmStatus(null);
        // 初始化UI数据
        refresh();
    }

    /**
     * Builds a centered gray 13sp TextView with 20dp padding on the app background color, holding
     * the retail-user tip, and installs it as the adapter's empty view in place of the layout set
     * in initUI.
     */
    private void showEmptyView() {
        //空白提示
        TextView placeHolderView = new TextView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        placeHolderView.setLayoutParams(layoutParams);
        placeHolderView.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(getActivity(), 20);
        placeHolderView.setPadding(padding, padding, padding, padding);
        placeHolderView.setBackgroundColor(getResources().getColor(R.color.app_bg_color));
        placeHolderView.setTextColor(Color.parseColor("#B3B3B3"));
        placeHolderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        placeHolderView.setText(R.string.retail_user_tip);
        adapter.setEmptyView(placeHolderView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list every time the fragment returns to the foreground, so database changes
        // made while it was hidden appear.
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is stopped but kept; the next play call resets it before reuse.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Unregistering first prevents further event callbacks. Shutting down the pool makes any
        // later refresh return before it touches the handler, which is nulled just below.
        EventBusWrapper.unRegister(this);
        if (pool != null) {
            pool.shutdown();
        }
        if (handler != null) {
            // Drops pending list updates so they never reach the adapter or views of a destroyed
            // fragment.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mediaPlayer != null) {
            // The player is released here and not recreated, because the fragment is finishing.
            mediaPlayer.release();
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        super.onDestroy();
    }

    /**
     * Static, so it holds no reference to the fragment. Everything it needs arrives in the message
     * map under "refreshLayout", "adapter" and "list".
     */
    private static class ClassMessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object obj = msg.obj;
            if (obj != null && obj instanceof HashMap) {
                HashMap<String, Object> map = (HashMap<String, Object>) obj;
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) map.get("refreshLayout");
                // Stops the spinner only if a pull is still in progress, which lets a refresh end
                // the pull earlier than the 1500 ms timer.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                MsgListAdapter adapter = (MsgListAdapter) map.get("adapter");
                if (adapter != null) {
                    List list = (List) map.get("list");
                    // Replaces the whole adapter list; an empty list makes the adapter show its
                    // empty view.
                    adapter.setNewData(list);
                }
            }
        }
    }

    /**
     * Sends the given comment maps under the key "commentDTOS" to the IM statistics service on an
     * io thread. The response body is ignored, and errors go only to BaseSubscriber's onError.
     */
    public static void reportComment(List<Map<String, Object>> mapList) {
        Map<String, Object> params = new HashMap<>();
        params.put("commentDTOS", mapList);
        HttpApi.Instanse().getTimService(HttpActions.IM_STATISTICS)
                .comment(params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void doOnNext(ResponseBody result) {
                    }
                });
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Keeps the list in step with the database after the view hierarchy restores its saved
        // state.
        refresh();
    }

    /**
     * Receives the query result from GetSomeDataTask on the main thread, in onPostExecute.
     */
    public interface CallBack {
        void getData(List<ClassMessageBean> nameList);
    }

    /**
     * Returns at once; the database query runs in the AsyncTask and the result is delivered later
     * through callBack.
     */
    public static void getSomeData(final String id, final String type, final CallBack callBack) {
        //开启异步任务获取数据
        new GetSomeDataTask(callBack, id, type).execute();
    }

    static class GetSomeDataTask extends AsyncTask<Void, Void, List<ClassMessageBean>> {
        private CallBack callBack;
        private String id;
        private String type;

        public GetSomeDataTask(CallBack callBack, String id, String type) {
            this.callBack = callBack;
            this.id = id;
            this.type = type;
        }

        @Override
        protected List<ClassMessageBean> doInBackground(Void... params) {
            DaoMaster mDaoMaster = DbManager.getDaoMaster(EyuApplication.I);
            DaoSession daoSession = mDaoMaster.newSession();
            ClassMessageBeanDao dao = daoSession.getClassMessageBeanDao();
            QueryBuilder<ClassMessageBean> builder;
            if ("3".equals(type)) {
                builder = dao.queryBuilder()
                        .orderDesc(ClassMessageBeanDao.Properties.MessageTime);
            } else if ("1".equals(type)) {
                builder = dao.queryBuilder()
                        .where(ClassMessageBeanDao.Properties.ClassId.eq(id), ClassMessageBeanDao.Properties.DiscussionType.eq(type))
                        .orderDesc(ClassMessageBeanDao.Properties.MessageTime);
            } else {
                builder = dao.queryBuilder()
                        .where(ClassMessageBeanDao.Properties.SchoolId.eq(id), ClassMessageBeanDao.Properties.DiscussionType.eq(type))
                        .orderDesc(ClassMessageBeanDao.Properties.MessageTime);
            }
            // A second where call on a greenDAO QueryBuilder is ANDed with the first. It drops the
            // MainActivity.DB_FLAG discussion and subjects equal to the text "null" or to "".
            // Under SQL rules, rows with a NULL subject also fail these not-equal tests.
            builder.where(ClassMessageBeanDao.Properties.DiscussionId.notEq(MainActivity.DB_FLAG),
                    ClassMessageBeanDao.Properties.Subject.notEq("null"),
                    ClassMessageBeanDao.Properties.Subject.notEq(""));
            return builder.list();
        }

        @Override
        protected void onPostExecute(List<ClassMessageBean> data) {
            super.onPostExecute(data);
            // A null callback is allowed; the query still runs, and its result is then discarded.
            if (callBack != null) {
                callBack.getData(data);
            }
        }
    }

    /**
     * Decodes one header value from UTF-8 bytes. It returns null when the map is null or empty,
     * when the key is absent, when the value is null, or if UTF-8 decoding throws.
     */
    private static String getString(Map<String, byte[]> headers, String key) {
        String value = null;
        if (headers != null && !headers.isEmpty() && headers.containsKey(key)) {
            try {
                value = headers.get(key) == null ? null : new String(headers.get(key), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // ignore
            }
        }
        return value;
    }


    /**
     * 收到通知刷新消息列表
     */

    public void onEventMainThread(NotifyBean notifyBean) {
        // 若是零售用户，不处理消息
        if (notifyBean == null
                || jyUser.isRetailUser()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        //获取数据
        String type = notifyBean.type;
        String groupId = notifyBean.groupId;
        switch (type) {
            case "data_add_finish":
                // The newly added discussion is placed at the top, on the assumption that it is
                // the newest; the next full refresh re-sorts the list by time.
                ClassMessageBean itemBean = getDiscussBeanFromDBById(getActivity(), groupId);
                if (itemBean != null) {
                    adapter.addData(0, itemBean);
                }
                break;
            case "data_delete_finish":
            case "data_delete_finish2":
                // Only ClassMessageBean rows are compared. The first row whose discussionId equals
                // groupId is removed, and nothing changes if none matches.
                List<Object> listDelete = adapter.getData();
                if (listDelete != null && !listDelete.isEmpty()) {
                    int index = -1;
                    for (int i = 0; i < listDelete.size(); i++) {
                        if (listDelete.get(i) instanceof ClassMessageBean) {
                            ClassMessageBean messageBean = (ClassMessageBean) listDelete.get(i);
                            if (messageBean.discussionId.equals(groupId)) {
                                index = i;
                                break;
                            }
                        }
                    }
                    if (index >= 0) {
                        adapter.remove(index);
                    }
                }
                break;
            case "data_update_finish":
                refresh();
                break;
            case "data_update_look_or_read":
                List<Object> list = adapter.getData();
                if (list != null && !list.isEmpty()) {
                    int index = -1;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) instanceof ClassMessageBean) {
                            ClassMessageBean messageBean = (ClassMessageBean) list.get(i);
                            if (messageBean.discussionId.equals(groupId)) {
                                index = i;
                                break;
                            }
                        }
                    }
                    // The row is swapped for the fresh database copy only when it is both on
                    // screen and still in the database, so its read state and counts update
                    // without a full reload.
                    ClassMessageBean itemBean1 = getDiscussBeanFromDBById(getActivity(), groupId);
                    if (itemBean1 != null && index >= 0) {
                        adapter.setData(index, itemBean1);
                    }
                }
                break;
        }
    }

    /**
     * 根据讨论组ID获取班级消息
     */

    public static ClassMessageBean getDiscussBeanFromDBById(Context context, String discussionid) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        ClassMessageBeanDao discussionBeanDao = daoSession.getClassMessageBeanDao();
        List<ClassMessageBean> discussionBeans = discussionBeanDao.queryBuilder()
                .where(ClassMessageBeanDao.Properties.DiscussionId.eq(discussionid)).list();
        if (null != discussionBeans && !discussionBeans.isEmpty()) {
            return discussionBeans.get(0);
        } else {
            return null;
        }
    }

    /**
     * 收到服务器推送，刷新消息列表
     */
    public void onEventMainThread(String event) {
        // Both server-side signals cause a full reload from the database; any other string is
        // ignored.
        if ("load_discussion_list_finish".equals(event)
                || "on_new_message_arrived".equals(event)) {
            refresh();
        }
    }

    public void onEventMainThread(EventMsg event) {
        if (event == null) {
            return;
        }
        switch (event.msg) {
            case "init_message_list_finish":
            case "refresh_unread_count":
                refresh();
                break;
            case "confirm_notice_callback":
                if (event.value != null && event.value instanceof String) {
                    String bizId = (String) event.value;
                    setNoticeConfirm(bizId);
                }
                break;
            case "punch_finish_callback":
                if (event.value != null && event.value instanceof Map) {
                    Map<String, Object> dataMap = (Map<String, Object>) event.value;
                    final String taskId = (String) dataMap.get("taskId");
                    // status is parsed from its toString(), so both the Integer 1 and the String
                    // "1" work; a missing status entry would throw here.
                    final int status = Integer.parseInt(dataMap.get("status").toString());
                    refreshPunchIn(taskId, status);
                }
                break;
            case "notify_appoint_page_refresh":
                refresh();
                break;
            default:
                break;
        }
    }

    private void refreshPunchIn(final String taskId, final int status) {
        // Only the newest message for the task is updated, since the query orders by CreateTime
        // descending with limit 1. The result is written back, and true is emitted. When no row
        // matches, false is emitted and nothing refreshes.
        Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
                //更新打卡状态
                List<NewMessageListBean> listBean = messageListBeanDao.queryBuilder()
                        .where(NewMessageListBeanDao.Properties.BusinessId.eq(taskId))
                        .orderDesc(NewMessageListBeanDao.Properties.CreateTime)
                        .limit(1)
                        .list();
                if (EmptyUtils.isEmpty(listBean)) {
                    e.onNext(false);
                } else {
                    for (NewMessageListBean messageListBean : listBean) {
                        messageListBean.setPunchIn(status == 1 ? true : false);
                    }
                    messageListBeanDao.insertOrReplaceInTx(listBean);
                    e.onNext(true);
                }
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void doOnNext(Boolean result) {
                        if (result) {
                            // Other screens are told that the punch state changed before this list
                            // reloads.
                            EventBus.getDefault().post(new EventMsg(null, "punch_callback_notice"));
                            //刷新列表
                            refresh();
                        }
                    }
                });
    }

    private void setNoticeConfirm(final String notice) {
        // Unlike refreshPunchIn, every row with this business id is marked confirmed, not just the
        // newest one.
        Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
                //更新通知状态
                List<NewMessageListBean> listBean = messageListBeanDao.queryBuilder()
                        .where(NewMessageListBeanDao.Properties.BusinessId.eq(notice))
                        .list();
                if (EmptyUtils.isEmpty(listBean)) {
                    e.onNext(false);
                } else {
                    for (NewMessageListBean messageListBean : listBean) {
                        messageListBean.setNoticeConfirm(true);
                    }
                    messageListBeanDao.insertOrReplaceInTx(listBean);
                    e.onNext(true);
                }
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void doOnNext(Boolean result) {
                        if (result) {
                            //刷新列表
                            refresh();
                        }
                    }
                });
    }

    /**
     * Replaces the matching ClassMessageBean row with its current database copy so its read count
     * updates. Nothing changes when the group is not shown or no longer stored.
     */
    public void onEventMainThread(ReadNumEvent event) {
        if (event == null) {
            return;
        }
        List<Object> list = adapter.getData();
        if (list != null && !list.isEmpty()) {
            int index = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof ClassMessageBean) {
                    ClassMessageBean messageBean = (ClassMessageBean) list.get(i);
                    if (messageBean.discussionId.equals(event.groupId)) {
                        index = i;
                        break;
                    }
                }
            }
            ClassMessageBean itemBean = getDiscussBeanFromDBById(getActivity(), event.groupId);
            if (itemBean != null && index >= 0) {
                adapter.setData(index, itemBean);
            }
        }

    }

    /**
     * 刷新 消息列表，内部用handler 方式更新界面
     */
    private void refresh() {
        if (pool == null || pool.isShutdown()) {
            return;
        }
        // 获取数据并刷新界面
        List data = getData();
        Message message = Message.obtain();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("adapter", adapter);
        hashMap.put("refreshLayout", refreshLayout);
        hashMap.put("list", data);
        message.obj = hashMap;
        handler.sendMessage(message);
    }

    /**
     * Filtered discussions each get countUnread() and are merged with the collapsed message rows.
     * The combined list is sorted newest first, and then a summary row for today's open homework
     * may be placed on top.
     */
    private List getData() {
        //获取数据，t_discussion的数据和消息表的数据
        List msgContainer = new ArrayList<>();
        List<ClassMessageBean> discussionList = dao
                .queryBuilder()
                .orderDesc(ClassMessageBeanDao.Properties.MessageTime)
                .where(
                        ClassMessageBeanDao.Properties.DiscussionId.notEq(MainActivity.DB_FLAG),
                        ClassMessageBeanDao.Properties.Subject.isNotNull(),
                        ClassMessageBeanDao.Properties.Subject.notEq(""),
                        ClassMessageBeanDao.Properties.Visible.eq(true))
                .list();
        // The valid message rows can contain several entries for one business and class, which
        // rebuildData collapses into one row each.
        List<NewMessageListBean> messageList = NewMessageListBean.getAllValidateDataList(messageListBeanDao);
        for (ClassMessageBean discussion : discussionList) {
            discussion.countUnread();
        }
        if (!EmptyUtils.isEmpty(discussionList)) {
            msgContainer.addAll(discussionList);
        }
        if (!EmptyUtils.isEmpty(messageList)) {
            msgContainer.addAll(rebuildData(messageList));
        }
        //排序
        Collections.sort(msgContainer, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                long l1 = 0;
                if (o1 instanceof ClassMessageBean) {
                    l1 = ((ClassMessageBean) o1).getMessageTime();
                } else {
                    l1 = ((NewMessageListBean) o1).getCreateTime();
                }
                long l2 = 0;
                if (o2 instanceof ClassMessageBean) {
                    l2 = ((ClassMessageBean) o2).getMessageTime();
                } else {
                    l2 = ((NewMessageListBean) o2).getCreateTime();
                }
                if (l1 > l2) {
                    return -1;
                } else if (l1 < l2) {
                    return 1;
                }
                return 0;
            }
        });
        //今日作业通知的特殊处理
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        int msec = calendar.get(Calendar.MILLISECOND);
        // Subtracts the time elapsed since local midnight. At 14:30:05.250 that is 14*3600000 +
        // 30*60000 + 5000 + 250 = 52,205,250 ms, so startTime is today at 00:00:00.000 and endTime
        // is 86,400,000 ms later.
        long startTime = currentTime - ((hour * 60 * 60 * 1000) + (min * 60 * 1000) + sec * 1000 + msec);
        long endTime = startTime + (24 * 60 * 60 * 1000);
        // Counts type 11 rows, which rebuildData's comment marks as today's homework. Each row
        // must be not punched in, created today, and have an end_time still in the future.
        // Grouping by business_id and class_id counts each task per class once.
        String sql = "select *,max(create_time) from t_msg_list where type=? and  punch_in=? and create_time>=? and create_time<? and end_time > ? group by business_id,class_id order by create_time desc";
        String[] params = new String[]{String.valueOf(11), "0", String.valueOf(startTime), String.valueOf(endTime), String.valueOf(currentTime)};
        Cursor cursor = messageListBeanDao.getDatabase().rawQuery(sql, params);
        if (cursor.getCount() > 0) {
            NewMessageListBean newMessageListBean = new NewMessageListBean();
            newMessageListBean.todo = true;
            newMessageListBean.setCount(cursor.getCount());
            // The summary bean is added after sorting, so it always stays first; its count is the
            // number of grouped task and class pairs.
            msgContainer.add(0, newMessageListBean);
        }
        // The cursor is closed whether or not the summary row was added.
        cursor.close();
        if (adapter != null) {
            // The adapter receives the same timestamp that was used for the end_time test above.
            adapter.setCurrentTime(currentTime);
        }
        return msgContainer;
    }

    /**
     * 重构消息数据
     */
    private List<NewMessageListBean> rebuildData(List<NewMessageListBean> messageList) {
        // Returns an empty list for null or empty input. Otherwise there is one row per
        // businessId_classId key, in HashMap order, which is why getData sorts the result
        // afterwards.
        List<NewMessageListBean> list = new ArrayList<>();
        if (!EmptyUtils.isEmpty(messageList)) {
            //1、首先获取所有的消息，排除重复的
            Map<String, NewMessageListBean> map = new HashMap<>();
            Map<String, Integer> countMap = new HashMap<>();
            for (NewMessageListBean listBean : messageList) {
                String businessId = listBean.businessId;
                String classId = listBean.classId;
                String key = businessId + "_" + classId;
                // A later entry with the same key overwrites an earlier one, so the row kept is
                // the last one in messageList order.
                map.put(key, listBean);
                //重构显示数量
                if (!listBean.isRead) {
                    if (countMap.containsKey(key)) {
                        int count = countMap.get(key);
                        countMap.put(key, ++count);
                    } else {
                        countMap.put(key, 1);
                    }
                }
            }
            for (Map.Entry<String, NewMessageListBean> entry : map.entrySet()) {
                NewMessageListBean listBean = entry.getValue();
                String key = entry.getKey();
                if (listBean.type == 3
                        || listBean.type == 10) {
                    //这两类消息不重新计算数量
                } else if (listBean.type == 11) {
                    //今日作业只按是否已读计数
                    listBean.setCount(listBean.getIsRead() == true ? 0 : 1);
                } else {
                    // Keys that have no unread entries are missing from countMap, so their count
                    // becomes 0.
                    listBean.setCount(countMap.containsKey(key) ? countMap.get(key) : 0);
                }
                list.add(listBean);
            }
        }
        return list;
    }
}

/*
 * Builds and refreshes the conversation list on the message home screen. Each refresh reads one or
 * more source tables: app messages, the customer-service entry, one-to-one chats, ordinary groups
 * and discussion groups. Every item read is written into the ConversationListBean table through
 * ConversationListBean.saveBean, and then that whole table is read back, sorted and posted to the
 * view through a Handler. EventBus events decide which sources to re-read by passing a category
 * code to getConversationList. start() registers and does the full load, and stop() unregisters
 * and stops later refreshes. delConversation removes a conversation from the IM SDK and the local
 * tables on an RxJava io thread and reports the outcome on the main thread.
 */
package net.cylalix.app.eyu.tim.presentation.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import de.greenrobot.event.EventBus;

import edu.whty.net.article.event.EventBusWrapper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.ClassEntity;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.manager.AddressBookManager;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.C2CConversationBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.ClassMessageBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.CommonGroupBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.ConversationListBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.CustomServerBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.DaoSession;
import net.cylalix.app.eyu.recast.db.greendao.GroupAltBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.MessageDisturbDao;
import net.cylalix.app.eyu.recast.db.greendao.NewMessageListBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.TopChatBeanDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.common.Constant;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.presentation.viewfeatures.Conversation2View;
import net.cylalix.app.eyu.tim.timApp.adapters.ConversationAdapter2;
import net.cylalix.app.eyu.tim.timApp.model.C2CConversationBean;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.model.ConversationListBean;
import net.cylalix.app.eyu.tim.timApp.model.CustomServerBean;
import net.cylalix.app.eyu.tim.timApp.model.MessageDisturb;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.tim.timApp.model.NotifyBean;
import net.cylalix.app.eyu.tim.timApp.model.TopChatBean;
import net.cylalix.app.eyu.tim.timApp.model.intefac.INeed;
import net.cylalix.app.eyu.tim.timApp.utils.GroupUtils;
import net.cylalix.app.eyu.tim.timApp.utils.MsgListUtils;
import net.cylalix.app.eyu.tim.timApp.utils.PageShowUtils;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.lib_mgson.MGson;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息主界面-presenter
 */
public class Conversation2Presenter extends MvpBasePresenter<Conversation2View> {

    /**
     * Kept only so initDao can open the DAO session. The presenter holds this reference for its
     * whole life.
     */
    private Context context;
    /**
     * The current user, read once at construction. buildSpace and getCustomServer join its login
     * platform code and person id to form the keys under which they store first-seen times.
     */
    JyUser jyUser;

    /**
     * Carries built lists to the view. stop() sets it to null, and the pool check in
     * getConversationList and firstLoad stops later refreshes before they reach
     * handler.sendMessage.
     */
    ConversationHandler handler;
    /**
     * Single-thread executor whose shutdown state serves as the stopped flag. getConversationList
     * and firstLoad do work only while it is not shut down, and stop() shuts it.
     */
    ExecutorService pool;

    /**
     * Must run on a thread that has a Looper, because the no-argument Handler constructor binds to
     * the current thread's Looper. List deliveries then run on that same thread.
     */
    public Conversation2Presenter(Context context) {
        this.context = context;
        jyUser = EyuApplication.I.getJyUser();
        // The DAOs must exist before start() triggers the first getConversationList call.
        initDao();
        handler = new ConversationHandler();
        pool = Executors.newSingleThreadExecutor();
    }

    /**
     * Fetches every DAO this presenter reads or writes from the session that DbManager returns for
     * the context. Each DAO is assigned once here and never reassigned.
     */
    private void initDao() {
        DaoSession daoSession = DbManager.getDaoSession(context);
        messageBeanDao = daoSession.getClassMessageBeanDao();
        groupBeanDao = daoSession.getCommonGroupBeanDao();
        conversationBeanDao = daoSession.getC2CConversationBeanDao();
        messageListBeanDao = daoSession.getNewMessageListBeanDao();
        serverBeanDao = daoSession.getCustomServerBeanDao();
        conversationListBeanDao = daoSession.getConversationListBeanDao();
        topChatBeanDao = daoSession.getTopChatBeanDao();
        disturbDao = daoSession.getMessageDisturbDao();
        groupAltBeanDao = daoSession.getGroupAltBeanDao();
    }

    /**
     * 消息主界面presenter初始化
     */
    public void start() {
        EventBusWrapper.register(this);
        // Code -1 re-saves every category into the cache table: app messages, customer service,
        // one-to-one chats, ordinary groups, and discussions on the teacher page. The list is then
        // rebuilt from that table.
        getConversationList(-1);
    }


    /**
     * After this call the presenter no longer handles events, refreshes or deliveries. A new
     * presenter is needed to show the list again.
     */
    public void stop() {
        EventBusWrapper.unRegister(this);

        // 去掉多余的本地化初始化线程池处理
        if (pool != null) {
            // Once the pool is shut down, getConversationList and firstLoad return at once. This
            // also covers late callbacks, such as delConversation's subscriber running after
            // stop().
            pool.shutdown();
        }

        if (handler != null) {
            // Drops lists that are queued but not yet delivered, so the view receives nothing
            // after stop.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * EventBus消息
     */
    public void onEventMainThread(Object cxt) {
        // 本地化初始化
        if (cxt != null) {
            // The parameter is Object, so every event delivered to this subscriber arrives here
            // and is dispatched by its runtime type. Events of unlisted types or unknown names
            // fall through without effect.
            if (cxt instanceof String) {
                String type = (String) cxt;
                switch (type) {
                    // Each event name maps to a category code for getConversationList: 4 re-reads
                    // ordinary groups and 5 re-reads discussion groups.
                    case "common_group_init_end":
                        getConversationList(4);
                        break;
                    case "load_discussion_list_finish":
                        // Discussions are refreshed only when the teacher page is shown, which
                        // matches getAll: it adds them only in that case.
                        if (PageShowUtils.shouldShowTeacherPage()) {
                            getConversationList(5);
                        }
                        break;
                }
                // 消息主界面消息更新
            } else if (cxt instanceof NotifyBean) {
                // All four notify types re-read discussions, and only on the teacher page. Other
                // notify types are ignored.
                if (PageShowUtils.shouldShowTeacherPage()) {
                    NotifyBean notifyBean = (NotifyBean) cxt;
                    switch (notifyBean.type) {
                        case "data_update_finish":
                        case "data_add_finish":
                        case "data_delete_finish":
                        case "data_delete_finish2":
                            getConversationList(5);
                            break;
                    }
                }
            } else if (cxt instanceof EventMsg) {
                EventMsg msg = (EventMsg) cxt;
                switch (msg.msg) {
                    case "clear_chat_msg"://清空历史，相当于删除了
                        // Code 3 re-saves the one-to-one chat rows, so a cleared chat's cached
                        // entry is rewritten from the current table.
                        getConversationList(3);
                        break;
                    case "common_group_insert_or_update":
                    case "common_group_delete":
                        // 仅获取普通群
                        getConversationList(4);
                        break;
                    case "alt_msg_list":// 主要用来刷新拥有@人的普通群和讨论组
                        // Code -2 re-saves both ordinary groups and discussion groups in one pass.
                        getConversationList(-2);
                        break;
                    case "init_message_list_finish":
                        getConversationList(1);
                        break;
                    case "message_top_init_finish":
                        // The value is either one TopChatBean for a single change or a List for a
                        // bulk initialisation. A null value or any other type does nothing.
                        Object objTop = msg.value;
                        if (objTop == null) {
                            break;
                        }
                        if (objTop instanceof TopChatBean) {
                            TopChatBean chatBean = (TopChatBean) objTop;
                            // Any type other than 2 re-reads only the app-message category. The
                            // return has the same effect as break, because nothing follows the
                            // switch.
                            if (chatBean.getType() != 2) {
                                getConversationList(1);
                                return;
                            }
                            // For type 2, the identifier decides between the ordinary-group table
                            // and the one-to-one table. The changed bean is saved into the cache
                            // table first, and then its whole category is re-saved.
                            if (GroupUtils.isOrdinaryGroup(chatBean.identifier)) {
                                CommonGroupBean commonGroupBean = CommonGroupBean.getGroupBeanById
                                        (chatBean.getIdentifier(), groupBeanDao);
                                ConversationListBean.saveBean(conversationListBeanDao, topChatBeanDao,
                                        disturbDao, groupAltBeanDao, commonGroupBean);
                                getConversationList(4);
                            } else {
                                C2CConversationBean commonGroupBean = C2CConversationBean.
                                        getC2CBeanById(chatBean.getIdentifier(), conversationBeanDao);
                                ConversationListBean.saveBean(conversationListBeanDao, topChatBeanDao,
                                        disturbDao, groupAltBeanDao, commonGroupBean);
                                getConversationList(3);
                            }
                        } else if (objTop instanceof List) {
                            // A list of changes uses code -4: one-to-one chats, ordinary groups
                            // and, on the teacher page, app messages.
                            getConversationList(-4);
                        }
                        break;
                    case "message_disturb_init_finish":
                        Object objDisturb = msg.value;
                        if (objDisturb == null) {
                            break;
                        }
                        if (objDisturb instanceof MessageDisturb) {
                            MessageDisturb disturb = (MessageDisturb) objDisturb;
                            // Unlike the pinning case, type 2 always looks up the one-to-one table
                            // and never the group table.
                            if (disturb.getType() != 2) {
                                getConversationList(1);
                                return;
                            }
                            C2CConversationBean commonGroupBean = C2CConversationBean.
                                    getC2CBeanById(disturb.getIdentifier(), conversationBeanDao);
                            ConversationListBean.saveBean(conversationListBeanDao, topChatBeanDao,
                                    disturbDao, groupAltBeanDao, commonGroupBean);
                            getConversationList(3);
                        } else if (objDisturb instanceof List) {
                            // A list of changes uses code -5: one-to-one chats and, on the teacher
                            // page, app messages.
                            getConversationList(-5);
                        }
                        break;
                    case "init_c2c_conversation_finish":
                        getConversationList(3);
                        break;
                    case "refresh_unread_count":
                        Object obj = msg.value;
                        // Only an Integer value is accepted, and it is passed straight through as
                        // the category code. A code that matches no case still rebuilds and posts
                        // the whole cached list, but it re-saves nothing first.
                        if (obj == null || !(obj instanceof Integer)) {
                            break;
                        }
                        Integer t = (Integer) obj;
                        getConversationList(t);
                        break;
                    case "custom_server_change":
                        // Code 2 rebuilds only the customer-service entry, from the newest stored
                        // message or a placeholder.
                        getConversationList(2);
                        break;
                    case "set_app_msg_invisible":
                    case "notify_appoint_page_refresh":
                        getConversationList(1);
                        break;
                    case "clear_app_msg":
                        // The Integer is an app-message type. getConversationKeyMap turns it into
                        // the key under which that entry is cached.
                        if (msg.value != null && msg.value instanceof Integer) {
                            int type = (Integer) msg.value;
                            String identifier = NewMessageListBean.getConversationKeyMap(type);
                            ConversationListBean listBean = conversationListBeanDao.queryBuilder()
                                    .where(ConversationListBeanDao.Properties.ConversationKey.eq
                                            (identifier)).unique();
                            if (listBean != null) {
                                // The cached row stores the bean as JSON. It is decoded, its
                                // content and count are emptied, and it is re-encoded and written
                                // back, so the entry stays listed with no preview or unread count.
                                // When no cached row exists, nothing is written and no refresh
                                // runs.
                                NewMessageListBean messageListBean = MGson.newGson().fromJson
                                        (listBean.getData(), NewMessageListBean.class);
                                messageListBean.setMessageContent("");
                                messageListBean.setCount(0);
                                listBean.setData(MGson.newGson().toJson(messageListBean));
                                conversationListBeanDao.insertOrReplace(listBean);
                                getConversationList(1);
                            }
                        }
                        break;
                }
                // 班级信息改变
            } else if (cxt instanceof net.cylalix.app.eyu.ui.classinfo.bean.EventMsg) {
                net.cylalix.app.eyu.ui.classinfo.bean.EventMsg eventMsg = (net.cylalix.app
                        .eyu.ui.classinfo.bean.EventMsg) cxt;
                // Class-info events change avatar addresses and class rows but never call
                // getConversationList themselves.
                switch (eventMsg.type) {
                    // 对班级头像做处理，因为头像更新在先，地址覆盖更新到map
                    case 0:
                        if (eventMsg.object instanceof ClassEntity) {
                            ClassEntity entity = (ClassEntity) eventMsg.object;
                            // Type 0 only records the class's picture in the address map that
                            // ConversationAdapter2 reads.
                            ConversationAdapter2.classKeyValue.put(entity.getClassId(),
                                    entity.flagpic);
                        }
                        break;
                    case 4:
                        if (eventMsg.object instanceof ClassEntity) {
                            // 先清空然后重新加入一次初始化地址
                            MsgListUtils.initMap();
                            ClassEntity entity = (ClassEntity) eventMsg.object;
                            // The new picture is put after initMap runs, so it replaces whatever
                            // initMap put for this class id.
                            ConversationAdapter2.classKeyValue.put(entity.getClassId(),
                                    entity.flagpic);
                            // 当班级名，头像，更新是，我们更新下班级消息的班级信息
                            List<ClassMessageBean> list = messageBeanDao.queryBuilder().where(
                                    ClassMessageBeanDao.Properties.ClassId.eq(entity.getClassId()),
                                    ClassMessageBeanDao.Properties.DiscussionType.notEq("2")
                            ).
                                    list();
                            // 改变最新班级互动信息的班级id，避免点击问题
                            if (!EmptyUtils.isEmpty(list)) {
                                for (ClassMessageBean classMessageBean : list) {
                                    classMessageBean.setClassId("");
                                }
                                // The changed rows are written back in one transaction, so either
                                // all of them or none carry the cleared class id.
                                messageBeanDao.insertOrReplaceInTx(list);
                            }
                        }
                        break;
                    case 7:
                        // 先清空然后重新加入一次初始化地址
                        MsgListUtils.initMap();
                        break;
                }
            }
        }
    }

    /**
     * 删除会话
     *
     * @param identifier 删除的会话id
     * @param position   list中的位置（方便移除）
     * @param type       删除的类型
     */
    public void delConversation(final int type, final String
            identifier, final int position) {

        // Emits exactly one Boolean on an io thread, and the subscriber handles it on the main
        // thread. Any exception thrown inside goes to onError instead.
        Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
                if (type == 1) {
                    // For type 1 the identifier is the numeric app-message type. A non-numeric
                    // identifier makes parseInt throw, which ends in onError.
                    int t = Integer.parseInt(identifier);
                    // Every matching row is flagged deleted instead of removed, and the whole
                    // batch is written in one transaction.
                    List<NewMessageListBean> list = NewMessageListBean
                            .getValidateDataByType(t, false, false, messageListBeanDao);
                    // 统一设为删除
                    for (NewMessageListBean listBean : list) {
                        listBean.setIsDelete(true);
                    }
                    // 批量交易
                    messageListBeanDao.insertOrReplaceInTx(list);

                    // 清空缓存
                    ConversationListBean listBean = ConversationListBean.getConversationById
                            (NewMessageListBean.getConversationKeyMap(t),
                                    conversationListBeanDao);
                    if (listBean != null) {
                        conversationListBeanDao.delete(listBean);
                    }
                    e.onNext(true);
                } else {
                    // Every other type needs a logged-in IM session. Without one the result is
                    // false and no local data changes.
                    if (EyuApplication.im_login_success) {
                        // Type 3 deletes a one-to-one conversation and every other type deletes a
                        // group conversation. Local tables change only when the SDK call returns
                        // true.
                        if (TIMManagerExt.getInstance().deleteConversation(type == 3
                                ? TIMConversationType.C2C :
                                TIMConversationType
                                        .Group, identifier)) {
                            // Types 3 and 4 delete their row. Any other type only marks the
                            // class-message row invisible, and getDiscussionList's Visible filter
                            // then leaves it out.
                            if (type == 3) {
                                // 删除消息列表一条数据
                                C2CConversationBean conversationBean = conversationBeanDao
                                        .queryBuilder().where(C2CConversationBeanDao.Properties
                                                .Identifier.eq(identifier)).unique();
                                if (conversationBean != null) {
                                    conversationBeanDao.delete(conversationBean);
                                }
                            } else if (type == 4) {
                                // 删除消息列表一条数据
                                CommonGroupBean conversationBean = groupBeanDao.queryBuilder()
                                        .where(CommonGroupBeanDao.Properties.GroupId.eq
                                                (identifier)).
                                        unique();
                                if (conversationBean != null) {
                                    groupBeanDao.delete(conversationBean);
                                }
                            } else {
                                // 删除消息列表一条数据
                                ClassMessageBean conversationBean = messageBeanDao.queryBuilder()
                                        .where(ClassMessageBeanDao.Properties.DiscussionId.eq
                                                (identifier)).
                                        unique();
                                if (conversationBean != null) {
                                    conversationBean.setVisible(false);
                                    messageBeanDao.insertOrReplace(conversationBean);
                                }
                            }
                            // Every successful branch removes the cached list row for the
                            // identifier, so the rebuilt list no longer holds it.
                            ConversationListBean listBean = ConversationListBean.getConversationById
                                    (identifier, conversationListBeanDao);
                            if (listBean != null) {
                                conversationListBeanDao.delete(listBean);
                            }
                            e.onNext(true);
                        } else {
                            e.onNext(false);
                        }
                    } else {
                        e.onNext(false);
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void doOnNext(Boolean result) {
                        // On success, DELETE_LOCAL_MSG is posted for other subscribers. On
                        // failure, the category is re-read so the shown list matches the stored
                        // data again.
                        if (result) {
                            EventBus.getDefault().post(new EventMsg
                                    (null, "DELETE_LOCAL_MSG"));
                        } else {
                            getConversationList(type);
                        }
                            /*发送删除成功与否*/
                        if (getView() != null) {
                            // The position lets the view remove the row itself. The outcome is
                            // reported on both paths whenever a view is attached.
                            getView().deleteChatHistory(position, result);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors, for example a failed parseInt or a DAO exception, are handled
                        // like a false result: the category is re-read and the view is told the
                        // delete failed.
                        super.onError(t);
                        getConversationList(type);
                        if (getView() != null) {
                            getView().deleteChatHistory(position, false);
                        }
                    }
                });
    }

    /**
     * 获取常用联系人列表
     */
    private void getRecommendContact() {
        // Request parameters come from the user and the stored session id. The user is read again
        // here instead of taken from the field.
        HashMap<String, Object> map = new HashMap<>();
        JyUser jyUser = EyuApplication.I.getJyUser();
        map.put("loginPlatformCode", jyUser.getLoginPlatformCode());
        map.put("platformCode", jyUser.getPlatformCode());
        map.put("usessionid", EyuPreference.I().getString("usessionid", ""));
        map.put("logintype", 1);
        HttpApi.Instanse().getTimService(HttpActions.EDU_MESSAGER).getRecommendContact(map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    public void doOnNext(ResponseBody data) {
                        try {
                            String result = data.string();
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject jsonObject = new JSONObject(result);
                                String resultCode = jsonObject.optString("result");
                                // Only a response whose result field equals the fixed success code
                                // is processed. Any other response is ignored.
                                if (resultCode != null && "000000".equals(resultCode)) {
                                    JSONArray friendList = jsonObject.optJSONArray("tops");
                                    // When tops is missing, optJSONArray gives null, length()
                                    // throws, and the exception ends in the catch below.
                                    if (friendList.length() > 0) {
                                        // 格式化数据
                                        ArrayList<Contact> mOftenUserList = AddressBookManager
                                                .paserOftenContactList(result);
                                        if (!EmptyUtils.isEmpty(mOftenUserList)) {
                                            List<TIMConversation> conversations = new
                                                    ArrayList<>();
                                            for (Contact contact : mOftenUserList) {
                                                if (contact != null && !EmptyUtils.isEmpty
                                                        (contact.getPersonId())) {
                                                    // Each contact with a non-empty person id gives a
                                                    // one-to-one conversation. Its peer id is the login
                                                    // platform code followed by the person id, so
                                                    // platform "P" and person "7" give "P7".
                                                    TIMConversation conversation = TIMManager
                                                            .getInstance().getConversation(
                                                                    TIMConversationType.C2C, jyUser
                                                                            .getLoginPlatformCode()
                                                                            + contact
                                                                            .getPersonId());
                                                    conversations.add(conversation);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    /**
     * @return 获取应用消息列表
     */
    private List<NewMessageListBean> getNewMsgList() {
        // The app-message category contributes at most one item per needed type, the first
        // validated row.
        List<NewMessageListBean> listBeans = new ArrayList<>();
        // 获取各种应用消息
        if (PageShowUtils.shouldShowTeacherPage()) {
            // A type with no validated rows is skipped unless it is type 6, which gets the entry
            // from buildSpace. For example, types [3, 6] with no type-3 rows and no type-6 rows
            // yield one placeholder.
            for (Integer type : MsgListUtils.getNeedShowType()) {
                List<NewMessageListBean> list = NewMessageListBean.getValidateDataByType
                        (type, false, true, messageListBeanDao);
                if (!EmptyUtils.isEmpty(list)) {
                    listBeans.add(list.get(0));
                } else {
                    // 仅显示动态
                    if (type == 6) {
                        // 展示新消息
                        listBeans.add(buildSpace());
                    }
                }
            }
        } else {
            // 展示新消息
            listBeans.add(buildSpace());
        }
        return listBeans;
    }

    /**
     * Returns the newest-ranked type-6 row, or a placeholder that keeps the type-6 entry listed
     * when no such row exists.
     */
    private NewMessageListBean buildSpace() {
        // 展示新消息
        NewMessageListBean listBean;
        // Uses the same query arguments as getNewMsgList, so when called from there with an empty
        // result this also finds nothing and builds the placeholder.
        List<NewMessageListBean> list = NewMessageListBean.getValidateDataByType
                (6, false, true, messageListBeanDao);
        if (!EmptyUtils.isEmpty(list)) {
            listBean = list.get(0);
        } else {
            listBean = new NewMessageListBean();
            listBean.setBusinessType("feed");
            listBean.setCategory(100);

            // The stored time is read with no default, and -1 is taken to mean nothing is stored
            // yet. The first call saves the current time, so later placeholders keep that time and
            // their sort position: a first call at 1000 stores 1000, and a call at 5000 still gets
            // 1000.
            long lastFeedTime = SPUtils.getInstance().getLong("feed_" + jyUser
                    .getLoginPlatformCode() + jyUser
                    .getPersonid());
            if (lastFeedTime == -1L) {
                lastFeedTime = System.currentTimeMillis();
                SPUtils.getInstance().
                        put("feed_" + jyUser.getLoginPlatformCode() + jyUser.getPersonid(),
                                lastFeedTime);
            }
            listBean.setCreateTime(lastFeedTime);
            listBean.setIsRead(false);
            listBean.setVisible(false);
            listBean.setMessageContent("");
            listBean.setType(6);
            // The message id is set from the bean's own getMsgIdentifier after its other fields
            // are filled.
            listBean.setMessageId(listBean.getMsgIdentifier());
            listBean.setCount(0);
        }
        return listBean;
    }

    /**
     * DAOs assigned once in initDao. Every query and write in this presenter goes through these
     * fields.
     */
    private C2CConversationBeanDao conversationBeanDao;
    private ClassMessageBeanDao messageBeanDao;
    private NewMessageListBeanDao messageListBeanDao;
    private CommonGroupBeanDao groupBeanDao;
    private CustomServerBeanDao            serverBeanDao;
    private ConversationListBeanDao conversationListBeanDao;
    TopChatBeanDao            topChatBeanDao;
    private MessageDisturbDao disturbDao;
    private GroupAltBeanDao   groupAltBeanDao;

    /**
     * @return 获取c2c列表
     */
    private List<C2CConversationBean> getC2CList() {
        // Returns every one-to-one row, unfiltered and unsorted. Ordering happens only after the
        // cache table is read back.
        return conversationBeanDao.queryBuilder().list();
    }

    /**
     * @return 获取普通群列表
     */
    private List<CommonGroupBean> getCommonGroupList() {
        // Keeps only rows whose group type equals the fixed ordinary-group marker. Groups of other
        // types never reach the list through this query.
        return groupBeanDao.queryBuilder().where(CommonGroupBeanDao.Properties.GroupType.eq
                ("@TYGP#"))
                .list();
    }

    /**
     * @return 获取讨论组，班级互动列表
     */
    private List<ClassMessageBean> getDiscussionList() {
        // A discussion row is listed only if its id differs from MainActivity.DB_FLAG, its subject
        // is non-null and non-empty, and it is visible. Rows hidden by delConversation fail the
        // last test.
        return messageBeanDao.queryBuilder().where(ClassMessageBeanDao.Properties.DiscussionId
                .notEq(MainActivity.DB_FLAG),
                ClassMessageBeanDao.Properties.Subject.isNotNull(), ClassMessageBeanDao.Properties
                        .Subject
                        .notEq(""), ClassMessageBeanDao.Properties.Visible.eq(true)).list();
    }

    /**
     * @return 获取客服列表
     */
    private CustomServerBean getCustomServer() {
        // Takes the single newest message of type 22 or 130 by creation time, leaving out the row
        // whose message id equals the fixed unread marker.
        List<CustomServerBean> list = serverBeanDao.queryBuilder().where(CustomServerBeanDao
                        .Properties.Type.in(22, 130),
                CustomServerBeanDao.Properties
                        .MsgId.notEq
                        ("unread_f80eb8c97a685559a337cca9a1fb0b29")).orderDesc
                (CustomServerBeanDao
                        .Properties.CreateTime).limit(1).list();
        CustomServerBean message;
        if (EmptyUtils.isEmpty(list)) {
            // With no stored message, a placeholder is built with fixed sender fields and the
            // receive direction, so the entry still appears.
            message = new CustomServerBean();
            message.setMsgId("custom_f80eb8c97a685559a337cca9a1fb0b29");
            message.setFromId("888888");
            message.setFromName("客服");
            message.setToId(EyuApplication.I.getJyUser().getPersonid());
            message.setType(22);
            message.setMsgType(0);
            message.setFromOrTo(Constant.MsgWay.RECEIVE);
            message.setContent("您好，欢迎留言～");
            // 设置开始时间为
            long lastCustomTime = SPUtils.getInstance().getLong("custom_" + jyUser
                    .getLoginPlatformCode() + jyUser
                    .getPersonid());
            // Same first-seen rule as in buildSpace: -1 means no stored value, so the current time
            // is saved once and reused on later calls.
            if (lastCustomTime == -1L) {
                lastCustomTime = System.currentTimeMillis();
                SPUtils.getInstance().
                        put("custom_" + jyUser.getLoginPlatformCode() + jyUser.getPersonid(),
                                lastCustomTime);
            }
            message.setCreateTime(lastCustomTime);

            /*把客服消息置顶，是默认的，第一次默认*/
            message.opTopTime = System.currentTimeMillis();
            // State 1 and count 0 make the placeholder a received message with no unread count.
            message.setState(1);
            message.setCount(0L);
        } else {
            // Once any matching message is stored, it replaces the placeholder.
            message = list.get(0);
        }
        return message;
    }

    /**
     * Static nested class, so it holds no reference to the presenter. The view travels inside the
     * message, captured by getView() when the list was built.
     */
    private static class ConversationHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message whose obj is not a HashMap, or whose captured view was null, is dropped
            // without a call.
            if (msg.obj != null && msg.obj instanceof HashMap) {
                HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                Conversation2View view = (Conversation2View) map.get("view");
                if (view != null) {
                    List list = (List) map.get("list");
                    view.showConversationList(list);
                }
            }
        }
    }

    /**
     * 获取列表
     *
     * @param type 是否仅仅更新某种类型
     */
    private synchronized void getConversationList(final int type) {
        // Runs on the calling thread and is synchronized, so concurrent callers rebuild one at a
        // time. After stop() the pool check makes it do nothing.
        if (pool != null && !pool.isShutdown()) {
            List list = new ArrayList<>();
            // Category codes: -5 chats plus app messages, -4 chats, groups plus app messages, -3
            // app messages plus customer service, -2 groups plus discussions, -1 everything, 1 app
            // messages, 2 customer service, 3 chats, 4 ordinary groups, 5 discussions. Any other
            // code leaves the list empty.
            switch (type) {
                // 获取免打扰
                case -5:
                    getDisturb(list);
                    break;
                case -4:
                    getTop(list);
                    break;
                // 客服和应用消息组合
                case -3:
                    getCustomAndMsgList(list);
                    break;
                // 普通群和讨论组列表
                case -2:
                    getAlt(list);
                    break;
                // 获取所有列表
                case -1:
                    getAll(list);
                    break;
                case 1:
                    // 获取各种应用消息
                    List<NewMessageListBean> messageListBeans = getNewMsgList();
                    list.addAll(messageListBeans);
                    break;
                case 2:
                    // 获取客服列表
                    CustomServerBean message = getCustomServer();
                    list.add(message);
                    break;
                case 3:
                    // 获取c2c列表对象
                    List<C2CConversationBean> c2CList = getC2CList();
                    list.addAll(c2CList);

                    break;
                case 4:
                    // 获取普通群列表
                    List<CommonGroupBean> groupBeans = getCommonGroupList();
                    list.addAll(groupBeans);
                    break;
                case 5:
                    // 获取讨论组列表
                    List<ClassMessageBean> classMessageBeans = getDiscussionList();
                    list.addAll(classMessageBeans);
                    break;

            }
            // Only the items just read are re-saved into the cache table. Categories not re-read
            // keep their last cached state.
            for (Object object : list) {
                if (object instanceof INeed) {
                    ConversationListBean.saveBean(conversationListBeanDao, topChatBeanDao,
                            disturbDao,
                            groupAltBeanDao, (INeed) object);
                }
            }
            // The shown list is always the whole cache table, so every code, even one that
            // re-saves nothing, ends in a full sorted list.
            List<INeed> msgContainer = ConversationListBean.getConversationList
                    (conversationListBeanDao, messageListBeanDao, serverBeanDao);
            sort(msgContainer);
            Message msg = Message.obtain();
            HashMap<String, Object> map = new HashMap<>();
            map.put("list", msgContainer);
            // The view is captured now and may be null. The handler then drops the message.
            map.put("view", getView());
            msg.obj = map;
            handler.sendMessage(msg);
        }
    }


    /**
     * @param list 获取普通群和讨论组
     */
    private void getAlt(List list) {
        // 获取普通群列表
        List<CommonGroupBean> groupBeans = getCommonGroupList();
        // Code -2 always reads discussions, whereas getAll adds them only on the teacher page.
        list.addAll(groupBeans);
        // 获取讨论组列表
        List<ClassMessageBean> classMessageBeans = getDiscussionList();
        list.addAll(classMessageBeans);
    }

    /**
     * @param list 获取所有
     */
    private void getAll(List list) {
        // 获取各种应用消息
        List<NewMessageListBean> messageListBeans = getNewMsgList();
        list.addAll(messageListBeans);

        // 客服
        CustomServerBean message = getCustomServer();
        list.add(message);

        // 获取c2c列表
        List<C2CConversationBean> c2CList = getC2CList();
        list.addAll(c2CList);

        // 获取普通群列表
        List<CommonGroupBean> groupBeans = getCommonGroupList();
        list.addAll(groupBeans);

        // Adding order does not matter, because the list shown is the cache table sorted after it
        // is read back.
        if (PageShowUtils.shouldShowTeacherPage()) {
            // 获取讨论组列表
            List<ClassMessageBean> classMessageBeans = getDiscussionList();
            list.addAll(classMessageBeans);
        }
    }

    /**
     * @param list 获取置顶
     */
    private void getTop(List list) {
        // 获取c2c列表对象
        List<C2CConversationBean> c2CList = getC2CList();
        list.addAll(c2CList);

        // 获取普通群列表
        List<CommonGroupBean> groupBeans = getCommonGroupList();
        list.addAll(groupBeans);

        // Code -4 re-reads app messages only on the teacher page. Customer service and discussions
        // keep their cached state.
        if (PageShowUtils.shouldShowTeacherPage()) {
            // 获取各种应用消息
            List<NewMessageListBean> messageListBeans = getNewMsgList();
            list.addAll(messageListBeans);
        }
    }

    /**
     * @param list 获取免打扰
     */
    private void getDisturb(List list) {
        // 获取c2c列表对象
        List<C2CConversationBean> c2CList = getC2CList();
        list.addAll(c2CList);

        // Code -5 re-reads one-to-one chats and, on the teacher page, app messages. Groups,
        // discussions and customer service keep their cached state.
        if (PageShowUtils.shouldShowTeacherPage()) {
            // 获取各种应用消息
            List<NewMessageListBean> messageListBeans = getNewMsgList();
            list.addAll(messageListBeans);
        }
    }

    /**
     * @param list 客服和应用消息
     */
    private void getCustomAndMsgList(List list) {
        // 获取各种应用消息
        List<NewMessageListBean> messageListBeans = getNewMsgList();
        // Code -3 pairs the app-message items with the customer-service entry, which is always
        // present, stored or placeholder.
        list.addAll(messageListBeans);

        // 获取客服列表
        CustomServerBean message = getCustomServer();

        list.add(message);
    }

    /**
     * @param list 排序
     */
    private void sort(List list) {
        // Pinned items come before unpinned ones. Pinned items are ordered by newer pin time, then
        // newer message time, and unpinned items by newer message time. For example, pinned A (pin
        // 200), pinned B (pin 100), unpinned C (time 500) and unpinned D (time 300) sort as A, B,
        // C, D.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {

                long top1 = getValue(o1, 1);
                long top2 = getValue(o2, 1);
                long topTime1 = getValue(o1, 2);
                long topTime2 = getValue(o2, 2);

                long msgTime1 = getValue(o1, 3);
                long msgTime2 = getValue(o2, 3);

                if (top1 > top2) {
                    return -1;
                } else if (top1 < top2) {
                    return 1;
                } else {
                    // Pin times are compared only when both items are pinned. For unpinned items
                    // they are ignored even when set.
                    if (top1 == 1) {
                        if (topTime1 > topTime2) {
                            return -1;
                        } else if (topTime1 < topTime2) {
                            return 1;
                        } else {
                            if (msgTime1 > msgTime2) {
                                return -1;
                            } else if (msgTime1 < msgTime2) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    } else {
                        if (msgTime1 > msgTime2) {
                            return -1;
                        } else if (msgTime1 < msgTime2) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                }
            }
        });
    }

    /**
     * @param needList 去重
     */
    private List duplicateRemoval(List needList) {
        // Keeps one item per message identifier: a later item with the same identifier replaces
        // the earlier one, and items that are not INeed are dropped. For example, inputs x1, y, x2
        // with x1 and x2 sharing an identifier keep x2 and y.
        Map<String, Object> map = new HashMap<>();
        // 去重
        List msgContainer = new ArrayList<>();
        for (Object object : needList) {
            if (object instanceof INeed) {
                INeed need = (INeed) object;
                map.put(need.getMsgIdentifier(), need);
            }
        }
        // The HashMap loses input order, so the collected values are sorted again below.
        Iterator<Map.Entry<String, Object>> vo = map.entrySet().iterator();
        while (vo.hasNext()) {
            Map.Entry<String, Object> entry = vo.next();
            msgContainer.add(entry.getValue());
        }
        // 排序
        Collections.sort(msgContainer, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {

                // Same comparison as in sort(): pin flag, then pin time when both are pinned, then
                // message time, each descending.
                long top1 = getValue(o1, 1);
                long top2 = getValue(o2, 1);
                long topTime1 = getValue(o1, 2);
                long topTime2 = getValue(o2, 2);

                long msgTime1 = getValue(o1, 3);
                long msgTime2 = getValue(o2, 3);

                if (top1 > top2) {
                    return -1;
                } else if (top1 < top2) {
                    return 1;
                } else {
                    if (top1 == 1) {
                        if (topTime1 > topTime2) {
                            return -1;
                        } else if (topTime1 < topTime2) {
                            return 1;
                        } else {
                            if (msgTime1 > msgTime2) {
                                return -1;
                            } else if (msgTime1 < msgTime2) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    } else {
                        if (msgTime1 > msgTime2) {
                            return -1;
                        } else if (msgTime1 < msgTime2) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                }
            }
        });
        return msgContainer;
    }

    /**
     * Selector 1 gives the pin flag as 1 or 0, 2 gives the pin time, and 3 gives the message time,
     * read from each bean type's own time field. Any other selector returns 0. An object that is
     * none of the four checked types is cast to CustomServerBean, so another type throws
     * ClassCastException.
     */
    private long getValue(Object obj, int type) {
        long value = 0;
        if (obj instanceof NewMessageListBean) {
            NewMessageListBean msg = (NewMessageListBean) obj;
            switch (type) {
                case 1:
                    if (msg.top) {
                        value = 1;
                    } else {
                        value = 0;
                    }
                    break;
                case 2:
                    value = msg.opTopTime;
                    break;
                case 3:
                    value = msg.createTime;
                    break;
            }
        } else if (obj instanceof C2CConversationBean) {
            C2CConversationBean conversation = (C2CConversationBean) obj;
            // This preset is overwritten in every case, so it only survives for an unknown
            // selector, where the other types return 0.
            value = conversation.getLastMsgTime();
            switch (type) {
                case 1:
                    if (conversation.top) {
                        value = 1;
                    } else {
                        value = 0;
                    }
                    break;
                case 2:
                    value = conversation.opTopTime;
                    break;
                case 3:
                    value = conversation.getLastMsgTime();
                    break;
            }
        } else if (obj instanceof CommonGroupBean) {
            CommonGroupBean conversation = (CommonGroupBean) obj;
            switch (type) {
                case 1:
                    if (conversation.top) {
                        value = 1;
                    } else {
                        value = 0;
                    }
                    break;
                case 2:
                    value = conversation.opTopTime;
                    break;
                case 3:
                    value = conversation.getLastMsgTime();
                    break;
            }
        } else if (obj instanceof ClassMessageBean) {
            ClassMessageBean conversation = (ClassMessageBean) obj;
            switch (type) {
                case 1:
                    if (conversation.top) {
                        value = 1;
                    } else {
                        value = 0;
                    }
                    break;
                case 2:
                    value = conversation.opTopTime;
                    break;
                case 3:
                    // Class messages use their message time instead of a last-message time field.
                    value = conversation.getMessageTime();
                    break;
            }
        } else {
            CustomServerBean message = (CustomServerBean) obj;
            switch (type) {
                case 1:
                    if (message.top) {
                        value = 1;
                    } else {
                        value = 0;
                    }
                    break;
                case 2:
                    value = message.opTopTime;
                    break;
                case 3:
                    // The customer-service entry sorts by creation time, which for a placeholder
                    // is the stored first-seen time.
                    value = message.getCreateTime();
                    break;
            }
        }
        return value;
    }

    /**
     * Builds the list straight from the source tables without the cache table: customer service,
     * app messages, one-to-one chats and ordinary groups, with no discussions. It then sorts and
     * posts the list the same way getConversationList does, and does nothing after stop().
     */
    private void firstLoad() {
        if (pool != null && !pool.isShutdown()) {
            List list = new ArrayList<>();
            // 客服
            list.add(getCustomServer());
            // 获取各种应用消息
            list.addAll(getNewMsgList());
            // 获取c2c列表
            list.addAll(getC2CList());

            // 获取普通群列表
            list.addAll(getCommonGroupList());
            //  排序
            sort(list);
            Message message = Message.obtain();
            HashMap<String, Object> map = new HashMap<>();
            map.put("list", list);
            map.put("view", getView());
            message.obj = map;
            handler.sendMessage(message);
        }
    }

}

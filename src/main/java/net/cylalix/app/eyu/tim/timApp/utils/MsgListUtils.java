/*
 * Pulls the user's new messages from the server, turns each JSON item into one or more message
 * rows and stores them with greenDAO, and later rebuilds display fields from a stored row's JSON.
 * The static class-and-group map filled by initMap drives parsing: only recipients found in that
 * map, or the user's own org, get a row. Stale rows whose owner id is no longer known are
 * soft-deleted before each fetch. reset must run before getMsgListAndSave or
 * requestNoticeConfirmStatus, because both need the user, the DAOs and the executor it sets up.
 * Work goes through one single-thread executor, and the loadFinish flag refuses a new fetch while
 * one is still pending.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.EmptyUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.ClassEntity;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.entity.NewGroupsBean;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.CustomServerBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.DaoSession;
import net.cylalix.app.eyu.recast.db.greendao.NewMessageListBeanDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.common.Constant;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.timApp.model.CustomServerBean;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.lib_mgson.MGson;

import okhttp3.ResponseBody;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

public class MsgListUtils {
    /**
     * Created eagerly, but the user, DAOs and executor stay null until reset is called.
     */
    private static final MsgListUtils INSTANCE = new MsgListUtils();
    /**
     * Both DAOs are set by initDao through reset and used from tasks on the executor, so they must
     * be assigned before any task is queued.
     */
    private NewMessageListBeanDao messageListBeanDao;
    private CustomServerBeanDao customServerBeanDao;
    /**
     * True when no fetch is pending. getMsgListAndSave sets it false on the calling thread and the
     * response or error callback sets it true again. It is a plain field with no synchronization.
     */
    private boolean loadFinish = true;
    /**
     * Snapshot of the user taken in reset. getMsgListAndSave reports false while it is null.
     */
    private JyUser jyUser;
    /**
     * A single thread runs the queued database tasks one at a time in submit order. It is null
     * after shutDown until the next reset.
     */
    private ExecutorService poolExecutor;

    /* 定义一个map，记录班级和群组信息 */
    public static Map<String, String> map = new HashMap<>();
    //---------------------------------类型详情------------------------------------//
    /*通知公告*/
    public final static int TZGG = 1;
    /*校园资讯*/
    public final static int XYZX = 2;
    /*应用提醒*/
    public final static int YYTX = 3;
    /*作业提醒*/
    public final static int ZYTX = 4;
    /*互动课堂*/
    public final static int HDKT = 5;
    /*课间动态*/
    public final static int KJDT = 6;
    /*调查问卷*/
    public final static int DCWJ = 7;
    /*平台活动*/
    public final static int PTHD = 8;
    /*更新状态*/
    public final static int GXZT = 9;
    /*审批待办*/
    public final static int SPDB = 10;
    /*日常打卡*/
    public final static int RCDK = 11;
    /*家园资讯*/
    public final static int JYZX = 12;
    //---------------------------------主键标识id------------------------------------//
    /*通知公告*/
    public final static String ID_NOTICE = "tzgg";
    /*校园资讯*/
    public final static String ID_SCHOOL_INFO = "xxzx";
    /*应用提醒*/
    public final static String ID_APP = "yytx";
    /*作业提醒*/
    public final static String ID_WORK = "zy";
    /*平台活动*/
    public final static String ID_ACTIVITY = "hd";
    /*课间动态*/
    public final static String ID_FEED = "kjdt";
    /*调查问卷*/
    public final static String ID_INQUIRE = "wjdc";
    /*审批待办*/
    public final static String ID_APPLY = "sp";
    /*日常打卡*/
    public final static String ID_PUNCH = "dk";
    /*互动课堂*/
    public final static String ID_CLASS_RECORD = "ktjl";
    /*平台资讯*/
    public final static String ID_PLAT_INFO = "ptzx";

    /**
     * Returns the shared instance. Call reset before using the queued methods.
     */
    public static MsgListUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private MsgListUtils() {
    }

    /**
     * 初始化数据库Dao
     */
    private void initDao() {
        // Both DAOs come from the same session, obtained for the application object.
        DaoSession daoSession = DbManager.getDaoSession(EyuApplication.I);
        messageListBeanDao = daoSession.getNewMessageListBeanDao();
        customServerBeanDao = daoSession.getCustomServerBeanDao();
    }

    /**
     * Re-reads the current user, gets the DAOs again and assigns a fresh executor. Queued methods
     * work only after this has run.
     */
    public void reset() {
        jyUser = EyuApplication.I.getJyUser();
        initDao();

        // The queued methods check this executor for null or shutdown before they submit anything.
        poolExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * ExecutorService.shutdown lets tasks already queued finish but rejects new ones. Setting the
     * field to null makes requestNoticeConfirmStatus return silently and getMsgListAndSave report
     * false.
     */
    public void shutDown() {
        if (poolExecutor != null) {
            poolExecutor.shutdown();
            poolExecutor = null;
        }
    }

    /**
     * False means a fetch has been queued or is still waiting for its response.
     */
    public boolean getLoadStatus() {
        return loadFinish;
    }

    /**
     * 请求获取通知确认状态
     */
    public void requestNoticeConfirmStatus(final String classId) {
        // Without a live executor nothing is queued and no event is posted.
        if (poolExecutor == null || poolExecutor.isShutdown()) {
            return;
        }
        poolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                /**
                 * 查出所有未确认的通知
                 */
                QueryBuilder<NewMessageListBean> queryBuilder = MsgListUtils.this.messageListBeanDao.queryBuilder();
                // A null or empty classId leaves out the class filter, so unconfirmed notices of
                // every class are checked.
                if (!EmptyUtils.isEmpty(classId)) {
                    queryBuilder.where(NewMessageListBeanDao.Properties.ClassId.eq(classId));
                }

                // Chained where calls on one builder are ANDed: rows not deleted, of type TZGG,
                // not yet confirmed and with a businessId, newest first.
                List<NewMessageListBean> notConfirmBean = queryBuilder.where(
                        NewMessageListBeanDao.Properties.IsDelete.eq(false),
                        NewMessageListBeanDao.Properties.Type.eq(MsgListUtils.TZGG),
                        NewMessageListBeanDao.Properties.NoticeConfirm.eq(false),
                        NewMessageListBeanDao.Properties.BusinessId.isNotNull())
                        .orderDesc(NewMessageListBeanDao.Properties.CreateTime).list();
                //队列去重
                Map<String, NewMessageListBean> map = new HashMap<>();
                // parseBean can store several rows for one notice, one per class, and those rows
                // share a businessId, so keying by businessId leaves one row per notice. The last
                // put wins, and the list is newest first, so the oldest row is kept: rows (t=300,
                // b1) and (t=200, b1) leave b1 mapped to the t=200 row. After rebuilding, the
                // order follows HashMap iteration, not time.
                for (NewMessageListBean bean : notConfirmBean) {
                    map.put(bean.businessId, bean);
                }
                // The same list is reused to hold the deduplicated rows.
                notConfirmBean.clear();
                for (Map.Entry<String, NewMessageListBean> entry : map.entrySet()) {
                    notConfirmBean.add(entry.getValue());
                }

                /**分批请求，每批最多20条*/
                int pageCount = (int) Math.ceil(notConfirmBean.size() / 20.0);
                // A one-element array lets the anonymous callback count calls on a value captured
                // as effectively final.
                final int[] size = {0};
                // Batches of at most 20: 45 unique notices give pageCount ceil(2.25) = 3, with
                // batches covering indexes 0-19, 20-39 and 40-44. With no notices, pageCount is 0
                // and nothing is requested or posted.
                for (int i = 0; i < pageCount; i++) {
                    final ArrayList<NewMessageListBean> temp = new ArrayList<>();
                    // The min caps the last batch at the list size, so the final short batch never
                    // reads past the end.
                    for (int j = i * 20; j < Math.min(notConfirmBean.size(), (i + 1) * 20); j++) {
                        temp.add(notConfirmBean.get(j));
                    }
                    // Each batch goes to queryNoticeConfirmStatus with the DAO, so the status
                    // updates are written by that method.
                    NewMessageListBean.queryNoticeConfirmStatus(temp, messageListBeanDao, new ChatUtils.CallBack<Boolean>() {
                        @Override
                        public void doNext(Boolean aBoolean) {
                            // Every doNext call posts a refresh event. When the count reaches
                            // pageCount, a second refresh event is posted on top of it.
                            size[0]++;
                            EventBus.getDefault().post(new EventMsg(null, "refresh_unread_count"));
                            if (size[0] == pageCount) {
                                EventBus.getDefault().post(new EventMsg(null, "refresh_unread_count"));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 装填班级和群组信息
     */
    public static void initMap() {
        // Reads the user from the application rather than the instance field, so it works before
        // reset.
        JyUser jyUser = EyuApplication.I.getJyUser();
        // With no user, the map keeps its old contents and is not cleared.
        if (jyUser != null) {
            // Clearing before refilling drops classes and groups the user no longer has, so the
            // next fetch soft-deletes their rows.
            map.clear();
            List<ClassEntity> classEntities = jyUser.getClassEntities();
            if (classEntities != null && !classEntities.isEmpty()) {
                for (ClassEntity entity : classEntities) {
                    // Keys are class ids and values are display names. parseBean and the stale-row
                    // check use only the keys.
                    map.put(entity.getClassId(), entity.getClassName());
                }
            }
            List<NewGroupsBean> groups = jyUser.getNewGroupsBeans();
            if (groups != null && !groups.isEmpty()) {
                for (NewGroupsBean bean : groups) {
                    // Each group is stored under its id and under its number as text, so a
                    // recipient list using either form matches. A group key equal to a class id
                    // overwrites that class's name.
                    map.put(bean.getGroupId(), bean.getGroupName());
                    map.put(String.valueOf(bean.getGroupNumber()), bean.getGroupName());
                }
            }

        }

    }

    /**
     * 拉取新消息列表并存入数据库
     */
    public void getMsgListAndSave(final ChatUtils.CallBack<Boolean> callBack) {
        // Without reset having run, or after shutDown, the callback gets false at once and
        // loadFinish is left unchanged.
        if (jyUser == null || poolExecutor == null
                || poolExecutor.isShutdown()) {
            if (callBack != null) {
                callBack.doNext(false);
            }
            return;
        }
        // A fetch is already pending, so this call is refused with false instead of being queued
        // behind it.
        if (!loadFinish) {
            if (callBack != null) {
                callBack.doNext(false);
            }
            return;
        }
        // Set before queuing, so a second call made right away is refused even if the first task
        // has not started yet.
        loadFinish = false;
        poolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Allowed owner ids are every key of the static map (class ids, group ids and
                // group numbers) plus the user's org id.
                List<String> classId = new ArrayList<>();
                Set<Map.Entry<String, String>> entrySet = map.entrySet();
                //班级和群组id
                for (Map.Entry<String, String> entry : entrySet) {
                    classId.add(entry.getKey());
                }
                // Adding the org id keeps rows that buildOrg stored under the org.
                classId.add(jyUser.getOrgid());
                List<NewMessageListBean> notInList = null;
                try {
                    // Rows with a ClassId outside the allowed set, such as a class the user no
                    // longer has, are selected. Rows with a null ClassId are never touched. If the
                    // query throws, notInList stays null and the soft delete is skipped.
                    notInList = messageListBeanDao.queryBuilder()
                            .where(NewMessageListBeanDao.Properties.ClassId.isNotNull(),
                                    NewMessageListBeanDao.Properties.ClassId.notIn(classId)
                            ).list();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!EmptyUtils.isEmpty(notInList)) {
                    for (NewMessageListBean mNewMessageListBean : notInList) {
                        // The rows are marked deleted and written back with insertOrReplace, so
                        // they are hidden, not removed.
                        mNewMessageListBean.setIsDelete(true);
                    }
                    messageListBeanDao.insertOrReplaceInTx(notInList);
                }

                // The newest row that is neither a push row nor of type KJDT sets the fetch start
                // time. Soft-deleted rows are not filtered out here, so they still count.
                List<NewMessageListBean> list8 = messageListBeanDao.queryBuilder().where(NewMessageListBeanDao.Properties.Type.notEq(MsgListUtils.KJDT),
                        NewMessageListBeanDao.Properties.IsPush.eq(false)).orderDesc(NewMessageListBeanDao.Properties.CreateTime).list();
                // An empty table leaves time at 0, so the server is asked for messages from the
                // start.
                long time = 0;
                if (!EmptyUtils.isEmpty(list8)) {
                    time = list8.get(0).createTime;
                }
                //以本地最新一条消息的时间为起点拉取
                HashMap<String, Object> map = new HashMap<>();
                // This local HashMap shadows the static map inside the rest of run. It carries the
                // platform code, person id, start time and mergeFlag 0.
                map.put("loginplatformcode", jyUser.getLoginPlatformCode());
                map.put("personid", jyUser.getPersonid());
                map.put("lastMsgTime", time);
                map.put("mergeFlag", 0);
                HttpApi.Instanse()
                        .getTimService(HttpActions.NEW_MESSAGE_LIST_URL)
                        .queryMsgList(map)
                        .subscribe(new BaseSubscriber<ResponseBody>() {
                            @Override
                            public void doOnNext(ResponseBody result) {
                                // Reset first, so a failure anywhere below still lets the next
                                // fetch run.
                                loadFinish = true;
                                try {
                                    // The body is read as text. Any code other than "000000"
                                    // throws with the server's message, and the outer catch turns
                                    // that into callback false.
                                    String rsp = result.string();
                                    JSONObject jsonObject = new JSONObject(rsp);
                                    if (!"000000".equals(jsonObject.optString("code"))) {
                                        throw new Exception(jsonObject.optString("message"));
                                    }
                                    // If data is missing, optJSONArray returns null and the length
                                    // call throws, which also ends in callback false.
                                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                                    List<NewMessageListBean> addItemList = new ArrayList<>();
                                    // Items are parsed one by one. One that throws, such as an
                                    // item without content, is skipped and the rest still go in.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        try {
                                            JSONObject item = jsonArray.getJSONObject(i);
                                            // One item can yield several rows, one per matching
                                            // class or org.
                                            List<NewMessageListBean> messageListBeans = parseBean(item, false);
                                            addItemList.addAll(messageListBeans);
                                        } catch (Exception e) {
                                        }
                                    }
                                    if (!EmptyUtils.isEmpty(addItemList)) {
                                        List<NewMessageListBean> newMessageListBeans = new ArrayList<>();
                                        List<CustomServerBean> customServerBeans = new ArrayList<>();
                                        for (NewMessageListBean mNewMessageListBean : addItemList) {
                                            // Category 130 rows are also turned into
                                            // CustomServerBean rows. system.type 20 takes
                                            // system.data.content as text with msgType 0, and type
                                            // 21 stores system.data whole as a string with msgType
                                            // 21. Other types add nothing. The full message row is
                                            // serialized into data with MGson.
                                            if (mNewMessageListBean.getCategory() == 130) {
                                                String messageContent = mNewMessageListBean.getMessageContent();
                                                JSONObject js = new JSONObject(messageContent);
                                                int type = js.optJSONObject("content").optJSONObject("system").optInt("type");
                                                if (type == 20) {
                                                    CustomServerBean bean = new CustomServerBean();
                                                    bean.setMsgId(js.optString("msgid"));
                                                    bean.setState(1);
                                                    bean.setType(130);
                                                    bean.setCreateTime(mNewMessageListBean.getCreateTime());
                                                    bean.setMsgType(0);
                                                    bean.setContent(js.optJSONObject("content").optJSONObject("system").optJSONObject("data").optString("content"));
                                                    bean.setFromOrTo(Constant.MsgWay.RECEIVE);
                                                    bean.setIsRead(mNewMessageListBean.getIsRead());
                                                    bean.setData(MGson.newGson().toJson(mNewMessageListBean));
                                                    customServerBeans.add(bean);
                                                } else if (type == 21) {
                                                    CustomServerBean bean = new CustomServerBean();
                                                    bean.setMsgId(js.optString("msgid"));
                                                    bean.setState(1);
                                                    bean.setType(130);
                                                    bean.setCreateTime(mNewMessageListBean.getCreateTime());
                                                    bean.setMsgType(21);
                                                    bean.setContent(js.optJSONObject("content").optJSONObject("system").optString("data"));
                                                    bean.setFromOrTo(Constant.MsgWay.RECEIVE);
                                                    bean.setIsRead(mNewMessageListBean.getIsRead());
                                                    bean.setData(MGson.newGson().toJson(mNewMessageListBean));
                                                    customServerBeans.add(bean);
                                                }

                                            } else {
                                                newMessageListBeans.add(mNewMessageListBean);
                                            }
                                        }
                                        // Each insert runs in its own transaction. The message
                                        // table gets every parsed row, category 130 included,
                                        // because addItemList is what is written.
                                        customServerBeanDao.insertOrReplaceInTx(customServerBeans);
                                        messageListBeanDao.insertOrReplaceInTx(addItemList);

                                        //发送消息数量通知
                                        EventBus.getDefault().post(new EventMsg(-3, "refresh_unread_count"));
                                    }
                                    // True means the request and storing worked, even when the
                                    // server returned no new items.
                                    if (callBack != null) {
                                        callBack.doNext(true);
                                    }
                                    // After new rows are stored, punch-in status is also queried
                                    // when the student page should show.
                                    if (PageShowUtils.shouldShowStudentPage()) {
                                        NewMessageListBean.queryPunchInStatus();
                                    }
                                } catch (Exception e) {
                                    // Any exception from the body, the JSON or the database
                                    // reports false. loadFinish is already true at this point.
                                    if (callBack != null) {
                                        callBack.doNext(false);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A network or subscriber error clears the pending flag and
                                // reports false.
                                super.onError(e);
                                loadFinish = true;
                                if (callBack != null) {
                                    callBack.doNext(false);
                                }
                            }
                        });
            }

        });
    }

    /**
     * Builds one row for each recipient class or org that matches the user, choosing which
     * recipient lists to scan from orgatype. If none match, a single plain row is stored instead.
     * isPush is copied into every row.
     */
    public static List<NewMessageListBean> parseBean(JSONObject item, boolean isPush) throws Exception {
        List<NewMessageListBean> newMessageListBeans = new ArrayList<>();
        JSONObject contentJson = item.optJSONObject("content");
        // The caller catches this and skips the item, so items without content are never stored.
        if (contentJson == null) {
            throw new Exception("过期或无效数据不存储");
        }
        String orgatype = contentJson.optString("orgatype");
        // Example: toclasses ["c1","c2","c9"] with c1 and c2 in the map gives two rows. The first
        // has classId c1 and the original msgid. The second has classId c2, is virtual, and its id
        // is msgid + "_virtualId2".
        if ("class".equals(orgatype)) {
            buildClass(item, newMessageListBeans, isPush);
            if (newMessageListBeans.size() == 0) {
                newMessageListBeans.add(createBean(item, isPush));
            }
        } else if ("orga".equals(orgatype)) {
            buildOrg(item, newMessageListBeans, isPush);
            if (newMessageListBeans.size() == 0) {
                newMessageListBeans.add(createBean(item, isPush));
            }
        } else if ("orgaAndClass".equals(orgatype)) {
            // Both lists append to the same result, so org rows continue the virtual numbering
            // after the class rows.
            buildClass(item, newMessageListBeans, isPush);
            buildOrg(item, newMessageListBeans, isPush);
            if (newMessageListBeans.size() == 0) {
                newMessageListBeans.add(createBean(item, isPush));
            }
        } else {
            // Any other orgatype, empty included, gives one row with no class id.
            newMessageListBeans.add(createBean(item, isPush));
        }
        return newMessageListBeans;

    }

    private static void buildClass(JSONObject item, List<NewMessageListBean> newMessageListBeans, boolean isPush) throws Exception {
        // getJSONArray throws a JSONException when the key is missing instead of returning null,
        // and parseBean passes it on to the caller. An empty array adds one plain row with no
        // class id.
        JSONArray toclasses = item.optJSONObject("content").getJSONArray("toclasses");
        if (toclasses == null || toclasses.length() == 0) {
            newMessageListBeans.add(createBean(item, isPush));
        } else {
            for (int i = 0; i < toclasses.length(); i++) {
                String s = toclasses.getString(i);
                // Class ids missing from the static map are skipped, so initMap must fill the map
                // before parsing or every class row is dropped.
                if (map.containsKey(s)) {
                    NewMessageListBean newMessageListBean = createBean(item, isPush);
                    newMessageListBean.setClassId(s);
                    // The first row in the list keeps the real message id. Each later row becomes
                    // virtual, with an id made from the first row's id plus "_virtualId" and the
                    // list size plus one, giving suffixes 2, 3 and so on. This keeps the ids
                    // distinct across the copies.
                    if (newMessageListBeans.size() > 0) {
                        newMessageListBean.setVirtual(true);
                        String messageid2 = newMessageListBeans.get(0).getMessageId();
                        newMessageListBean.setMessageId(messageid2 + "_virtualId" + (newMessageListBeans.size() + 1));
                    }
                    newMessageListBeans.add(newMessageListBean);
                }
            }
        }

    }

    private static void buildOrg(JSONObject item, List<NewMessageListBean> newMessageListBeans, boolean isPush) throws Exception {
        // Same pattern as buildClass, but only the user's own org id, read from the application on
        // each call, can match.
        JSONArray toorgas = item.optJSONObject("content").getJSONArray("toorgas");
        if (toorgas == null || toorgas.length() == 0) {
            newMessageListBeans.add(createBean(item, isPush));
        } else {
            JyUser jyUser = EyuApplication.I.getJyUser();
            for (int i = 0; i < toorgas.length(); i++) {
                String s = toorgas.getString(i);
                // Example: toorgas ["o1","o2"] with user org o2 gives one row whose classId is o2.
                if (s.equals(jyUser.getOrgid())) {
                    NewMessageListBean newMessageListBean = createBean(item, isPush);
                    newMessageListBean.setClassId(s);
                    if (newMessageListBeans.size() > 0) {
                        newMessageListBean.setVirtual(true);
                        String messageid2 = newMessageListBeans.get(0).getMessageId();
                        newMessageListBean.setMessageId(messageid2 + "_virtualId" + (newMessageListBeans.size() + 1));
                    }
                    newMessageListBeans.add(newMessageListBean);
                }
            }
        }

    }

    private static NewMessageListBean createBean(JSONObject item, boolean isPush) throws Exception {
        // Common fields come from the top-level item. The whole item JSON is kept as
        // messageContent so convert2Map can parse it again later.
        NewMessageListBean newMessageListBean = new NewMessageListBean();
        newMessageListBean.setMessageId(item.optString("msgid"));
        newMessageListBean.setBusinessType(item.optString("businessType"));
        newMessageListBean.setMessageContent(item.toString());
        newMessageListBean.setCreateTime(item.optLong("createtime"));
        // isRead is true only when the value is exactly 1. A missing field reads as 0, which gives
        // false.
        newMessageListBean.setIsRead(item.optInt("isRead") == 1);
        // The array holds type, category, endTime and businessId in that order.
        Object[] bean = getMsgBroadHeading(item);
        // Values are boxed, so each is parsed back through toString. The indexes must match the
        // order of the array built in getMsgBroadHeading.
        newMessageListBean.setCategory(Integer.parseInt(bean[1].toString()));
        newMessageListBean.setType(Integer.parseInt(bean[0].toString()));
        newMessageListBean.setEndTime(Long.parseLong(bean[2].toString()));
        newMessageListBean.setBusinessId(bean[3].toString());
        newMessageListBean.setVirtual(false);
        newMessageListBean.setIsPush(isPush);
        return newMessageListBean;
    }

    /**
     * 获取消息类型
     */
    private static Object[] getMsgBroadHeading(JSONObject jo) throws Exception {
        // Maps businessType, and for notices their noticeType, to a list type constant and a
        // category. endTime is set only for attendance, and where businessId is read from depends
        // on the chosen type.
        int type = 0;
        int category = 0;
        String businessType = jo.optString("businessType");
        long endTime = 0L;
        // Read for every item but used only by the link case. A missing value reads as 0.
        int topAppMsgType = jo.optJSONObject("content").optInt("topAppMsgType");
        switch (businessType) {
            case "notice":
                int noticeType = jo.optJSONObject("content").optJSONObject("notice").optInt("noticeType");
                // noticeType 4 gives JYZX with category 87, 5 gives XYZX with 88 and 6 gives YYTX
                // with 86. Any other noticeType is TZGG with the payload's own category.
                switch (noticeType) {
                    case 4:
                        type = MsgListUtils.JYZX;
                        category = 87;
                        break;
                    case 5:
                        type = MsgListUtils.XYZX;
                        category = 88;
                        break;
                    case 6://应用提醒
                        type = MsgListUtils.YYTX;
                        category = 86;
                        break;
                    default://通知公告
                        type = MsgListUtils.TZGG;
                        category = jo.optJSONObject("content").optInt("category");
                        break;
                }
                break;
            case "link":
                // topAppMsgType 1 puts a link under SPDB. Any other value puts it under YYTX.
                if (topAppMsgType == 1) {
                    type = MsgListUtils.SPDB;
                } else {
                    type = MsgListUtils.YYTX;
                }
                category = jo.optJSONObject("content").optInt("category");
                break;
            case "studentwork":
                // The payload key here is spelled catagoryid, under content.msg.
                category = jo.optJSONObject("content").optJSONObject("msg").optInt("catagoryid");
                type = MsgListUtils.ZYTX;
                break;
            case "feed":
                category = 100;
                type = MsgListUtils.KJDT;
                break;
            case "survey":
                category = jo.optJSONObject("content").optInt("category");
                type = MsgListUtils.DCWJ;
                break;
            case "ams":
                category = jo.optJSONObject("content").optInt("category");
                type = MsgListUtils.PTHD;
                break;
            case "mobilecourse":
                category = 38;
                type = MsgListUtils.HDKT;//互动课堂
                break;
            case "score":
                // For scores, the category comes from content.type, not content.category.
                category = jo.optJSONObject("content").optInt("type");
                type = MsgListUtils.TZGG;//通知公告
                break;
            case "attendance":
                category = jo.optJSONObject("content").optInt("category");
                // A missing attendance endTime stays 0.
                endTime = jo.optJSONObject("content").optJSONObject("attendance").optLong("endTime");
                type = MsgListUtils.RCDK;//日常打卡
                break;
            case "pal":
            case "notification":
            case "system":
            case "microapp":
            case "friendcircle":
                // All five of these business types become GXZT. Only friendcircle uses the fixed
                // category 150.
                if ("friendcircle".equals(businessType)) {
                    category = 150;
                } else {
                    category = jo.optJSONObject("content").optInt("category");
                }
                type = MsgListUtils.GXZT;//更新状态
                break;
            case "text":
                category = jo.optJSONObject("content").optInt("category");
                type = MsgListUtils.TZGG;//通知公告
                break;
            case "oa":
                // oa sets its category and then falls into default, so its type is YYTX. Other
                // unknown types keep category 0.
                category = jo.optJSONObject("content").optInt("category");
                //继续按应用提醒处理
            default:
                type = MsgListUtils.YYTX;//应用提醒
                break;
        }

        String businessId = "";
        // Only TZGG rows from notice read noticeMsgId. TZGG rows from score or text keep
        // businessId as "".
        if (type == MsgListUtils.TZGG) {
            if ("notice".equals(businessType)) {
                businessId = jo.optJSONObject("content").optJSONObject("notice").optString("noticeMsgId");
            }
        } else if (type == MsgListUtils.RCDK) {
            //考勤签到businessid放在attendance里面
            businessId = jo.optJSONObject("content").optJSONObject("attendance").optString("taskId");
            // An empty attendance taskId falls back to the top-level businessid.
            if (EmptyUtils.isEmpty(businessId)) {
                businessId = jo.optString("businessid");
            }
        } else {
            // Every other type uses the top-level businessid, or "" when it is absent.
            businessId = jo.optString("businessid");
        }
        // Boxed into an Object array in the order that createBean reads it by index.
        return new Object[]{type, category, endTime, businessId};
    }


    //构造消息列表上展示的信息
    public static Map<String, Object> convert2Map(NewMessageListBean newMessageListBean) throws Exception {
        // Parses the stored item JSON again and collects display fields by businessType. A null
        // row or an empty businessType returns an empty map. Keys differ by type, and
        // friendcircle, system and unlisted types also return an empty map, so callers must cope
        // with missing keys.
        Map<String, Object> map = new HashMap<>();
        if (EmptyUtils.isEmpty(newMessageListBean) || EmptyUtils.isEmpty(newMessageListBean.getBusinessType())) {
            return map;
        }
        // Shared defaults. A case that never sets one leaves it as "".
        String title = "";
        String messageContent = newMessageListBean.getMessageContent();
        String content = "";
        String appMessageUrl = "";
        String sendername = "";
        switch (newMessageListBean.getBusinessType()) {
            case "score":
                // Example: total 180 with subjects A 90 and B 90 builds the content
                // "总分:180，A:90，B:90，", and the trailing comma is removed below.
                JSONObject jsonObject = new JSONObject(messageContent);
                JSONObject datas = jsonObject.optJSONObject("content").optJSONObject("data");
                JSONArray subjectArray = datas.getJSONArray("newsubject");
                String scoreid = jsonObject.optJSONObject("content").optJSONObject("data").optString("scoreid");
                StringBuffer sb = new StringBuffer("总分:" + jsonObject.optJSONObject("content").optJSONObject("data").optString("scoreTotal") + "，");
                JSONObject itemObj;
                for (int i = 0; i < subjectArray.length(); i++) {
                    itemObj = subjectArray.getJSONObject(i);
                    //各科成绩
                    sb.append(itemObj.optString("name"))
                            .append(":")
                            .append(itemObj.optString("score"))
                            .append("，");
                }
                // The prefix means the buffer is never empty, so this always removes the final
                // "，".
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                String pusher = jsonObject.optJSONObject("content").optJSONObject("data").optString("senderName");
                title = jsonObject.optJSONObject("content").optJSONObject("data").optString("title");//标题
                // The literal text "null" is treated like a missing sender.
                if (EmptyUtils.isEmpty(pusher) || "null".equals(pusher)) {
                    pusher = "";
                }
                // sendername is still the default "" in this case.
                map.put("sendername", sendername);
                map.put("title", title);
                map.put("content", sb.toString());
                map.put("pusher", pusher);
                map.put("scoreid", scoreid);
                break;
            case "studentwork":
                content = "";
                // For homework, content is the homework name, and the title is picked by category
                // below.
                JSONObject content1 = new JSONObject(messageContent).optJSONObject("content");
                JSONObject msg = content1.optJSONObject("msg");
                content = msg.optString("homeworkname");
                String name = msg.optString("teachername");
                String userType = content1.optString("usertype");
                appMessageUrl = msg.optString("appMessageUrl");
                String msgdesc = msg.optString("msgdesc");
                // This category was set in createBean from msg.catagoryid.
                int category = newMessageListBean.category;
                switch (category) {
                    case 2:
                        //课后练习请及时完成
                        title = "课后练习请及时完成";
                        break;
                    case 3:
                        //老师布置了课后练习
                        title = "老师布置了课后练习";
                        break;
                    case 1:
                    case 94:
                        //老师批阅了你的课后练习
                        title = "老师批阅了你的课后练习";
                        // The parent wording is used when content.usertype equals
                        // UserType.PARENT's string.
                        if (UserType.PARENT.toString().equals(userType)) {
                            title = "老师批阅了您孩子的课后练习";
                        }
                        break;
                    case 95:
                        //老师通知你订正课后练习，请修改后重新提交
                        title = "老师通知你订正课后练习，请修改后重新提交";
                        if (UserType.PARENT.toString().equals(userType)) {
                            title = "老师通知您的孩子订正课后练习，请修改后重新提交";
                        }
                        break;
                    case 91:
                        title = "老师赞了你的课后练习";
                        if (UserType.PARENT.toString().equals(userType)) {
                            title = "老师赞了您孩子的课后练习";
                        }
                        break;

                    case 6:
                        //课前导学请及时完成
                        title = "课前导学请及时完成";
                        break;
                    case 4:
                        //老师布置了课前导学
                        title = "老师布置了课前导学";
                        break;
                    case 5:
                        //老师批阅了你的课前导学
                        title = "老师批阅了你的课前导学";
                        if (UserType.PARENT.toString().equals(userType)) {
                            title = "老师批阅了您孩子的课前导学";
                        }
                        break;

                    case 7:
                        //在线检测请及时完成
                        title = "在线检测请及时完成";
                        break;
                    case 8:
                        //老师布置了在线检测
                        title = "老师布置了在线检测";
                        break;
                    case 9:
                        //老师批阅了你的在线检测
                        title = "老师批阅了你的在线检测";
                        if (UserType.PARENT.toString().equals(userType)) {
                            title = "老师批阅了您孩子的在线检测";
                        }
                        break;
                    case 92:
                        title = "老师赞了你的课前导学";
                        if (UserType.PARENT.toString().equals(userType)) {
                            title = "老师赞了您孩子的课前导学";
                        }
                        break;
                    case 93:
                        title = "老师赞了你的在线检测";
                        if (UserType.PARENT.toString().equals(userType)) {
                            title = "老师赞了您孩子的在线检测";
                        }
                        break;

                    case 99:
                        title = "您布置的课前导学所有学生均已提交";
                        break;

                    case 100:
                        title = "您布置的课后练习所有学生均已提交";
                        break;

                    case 101:
                        title = "您布置的在线检测所有学生均已提交";
                        break;
                    case 102:
                        title = "您布置的课前导学已到提交截止时间";
                        break;
                    case 103:
                        title = "您布置的课后练习已到提交截止时间";
                        break;
                    case 104:
                        title = "您布置的在线检测已到提交截止时间";
                        break;
                    // Categories 105 and 106 leave the title as "".
                    case 105:
                    case 106:
                        break;
                    case 108:
                        title = "老师通知你订正课前导学，请修改后重新提交";
                        if (UserType.PARENT.toString().equals(userType)) {
                            title = "老师通知您的孩子订正课前导学，请修改后重新提交";
                        }
                        break;
                    case 96:
                        title = "老师取消了课前导学";
                        break;
                    case 97:
                        title = "老师取消了课后练习";
                        break;
                    case 98:
                        title = "老师取消了在线检测";
                        break;

                    case 109:
                        title = "您布置的课前导学所有学生均已参与";
                        break;
                    case 110:
                        title = "您布置的课后练习所有学生均已参与";
                        break;
                    case 111:
                        title = "您布置的在线检测所有学生均已参与";
                        break;
                    case 107:
                        title = "在线检测正确答案已公布";
                        break;
                    case 112:
                        title = "您布置的课前导学已定时发送成功";
                        break;
                    case 113:
                        title = "您布置的课后练习已定时发送成功";
                        break;
                    case 114:
                        title = "您布置的在线检测已定时发送成功";
                        break;
                    default:
                        // Categories not listed here use the server's msgdesc as the title.
                        title = msgdesc;
                        break;
                }
                String classname = msg.optString("classname");
                String subjectname = msg.optString("subjectname");
                map.put("classname", classname);
                map.put("subjectname", subjectname);
                map.put("title", title);
                map.put("content", content);
                map.put("name", name);
                map.put("appMessageUrl", appMessageUrl);
                break;
            case "text":
                // Both the title and content keys get the text's content field. The text title
                // read above does not go into the map.
                String textTitle = new JSONObject(messageContent).optJSONObject("content").optJSONObject("text").optString("title");
                String textContent = new JSONObject(messageContent).optJSONObject("content").optJSONObject("text").optString("content");
                map.put("title", textContent);
                map.put("content", textContent);
                break;
            case "notice":
                // Only TZGG, XYZX and JYZX notices fill keys. YYTX notices, which come from
                // noticeType 6, return an empty map.
                switch (newMessageListBean.type) {
                    case MsgListUtils.TZGG:
                        JSONObject contentJs = new JSONObject(messageContent).optJSONObject("content");
                        JSONObject noticeJs = contentJs.optJSONObject("notice");
                        String title1 = noticeJs.optString("title");
                        String content2 = noticeJs.optString("content");

                        String senderid1 = contentJs.optString("sender");
                        String sendername1 = contentJs.optJSONObject("notice").optString("publisher");
                        String senderid2 = contentJs.optJSONObject("notice").optString("publisherid");
                        String noticeMsgId = noticeJs.optString("noticeMsgId");
                        String url = noticeJs.optString("appMessageUrl");
                        map.put("title", title1);
                        map.put("content", content2);
                        String personId = "";
                        // The sender id prefers content.sender, then notice.publisherid, skipping
                        // empty values and the text "null". If neither is usable it is "".
                        if (!EmptyUtils.isEmpty(senderid1) && !"null".equals(senderid1)) {
                            personId = senderid1;
                        } else if (!EmptyUtils.isEmpty(senderid2) && !"null".equals(senderid2)) {
                            personId = senderid2;
                        }
                        map.put("senderid", personId);
                        map.put("sendername", !EmptyUtils.isEmpty(sendername1) && !"null".equals(sendername1) ? sendername1 : "");
                        map.put("noticeMsgId", noticeMsgId);
                        map.put("appMessageUrl", url);
                        break;
                    case MsgListUtils.XYZX:
                    case MsgListUtils.JYZX:
                        title = new JSONObject(messageContent).optJSONObject("content").optJSONObject("notice").optString("title");
                        content = new JSONObject(messageContent).optJSONObject("content").optJSONObject("notice").optString("content");
                        // The cover image URL is read from notice.picUrl.
                        String cover = new JSONObject(messageContent).optJSONObject("content").optJSONObject("notice").optString("picUrl");
                        appMessageUrl = new JSONObject(messageContent).optJSONObject("content").optJSONObject("notice").optString("appMessageUrl");
                        map.put("title", title);
                        map.put("content", content);
                        map.put("cover", cover);
                        map.put("appMessageUrl", appMessageUrl);
                        break;
                }
                break;
            case "link":
                title = new JSONObject(messageContent).optJSONObject("content").optJSONObject("link").optString("title");
                content = new JSONObject(messageContent).optJSONObject("content").optJSONObject("link").optString("content");
                appMessageUrl = new JSONObject(messageContent).optJSONObject("content").optJSONObject("link").optString("appMessageUrl");
                // applyStatus is read from the content level, not from content.link.
                String applyStatus = new JSONObject(messageContent).optJSONObject("content").optString("applyStatus");
                map.put("title", title);
                map.put("content", content);
                map.put("applyStatus", applyStatus);
                map.put("appMessageUrl", appMessageUrl);
                break;
            case "mobilecourse":
                JSONObject jsonObject2 = new JSONObject(messageContent);
                // The first course title serves as both title and content. An empty array makes
                // getJSONObject(0) throw to the caller.
                JSONArray array = jsonObject2.optJSONObject("content").optJSONArray("msg");
                String courseName = array.getJSONObject(0).optString("title");
                map.put("title", courseName);
                map.put("content", courseName);
                break;
            case "pal":
                JSONObject js = new JSONObject(messageContent);
                JSONObject pal = js.optJSONObject("content").optJSONObject("pal");
                String nickName = pal.optString("name");
                int type = pal.optInt("type");
                String palDesc = pal.optString("content");
                String desc;
                // Type 0 puts the nickname in front of the text. Any other type shows the text
                // alone.
                if (type == 0) {
                    desc = nickName + palDesc;
                } else {
                    desc = palDesc;
                }
                map.put("content", desc);
                break;
            case "microapp":
                // Microapps add only their id to the map.
                String id = new JSONObject(messageContent).optJSONObject("content").optJSONObject("microapp").optString("id");
                map.put("id", id);
                break;
            case "attendance":
                title = new JSONObject(messageContent).optJSONObject("content").optJSONObject("attendance").optString("title");
                content = new JSONObject(messageContent).optJSONObject("content").optJSONObject("attendance").optString("content");
                appMessageUrl = new JSONObject(messageContent).optJSONObject("content").optJSONObject("attendance").optString("appMessageUrl");
                // For attendance, the sender name sits at the content level, outside the
                // attendance object.
                sendername = new JSONObject(messageContent).optJSONObject("content").optString("sendername");
                map.put("content", content);
                map.put("title", title);
                map.put("sendername", sendername);
                map.put("appMessageUrl", appMessageUrl);
                break;
            case "friendcircle":
                break;
            case "notification":
                appMessageUrl = new JSONObject(messageContent).optJSONObject("content").optJSONObject("notification").optString("appMessageUrl");
                // The notification's category is stored under the key "redirect".
                String redirect = new JSONObject(messageContent).optJSONObject("content").optJSONObject("notification").optString("category");
                map.put("appMessageUrl", appMessageUrl);
                map.put("redirect", redirect);
                break;
            case "oa":
                // The OA title comes from head.text and the content from body.title. The URL sits
                // at the content level.
                title = new JSONObject(messageContent).optJSONObject("content").optJSONObject("oa").optJSONObject("head").optString("text");
                content = new JSONObject(messageContent).optJSONObject("content").optJSONObject("oa").optJSONObject("body").optString("title");
                appMessageUrl = new JSONObject(messageContent).optJSONObject("content").optString("appMessageUrl");
                map.put("title", title);
                map.put("content", content);
                map.put("appMessageUrl", appMessageUrl);
                break;
            case "system":
                break;
            case "survey":
                // Surveys fill content, title and URL from content.survey.
                content = new JSONObject(messageContent).optJSONObject("content").optJSONObject("survey").optString("content");
                title = new JSONObject(messageContent).optJSONObject("content").optJSONObject("survey").optString("title");
                appMessageUrl = new JSONObject(messageContent).optJSONObject("content").optJSONObject("survey").optString("appMessageUrl");
                map.put("content", content);
                map.put("title", title);
                map.put("appMessageUrl", appMessageUrl);
                break;
            case "ams":
                // ams rows read title, content and URL from content.ams and the sender name from
                // content.
                title = new JSONObject(messageContent).optJSONObject("content").optJSONObject("ams").optString("title");
                content = new JSONObject(messageContent).optJSONObject("content").optJSONObject("ams").optString("content");
                appMessageUrl = new JSONObject(messageContent).optJSONObject("content").optJSONObject("ams").optString("appMessageUrl");
                sendername = new JSONObject(messageContent).optJSONObject("content").optString("sendername");
                map.put("title", title);
                map.put("content", content);
                map.put("appMessageUrl", appMessageUrl);
                map.put("sendername", sendername);
                break;
            case "feed":
                String content0 = new JSONObject(messageContent).optJSONObject("content").optString("content");
                String operatorname = new JSONObject(messageContent).optJSONObject("content").optString("operatorname");
                // An operator name equal to the current user's name is shown as "我". Example:
                // operator "Li" with text "liked" gives "Li liked".
                if (!TextUtils.isEmpty(operatorname) && !TextUtils.isEmpty(EyuApplication.I.getJyUser().getName())
                        && operatorname.equals(EyuApplication.I.getJyUser().getName())) {
                    operatorname = "我";
                }
                content = operatorname + " " + content0;
                map.put("content", content);
                break;
        }
        return map;
    }

    /**
     * 获取需要在消息列表展示的类型
     */
    public static List<Integer> getNeedShowType() {
        // These types appear in the message list. GXZT is the one type constant left out.
        List<Integer> list = new ArrayList<>();
        list.add(MsgListUtils.TZGG);
        list.add(MsgListUtils.XYZX);
        list.add(MsgListUtils.YYTX);
        list.add(MsgListUtils.ZYTX);
        list.add(MsgListUtils.HDKT);
        list.add(MsgListUtils.SPDB);
        list.add(MsgListUtils.DCWJ);
        list.add(MsgListUtils.PTHD);
        list.add(MsgListUtils.KJDT);
        list.add(MsgListUtils.RCDK);
        list.add(MsgListUtils.JYZX);
        return list;
    }

    /**
     * 生成学生端显示的页面类型列表
     */
    public static List<Integer> getStudentList() {
        // The same as getNeedShowType but without SPDB and KJDT.
        List<Integer> list = new ArrayList<>();
        list.add(MsgListUtils.TZGG);
        list.add(MsgListUtils.XYZX);
        list.add(MsgListUtils.YYTX);
        list.add(MsgListUtils.ZYTX);
        list.add(MsgListUtils.HDKT);
        list.add(MsgListUtils.DCWJ);
        list.add(MsgListUtils.PTHD);
        list.add(MsgListUtils.RCDK);
        list.add(MsgListUtils.JYZX);
        return list;
    }

    public static List<Integer> getNeedCountType() {
        // Types counted toward unread totals. RCDK, JYZX and GXZT are left out.
        List<Integer> list = new ArrayList<>();
        list.add(MsgListUtils.TZGG);
        list.add(MsgListUtils.XYZX);
        list.add(MsgListUtils.YYTX);
        list.add(MsgListUtils.ZYTX);
        list.add(MsgListUtils.HDKT);
        list.add(MsgListUtils.SPDB);
        list.add(MsgListUtils.DCWJ);
        list.add(MsgListUtils.PTHD);
        list.add(MsgListUtils.KJDT);
        return list;
    }

    /**
     * 取表单第一项拼成内容，表单为空数组时原样返回
     */
    public static String buildOaContent(String form) {
        // Null or empty input gives "". A non-empty array gives the first object's key and value
        // joined by three spaces. An empty array returns the input as it came. Invalid JSON gives
        // "".
        String formKey = "";
        String formValue = "";
        try {
            if (TextUtils.isEmpty(form)) {
                return "";
            }
            JSONArray array = new JSONArray(form);
            if (array.length() > 0) {
                JSONObject jsonObject = array.getJSONObject(0);
                // getString throws when key or value is missing, and the catch returns "".
                formKey = jsonObject.getString("key");
                formValue = jsonObject.getString("value");
                return formKey + "   " + formValue;
            }
            return form;
        } catch (Exception e) {
            return "";
        }

    }

}

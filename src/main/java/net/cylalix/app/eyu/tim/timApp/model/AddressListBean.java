/*
 * Keeps the local table of collected chat groups and syncs it with the IM relation service. Each
 * row stores a group id and a collect time. isCollection checks whether an id is collected.
 * addCollect and deleteCollect change the local row and send the matching server request without
 * waiting for its answer, while getCollectListFromServer replaces the whole table with the
 * server's list. getGroupIds and getGroupFromLocal join the collected ids with the local
 * CommonGroupBean and ClassMessageBean tables: the first returns ids that have no local group yet,
 * the second the group beans that do exist.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import com.blankj.utilcode.util.EmptyUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.AddressListBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.ClassMessageBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.CommonGroupBeanDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.tim.timApp.utils.GroupUtils;
import net.cylalix.app.eyu.utils.HttpActions;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressListBean {

    /**
     * Database row key, left null on every bean built in this class.
     */
    private Long _id;

    /**
     * Group id as tested by GroupUtils; every lookup here queries this column, not _id.
     */
    private String id;
    /**
     * Never set in this class, so rows built here keep 0.
     */
    private int type;
    /**
     * Milliseconds: the server's createTime on sync, or System.currentTimeMillis() on a local add.
     */
    private long collectTime;

    public AddressListBean(Long _id,
                           String id, int type, long collectTime) {

        this._id = _id;
        this.id = id;
        this.type = type;
        this.collectTime = collectTime;
    }

    public AddressListBean() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public static boolean isCollection(String userId) {
        AddressListBeanDao beanDao = DbManager.getDaoSession(EyuApplication.I).getAddressListBeanDao();
        // unique() returns null when no row matches, which means not collected; it throws if the
        // id appears in more than one row.
        AddressListBean addressListBean = beanDao.queryBuilder()
                .where(AddressListBeanDao.Properties.Id.eq(userId))
                .unique();

        return !EmptyUtils.isEmpty(addressListBean);
    }

    /**
     * Does nothing without a logged-in user. The request subscribes on the io scheduler with no
     * observeOn here, so the database writes in doOnNext run off the caller's thread.
     */
    public static void getCollectListFromServer() {
        final JyUser user = EyuApplication.I.getJyUser();
        if (user != null) {
            final AddressListBeanDao beanDao =
                    DbManager.getDaoSession(EyuApplication.I).getAddressListBeanDao();

            HashMap<String, Object> param = new HashMap<>();
            param.put("collectorPersonId", user.getPersonid());
            param.put("loginPlatformCode", user.getLoginPlatformCode());
            HttpApi.Instanse().
                    getTimService(HttpActions.IM_RELATION).
                    queryGroupCollectList(param).
                    subscribeOn(Schedulers.io()).
                    subscribe(new BaseSubscriber<ResponseBody>() {
                        @Override
                        public void doOnNext(ResponseBody result) {
                            try {
                                String s = result.string();
                                JSONObject object = new JSONObject(s);
                                String code = object.optString("code");
                                // Only this code string counts as success; any other code leaves
                                // the local table as it is. A missing data array throws in the
                                // loop and is caught below.
                                if ("000000".equals(code)) {
                                    JSONArray array = object.optJSONArray("data");
                                    List<AddressListBean> list = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        AddressListBean bean = new AddressListBean();
                                        // Only chatGroupId and createTime are copied, so type
                                        // stays 0.
                                        bean.setId(obj.optString("chatGroupId"));
                                        bean.setCollectTime(obj.optLong("createTime"));
                                        list.add(bean);
                                    }
                                    // An empty server list leaves the old local rows in place. A
                                    // non-empty list clears the table, inserts the new rows in one
                                    // batch and posts query_collect_group_success so listeners can
                                    // reload.
                                    if (!EmptyUtils.isEmpty(list)) {
                                        beanDao.deleteAll();
                                        beanDao.insertOrReplaceInTx(list);
                                        EventBus.getDefault().post(new EventMsg(null, "query_collect_group_success"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        }
    }

    /**
     * With no user, or no local row for groupId, the callback gets false and no request is sent.
     * Otherwise the server delete is sent, the local row is removed at once and true is passed, so
     * true reflects only the local delete and the server response is ignored. The callback runs on
     * the caller's thread.
     */
    public static void deleteCollect(String groupId, ChatUtils.CallBack<Boolean> callBack) {
        JyUser user = EyuApplication.I.getJyUser();
        if (user == null) {
            callBack.doNext(false);
        } else {
            AddressListBeanDao beanDao = DbManager.getDaoSession(EyuApplication.I).getAddressListBeanDao();

            AddressListBean bean = beanDao.queryBuilder()
                    .where(AddressListBeanDao.Properties.Id.eq(groupId))
                    .unique();
            if (bean != null) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("groupId", groupId);
                param.put("collectorPersonId", user.getPersonid());
                param.put("loginPlatformCode", user.getLoginPlatformCode());

                HttpApi.Instanse().
                        getTimService(HttpActions.IM_RELATION).
                        deleteCollectGroup(param).
                        subscribeOn(Schedulers.io()).
                        subscribe(new BaseSubscriber<ResponseBody>() {
                            @Override
                            public void doOnNext(ResponseBody result) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        });
                beanDao.delete(bean);
                callBack.doNext(true);
            } else {
                callBack.doNext(false);
            }

        }
    }

    /**
     * No user gives false. Otherwise the server add is sent, a local row with the current time is
     * stored and true is passed at once, without waiting for the server.
     */
    public static void addCollect(String groupId, ChatUtils.CallBack<Boolean> callBack) {
        JyUser user = EyuApplication.I.getJyUser();
        if (user == null) {
            callBack.doNext(false);
        } else {
            HashMap<String, Object> param = new HashMap<>();
            param.put("groupId", groupId);
            param.put("collectorPersonId", user.getPersonid());
            param.put("loginPlatformCode", user.getLoginPlatformCode());

            HttpApi.Instanse().
                    getTimService(HttpActions.IM_RELATION).
                    addGroupCollect(param).
                    subscribeOn(Schedulers.io()).
                    subscribe(new BaseSubscriber<ResponseBody>() {
                        @Override
                        public void doOnNext(ResponseBody result) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });

            AddressListBeanDao beanDao =
                    DbManager.getDaoSession(EyuApplication.I).getAddressListBeanDao();
            AddressListBean bean = new AddressListBean();
            bean.setId(groupId);
            bean.setCollectTime(System.currentTimeMillis());
            beanDao.insertOrReplace(bean);

            callBack.doNext(true);
        }
    }

    //获取不在本地的群
    public static Map<String, List<String>> getGroupIds() {
        // Returns null, not an empty map, when nothing is collected; otherwise the map always
        // holds the keys common and discuss, each possibly empty.
        AddressListBeanDao beanDao = DbManager.getDaoSession(EyuApplication.I).getAddressListBeanDao();
        List<AddressListBean> beans = beanDao.loadAll();
        if (EmptyUtils.isEmpty(beans)) {
            return null;
        } else {
            Map<String, List<String>> map = new HashMap<>();
            List<String> group = new ArrayList<>();
            List<String> discussion = new ArrayList<>();

            CommonGroupBeanDao commonGroupBeanDao =
                    DbManager.getDaoSession(EyuApplication.I).getCommonGroupBeanDao();
            ClassMessageBeanDao classMessageBeanDao =
                    DbManager.getDaoSession(EyuApplication.I).getClassMessageBeanDao();
            for (AddressListBean bean : beans) {
                String id = bean.getId();
                // Ids that match neither GroupUtils check go into neither list. Example: collected
                // g1 (ordinary, found locally), g2 (ordinary, not found) and d1 (discussion, not
                // found) give common [g2] and discuss [d1].
                if (GroupUtils.isOrdinaryGroup(id)) {
                    CommonGroupBean groupBean =
                            CommonGroupBean.getGroupBeanById(id, commonGroupBeanDao);
                    if (groupBean == null) {

                        group.add(id);
                    }
                } else if (GroupUtils.isDiscussion(id)) {
                    ClassMessageBean classBean =
                            ClassMessageBean.getClassMessageBeanById(id, classMessageBeanDao);

                    if (classBean == null) {
                        discussion.add(id);
                    }
                }
            }
            map.put("common", group);
            map.put("discuss", discussion);
            return map;
        }
    }

    /**
     * Returns a raw list that mixes ClassMessageBean and CommonGroupBean items in the order
     * loadAll yields the collected rows. It is never null and is empty when nothing is collected
     * or nothing is found locally. Collected ids with no local bean are skipped; getGroupIds
     * reports those ids.
     */
    public static List getGroupFromLocal() {

        List collectBeans = new ArrayList();

        AddressListBeanDao beanDao = DbManager.getDaoSession(EyuApplication.I).getAddressListBeanDao();
        CommonGroupBeanDao groupBeanDao = DbManager.getDaoSession(EyuApplication.I).getCommonGroupBeanDao();
        ClassMessageBeanDao classMessageBeanDao = DbManager.getDaoSession(EyuApplication.I).getClassMessageBeanDao();

        List<AddressListBean> beans = beanDao.loadAll();
        for (AddressListBean addressListBean : beans) {

            String id = addressListBean.getId();
            // Discussion is tested before ordinary group here, the reverse of getGroupIds, so an
            // id passing both checks counts as a discussion in this method.
            if (GroupUtils.isDiscussion(id)) {
                ClassMessageBean messageBean = ClassMessageBean.getClassMessageBeanById(id, classMessageBeanDao);
                if (messageBean != null) {
                    collectBeans.add(messageBean);
                }
            } else if (GroupUtils.isOrdinaryGroup(id)) {
                CommonGroupBean groupBean =
                        CommonGroupBean.getGroupBeanById(id, groupBeanDao);
                if (groupBean != null) {
                    collectBeans.add(groupBean);
                }
            }
        }

        return collectBeans;
    }
}

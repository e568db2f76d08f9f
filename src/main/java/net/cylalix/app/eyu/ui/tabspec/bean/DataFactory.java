package net.cylalix.app.eyu.ui.tabspec.bean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Message;
import net.cylalix.app.eyu.db.MessageDao;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.MyChannelDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.tabspec.AdBean;

/**
 * Data of the work and me tabs: the work tab's apps and banner from the server, the apps' red dots
 * (an unread message naming the app's id, the 班级圈 flag native_820, or a new app not opened yet)
 * and the phone's message counts.
 */
public class DataFactory {

    /** {all messages, unread messages} in the phone's message table. */
    public static long[] getCount() {
        MessageDao dao = EyuApplication.I.getDaoSession().getMessageDao();
        long unread = dao.queryBuilder().whereOr(MessageDao.Properties.ReadTime.isNull(),
                MessageDao.Properties.ReadTime.eq(0L)).buildCount().count();
        return new long[]{dao.count(), unread};
    }

    public static void getMainData(MainActivity activity, BaseSubscriber<MainAppResponse> subscriber) {
        HttpApi.Instanse().getMicroAppService().getMainApps(user()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public static void getAdData(MainActivity activity, BaseSubscriber<AdBean> subscriber) {
        HttpApi.Instanse().getMicroAppService().getAds(user()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    private static Map<String, String> user() {
        JyUser user = EyuApplication.I.getJyUser();
        Map<String, String> params = new HashMap<>();
        params.put("loginPlatformCode", user.getLoginPlatformCode());
        params.put("platformCode", user.getPlatformCode());
        params.put("personId", user.getPersonid());
        params.put("orgaid", user.getOrgid());
        params.put("usertype", user.getUsertype());
        return params;
    }

    /** The 全部 (all apps) tile. */
    public static MyChannel getAllItem() {
        MyChannel all = new MyChannel();
        all.name = "全部";
        all.resId = R.drawable.allnew;
        return all;
    }

    /** The unread messages (an app's news names the app's id in its content). */
    public static List<Message> getNewApp() {
        return EyuApplication.I.getDaoSession().getMessageDao().queryBuilder().whereOr(
                MessageDao.Properties.ReadTime.isNull(), MessageDao.Properties.ReadTime.eq(0L)).list();
    }

    public static void setAppMessageHasRead(String content) {
        MessageDao dao = EyuApplication.I.getDaoSession().getMessageDao();
        List<Message> messages = dao.queryBuilder().where(MessageDao.Properties.Content.eq(content)).list();
        for (Message message : messages) {
            message.setReadTime(System.currentTimeMillis());
        }
        dao.updateInTx(messages);
    }

    public static void setArchiveMessageHasRead() {
        EyuPreference.I().putBoolean("native_820", false);
    }

    /**
     * Whether the app is new to the user: it came since the apps were last kept on the phone (the
     * first load brings none) and has not been opened since; then its content is "create" + id.
     */
    public static boolean showDot(JyUser user, MyChannel item) {
        String key = user.getPersonid() + "_new_apps";
        String fresh = EyuPreference.I().getString(key, ",");
        if (!fresh.contains("," + item.id + ",")) {
            MyChannelDao dao = DbManager.getDaoSession(EyuApplication.I).getMyChannelDao();
            if (dao.count() == 0 || dao.load(item.id) != null) {
                return false;
            }
            EyuPreference.I().putString(key, fresh + item.id + ",");
        }
        item.content = "create" + item.id;
        return true;
    }

    /** The new app has been opened: no dot for it any more. */
    public static void saveNewUpdate(JyUser user, MyChannel item) {
        String key = user.getPersonid() + "_new_apps";
        EyuPreference.I().putString(key, EyuPreference.I().getString(key, ",").replace("," + item.id + ",", ","));
    }
}

/*
 * Loads the cached teacher list for a contact screen. At most once per application object, user
 * and organisation, it also refreshes that list from the server and rebuilds the local group
 * tables. loadSchoolTeacher reports the stored list through LoadListener at once, then hands over
 * to fetchTeachers, which on success chains to fetchGroups. fetchGroups walks the IM groups and
 * calls storeGroup with each member list. The static fetched key is shared by all instances, so
 * only the first call with a new key starts the refresh, and a failed teacher request clears it so
 * a later call retries; completion of the group step is announced on EventBus, not to the
 * listener.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.content.Context;
import android.os.AsyncTask;

import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.db.ContactDao;
import net.cylalix.app.eyu.db.DaoSession;
import net.cylalix.app.eyu.db.Group;
import net.cylalix.app.eyu.db.GroupDao;
import net.cylalix.app.eyu.db.User;
import net.cylalix.app.eyu.db.UserDao;
import net.cylalix.app.eyu.entity.ContactEducator;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.CommonGroupBeanDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.timApp.model.AddressListBean;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.utils.GroupUtils;
import net.cylalix.app.eyu.ui.app.beans.MemberBean;
import net.cylalix.app.eyu.ui.app.beans.MemberResp;

/**
 * Loads contact lists (all, teachers, students, parents). The school's teachers come from the
 * stored school address book (ContactEducator) at once; the first load of a user in a run also
 * fetches them (everyone of the organisation's departments), the user's saved groups and IM groups,
 * stores them as the address book and the local search's tables (Contact rows of type "teacher", a
 * Group row a group with its members' person ids, a User row a member of a group; a stored group row for an IM
 * group that has none) and then posts "loadTeacherSuccess".
 */
public class ContactLoadUtils {

    /** Told when a load starts, in the background with the lists, and at its end on the main thread. */
    public static class LoadListener {
        /**
         * The methods are empty, so a caller overrides only those it needs.
         */
        public void onLoadStart() {
        }

        /**
         * Runs on the AsyncTask worker thread, so it must not touch views.
         */
        public void onLoadBackground(ArrayList<Contact> allDatas, ArrayList<Contact> tacherDatas,
                                     ArrayList<Contact> studentDatas, ArrayList<Contact> parentDatas) {
        }

        public void onLoadEnd(ArrayList<Contact> allDatas, ArrayList<Contact> tacherDatas,
                              ArrayList<Contact> studentDatas, ArrayList<Contact> parentDatas) {
        }
    }

    /** The run (the application), user and organisation already fetched. */
    private static String fetched;

    /**
     * The application context, so an instance started from an activity does not keep that activity
     * after it closes.
     */
    private final Context context;
    private final LoadListener listener;

    private ContactLoadUtils(Context context, LoadListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Builds a new object on each call; only fetched is shared between them.
     */
    public static ContactLoadUtils getInstance(Context context, LoadListener listener) {
        return new ContactLoadUtils(context, listener);
    }

    /**
     * Call on the main thread: onLoadStart runs on the caller's thread, and AsyncTask.execute must
     * start from the main thread.
     */
    public void loadSchoolTeacher(final String orgId) {
        listener.onLoadStart();
        new AsyncTask<Void, Void, ArrayList<Contact>>() {
            @Override
            protected ArrayList<Contact> doInBackground(Void... voids) {
                // The saved address book may be absent, e.g. on first run, and then the list is
                // empty.
                ContactEducator book = (ContactEducator) EyuApplication.I.readObject(ContactEducator.key);
                // A copy, so the listener's list is not the one held inside the stored book.
                ArrayList<Contact> teachers = book == null ? new ArrayList<Contact>()
                        : new ArrayList<>(book.getmTeacherList());
                // The same list stands for both all and teachers; students and parents are always
                // empty here.
                listener.onLoadBackground(teachers, teachers, new ArrayList<Contact>(), new ArrayList<Contact>());
                return teachers;
            }

            @Override
            protected void onPostExecute(ArrayList<Contact> teachers) {
                listener.onLoadEnd(teachers, teachers, new ArrayList<Contact>(), new ArrayList<Contact>());
                JyUser user = EyuApplication.I.getJyUser();
                // E.g. application hash 1234, person "p9" and organisation "o1" give "1234/p9/o1".
                // The identity hash tells application objects apart, so a later run of the app
                // normally refreshes again.
                String key = System.identityHashCode(EyuApplication.I) + "/" + user.getPersonid() + "/" + orgId;
                if (!key.equals(fetched)) {
                    // Set before the request, so a second load made during the request does not
                    // start another one.
                    fetched = key;
                    fetchTeachers(user, orgId);
                }
            }
        }.execute();
    }

    /**
     * The organisation id is sent both as orgaId and as the only department in deptIds.
     */
    private void fetchTeachers(final JyUser user, String orgId) {
        HashMap<String, Object> request = new HashMap<>();
        request.put("orgaId", orgId);
        request.put("deptIds", new String[]{orgId});
        HttpApi.Instanse().getChooseApi(user).getAllUserList(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MemberResp>() {
                    @Override
                    public void onError(Throwable t) {
                        // Clearing the key lets the next loadSchoolTeacher retry; no event is
                        // posted on this path.
                        fetched = null;
                    }

                    @Override
                    public void doOnNext(MemberResp result) {
                        // Only retCode "000000" with a user list counts as success; anything else
                        // is handled like a network error.
                        if (result == null || !"000000".equals(result.retCode) || result.userList == null) {
                            fetched = null;
                            return;
                        }
                        ContactEducator book = new ContactEducator();
                        for (MemberBean item : result.userList) {
                            Contact contact = MemberResp.convertContact(context, item);
                            // Marks each row so that the delete below can find exactly the
                            // server-loaded teachers next time.
                            contact.setType("teacher");
                            book.getmTeacherList().add(contact);
                        }
                        EyuApplication.I.saveObject(book, ContactEducator.key);
                        ContactDao contactDao = EyuApplication.I.getDaoSession().getContactDao();
                        // Deleting every teacher row before inserting makes the table mirror this
                        // answer, so teachers removed on the server disappear too.
                        contactDao.queryBuilder().where(ContactDao.Properties.Type.eq("teacher"))
                                .buildDelete().executeDeleteWithoutDetachingEntities();
                        contactDao.insertOrReplaceInTx(book.getmTeacherList());
                        AddressListBean.getCollectListFromServer();
                        // Groups are fetched only after the teachers have been stored.
                        fetchGroups(user);
                    }
                });
    }

    /** The user's IM groups into the Group table, their members into the User table (a row a person in each group). */
    private void fetchGroups(final JyUser user) {
        // The platform code that begins every member's IM identifier and the group owner's.
        final String prefix = user.getLoginPlatformCode();
        TIMGroupManagerExt.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int code, String desc) {
                // Every branch of the group step ends by posting this event, so listeners hear of
                // completion even when a request fails.
                EventBus.getDefault().post("loadTeacherSuccess");
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> list) {
                List<String> ids = new ArrayList<>();
                for (TIMGroupBaseInfo info : list) {
                    if (GroupUtils.isOrdinaryGroup(info.getGroupId())) {   // a discussion's group is no group chat
                        ids.add(info.getGroupId());
                    }
                }
                if (ids.isEmpty()) {
                    EventBus.getDefault().post("loadTeacherSuccess");
                    return;
                }
                TIMGroupManagerExt.getInstance().getGroupDetailInfo(ids, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                    @Override
                    public void onError(int code, String desc) {
                        EventBus.getDefault().post("loadTeacherSuccess");
                    }

                    @Override
                    public void onSuccess(final List<TIMGroupDetailInfo> details) {
                        // A one-element array, so the anonymous callbacks can share and decrement
                        // one counter. E.g. with three groups, the event is posted only after the
                        // third member answer, whether it succeeded or failed.
                        final int[] left = {details.size()};
                        for (final TIMGroupDetailInfo detail : details) {
                            TIMGroupManagerExt.getInstance().getGroupMembers(detail.getGroupId(),
                                    new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                                        @Override
                                        public void onError(int code, String desc) {
                                            done();
                                        }

                                        @Override
                                        public void onSuccess(List<TIMGroupMemberInfo> members) {
                                            storeGroup(user, prefix, detail, members);
                                            done();
                                        }

                                        private void done() {
                                            // Each member request counts down exactly once, on
                                            // success or failure.
                                            if (--left[0] == 0) {
                                                EventBus.getDefault().post("loadTeacherSuccess");
                                            }
                                        }
                                    });
                        }
                    }
                });
            }
        });
    }

    /**
     * Rewrites a group's User rows and its Group row from one member list, and adds a common-group
     * row if none exists.
     */
    private static void storeGroup(JyUser user, String prefix, TIMGroupDetailInfo detail, List<TIMGroupMemberInfo> members) {
        DaoSession session = EyuApplication.I.getDaoSession();
        GroupDao groupDao = session.getGroupDao();
        UserDao userDao = session.getUserDao();
        StringBuilder ids = new StringBuilder();
        for (TIMGroupMemberInfo member : members) {
            String personId = personId(prefix, member.getUser());
            // Builds the comma list of person ids, e.g. "11,12,13", with no comma before the
            // first.
            ids.append(ids.length() > 0 ? "," : "").append(personId);
            // Finds this person's row in this group; unique() expects at most one such row.
            User row = userDao.queryBuilder().where(UserDao.Properties.PersonId.eq(personId),
                    UserDao.Properties.GroupId.eq(detail.getGroupId())).unique();
            // Reusing a found row keeps its key, so insertOrReplace updates it instead of adding a
            // duplicate.
            if (row == null) {
                row = new User(null, personId, member.getNameCard());
                row.setGroupId(detail.getGroupId());
            }
            // The name is refreshed from the name card on every load, even when the card is empty.
            row.setName(member.getNameCard());
            userDao.insertOrReplace(row);
        }
        Group group = groupDao.queryBuilder().where(GroupDao.Properties.GroupId.eq(detail.getGroupId())).unique();
        if (group == null) {
            group = new Group();
            group.setGroupId(detail.getGroupId());
        }
        group.setGroupName(detail.getGroupName());
        group.setMembers(ids.toString());
        String owner = personId(prefix, detail.getGroupOwner());
        group.setCreaterId(owner);
        // 1 when the logged-in user owns the group, else 0.
        group.setAdmin(user.getPersonid().equals(owner) ? 1 : 0);
        groupDao.insertOrReplace(group);
        CommonGroupBeanDao commonDao = DbManager.getDaoSession(EyuApplication.I).getCommonGroupBeanDao();
        // An existing common-group row is left unchanged; only a missing one is created.
        if (CommonGroupBean.getGroupBeanById(detail.getGroupId(), commonDao) == null) {
            CommonGroupBean bean = new CommonGroupBean();
            bean.setGroupId(detail.getGroupId());
            bean.setGroupName(detail.getGroupName());
            bean.setGroupType(GroupUtils.ORDINARY_GROUP_TYPE);
            commonDao.insert(bean);
        }
    }

    /** The person id of an IM identifier (the platform code followed by the person id). */
    private static String personId(String prefix, String identifier) {
        // Strips the prefix only when present; e.g. with prefix "AB", "AB42" gives "42", "CD42"
        // stays "CD42", and null stays null.
        return identifier != null && identifier.startsWith(prefix) ? identifier.substring(prefix.length()) : identifier;
    }
}

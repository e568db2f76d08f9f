/*
 * Fetches, caches and matches the parent or guardian links of a class's students, and parses the
 * server's link-list response. Link records arrive grouped per student in userinfolist; each
 * record is stamped with its class id, owning student id and a composite key. Records are stored
 * in the StudentLinkInfo table, and a per-class preference flag "linkInfo"+classId marks that a
 * class has been saved once. When the flag is set, both public loaders answer from the database
 * first and then refresh the table from the network in the background. Otherwise they answer from
 * the network reply and save it afterwards.
 */
package net.cylalix.app.eyu.ui.classinfo.bean;

import android.content.Context;

import com.blankj.utilcode.util.EmptyUtils;
import com.cylalix.eschoolbag.mobclass.util.PreferencesUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.http.async.AsyncTask;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.StudentLinkInfoDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.ui.classinfo.ContactLoadUtils;
import net.cylalix.app.eyu.ui.classinfo.api.ContactCallBack;

public class StudentLinkInfoResp {

    /**
     * Status code of the reply; every method here treats only "000000" as success.
     */
    public String result;

    public int count;

    /**
     * One entry per student; each entry carries that student's linked contacts in linkedinfo,
     * which may be null.
     */
    public ArrayList<LinkMember> userinfolist;

    public static class LinkMember {
      public String name; //名称
      public String gender; //性别
      public String groupid;//班级id
      public String personid;//用户唯一id
      public String orgaid;//学校id
      public String mobnum;//电话号码
      public ArrayList<StudentLinkInfo> linkedinfo;
  }

    /**
     * Sends the same request as getLinkInfoFromNet but sets no subscribeOn or observeOn, so
     * doOnNext runs on whatever thread the API observable delivers on. Range start 0 to end 999
     * asks for the whole list in one page.
     */
    private static void getLinkInfoOneThread(String classId, BaseSubscriber baseSubscriber) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", classId);
        params.put("type", "0");
        params.put("start", 0);
        params.put("end", 999);
        HttpApi.Instanse().getChooseApi(EyuApplication.I.getJyUser()).getStudentLinkInfo(params)
                .subscribe(baseSubscriber);
    }

    /**
     * Delivers a flat list of every link record for the class to the callback. With the cached
     * flag set, onEnd gets the database rows at once, and a network refresh then rewrites the
     * table without calling the callback again. Without the flag, onEnd gets the network records,
     * and it is not called when the reply is missing or not "000000".
     */
    public static void getLinkInfo(Context context, String classId, final ContactCallBack<ArrayList<StudentLinkInfo>> list) {
        if(list!=null){
            list.onStart();
        }
        boolean isLoaded = PreferencesUtil.getBooleanData(context, "linkInfo" + classId, false);
        if (isLoaded) {
            StudentLinkInfoDao studentLinkInfoDao = DbManager.getDaoSession(context).getStudentLinkInfoDao();
            List<StudentLinkInfo> addressContacts = studentLinkInfoDao.queryBuilder().where(StudentLinkInfoDao.Properties.ClassId.eq(classId)).list();
            if(addressContacts!=null){
                list.onEnd(new ArrayList<>(addressContacts));
            }else{
                list.onEnd(null);
            }
            // The refresh reply arrives on the main thread, so the database write is moved to an
            // AsyncTask.
            getLinkInfoFromNet(classId,new BaseSubscriber<StudentLinkInfoResp>(context,false) {
                @Override
                public void doOnNext(final StudentLinkInfoResp result) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            saveLinkMember(mContext, result);
                            return null;
                        }
                    }.execute(new Void[0]);
                }
            });
        } else {
            getLinkInfoOneThread(classId, new BaseSubscriber<StudentLinkInfoResp>(context, false) {
                @Override
                public void doOnNext(StudentLinkInfoResp message) {
                    if (message != null && "000000".equals(message.result)) {
                        ArrayList<StudentLinkInfo> contacts = new ArrayList<>();
                        for (LinkMember linkMember : message.userinfolist) {
                            if (linkMember.linkedinfo != null) {
                                for (StudentLinkInfo linkInfo1 : linkMember.linkedinfo) {
                                    linkInfo1.classId = linkMember.groupid;
                                    // The composite key joins class, student and linked person,
                                    // e.g. "g1" + "p2" + "p3" gives "g1p2p3". This lets
                                    // insertOrReplace in saveLinkMember overwrite a previously
                                    // saved link instead of adding a duplicate.
                                    linkInfo1._id = linkMember.groupid + linkMember.personid + linkInfo1.personid;
                                    linkInfo1.userId = linkMember.personid;
                                    contacts.add(linkInfo1);
                                }
                            }
                        }
                        list.onEnd(contacts);
                    }
                    // Runs whether or not the reply succeeded; saveLinkMember checks the status
                    // itself.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            saveLinkMember(mContext, message);
                            return null;
                        }
                    }.execute(new Void[0]);
                }
            });
        }
    }

    /**
     * Writes every link record of a successful reply with insertOrReplace, stamping the same
     * classId, userId and composite _id as the loaders do. It then sets the cached flag so later
     * loads read the database first. Call it off the main thread, as every caller here does.
     */
    public static final void saveLinkMember(Context mContext, StudentLinkInfoResp result){
        // Ends up as the groupid of the last student that has links. If no student has links, or
        // userinfolist is null, the flag is stored under "linkInfo" with an empty suffix, and the
        // class's own flag stays false.
        String classId="";
        if (result != null && "000000".equals(result.result)) {
            StudentLinkInfo linkMember1;
            if (result.userinfolist != null) {
                StudentLinkInfoDao studentLinkInfoDao = DbManager.getDaoSession(mContext).getStudentLinkInfoDao();
                for (StudentLinkInfoResp.LinkMember linkMember : result.userinfolist) {
                    if (linkMember.linkedinfo != null) {
                        classId = linkMember.groupid;
                        for (int j = 0; j < linkMember.linkedinfo.size(); j++) {
                            linkMember1 = linkMember.linkedinfo.get(j);
                            linkMember1.classId = linkMember.groupid;
                            linkMember1._id = linkMember.groupid + linkMember.personid + linkMember1.personid;
                            linkMember1.userId = linkMember.personid;
                            studentLinkInfoDao.insertOrReplace(linkMember1);
                        }
                    }
                }
            }
            PreferencesUtil.setBooleanData(mContext, "linkInfo" + classId, true);
        }
    }

    /**
     * Subscribes on the IO scheduler and observes on the Android main thread, so subscriber
     * callbacks may touch UI directly but must not do database work.
     */
    private static void getLinkInfoFromNet(String classId,BaseSubscriber baseSubscriber) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", classId);
        params.put("type", "0");
        params.put("start", 0);
        params.put("end", 999);
        HttpApi.Instanse().getChooseApi(EyuApplication.I.getJyUser()).getStudentLinkInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseSubscriber);
    }

    /**
     * Attaches to each given contact the link records whose userId equals its person id, and
     * collects those links as extra Contact entries for the listener. An empty member list ends
     * immediately, without onLoadStart, with a null link list. Contacts with no matching link keep
     * whatever linkInfos they already had.
     */
    public static final void getLinkMember(final Context mContext, final String classId, final ArrayList<Contact> members, final ContactLoadUtils.LoadListener loadListener){
        if(EmptyUtils.isEmpty(members)){
            loadListener.onLoadEnd(null,null,members,null);
            return;
        }
        loadListener.onLoadStart();
        boolean isLoaded = PreferencesUtil.getBooleanData(mContext, "linkInfo" + classId, false);
        if (isLoaded) {
            final ArrayList<Contact> linkMembers = new ArrayList<>();
            // The database query and the member-by-link matching, which costs members times links
            // comparisons, run in the background. onPostExecute then returns to the main thread
            // for the listener.
            new AsyncTask<Void, Void, Void>(){
                @Override
                protected Void doInBackground(Void... param) {
                    StudentLinkInfoDao studentLinkInfoDao = DbManager.getDaoSession(mContext).getStudentLinkInfoDao();
                    List<StudentLinkInfo> addressContacts = studentLinkInfoDao.queryBuilder().where(StudentLinkInfoDao.Properties.ClassId.eq(classId)).list();
                    // With no cached rows the members are left untouched and linkMembers stays
                    // empty, not null.
                    if (EmptyUtils.isNotEmpty(addressContacts)) {
                        for (final Contact member : members) {
                            ArrayList<StudentLinkInfo> linkMember1 = new ArrayList<>();
                            for (StudentLinkInfo linkInfo : addressContacts) {
                                if (member.getPersonId().equals(linkInfo.userId)) {
                                    linkMember1.add(linkInfo);
                                    Contact contact = convertLinkInfo(linkInfo);
                                    linkMembers.add(contact);
                                }
                            }
                            member.linkInfos = linkMember1;
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    loadListener.onLoadEnd(null,null,members,linkMembers);
                    // Starts the refresh only after the listener has the cached result, so the
                    // write cannot change data that is still being read for this load.
                    getLinkInfoFromNet(classId,new BaseSubscriber<StudentLinkInfoResp>(mContext,false) {
                        @Override
                        public void doOnNext(final StudentLinkInfoResp result) {
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... voids) {
                                    saveLinkMember(mContext, result);
                                    return null;
                                }
                            }.execute(new Void[0]);
                        }
                    });
                }
            }.execute();
        } else {
            getLinkInfoFromNet(classId,new BaseSubscriber<StudentLinkInfoResp>(mContext, false) {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // On a network failure the members come back without links and the link list
                    // is null.
                    loadListener.onLoadEnd(null,null,members,null);
                }

                @Override
                public void doOnNext(final StudentLinkInfoResp result) {
                    StudentLinkInfo linkMember1;
                    ArrayList<Contact> linkMembers = new ArrayList<>();
                    if (result != null && "000000".equals(result.result)) {
                        if (result.userinfolist != null) {
                            for (final Contact member : members) {
                                for (StudentLinkInfoResp.LinkMember linkMember : result.userinfolist) {
                                    // A student in the reply counts only if its personid equals a
                                    // member's person id; reply entries that match no member are
                                    // still saved later, but are not returned.
                                    if (member.getPersonId().equals(linkMember.personid)) {
                                        ArrayList<StudentLinkInfo> memberLinks = new ArrayList<>();
                                        if (linkMember.linkedinfo != null) {
                                            for (int j = 0; j < linkMember.linkedinfo.size(); j++) {
                                                linkMember1 = linkMember.linkedinfo.get(j);
                                                linkMember1.classId = linkMember.groupid;
                                                linkMember1._id = linkMember.groupid + linkMember.personid + linkMember1.personid;
                                                linkMember1.userId = linkMember.personid;
                                                memberLinks.add(linkMember1);
                                                Contact contact = convertLinkInfo(linkMember1);
                                                linkMembers.add(contact);
                                            }
                                        }
                                        member.linkInfos = memberLinks;
                                    }
                                }
                            }
                        }
                    }
                    loadListener.onLoadEnd(null,null,members,linkMembers);
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            saveLinkMember(mContext,result);
                            return null;
                        }
                    }.execute(new Void[0]);
                }
            });
        }
    }

    /**
     * Builds a lightweight Contact for one linked person: only the person id and name are copied,
     * isLinkMember is set to true and the type is "2".
     */
    public static final Contact convertLinkInfo(StudentLinkInfo linkMember1){
        Contact contact = new Contact();
        contact.setPersonId(linkMember1.personid);
        contact.setName(linkMember1.getName());
        contact.isLinkMember = true;
        contact.setType("2");
        return contact;
    }
}

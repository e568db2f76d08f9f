/*
 * Runs three requests strictly in sequence through nested callbacks: teacher members, then student
 * members, then the students' linked people, and reports the lists to the caller's listener in one
 * call. Each request starts only from the previous one's doOnNext, so the listener hears once,
 * after the last step.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.ClassEntity;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.ui.classinfo.bean.StudentLinkInfoResp;

/**
 * Loads a class's members from the user's server: its teachers (member type "1") and students
 * (type "0"), then the students' linked people (StudentLinkInfoResp.getLinkMember). The listener
 * hears onLoadEnd(null, teachers, students, linked people).
 */
public class ClassLoadHelper {
    private final Context context;
    private final ClassEntity classEntity;
    private final ContactLoadUtils.LoadListener listener;

    private ClassLoadHelper(Context context, ClassEntity classEntity, ContactLoadUtils.LoadListener listener) {
        this.context = context;
        this.classEntity = classEntity;
        this.listener = listener;
    }

    /**
     * Each call builds a new helper; nothing is shared between loads.
     */
    public static ClassLoadHelper getInstance(Context context, ClassEntity classEntity, ContactLoadUtils.LoadListener listener) {
        return new ClassLoadHelper(context, classEntity, listener);
    }

    public void load() {
        members("1", new Loaded() {
            @Override
            void onLoaded(final ArrayList<Contact> teachers) {
                members("0", new Loaded() {
                    @Override
                    void onLoaded(ArrayList<Contact> students) {
                        StudentLinkInfoResp.getLinkMember(context, classEntity.getClassId(), students,
                                new ContactLoadUtils.LoadListener() {
                                    @Override
                                    public void onLoadEnd(ArrayList<Contact> all, ArrayList<Contact> none,
                                                          ArrayList<Contact> students, ArrayList<Contact> linked) {
                                        // The first argument is always null and the linked-people
                                        // step's own first two lists are dropped; students and
                                        // linked people come from that step.
                                        listener.onLoadEnd(null, teachers, students, linked);
                                    }
                                });
                    }
                });
            }
        });
    }

    /**
     * A single-method callback that passes one member list to the next step of the chain.
     */
    private abstract static class Loaded {
        abstract void onLoaded(ArrayList<Contact> members);
    }

    private void members(final String type, final Loaded loaded) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", classEntity.getClassId());
        params.put("type", type);
        params.put("start", 0);
        // start 0 and end 999 request a single range of members.
        params.put("end", 999);
        HttpApi.bindLifeCycle(context, HttpApi.Instanse().getChooseApi(EyuApplication.I.getJyUser()).getStudentLinkInfo(params))
                .subscribe(new BaseSubscriber<StudentLinkInfoResp>(context) {
                    @Override
                    public void doOnNext(StudentLinkInfoResp resp) {
                        ArrayList<Contact> members = new ArrayList<>();
                        // A reply without the 000000 result code or without a member list yields
                        // an empty list, and the chain still moves on to the next step.
                        if (resp != null && "000000".equals(resp.result) && resp.userinfolist != null) {
                            for (StudentLinkInfoResp.LinkMember member : resp.userinfolist) {
                                Contact contact = new Contact();
                                contact.setPersonId(member.personid);
                                contact.setName(member.name);
                                // Each contact keeps the requested member type as its user type,
                                // so teachers carry 1 and students 0.
                                contact.setUserType(type);
                                members.add(contact);
                            }
                        }
                        loaded.onLoaded(members);
                    }
                });
    }
}

/*
 * Lists a class's members in a pinned-section list. The load callback from ClassLoadHelper fills
 * the teacher and student lists and each student's linked people, and puts the counts in the two
 * section headers. refreshData then rebuilds the flat row list and the section positions that the
 * LinkedMemberAdapter shares with this screen. A student's linked people are added only while that
 * student is checked.
 */
package net.cylalix.app.eyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.ClassEntity;
import net.cylalix.app.eyu.ui.classinfo.ClassLoadHelper;
import net.cylalix.app.eyu.ui.classinfo.ClassUserInfoActivity;
import net.cylalix.app.eyu.ui.classinfo.ContactLoadUtils;
import net.cylalix.app.eyu.ui.classinfo.adapter.LinkedMemberAdapter;
import net.cylalix.app.eyu.ui.classinfo.bean.StudentLinkInfo;
import net.cylalix.app.eyu.ui.classinfo.bean.StudentLinkInfoResp;
import net.cylalix.app.eyu.widget.pinnedlistview.PinnedSectionListView;

/**
 * A class's members (extras "groupId", "groupName", "groupMaster" the head teacher's person id):
 * its teachers, then its students; a student's arrow shows or hides the people linked to the
 * student (parents) under it. A tap on a person opens the person's card.
 */
public class ClassDetailMemberActivity extends BaseActivity {
    /**
     * rows and sectionPos are the same list objects the adapter was given, so they are changed in
     * place and never replaced.
     */
    private final List<Contact> rows = new ArrayList<>();
    private final List<Integer> sectionPos = new ArrayList<>();
    private final List<Contact> teachers = new ArrayList<>();
    private final List<Contact> students = new ArrayList<>();
    /**
     * Maps each student to the people linked to it, built in the load callback. refreshData reads
     * it with get, so every listed student needs an entry.
     */
    private final Map<Contact, List<Contact>> links = new HashMap<>();
    private final Contact teacherSection = new Contact();
    private final Contact studentSection = new Contact();
    private LinkedMemberAdapter adapter;
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_detail_member);
        groupId = getIntent().getStringExtra("groupId");
        String groupMaster = getIntent().getStringExtra("groupMaster");
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("groupName"));
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ClassEntity classEntity = new ClassEntity();
        classEntity.setClassId(groupId);
        classEntity.setClassName(getIntent().getStringExtra("groupName"));
        adapter = new LinkedMemberAdapter(this, rows, sectionPos, groupMaster, classEntity);
        ((PinnedSectionListView) findViewById(R.id.list)).setAdapter(adapter);
        final String master = groupMaster == null ? "" : groupMaster;
        ClassLoadHelper.getInstance(this, classEntity, new ContactLoadUtils.LoadListener() {
            @Override
            public void onLoadEnd(ArrayList<Contact> all, ArrayList<Contact> teacherList,
                                  ArrayList<Contact> studentList, ArrayList<Contact> linked) {
                for (Contact teacher : teacherList) {
                    // The head-teacher label travels in the headUrl field: the teacher whose
                    // person id equals groupMaster gets "班主任", and every other teacher gets "".
                    teacher.setHeadUrl(master.equals(teacher.getPersonId()) ? "班主任" : "");
                }
                teachers.addAll(teacherList);
                for (Contact student : studentList) {
                    List<Contact> people = new ArrayList<>();
                    // A student with no linkInfos gets an empty list, so checking that student
                    // adds no rows.
                    if (student.linkInfos != null) {
                        for (StudentLinkInfo info : student.linkInfos) {
                            people.add(StudentLinkInfoResp.convertLinkInfo(info));
                        }
                    }
                    links.put(student, people);
                }
                students.addAll(studentList);
                // The headers carry the counts; for example, 3 teachers and 25 students give
                // "老师（3）" and "学生（25）".
                teacherSection.setName("老师（" + teachers.size() + "）");
                studentSection.setName("学生（" + students.size() + "）");
                refreshData();
            }
        }).load();
    }

    /** The rows as the students' arrows leave them; the adapter asks again while it draws a student. */
    public void refreshData() {
        // Row order is the teacher header at 0, then the teachers, then the student header at 1 +
        // teacher count, then each student followed by its linked people when checked. With 2
        // teachers the section positions are [0, 3].
        List<Contact> now = new ArrayList<>();
        List<Integer> sections = new ArrayList<>();
        sections.add(now.size());
        now.add(teacherSection);
        now.addAll(teachers);
        sections.add(now.size());
        now.add(studentSection);
        for (Contact student : students) {
            now.add(student);
            if (student.isChecked) {
                now.addAll(links.get(student));
            }
        }
        // Unchanged rows return without notifying, so the adapter asking again while it draws does
        // not trigger another notifyDataSetChanged and redraw.
        if (now.equals(rows)) {
            return;
        }
        rows.clear();
        rows.addAll(now);
        sectionPos.clear();
        sectionPos.addAll(sections);
        adapter.notifyDataSetChanged();
    }

    public void itemClick(Contact contact) {
        ClassUserInfoActivity.enterIn(this, contact, groupId);
    }
}

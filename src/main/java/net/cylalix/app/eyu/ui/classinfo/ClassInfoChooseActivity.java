/*
 * Drives a three-level picker inside one fragment whose path list decides what is shown, while
 * every tick goes into the process-wide selection singleton. On start the activity fetches the
 * member lists of each class in turn, stores them as the class address book and hands the same
 * book to the fragment, which lists members from it at the deepest level. Selection changes arrive
 * as an EventBus string and refresh the summary line; confirming builds the grouped map from the
 * singleton and returns it.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.ClassEntity;
import net.cylalix.app.eyu.entity.ContactClass;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.classinfo.adapter.FragmentPosAdapter;
import net.cylalix.app.eyu.ui.classinfo.adapter.MemberChooseAdapter;
import net.cylalix.app.eyu.ui.classinfo.bean.StudentLinkInfoResp;

/**
 * Chooses a message's receivers among the user's classes (extra "chooseType": 1 choose, the
 * default; 0 browse): a whole class, its teachers or parents, or some of them, kept in the shared
 * ClassChooseManager. The members come from the class address book (ContactClass), filled here from
 * the class member lists (teachers type 1, parents type 2). 确定 hands back the choice as
 * "message_beans" (each list of contacts under its class or group name).
 */
public class ClassInfoChooseActivity extends BaseActivity {
    /**
     * Parallel arrays walked by index both in the loads and in the level-1 groups, so a kind added
     * to one must be added to the other at the same position.
     */
    private static final int[] KINDS = {1, 2};
    private static final String[] KIND_NAMES = {"教师", "家长"};

    private MainFragment mainFragment;
    private TextView chosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_info_choose);
        ((TextView) findViewById(R.id.title)).setText(R.string.class_choose_title);
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView ok = (TextView) findViewById(R.id.rightText);
        ok.setText(R.string.class_choose_ok);
        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map must be rebuilt right before it is read, since getChooseMap returns
                // whatever the last getChooseEntity call left; building it reads the stored
                // address book for class and group entries.
                ClassChooseManager.getInstance().getChooseEntity();
                setResult(RESULT_OK, new Intent().putExtra("message_beans", ClassChooseManager.getInstance().getChooseMap()));
                finish();
            }
        });
        chosen = (TextView) findViewById(R.id.tv_choose);
        EventBus.getDefault().register(this);
        if (savedInstanceState == null) {
            mainFragment = new MainFragment();
            // commitNow adds the fragment synchronously, so its class list is ready for
            // loadClassBook just below; after a restart the restored fragment is found by its
            // container id instead.
            getSupportFragmentManager().beginTransaction().add(R.id.choose_content, mainFragment).commitNow();
        } else {
            mainFragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.choose_content);
        }
        // Runs on each creation, including after a restore, so the book is fetched again every
        // time.
        loadClassBook();
    }

    public int getChooseType() {
        // A missing extra means 1, choose mode.
        return getIntent().getIntExtra("chooseType", 1);
    }

    public MainFragment getMainFragment() {
        return mainFragment;
    }

    @Override
    public void onBackPressed() {
        // The fragment first walks its path up one level; only at the class list does back close
        // the activity.
        if (!mainFragment.back()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this by name on the main thread for every posted String; other strings are
     * ignored.
     */
    public void onEventMainThread(String event) {
        if ("classInfo_choose_change".equals(event)) {
            chosen.setText(ClassChooseManager.getInstance().getChooseText());
        }
    }

    /** The teachers and parents of each class of the user into the class address book. */
    private void loadClassBook() {
        final JyUser user = EyuApplication.I.getJyUser();
        // One request per class and kind, in class order and teachers before parents; for two
        // classes that is four loads.
        List<Flowable<List<Contact>>> loads = new ArrayList<>();
        for (final ClassEntity entity : mainFragment.classes) {
            for (final int kind : KINDS) {
                Map<String, Object> params = new HashMap<>();
                params.put("groupId", entity.getClassId());
                params.put("type", String.valueOf(kind));
                params.put("start", 0);
                params.put("end", 999);
                loads.add(HttpApi.Instanse().getChooseApi(user).getStudentLinkInfo(params)
                        .map(new Function<StudentLinkInfoResp, List<Contact>>() {
                            @Override
                            public List<Contact> apply(StudentLinkInfoResp resp) {
                                List<Contact> members = new ArrayList<>();
                                for (int i = 0; resp.userinfolist != null && i < resp.userinfolist.size(); i++) {
                                    Contact contact = new Contact();
                                    contact.setPersonId(resp.userinfolist.get(i).personid);
                                    contact.setName(resp.userinfolist.get(i).name);
                                    // Each contact is tagged with its class name and kind here,
                                    // because the book and the member page filter on those two
                                    // fields later.
                                    contact.className = entity.getClassName();
                                    contact.classType = kind;
                                    members.add(contact);
                                }
                                return members;
                            }
                        }));
            }
        }
        // concat subscribes to the loads one after another and toList collects their results into
        // one list in that order; with no classes it emits an empty list, and the book is replaced
        // by an empty one.
        Flowable.concat(loads).toList().toFlowable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<List<Contact>>>() {
                    @Override
                    public void doOnNext(List<List<Contact>> lists) {
                        ContactClass book = new ContactClass();
                        for (List<Contact> members : lists) {
                            for (Contact member : members) {
                                (member.classType == 1 ? book.getmTeacherList() : book.getmParentList()).add(member);
                            }
                        }
                        // Saved under ContactClass.key, where getChooseEntity reads it when
                        // building the map.
                        EyuApplication.I.saveObject(book, ContactClass.key);
                        mainFragment.book = book;
                        // show uses the RecyclerView made in onCreateView, so it runs here only
                        // once the fragment has a view; otherwise onCreateView shows the book
                        // itself.
                        if (mainFragment.getView() != null) {
                            mainFragment.show();
                        }
                    }
                });
    }

    /** The list of the page shown: the classes (level 0), a class's groups (1), a group's members (2). */
    public static class MainFragment extends Fragment {
        /**
         * New ClassEntity objects built from the user's classes, so fields set on them by the
         * picker leave the user's own entities as they were.
         */
        final List<ClassEntity> classes = new ArrayList<>();
        ContactClass book = new ContactClass();
        private RecyclerView list;
        /**
         * Entries opened from the class list; its size is the level shown and its last entry
         * decides the content.
         */
        private final List<ClassEntity> path = new ArrayList<>();

        public MainFragment() {
            List<ClassEntity> mine = EyuApplication.I.getJyUser().getClassEntities();
            for (int i = 0; mine != null && i < mine.size(); i++) {
                ClassEntity entity = new ClassEntity();
                entity.setClassId(mine.get(i).getClassId());
                entity.setClassName(mine.get(i).getClassName());
                entity.classSubName = mine.get(i).getClassName();
                classes.add(entity);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            list = new RecyclerView(inflater.getContext());
            list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            show();
            return list;
        }

        /** Opens a class's groups (level 1) or a group's members (level 2). */
        public void showNext(int level, ClassEntity item) {
            // The shown level follows from the path alone: the pushed item becomes its last entry,
            // which show reads.
            path.add(item);
            show();
        }

        /** One level up; false at the classes. */
        boolean back() {
            if (path.isEmpty()) {
                return false;
            }
            path.remove(path.size() - 1);
            show();
            return true;
        }

        private void show() {
            ClassChooseManager manager = ClassChooseManager.getInstance();
            if (path.isEmpty()) {
                list.setAdapter(new FragmentPosAdapter(getActivity(), R.layout.item_class_choose, classes));
            } else if (path.get(path.size() - 1).selectedType == 0) {
                ClassEntity entity = path.get(path.size() - 1);
                List<ClassEntity> groups = new ArrayList<>();
                for (int i = 0; i < KINDS.length; i++) {
                    ClassEntity group = new ClassEntity();
                    group.setClassId(entity.getClassId());
                    group.setClassName(entity.getClassName());
                    group.selectedType = KINDS[i];
                    group.classSubName = KIND_NAMES[i];
                    groups.add(group);
                }
                list.setAdapter(new FragmentPosAdapter(getActivity(), R.layout.item_class_choose, groups));
            } else {
                ClassEntity group = path.get(path.size() - 1);
                ArrayList<Contact> members = new ArrayList<>();
                for (Contact member : group.selectedType == 1 ? book.getmTeacherList() : book.getmParentList()) {
                    if (group.getClassName().equals(member.className)) {
                        // Each listed member's matches is reset to an empty list before the
                        // adapter gets it.
                        member.matches = new ArrayList<>();
                        members.add(member);
                    }
                }
                // Marks each member as locked or ticked from the shared selection so the rows open
                // in the matching state.
                manager.setPersonUnselected(members);
                list.setAdapter(new MemberChooseAdapter(getActivity(), members, "", 1, manager, false));
            }
        }
    }
}

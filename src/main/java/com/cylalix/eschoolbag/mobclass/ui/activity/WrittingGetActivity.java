/*
 * Sends StartWritting on opening and StopWritting on back. A WorksInfo event rebuilds the
 * questions and one pager page per question. WorksStudent events merge the students who handed in
 * into the matching question and pass them to its page. The view button sends the current page's
 * selected students as ShowWorks, opens the details screen and clears the selection.
 */
package com.cylalix.eschoolbag.mobclass.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylalix.eschoolbag.mobclass.AppData;
import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.service.CommandProtocol;
import com.cylalix.eschoolbag.mobclass.service.model.command.WorkQuestionModel;
import com.cylalix.eschoolbag.mobclass.service.model.command.WorksInfo;
import com.cylalix.eschoolbag.mobclass.service.model.command.WorksStudent;
import com.cylalix.eschoolbag.mobclass.ui.fragment.WrittingFragment;
import com.cylalix.eschoolbag.mobclass.util.GsonUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Writing collection: asks the PC to collect, shows one page of students per question as the PC
 * reports who handed in, and shows the writings of the students selected on the PC.
 */
public class WrittingGetActivity extends BaseActivity {
    /** Writings go straight onto the PC's board ("isPushBoard" extra): no separate push. */
    private static boolean pushBoard;
    /**
     * questions and pages are index-aligned, rebuilt together and always the same length.
     */
    private final List<WorkQuestionModel> questions = new ArrayList<>();
    private final List<WrittingFragment> pages = new ArrayList<>();
    private ViewPager vpQuestions;
    private Button btnView;

    /**
     * Static, so other code can read the flag without an instance; it holds the value from the
     * last screen opened.
     */
    public static boolean isPushBoard() {
        return pushBoard;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writting_get);
        // Sent after setContentView so the views that replies update already exist.
        sendData(GsonUtils.getByte(CommandProtocol.StartWritting));
    }

    @Override
    protected void initParams() {
        // Defaults to false when the extra is absent.
        pushBoard = getIntent().getBooleanExtra("isPushBoard", false);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.opt_writting);
        vpQuestions = findViewById(R.id.vp_questions);
        btnView = findViewById(R.id.btn_view);
        // The button label starts at a count of 0.
        setSelectSize(0);
        findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWorks();
            }
        });
    }

    @Override
    protected void resetViewSize() {
    }

    public WorkQuestionModel getWorkDataModel(int index) {
        // An index out of range returns a fresh empty model instead of throwing, e.g. index 3 with
        // two questions; changes to that model are not kept.
        return index < questions.size() ? questions.get(index) : new WorkQuestionModel();
    }

    public void setSelectSize(int count) {
        btnView.setText(getString(R.string.view_writting, count));
    }

    private void showWorks() {
        // Nothing can be shown before pages exist or while the class roster is empty.
        if (pages.isEmpty() || AppData.getData().getCurrentClassStudents().isEmpty()) {
            toast(R.string.select_student_first);
            return;
        }
        // The pager position is the question index, because pages were built in question order.
        int index = vpQuestions.getCurrentItem();
        List<String> ids = pages.get(index).getSelectData();
        if (ids.isEmpty()) {
            toast(R.string.select_student_first);
            return;
        }
        // The question index travels with the ids, and the send's result is not checked.
        sendData(GsonUtils.getByte(CommandProtocol.ShowWorks, new WorksStudent(index, ids)));
        // Passes the selected count, the name of the first selected student and the class name, or
        // "" when no class is set.
        startActivity(new Intent(this, WrittingGetDetailsActivity.class)
                .putExtra("stuNum", ids.size())
                .putExtra("stuName", AppData.getData().getSNameById(ids.get(0)))
                .putExtra("groupName", AppData.getData().getCurrentClass() != null
                        ? AppData.getData().getCurrentClass().getClassName() : ""));
        // The selection is cleared after the details screen is started.
        pages.get(index).clearSelect();
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then StopWritting is sent.
        super.onBackPressed();
        sendData(GsonUtils.getByte(CommandProtocol.StopWritting));
    }

    /** The questions being collected: one page each. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WorksInfo info) {
        // Both lists are cleared so a repeated report replaces all pages instead of appending.
        questions.clear();
        pages.clear();
        if (info.getQuestions() != null) {
            questions.addAll(info.getQuestions());
        }
        for (int i = 0; i < questions.size(); i++) {
            // Each page gets its question index so it can look up its model through
            // getWorkDataModel.
            pages.add(WrittingFragment.newInstance(i));
        }
        // A new adapter each time makes the pager drop old pages and show the rebuilt list.
        vpQuestions.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
    }

    /** Students who handed in a question. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WorksStudent works) {
        int index = works.getQuestIndex();
        // Reports for an unknown question index or with no id list are ignored.
        if (index < 0 || index >= questions.size() || works.getStudentIdList() == null) {
            return;
        }
        for (String id : works.getStudentIdList()) {
            // Ids already recorded are skipped: an existing [s1] merged with [s1, s2] becomes [s1,
            // s2].
            if (!questions.get(index).getStudentIdList().contains(id)) {
                questions.get(index).getStudentIdList().add(id);
            }
        }
        // The page receives the ids of this report as sent, not the merged list.
        pages.get(index).setSubmitData(works.getStudentIdList());
    }
}

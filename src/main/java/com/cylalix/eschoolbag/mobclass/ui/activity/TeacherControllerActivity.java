/*
 * Shows the class title, a grid with one cell per OptType, and a horizontal strip of chips for the
 * PC's slides. Tapping a cell either opens a feature screen or sends a command; lock and chip
 * changes update the screen only when sending succeeded. PC events keep the chips, the toggles and
 * the chosen-student line in step. onResume re-reads the shared AppData state, and a sticky quit
 * event closes the screen.
 */
package com.cylalix.eschoolbag.mobclass.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cylalix.eschoolbag.mobclass.AppData;
import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.globle.OptType;
import com.cylalix.eschoolbag.mobclass.model.bean.PPTInfo;
import com.cylalix.eschoolbag.mobclass.model.bean.PPTList;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventChooseName;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventQuit;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventRecordLesson;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventScreencast;
import com.cylalix.eschoolbag.mobclass.service.CommandProtocol;
import com.cylalix.eschoolbag.mobclass.service.heartbeat.bean.ClassSuperBean;
import com.cylalix.eschoolbag.mobclass.ui.adapter.ControlAdapter;
import com.cylalix.eschoolbag.mobclass.ui.adapter.OptAdapter;
import com.cylalix.eschoolbag.mobclass.util.GsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;
import java.util.Collections;

/**
 * The teacher's controller for the class joined on the PC ("CLASSINFO"): the functions grid and
 * the chips of the slides open on the PC.
 */
public class TeacherControllerActivity extends BaseActivity implements OptAdapter.OnDealOperateListener {
    private OptAdapter optAdapter;
    private ControlAdapter controlAdapter;
    private TextView tvStatus;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_controller);
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initView() {
        // The extra may be missing; the title is then left empty.
        ClassSuperBean bean = (ClassSuperBean) getIntent().getSerializableExtra("CLASSINFO");
        ((TextView) findViewById(R.id.tv_title)).setText(bean != null ? bean.getClassName() : "");
        tvStatus = findViewById(R.id.tv_status);
        optAdapter = new OptAdapter(this);
        optAdapter.setOnDealOperateListener(this);
        // One grid cell per OptType value, in declaration order.
        optAdapter.setDatas(Arrays.asList(OptType.values()));
        ((GridView) findViewById(R.id.gv_opt)).setAdapter(optAdapter);
        controlAdapter = new ControlAdapter(this);
        controlAdapter.setOnItemClickListener(new ControlAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The highlighted chip moves only when the command was handed to the link, so an
                // unconnected tap changes nothing on screen.
                if (sendData(GsonUtils.getByte(CommandProtocol.PPTGoto, new PPTInfo(position)))) {
                    controlAdapter.setCurIndex(position);
                }
            }
        });
        RecyclerView rvPages = findViewById(R.id.rv_pages);
        // Horizontal, so the slides read left to right.
        rvPages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvPages.setAdapter(controlAdapter);
        findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void resetViewSize() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so toggles changed while another screen was in front show
        // correctly; a nonzero type counts as active.
        optAdapter.setLock(AppData.getData().isLocked());
        optAdapter.setScreencast(AppData.getData().getScreencastType() != 0);
        optAdapter.setRecordLesson(AppData.getData().getRecordLessonType() != 0);
    }

    @Override
    public void dealOperate(OptType type) {
        switch (type) {
            case TIMER:
                startActivity(new Intent(this, TimerActivity.class));
                break;
            case VOTE:
                startActivity(new Intent(this, VoteActivity.class));
                break;
            case ANSWER:
                startActivity(new Intent(this, InteractAnswerActivity.class));
                break;
            case WRITTING:
                startActivity(new Intent(this, WrittingGetActivity.class));
                break;
            case LOCK:
                // The new state is the opposite of the cell's current selection: a selected
                // (locked) cell sends Unlock.
                boolean lock = !type.isSelect();
                if (sendData(GsonUtils.getByte(lock ? CommandProtocol.Lock : CommandProtocol.Unlock))) {
                    // The cell changes only after a successful send; otherwise the user gets the
                    // retry message and the state stays.
                    optAdapter.setLock(lock);
                } else {
                    toast(R.string.upload_error_retry);
                }
                break;
            default:
                // Every other cell is sent as Operate with a one-entry map from "type" to the enum
                // constant's name.
                if (!sendData(GsonUtils.getByte(CommandProtocol.Operate, Collections.singletonMap("type", type.name())))) {
                    toast(R.string.upload_error_retry);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PPTList list) {
        // The PC's slide count sets how many chips exist.
        controlAdapter.setSize(list.getCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PPTInfo info) {
        // The PC's current slide index moves the highlight, including changes made on the PC
        // itself.
        controlAdapter.setCurIndex(info.getIndex());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventScreencast event) {
        optAdapter.setScreencast(event.getType() != 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRecordLesson event) {
        optAdapter.setRecordLesson(event.getType() != 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventChooseName event) {
        // Shows the name the PC reports through the chosen_student text.
        tvStatus.setText(getString(R.string.chosen_student, event.getName()));
    }

    /** The class is over, the PC is gone, or it refused the class (kept until a controller is open). */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventQuit event) {
        // The sticky flag delivers a quit posted before this screen registered; removing it keeps
        // it from closing the next controller opened.
        EventBus.getDefault().removeStickyEvent(event);
        finish();
    }
}

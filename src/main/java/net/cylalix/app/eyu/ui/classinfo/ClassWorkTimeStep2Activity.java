/*
 * Second step of setting the working time. It takes the selected days from the "work_days" extra,
 * lets the user pick start and end times in picker dialogs, and sends days and times to the server
 * through WorkTimeManager. Each chosen time is held twice: in a TextView, which the request reads,
 * and in mStartText or mEndText, which the save check compares. Each dialog's confirm callback
 * updates both. On a "000000" result it posts the "setting_timer_success" Bundle so the earlier
 * screens listening on EventBus close, and then it finishes itself.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.WorkTimeManager;
import net.cylalix.app.eyu.tim.timApp.ui.view.CustomMadeDatePickerDialog;
import net.cylalix.app.eyu.ui.BaseActivity;

import org.json.JSONObject;

public class ClassWorkTimeStep2Activity extends BaseActivity  {

    private TextView mTitle;
    private TextView mLeftText;
    private ImageButton mLeftBtn;

    private ArrayList<Integer> mWeekDays = new ArrayList<>();
    private TextView mSaveTime;
    private CustomMadeDatePickerDialog mStartDialog; // 开始Dialog
    private CustomMadeDatePickerDialog mEndDialog; // 结束Dialog

    /**
     * These are the times the save check uses until a picker is confirmed. HH:mm strings compare
     * correctly as text only while both have the same zero-padded width; for example "08:00" sorts
     * before "17:00" because '0' comes before '1'.
     */
    private String mStartText = "08:00";
    private String mEndText = "17:00";

    private TextView mTimeStart,mTimeEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_setting_timer_step2);
        if (getIntent() != null) {
            mWeekDays = getIntent().getIntegerArrayListExtra("work_days");
        }
        initView();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("工作时段");
        mLeftText = (TextView) findViewById(R.id.leftText);
        mLeftText.setText("返回");
        mLeftText.setVisibility(View.VISIBLE);

        mSaveTime = (TextView) findViewById(R.id.save_time);
        mSaveTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end may not be earlier than the start; equal times pass because compareTo
                // returns 0.
                if (mStartText.compareTo(mEndText)>0){
                    Toast.makeText(ClassWorkTimeStep2Activity.this,"请重新设置工作时段",Toast.LENGTH_SHORT).show();
                }else {
                    saveWorkTime();
                }
            }
        });

        mTimeStart = (TextView) findViewById(R.id.time_start);
        mTimeStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               showStartTimeDialog();
            }
        });

        mTimeEnd = (TextView) findViewById(R.id.time_end);
        mTimeEnd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               showEndTimeDialog();
            }
        });

        mLeftText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
               finish();
            }
        });
        mLeftBtn = (ImageButton) findViewById(R.id.leftBtn);
        mLeftBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
               finish();
            }
        });
    }

    private void saveWorkTime(){
        WorkTimeManager workTimeManager = new WorkTimeManager();
        // The listener is set before setWorkTime is called, so the start, error and end callbacks
        // are in place for the request.
        workTimeManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {
                showDialog();
            }

            @Override
            public void OnError(String desc) {
                dismissdialog();
                Toast.makeText(ClassWorkTimeStep2Activity.this,desc,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnEnd(String result) {
                dismissdialog();
                // Only "000000" counts as success; any other code shows the server's desc text. An
                // empty body does nothing beyond closing the progress dialog, and a body that does
                // not parse as JSON is caught without a message.
                try{
                    if (!TextUtils.isEmpty(result)){
                        JSONObject jsonObject = new JSONObject(result);
                        String resultCode = jsonObject.optString("result");
                        if (resultCode.equals("000000")){
                            Toast.makeText(ClassWorkTimeStep2Activity.this,"设置工作时间成功",Toast.LENGTH_SHORT).show();
                            // 设置工作时间成功，退出上上页面
                            sendSettingTimeSuccessMsg();
                            finish();
                        }else {
                            Toast.makeText(ClassWorkTimeStep2Activity.this,jsonObject.optString("desc"),Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch (Exception e){

                }
            }
        });
        // Joins the days with commas in list order, so [1, 2, 5] becomes "1,2,5". The times are
        // sent as start-end, for example "08:00-17:00".
        StringBuffer stringBuffer =new StringBuffer();
        for (int i = 0; i < mWeekDays.size(); i++) {
            stringBuffer.append(mWeekDays.get(i));
             if (i != mWeekDays.size()-1){
                 stringBuffer.append(",");
             }
        }
        String workTime = mTimeStart.getText().toString().trim()+ "-"+ mTimeEnd.getText().toString().trim();
        workTimeManager.setWorkTime(stringBuffer.toString(),workTime);
    }

    /**
     * Step 1 and the unset notice screen both finish on this Bundle, so the whole flow closes once
     * this screen finishes too.
     */
    private void sendSettingTimeSuccessMsg() {
        Bundle msg = new Bundle();
        msg.putString("broadcast", "setting_timer_success");
        EventBus.getDefault().post(msg);
    }

    // 开始展示dialog
    private void showStartTimeDialog(){
        // A new dialog is built on every tap; cancelling leaves the previous time as it was.
        mStartDialog = new CustomMadeDatePickerDialog(ClassWorkTimeStep2Activity.this, R.style.dialogStyle, 1);
        mStartDialog.setListener(new CustomMadeDatePickerDialog.PickerConfirmListener() {
            @Override
            public void doCancel() {
            }

            @Override
            public void doConfirm(String startTime) {
                mTimeStart.setText(startTime);
                mStartText = startTime;
            }
        });
        mStartDialog.show();
    }

    // 结束展示Dialog
    private void showEndTimeDialog(){
        // Works like the start picker but writes the end time and mEndText.
        mEndDialog = new CustomMadeDatePickerDialog(ClassWorkTimeStep2Activity.this, R.style.dialogStyle, 1);
        mEndDialog.setListener(new CustomMadeDatePickerDialog.PickerConfirmListener() {
            @Override
            public void doCancel() {
            }

            @Override
            public void doConfirm(String endTime) {
                mTimeEnd.setText(endTime);
                mEndText = endTime;
            }
        });
        mEndDialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}

/*
 * Lets the user pick which days count as working days, as the first of two screens for setting a
 * class's working time. onCreate reads an optional WorkTimerBean from the "work_bean" extra,
 * builds the views, then marks the saved days, or days 1 to 5 when there is no bean. The chosen
 * days are kept as numbers 1 to 7 in mWeekDays. Tapping a day toggles both its entry in that list
 * and its look, and the next button hands the list to ClassWorkTimeStep2Activity under
 * "work_days". This screen stays open underneath and closes itself when EventBus delivers the
 * "setting_timer_success" Bundle that step 2 posts after a successful save.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import net.cylalix.app.eyu.entity.WorkTimerBean;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 班级空间 工作日 设置工作时间
 */
public class ClassWorkTimeStep1Activity extends BaseActivity implements View.OnClickListener {

    private TextView mTitle;
    private TextView mLeftText;
    private ImageButton mLeftBtn;

    /**
     * Day buttons for days 1 to 7. Days 1 and 7 use left and right end drawables while days 2 to 6
     * use plain background colors; mNext opens step 2.
     */
    private TextView mDay1, mDay2, mDay3, mDay4, mDay5, mDay6, mDay7, mNext;

    /**
     * Selected days in the order they were picked, not sorted, and step 2 sends them in this
     * order; deselecting and then reselecting 3 from the default gives [1, 2, 4, 5, 3].
     */
    private ArrayList<Integer> mWeekDays = new ArrayList<>();

    /**
     * Existing settings passed in by enterIn; null when the screen is started without the extra,
     * which selects the default days 1 to 5.
     */
    private WorkTimerBean mWorkBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_setting_timer_step1);
        if (getIntent() != null) {
            mWorkBean = (WorkTimerBean) getIntent().getSerializableExtra("work_bean");
        }
        // initView must run before initWeekdays, because setWeekDayStatus paints the day views
        // that initView looks up.
        initView();
        initWeekdays();

        // Registration lets onEventMainThread close this screen once step 2 reports success;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * Starts the screen with existing settings; the bean travels as a Serializable extra under the
     * key that onCreate reads.
     */
    public static void enterIn(Context mContext, WorkTimerBean work_bean) {
        Intent intent = new Intent(mContext, ClassWorkTimeStep1Activity.class);
        intent.putExtra("work_bean", work_bean);
        mContext.startActivity(intent);
    }

    // 初始化工作时间
    private void initWeekdays() {
        // With a bean, workweek is a comma-separated list such as "1,3,5", and each part is
        // parsed, highlighted and added, giving [1, 3, 5]. An empty string leaves nothing
        // selected. A part that is not a number throws NumberFormatException. A number outside 1
        // to 7 is kept in the list but highlights nothing, since setWeekDayStatus has no case for
        // it.
        if (mWorkBean != null) {
            String weekdays = mWorkBean.getData().getWorkweek();
            if (!TextUtils.isEmpty(weekdays)) {
                // A single day has no comma and goes through the else branch instead.
                if (weekdays.contains(",")) { //1,2
                    String[] days = weekdays.split(",");
                    for (int i = 0; i < days.length; i++) {
                        setWeekDayStatus(Integer.parseInt(days[i]));
                        mWeekDays.add(Integer.parseInt(days[i]));
                    }
                } else {
                    setWeekDayStatus(Integer.parseInt(weekdays));  //1
                    mWeekDays.add(Integer.parseInt(weekdays));
                }
            }
        } else {
            // The loop highlights i + 1, which matches the list only because the values were added
            // as 1 to 5 in order.
            mWeekDays.add(1);
            mWeekDays.add(2);
            mWeekDays.add(3);
            mWeekDays.add(4);
            mWeekDays.add(5);
            for (int i = 0; i < mWeekDays.size(); i++) {
                setWeekDayStatus(i + 1);
            }
        }
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("工作日");
        mLeftText = (TextView) findViewById(R.id.leftText);
        mLeftText.setText("返回");
        mLeftText.setVisibility(View.VISIBLE);

        mDay1 = (TextView) findViewById(R.id.day_1);
        mDay2 = (TextView) findViewById(R.id.day_2);
        mDay3 = (TextView) findViewById(R.id.day_3);
        mDay4 = (TextView) findViewById(R.id.day_4);
        mDay5 = (TextView) findViewById(R.id.day_5);
        mDay6 = (TextView) findViewById(R.id.day_6);
        mDay7 = (TextView) findViewById(R.id.day_7);

        mDay1.setOnClickListener(this);
        mDay2.setOnClickListener(this);
        mDay3.setOnClickListener(this);
        mDay4.setOnClickListener(this);
        mDay5.setOnClickListener(this);
        mDay6.setOnClickListener(this);
        mDay7.setOnClickListener(this);

        mNext = (TextView) findViewById(R.id.setting_time);
        mNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step 2 is not opened with an empty selection.
                if (mWeekDays.size() == 0) {
                    Toast.makeText(ClassWorkTimeStep1Activity.this, "请选择每周工作日", Toast.LENGTH_SHORT).show();
                } else {
                    // This screen is not finished here, so going back from step 2 returns to it
                    // with the selection intact.
                    Intent intent = new Intent(ClassWorkTimeStep1Activity.this, ClassWorkTimeStep2Activity.class);
                    // Step 2 reads this back with getIntegerArrayListExtra under the same
                    // "work_days" key.
                    intent.putExtra("work_days", mWeekDays);
                    startActivity(intent);
                }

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


    /**
     * Paints one day as selected and never touches mWeekDays, so callers add the day themselves.
     * Values with no case, such as 0 or 8, are ignored.
     */
    private void setWeekDayStatus(int days) {
        switch (days) {
            case 1:
                mDay1.setBackgroundResource(R.drawable.worker_weekend_green_left_btn);
                mDay1.setTextColor(Color.WHITE);
                break;
            case 2:
                mDay2.setBackgroundColor(getResources().getColor(R.color.work_blue_light));
                mDay2.setTextColor(Color.WHITE);
                break;
            case 3:
                mDay3.setBackgroundColor(getResources().getColor(R.color.work_blue_light));
                mDay3.setTextColor(Color.WHITE);
                break;
            case 4:
                mDay4.setBackgroundColor(getResources().getColor(R.color.work_blue_light));
                mDay4.setTextColor(Color.WHITE);
                break;
            case 5:
                mDay5.setBackgroundColor(getResources().getColor(R.color.work_blue_light));
                mDay5.setTextColor(Color.WHITE);
                break;
            case 6:
                mDay6.setBackgroundColor(getResources().getColor(R.color.work_blue_light));
                mDay6.setTextColor(Color.WHITE);
                break;
            case 7:
                mDay7.setBackgroundResource(R.drawable.worker_weekend_green_right_btn);
                mDay7.setTextColor(Color.WHITE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each day case toggles. A day already in mWeekDays is removed and repainted unselected,
        // with the gray end drawable for days 1 and 7 and the fixed 0xFFE6E6E6 background for the
        // rest. Otherwise the day is added and painted as setWeekDayStatus does. When the list is
        // empty the day cannot be present, so the outer else does the same as the inner add
        // branch.
        switch (v.getId()) {
            case R.id.day_1:
                if (mWeekDays != null && mWeekDays.size() > 0) {
                    if (mWeekDays.contains(1)) { // 已经有
                        removeExitIndex(1);
                        mDay1.setBackgroundResource(R.drawable.worker_weekend_gray_left_btn);
                        mDay1.setTextColor(Color.GRAY);
                    } else {
                        mWeekDays.add(1);
                        mDay1.setBackgroundResource(R.drawable.worker_weekend_green_left_btn);
                        mDay1.setTextColor(Color.WHITE);
                    }
                } else {
                    mWeekDays.add(1);
                    mDay1.setBackgroundResource(R.drawable.worker_weekend_green_left_btn);
                    mDay1.setTextColor(Color.WHITE);
                }
                break;
            case R.id.day_2:
                if (mWeekDays != null && mWeekDays.size() > 0) {
                    if (mWeekDays.contains(2)) { //已经有
                        removeExitIndex(2);
                        mDay2.setBackgroundColor(0xFFE6E6E6);
                        mDay2.setTextColor(Color.GRAY);
                    } else {
                        mWeekDays.add(2);
                        mDay2.setBackgroundColor(getResources().getColor(R.color.work_blue_light));
                        mDay2.setTextColor(Color.WHITE);
                    }
                } else {
                    mWeekDays.add(2);
                    mDay2.setBackgroundColor(getResources().getColor(R.color.work_blue_light));
                    mDay2.setTextColor(Color.WHITE);
                }

                break;
            case R.id.day_3:
                if (mWeekDays != null && mWeekDays.size() > 0) {
                    if (mWeekDays.contains(3)) { //已经有
                        removeExitIndex(3);
                        mDay3.setBackgroundColor(0xFFE6E6E6);
                        mDay3.setTextColor(Color.GRAY);
                    } else {
                        mWeekDays.add(3);
                        mDay3.setBackgroundColor(getResources().getColor(R.color.work_blue_light));
                        mDay3.setTextColor(Color.WHITE);
                    }
                } else {
                    mWeekDays.add(3);
                    mDay3.setBackgroundColor(getResources().getColor(R.color.work_blue_light));
                    mDay3.setTextColor(Color.WHITE);
                }
                break;
            case R.id.day_4:
                if (mWeekDays != null && mWeekDays.size() > 0) {
                    if (mWeekDays.contains(4)) { //已经有
                        removeExitIndex(4);
                        mDay4.setBackgroundColor(0xFFE6E6E6);
                        mDay4.setTextColor(Color.GRAY);
                    } else {
                        mWeekDays.add(4);
                        mDay4.setBackgroundColor(getResources().getColor(R.color.work_blue_light));
                        mDay4.setTextColor(Color.WHITE);
                    }
                } else {
                    mWeekDays.add(4);
                    mDay4.setBackgroundColor(getResources().getColor(R.color.work_blue_light));
                    mDay4.setTextColor(Color.WHITE);
                }
                break;
            case R.id.day_5:
                if (mWeekDays != null && mWeekDays.size() > 0) {
                    if (mWeekDays.contains(5)) { //已经有
                        removeExitIndex(5);
                        mDay5.setBackgroundColor(0xFFE6E6E6);
                        mDay5.setTextColor(Color.GRAY);
                    } else {
                        mWeekDays.add(5);
                        mDay5.setBackgroundColor(getResources().getColor(R.color.work_blue_light));
                        mDay5.setTextColor(Color.WHITE);
                    }
                } else {
                    mWeekDays.add(5);
                    mDay5.setBackgroundColor(getResources().getColor(R.color.work_blue_light));
                    mDay5.setTextColor(Color.WHITE);
                }
                break;
            case R.id.day_6:
                if (mWeekDays != null && mWeekDays.size() > 0) {
                    if (mWeekDays.contains(6)) { //已经有
                        removeExitIndex(6);
                        mDay6.setBackgroundColor(0xFFE6E6E6);
                        mDay6.setTextColor(Color.GRAY);
                    } else {
                        mWeekDays.add(6);
                        mDay6.setBackgroundColor(getResources().getColor(R.color.work_blue_light));
                        mDay6.setTextColor(Color.WHITE);
                    }
                } else {
                    mWeekDays.add(6);
                    mDay6.setBackgroundColor(getResources().getColor(R.color.work_blue_light));
                    mDay6.setTextColor(Color.WHITE);
                }
                break;
            case R.id.day_7:
                if (mWeekDays != null && mWeekDays.size() > 0) {
                    if (mWeekDays.contains(7)) { //已经有
                        removeExitIndex(7);
                        mDay7.setBackgroundResource(R.drawable.worker_weekend_gray_right_btn);
                        mDay7.setTextColor(Color.GRAY);
                    } else {
                        mWeekDays.add(7);
                        mDay7.setBackgroundResource(R.drawable.worker_weekend_green_right_btn);
                        mDay7.setTextColor(Color.WHITE);
                    }
                } else {
                    mWeekDays.add(7);
                    mDay7.setBackgroundResource(R.drawable.worker_weekend_green_right_btn);
                    mDay7.setTextColor(Color.WHITE);
                }
                break;
        }
    }


    // 判断集合当中 有没有包含已经存在的还要去除的下标
    private void removeExitIndex(int removeIndex) {
        // Finds the position of the first entry equal to removeIndex and removes by that position,
        // because remove with an int argument removes by index, not by value. Only one entry goes,
        // so a day listed twice in the saved string stays in the list once.
        if (mWeekDays != null && mWeekDays.size() > 0) {
            for (int i = 0; i < mWeekDays.size(); i++) {
                int index = mWeekDays.get(i);
                if (index == removeIndex) {
                    mWeekDays.remove(i);
                    break;
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * EventBus calls this on the main thread for every posted Bundle. Only the
     * "setting_timer_success" broadcast from step 2 closes this screen; other Bundles, or one
     * without the key, are ignored.
     */
    public void onEventMainThread(Bundle msg) {
        if (msg != null) {
            String action = msg.getString("broadcast");
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("setting_timer_success")) {
                    finish();
                }
            }
        }
    }

}

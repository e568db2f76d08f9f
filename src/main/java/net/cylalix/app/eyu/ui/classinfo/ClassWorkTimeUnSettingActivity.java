/*
 * Shows the notice that no working time is set yet, with a button that opens
 * ClassWorkTimeStep1Activity. Because no bean is passed, step 1 starts with days 1 to 5 selected.
 * The screen registers with EventBus in onCreate and unregisters in onDestroy. It closes itself
 * when step 2 posts the "setting_timer_success" Bundle, so a successful save does not return to
 * this notice.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 班级空间
 * 暂未设置工作时间通知
 */
public class ClassWorkTimeUnSettingActivity extends BaseActivity {

    private TextView mTitle;
    private TextView mLeftText;
    private ImageButton mLeftBtn;

    private TextView mSettingTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_no_timer_view);
        initView();

        EventBus.getDefault().register(this);
    }

    /**
     * Opens this notice screen with no extras.
     */
    public static void enterIN(Context mContext) {
        Intent intent = new Intent(mContext, ClassWorkTimeUnSettingActivity.class);
        mContext.startActivity(intent);
    }

    private void initView() {

        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("工作时间");
        mLeftText = (TextView) findViewById(R.id.leftText);
        mLeftText.setText("返回");
        mLeftText.setVisibility(View.VISIBLE);


        mSettingTime = (TextView) findViewById(R.id.setting_time);
        mSettingTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No "work_bean" extra is added, which makes step 1 fall back to its default days.
                Intent intent = new Intent(ClassWorkTimeUnSettingActivity.this, ClassWorkTimeStep1Activity.class);
                startActivity(intent);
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
     * Same handler as in step 1: only the "setting_timer_success" broadcast finishes this screen,
     * and any other Bundle is ignored.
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

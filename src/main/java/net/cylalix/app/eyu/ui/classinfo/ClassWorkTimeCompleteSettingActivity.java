/*
 * Displays an existing class work-time setting and lets the user edit it or delete it. The
 * WorkTimerBean arrives as the "work_bean" intent extra. initView wires the views, then
 * buildWorkParams fills the start/end times and highlights the weekdays from that bean. Editing
 * forwards the same bean to ClassWorkTimeStep1Activity. Deleting goes through WorkTimeManager and
 * closes the screen when the server reply's result is "000000". The activity also stays registered
 * on EventBus from onCreate to onDestroy, and it closes itself when a Bundle with broadcast
 * "setting_timer_success" is posted.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.WorkTimerBean;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.WorkTimeManager;
import net.cylalix.app.eyu.ui.BaseActivity;

import org.json.JSONObject;

public class ClassWorkTimeCompleteSettingActivity extends BaseActivity {

	private TextView mTitle;
	private TextView mLeftText;
	private ImageButton mLeftBtn;
	private TextView mTimeStart;
	private TextView mTimeEnd;
	private TextView mCancel_work_time;

	private TextView mDay1;
	private TextView mDay2;
	private TextView mDay3;
	private TextView mDay4;
	private TextView mDay5;
	private TextView mDay6;
	private TextView mDay7;
	private TextView mSetting_work_time;
	/**
	 * May stay null when the extra is missing; buildWorkParams then leaves all fields at their
	 * layout defaults, and the edit button forwards null.
	 */
	private WorkTimerBean mWorkBean;
	private TextView mSettingTime;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.class_complete_timer_view);
		if (getIntent() != null) {
			// The key "work_bean" must match the one written in enterIN and the one read by
			// ClassWorkTimeStep1Activity.
			mWorkBean = (WorkTimerBean) getIntent().getSerializableExtra(
					"work_bean");
		}
		// initView must come first because buildWorkParams writes into the views it looks up.
		initView();
		buildWorkParams();
		// Registration is what makes onEventMainThread receive posts; onDestroy unregisters to
		// match.
		EventBus.getDefault().register(this);
	}

	/**
	 * Starts this screen from any Context. A non-Activity context would need
	 * FLAG_ACTIVITY_NEW_TASK, which is not added here.
	 */
	public static void enterIN(Context context, WorkTimerBean timerBean) {
		Intent intent = new Intent(context,
				ClassWorkTimeCompleteSettingActivity.class);
		intent.putExtra("work_bean", timerBean);
		context.startActivity(intent);
	}

	/**
	 * For worktime "08:00-17:00" start shows "08:00" and end shows "17:00". For workweek "1,3,5"
	 * days 1, 3 and 5 are highlighted, and "6" highlights only day 6. Any exception ends the
	 * method silently. With "08:00-" the split yields one element, so the end time and the
	 * weekdays are skipped. With "1,x" day 1 is marked before the parse fails.
	 */
	private void buildWorkParams() {
		try {
			if (mWorkBean == null)
				return;
			String workTime = mWorkBean.getData().getWorktime();
			if (!TextUtils.isEmpty(workTime)) {
				if (workTime.contains("-")) {
					String[] times = workTime.split("-");
					mTimeStart.setText(times[0]);
					mTimeEnd.setText(times[1]);
				}
			}
			String weekdays = mWorkBean.getData().getWorkweek();
			if (!TextUtils.isEmpty(weekdays)) {
				if (weekdays.contains(",")) {
					String[] days = weekdays.split(",");
					for (int i = 0; i < days.length; i++) {
						setWeekDayStatus(Integer.parseInt(days[i]));
					}
				} else {
					setWeekDayStatus(Integer.parseInt(weekdays));
				}
			}
		} catch (Exception e) {
		}
	}

	@SuppressLint("NewApi")
	private void setWeekDayStatus(int days) {
		switch (days) {
		case 1:
			mDay1.setBackgroundResource(R.drawable.worker_weekend_green_left_btn);
			mDay1.setTextColor(Color.WHITE);
			break;
		case 2:
			mDay2.setBackgroundColor(getResources().getColor(
					R.color.work_blue_light));
			mDay2.setTextColor(Color.WHITE);
			break;
		case 3:
			mDay3.setBackgroundColor(getResources().getColor(
					R.color.work_blue_light));
			mDay3.setTextColor(Color.WHITE);
			break;
		case 4:
			mDay4.setBackgroundColor(getResources().getColor(
					R.color.work_blue_light));
			mDay4.setTextColor(Color.WHITE);
			break;
		case 5:
			mDay5.setBackgroundColor(getResources().getColor(
					R.color.work_blue_light));
			mDay5.setTextColor(Color.WHITE);
			break;
		case 6:
			mDay6.setBackgroundColor(getResources().getColor(
					R.color.work_blue_light));
			mDay6.setTextColor(Color.WHITE);
			break;
		case 7:
			mDay7.setBackgroundResource(R.drawable.worker_weekend_green_right_btn);
			mDay7.setTextColor(Color.WHITE);
			break;
		default:
			break;
		}
	}

	private void initView() {
		mTitle = (TextView) this.findViewById(R.id.title);
		mTitle.setText("工作时间");

		mLeftText = (TextView) this.findViewById(R.id.leftText);
		mLeftText.setText("返回");
		mLeftText.setVisibility(View.VISIBLE);

		mSetting_work_time = (TextView) findViewById(R.id.setting_work_time);
		mSetting_work_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands the current bean to the first step of the edit flow; this screen stays
				// open until a success broadcast or the back action closes it.
				Intent intent = new Intent(
						ClassWorkTimeCompleteSettingActivity.this,
						ClassWorkTimeStep1Activity.class);
				intent.putExtra("work_bean", mWorkBean);
				startActivity(intent);
			}
		});
		mCancel_work_time = (TextView) findViewById(R.id.cancel_work_time);
		mCancel_work_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteWorkTime();
			}
		});
		mDay1 = (TextView) findViewById(R.id.day_1);
		mDay2 = (TextView) findViewById(R.id.day_2);
		mDay3 = (TextView) findViewById(R.id.day_3);
		mDay4 = (TextView) findViewById(R.id.day_4);
		mDay5 = (TextView) findViewById(R.id.day_5);
		mDay6 = (TextView) findViewById(R.id.day_6);
		mDay7 = (TextView) findViewById(R.id.day_7);
		mTimeStart = (TextView) findViewById(R.id.time_start);
		mTimeEnd = (TextView) findViewById(R.id.time_end);

		// The text and the image button both close the screen, so either header control works as
		// back.
		mLeftText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mLeftBtn = (ImageButton) findViewById(R.id.leftBtn);
		mLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void deleteWorkTime() {
		// The listener is attached before deleteWorkTime() is called, so the manager has the
		// callbacks in place when the request starts.
		WorkTimeManager workTimeManager = new WorkTimeManager();
		workTimeManager
				.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {

					@Override
					public void OnStart() {
						showDialog();
					}

					@Override
					public void OnError(String result) {
						dismissdialog();
						Toast.makeText(ClassWorkTimeCompleteSettingActivity.this, "取消工作时间设置失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void OnEnd(String result) {
						Log.d("T9", " query time result = " + result.toString());
						dismissdialog();
						try {
							if (!TextUtils.isEmpty(result)) {
								JSONObject jsonObject = new JSONObject(result);
								// "000000" is the only reply treated as success. Any other result
								// shows the server's "desc" text and keeps the screen open, and an
								// empty reply only dismisses the dialog.
								if (jsonObject.optString("result").equals(
										"000000")) {
									Toast.makeText(
											ClassWorkTimeCompleteSettingActivity.this,
											"取消工作时间设置成功", Toast.LENGTH_SHORT)
											.show();
									finish();
								} else {
									Toast.makeText(
											ClassWorkTimeCompleteSettingActivity.this,
											jsonObject.optString("desc"),
											Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							// A reply that is not valid JSON gets the same failure toast as
							// OnError.
							Toast.makeText(ClassWorkTimeCompleteSettingActivity.this, "取消工作时间设置失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		workTimeManager.deleteWorkTime();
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
	 * EventBus calls this on the main thread for every posted Bundle. Only broadcast
	 * "setting_timer_success" closes the screen, and any other Bundle is ignored.
	 */
	public void onEventMainThread(Bundle bundle) {
		if (bundle == null)
			return;
		String broadcast = bundle.getString("broadcast");
		if (!TextUtils.isEmpty(broadcast)
				&& broadcast.equals("setting_timer_success")) {
			finish();
		}
	}
}

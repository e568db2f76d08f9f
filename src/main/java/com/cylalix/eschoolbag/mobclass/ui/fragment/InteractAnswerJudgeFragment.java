/*
 * Runs the true/false answer screen inside InteractAnswerActivity, with two choice buttons, a
 * retry button, an attempt counter and a compare toggle. Choosing an option passes it to the
 * activity's sendAnswer, retry calls restartAnswer, and the toggle sends a CheckAnswerCompare
 * command through sendData. The activity pushes attempt counts and a result string in through the
 * public setters, and each setter redraws the screen through setData, which onResume also runs.
 * isCompare is shared by the compare button, retry and sendAnswer, and is kept in step with the
 * compare button's label.
 */
package com.cylalix.eschoolbag.mobclass.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.service.CommandProtocol;
import com.cylalix.eschoolbag.mobclass.service.model.command.SendStatus;
import com.cylalix.eschoolbag.mobclass.ui.activity.InteractAnswerActivity;
import com.cylalix.eschoolbag.mobclass.util.GsonUtils;
import com.cylalix.eschoolbag.mobclass.util.ViewUtil;

public class InteractAnswerJudgeFragment extends JFragment {

    private InteractAnswerActivity mActivity;
    // 判断题
    private View layoutType;
    private TextView tvType;
    // 按钮
    private View layoutButton;
    private Button btnRight;
    private Button btnError;
    private Button btnAnswer;
    private boolean isCompare = false;
    // 提交次数
    private View layoutAnswerNum;
    private TextView tvAnswerNumTitle;
    private TextView tvAnswerNum;
    // 比较
    private Button btnCompare;

    // 作答次数
    private int answerTimes = 0;
    // 当前作答次数
    private int curAnswerTimes = 0;
    // 允许作答次数
    private int answerCount = 2;
    private String result = "";

    public static InteractAnswerJudgeFragment newInstance(Context context) {
        InteractAnswerJudgeFragment fragment = new InteractAnswerJudgeFragment();
        return fragment;
    }

    @Override
    public int initRootView() {
        return R.layout.fragment_interact_answer_judge;
    }

    @Override
    public void bindWidget(View view) {
        // The cast assumes the host activity is always InteractAnswerActivity, and any other host
        // throws here.
        mActivity = (InteractAnswerActivity) getBaseActivity();
        // 判断题
        layoutType = (View) findViewById(R.id.layout_type);
        tvType = (TextView) findViewById(R.id.tv_type);
        layoutButton = (View) findViewById(R.id.layout_button);
        btnRight = (Button) findViewById(R.id.btn_answer_right);
        btnError = (Button) findViewById(R.id.btn_answer_error);
        btnAnswer = (Button) findViewById(R.id.btn_answer);
        layoutAnswerNum = (View) findViewById(R.id.layout_answer_num);
        tvAnswerNumTitle = (TextView) findViewById(R.id.tv_title_answer_num);
        tvAnswerNum = (TextView) findViewById(R.id.tv_answer_num);
        btnCompare = (Button) findViewById(R.id.btn_compare);

        // Each size below is a fixed design value passed through the ViewUtil helpers before it is
        // applied, so the layout params must be read, changed and set back after the views are
        // found.
        RelativeLayout.LayoutParams layoutTypelp = (RelativeLayout.LayoutParams) layoutType.getLayoutParams();
        layoutTypelp.topMargin = ViewUtil.y(mActivity, 220);
        layoutType.setLayoutParams(layoutTypelp);
        tvType.setTextSize(ViewUtil.font(mActivity, 32));

        LinearLayout.LayoutParams lpButton = (LinearLayout.LayoutParams) layoutButton.getLayoutParams();
        lpButton.topMargin = ViewUtil.y(mActivity, 42);
        layoutButton.setLayoutParams(lpButton);

        // Both choice buttons use this one value for width and height, so they stay square and
        // equal in size.
        int btnRWidth = ViewUtil.x(mActivity, 176);
        int iColor = ViewUtil.font(mActivity, 40);
        LinearLayout.LayoutParams btnR = (LinearLayout.LayoutParams) btnRight.getLayoutParams();
        btnR.width = btnRWidth;
        btnR.height = btnRWidth;
        btnR.rightMargin = ViewUtil.x(mActivity, 51);
        btnRight.setLayoutParams(btnR);
        btnRight.setTextSize(iColor);
        LinearLayout.LayoutParams btnE = (LinearLayout.LayoutParams) btnError.getLayoutParams();
        btnE.width = btnRWidth;
        btnE.height = btnRWidth;
        btnError.setLayoutParams(btnE);
        btnError.setTextSize(iColor);
        RelativeLayout.LayoutParams btnA = (RelativeLayout.LayoutParams) btnAnswer.getLayoutParams();
        btnA.width = ViewUtil.x(mActivity, 360);
        btnA.height = ViewUtil.x(mActivity, 120);
        btnA.bottomMargin = ViewUtil.y(mActivity, 312);
        btnAnswer.setLayoutParams(btnA);
        btnAnswer.setTextSize(ViewUtil.font(mActivity, 46));

        RelativeLayout.LayoutParams layoutAnswerNumlp = (RelativeLayout.LayoutParams) layoutAnswerNum.getLayoutParams();
        layoutAnswerNumlp.height = ViewUtil.x(mActivity, 200);
        layoutAnswerNum.setLayoutParams(layoutAnswerNumlp);

        ViewUtil.font(mActivity, 30, tvAnswerNumTitle);
        ViewUtil.font(mActivity, 30, tvAnswerNum);

        RelativeLayout.LayoutParams pcompare = (RelativeLayout.LayoutParams) btnCompare.getLayoutParams();
        pcompare.width = ViewUtil.x(mActivity, 207);
        pcompare.height = ViewUtil.x(mActivity, 70);
        btnCompare.setLayoutParams(pcompare);
        btnCompare.setTextSize(ViewUtil.font(mActivity, 24));

    }

    @Override
    public void initWidget() {
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // This acts only when the button is not already selected, so tapping the current
                // choice again sends nothing. Otherwise it selects this button, clears the other
                // one and sends the answer.
                if (!btnRight.isSelected()) {
                    btnRight.setSelected(!btnRight.isSelected());
                    btnError.setSelected(btnRight.isSelected() ? false : true);
                    sendAnswer();
                }
            }
        });

        btnError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!btnError.isSelected()) {
                    btnError.setSelected(!btnError.isSelected());
                    btnRight.setSelected(btnError.isSelected() ? false : true);
                    sendAnswer();
                }
            }
        });

        btnAnswer.setText(R.string.answer_again);
        btnAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Retry is refused once the current attempt count reaches 3. The answerCount field
                // plays no part in this check.
                if (curAnswerTimes >= 3) {
                    toast(getString(R.string.answer_maxnum));
                } else {
                    btnCompare.setText(R.string.view_compare);
                    isCompare = false;
                    // The comparison flag and label are reset before the restart, so the next
                    // compare tap opens the comparison again.
                    mActivity.restartAnswer();
                }
            }
        });

        btnCompare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Status 2 is sent while a comparison is open and status 1 when none is, and the
                // label shows the next action. The flag flips after sending, so the label, the
                // flag and the last status sent stay matched.
                if (isCompare) {
                    btnCompare.setText(R.string.view_compare);
                    sendData(GsonUtils.getByte(CommandProtocol.CheckAnswerCompare, new SendStatus(2)));
                } else {
                    btnCompare.setText(R.string.close_compare);
                    sendData(GsonUtils.getByte(CommandProtocol.CheckAnswerCompare, new SendStatus(1)));
                }
                isCompare = isCompare ? false : true;

            }
        });
    }

    public void sendAnswer() {
        // Choosing a new answer resets the compare flag and label. It sends no close command, so
        // only the local state is reset.
        if (isCompare) {
            isCompare = false;
            btnCompare.setText(R.string.view_compare);
        }
        // The value sent depends only on the right button's selection. The click handlers set that
        // selection just before calling this method.
        if (btnRight.isSelected()) {
            mActivity.sendAnswer("\u5bf9");
        } else {
            mActivity.sendAnswer("\u9519");
        }
    }

    @Override
    public void initData() {

    }

    // 提交次数
    public void setAnswerTimes(int times) {
        this.answerTimes = times;
        setData();
    }

    // 当前提交次数
    public void setCurrAnswerTimes(int times) {
        this.curAnswerTimes = times;
        setData();
    }

    // 答案
    public void checkResult(String results) {
        this.result = results;
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        setData();
    }

    /**
     * Rebuilds the counter and the choice buttons from the stored fields. If a setter runs before
     * bindWidget has assigned the views, the resulting exception is caught and printed.
     */
    private void setData() {
        try {
            if (answerTimes == 0) {
                tvAnswerNum.setText("1");
            } else {
                tvAnswerNum.setText(answerTimes + "");
            }
            // The counter label ends up showing curAnswerTimes, or 1 when that is zero. For
            // example, answerTimes 2 with curAnswerTimes 0 shows 1.
            if (curAnswerTimes == 0) {
                // 当前作答次数
                tvAnswerNum.setText("1");
            } else {
                tvAnswerNum.setText(curAnswerTimes + "");
            }

            // Both selections are cleared first, so a result that matches neither marker,
            // including the initial empty string, leaves both buttons unselected.
            btnRight.setSelected(false);
            btnError.setSelected(false);

            // "对" is checked first, so a result containing both markers selects the right button.
            if (result.indexOf("对") >= 0) {// 对
                btnRight.setSelected(true);
                btnError.setSelected(false);
            } else if (result.indexOf("错") >= 0) {// 错
                btnRight.setSelected(false);
                btnError.setSelected(true);
            } else {
                btnRight.setSelected(false);
                btnError.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

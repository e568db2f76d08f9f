/*
 * Shows up to six numbered answer buttons for an interactive question. Toggling a button rebuilds
 * the whole selection as a digit string and hands it to the host activity's sendAnswer. The
 * activity pushes state back through setAnswerTimes, setCurrAnswerTimes and checkResult, each of
 * which calls setData to redraw the count label, reselect buttons from the result string and
 * disable buttons beyond the option count. A retry button asks the activity to restart unless
 * three attempts are reached, and a compare button alternates between sending status 1 and 2 under
 * CheckAnswerCompare, with isCompare remembering which label is shown.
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

public class InteractAnswerNumFragment extends JFragment {

    // view
    private View layoutType;
    private TextView tvType;
    private View layoutButton1, layoutButton2;
    private Button btnAnswer1, btnAnswer2, btnAnswer3, btnAnswer4,
            btnAnswer5, btnAnswer6, btnAnswer;
    private View layoutAnswerNum;
    private TextView tvAnswerNumTitle, tvAnswerNum;
    private Button btnCompare;

    // data

    private int answerTimes = 0;
    /**
     * Attempt counter that decides the displayed number and the retry limit checked in the retry
     * listener.
     */
    private int curAnswerTimes = 0;
    /**
     * Defaults to 4, so buttons 5 and 6 start disabled; setAnswerCount does not redraw, so a new
     * count only shows on the next setData.
     */
    private int answerCount = 4;

    /**
     * Digits of the selected options; each digit 1 to 6 found anywhere in it marks that button
     * selected on redraw.
     */
    private String result = "";

    private InteractAnswerActivity mActivity;

    /**
     * The context argument is not used; the fragment is built with no arguments.
     */
    public static InteractAnswerNumFragment newInstance(Context context) {
        InteractAnswerNumFragment fragment = new InteractAnswerNumFragment();
        return fragment;
    }

    @Override
    public int initRootView() {
        return R.layout.fragment_interact_answer_num;
    }

    @Override
    public void bindWidget(View view) {
        // Throws ClassCastException if the fragment is hosted by any other activity type, and
        // every later call through mActivity relies on this cast.
        mActivity = (InteractAnswerActivity) getBaseActivity();

        layoutType = findViewById(R.id.layout_type);
        tvType = (TextView) findViewById(R.id.tv_type);
        layoutButton1 = findViewById(R.id.layout_button1);
        layoutButton2 = findViewById(R.id.layout_button2);
        btnAnswer1 = (Button) findViewById(R.id.btn_answer1);
        btnAnswer2 = (Button) findViewById(R.id.btn_answer2);
        btnAnswer3 = (Button) findViewById(R.id.btn_answer3);
        btnAnswer4 = (Button) findViewById(R.id.btn_answer4);
        btnAnswer5 = (Button) findViewById(R.id.btn_answer5);
        btnAnswer6 = (Button) findViewById(R.id.btn_answer6);
        btnAnswer = (Button) findViewById(R.id.btn_answer);

        layoutAnswerNum = findViewById(R.id.layout_answer_num);
        tvAnswerNumTitle = (TextView) findViewById(R.id.tv_title_answer_num);
        tvAnswerNum = (TextView) findViewById(R.id.tv_answer_num);
        btnCompare = (Button) findViewById(R.id.btn_compare);

        // typeLayout
        RelativeLayout.LayoutParams
                     typeParams = (RelativeLayout.LayoutParams) layoutType.getLayoutParams();
        // Sizes below are design values converted through ViewUtil.x, y and font against the
        // activity, so the layout scales with the screen.
        typeParams.topMargin = ViewUtil.y(mActivity, 80);
        layoutType.setLayoutParams(typeParams);
        tvType.setTextSize(ViewUtil.font(mActivity, 32));

        LinearLayout.LayoutParams
                lp = (LinearLayout.LayoutParams) layoutButton1.getLayoutParams();
        lp.topMargin = ViewUtil.y(mActivity, 42);
        layoutButton1.setLayoutParams(lp);
        // The same value is used for width and height, so every answer button is square; the third
        // button of each row gets no right margin so the row ends flush.
        int btnWidth = ViewUtil.x(mActivity, 176);
        int fontSize = ViewUtil.font(mActivity, 40);

        LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) btnAnswer1
                .getLayoutParams();
        buttonParams.width = btnWidth;
        buttonParams.height = btnWidth;
        buttonParams.rightMargin = ViewUtil.x(mActivity, 51);
        btnAnswer1.setLayoutParams(buttonParams);
        btnAnswer1.setTextSize(fontSize);

        buttonParams = (LinearLayout.LayoutParams) btnAnswer2
                        .getLayoutParams();
        buttonParams.width = btnWidth;
        buttonParams.height = btnWidth;
        buttonParams.rightMargin = ViewUtil.x(mActivity, 51);
        btnAnswer2.setLayoutParams(buttonParams);
        btnAnswer2.setTextSize(fontSize);

        buttonParams = (LinearLayout.LayoutParams) btnAnswer3
                    .getLayoutParams();
        buttonParams.width = btnWidth;
        buttonParams.height = btnWidth;
        btnAnswer3.setLayoutParams(buttonParams);
        btnAnswer3.setTextSize(fontSize);

        lp = (LinearLayout.LayoutParams) layoutButton2
                    .getLayoutParams();
        lp.topMargin = ViewUtil.x(mActivity, 51);
        layoutButton2.setLayoutParams(lp);

        buttonParams = (LinearLayout.LayoutParams) btnAnswer4
                        .getLayoutParams();
        buttonParams.width = btnWidth;
        buttonParams.height = btnWidth;
        buttonParams.rightMargin = ViewUtil.x(mActivity, 51);
        btnAnswer4.setLayoutParams(buttonParams);
        btnAnswer4.setTextSize(fontSize);

        buttonParams = (LinearLayout.LayoutParams) btnAnswer5
                    .getLayoutParams();
        buttonParams.width = btnWidth;
        buttonParams.height = btnWidth;
        buttonParams.rightMargin = ViewUtil.x(mActivity, 51);
        btnAnswer5.setLayoutParams(buttonParams);
        btnAnswer5.setTextSize(fontSize);

        buttonParams = (LinearLayout.LayoutParams) btnAnswer6
                    .getLayoutParams();
        buttonParams.width = btnWidth;
        buttonParams.height = btnWidth;
        btnAnswer6.setLayoutParams(buttonParams);
        btnAnswer6.setTextSize(fontSize);

        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) btnAnswer
                    .getLayoutParams();
        rp.width = ViewUtil.x(mActivity, 360);
        rp.height = ViewUtil.x(mActivity, 120);
        rp.bottomMargin = ViewUtil.y(mActivity, 312);
        btnAnswer.setLayoutParams(rp);
        btnAnswer.setTextSize(ViewUtil.font(mActivity, 46));

        // answerNumLayout
        rp = (RelativeLayout.LayoutParams) layoutAnswerNum
                    .getLayoutParams();
        rp.height = ViewUtil.x(mActivity, 200);
        layoutAnswerNum.setLayoutParams(rp);
        // This form of ViewUtil.font takes the view and applies the scaled size itself instead of
        // returning it.
        ViewUtil.font(mActivity, 30, tvAnswerNumTitle);
        ViewUtil.font(mActivity, 30, tvAnswerNum);

        // button comparison
        rp = (RelativeLayout.LayoutParams) btnCompare.getLayoutParams();
        rp.width = ViewUtil.x(mActivity, 207);
        rp.height = ViewUtil.x(mActivity, 70);
        btnCompare.setLayoutParams(rp);
        btnCompare.setTextSize(ViewUtil.font(mActivity, 24));
    }

    @Override
    public void initWidget() {

        // Each of the six listeners flips only its own button, then resends the full selection, so
        // multiple options can be chosen together.
        btnAnswer1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnAnswer1.setSelected(!btnAnswer1.isSelected());
                sendAnswer();
            }
        });

        btnAnswer2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnAnswer2.setSelected(!btnAnswer2.isSelected());
                sendAnswer();
            }
        });

        btnAnswer3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnAnswer3.setSelected(!btnAnswer3.isSelected());
                sendAnswer();
            }
        });

        btnAnswer4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnAnswer4.setSelected(!btnAnswer4.isSelected());
                sendAnswer();
            }
        });

        btnAnswer5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnAnswer5.setSelected(!btnAnswer5.isSelected());
                sendAnswer();
            }
        });

        btnAnswer6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnAnswer6.setSelected(!btnAnswer6.isSelected());
                sendAnswer();
            }
        });

        btnAnswer.setText(R.string.answer_again);
        btnAnswer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Once curAnswerTimes reaches 3 (for example 3 or 4), the restart request is
                // refused with a toast and nothing else changes.
                if (curAnswerTimes >= 3) {
                    toast(R.string.answer_maxnum);
                    return;
                }
                // Compare state is reset before restarting so the new attempt begins with the
                // comparison label showing "view" and the flag cleared.
                btnCompare.setText(R.string.view_compare);
                isCompare = false;
                mActivity.restartAnswer();
            }
        });

        btnCompare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A true flag means the comparison is currently open, so this click sends status 2
                // and restores the "view" label; otherwise it sends status 1 and shows the "close"
                // label.
                if (isCompare) {
                    btnCompare.setText(R.string.view_compare);
                    sendData(GsonUtils.getByte(CommandProtocol.CheckAnswerCompare,
                            new SendStatus(2)));
                } else {
                    btnCompare.setText(R.string.close_compare);
                    sendData(GsonUtils.getByte(CommandProtocol.CheckAnswerCompare,
                            new SendStatus(1)));
                }
                // Flipped after sending, so the flag always matches the label just set.
                isCompare = isCompare ? false : true;
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Any change to the selection resets the compare label and flag locally without sending status
     * 2. Selected buttons are read in order 1 to 6, so selecting 5 then 2 sends "25"; with nothing
     * selected an empty string is sent.
     */
    public void sendAnswer() {
        if (isCompare) {
            isCompare = false;
            btnCompare.setText(R.string.view_compare);
        }
        StringBuffer resultbuf = new StringBuffer();
        if (btnAnswer1.isSelected()) {
            resultbuf.append("1");
        }
        if (btnAnswer2.isSelected()) {
            resultbuf.append("2");
        }
        if (btnAnswer3.isSelected()) {
            resultbuf.append("3");
        }
        if (btnAnswer4.isSelected()) {
            resultbuf.append("4");
        }
        if (btnAnswer5.isSelected()) {
            resultbuf.append("5");
        }
        if (btnAnswer6.isSelected()) {
            resultbuf.append("6");
        }

        mActivity.sendAnswer(resultbuf.toString());
    }

    /**
     * Stored value is only shown if curAnswerTimes is zero-free; see the label logic in setData.
     */
    public void setAnswerTimes(int times) {
        answerTimes = times;
        setData();
    }

    /**
     * Also governs the retry limit, since the retry listener reads this field directly.
     */
    public void setCurrAnswerTimes(int times) {
        curAnswerTimes = times;
        setData();
    }

    public void setAnswerCount(int count) {
        answerCount = count;
    }

    /**
     * Replaces the selection shown on every button with the given digits on the redraw that
     * follows.
     */
    public void checkResult(String result) {
        this.result = result;
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on resume so values delivered while the fragment was not visible are applied to
        // the views.
        setData();
    }

    private void setData() {
        try {
            // Both branches below write the same label and the curAnswerTimes branch runs last, so
            // its value is what remains shown; zero is displayed as 1.
            if (answerTimes == 0)
                tvAnswerNum.setText("1");
            else
                tvAnswerNum.setText("" + answerTimes);
            if (curAnswerTimes == 0)
                tvAnswerNum.setText("1");
            else
                tvAnswerNum.setText("" + curAnswerTimes);

            // Every button is first enabled and cleared, so any selection the user made is
            // discarded and rebuilt solely from result.
            btnAnswer1.setEnabled(true);
            btnAnswer2.setEnabled(true);
            btnAnswer3.setEnabled(true);
            btnAnswer4.setEnabled(true);
            btnAnswer5.setEnabled(true);
            btnAnswer6.setEnabled(true);
            btnAnswer1.setSelected(false);
            btnAnswer2.setSelected(false);
            btnAnswer3.setSelected(false);
            btnAnswer4.setSelected(false);
            btnAnswer5.setSelected(false);
            btnAnswer6.setSelected(false);
            // Matching is by digit presence, so "16" selects buttons 1 and 6 regardless of order
            // or repeats.
            if (result.indexOf("1") >= 0) {
                btnAnswer1.setSelected(true);
            }
            if (result.indexOf("2") >= 0) {
                btnAnswer2.setSelected(true);
            }
            if (result.indexOf("3") >= 0) {
                btnAnswer3.setSelected(true);
            }
            if (result.indexOf("4") >= 0) {
                btnAnswer4.setSelected(true);
            }
            if (result.indexOf("5") >= 0) {
                btnAnswer5.setSelected(true);
            }
            if (result.indexOf("6") >= 0) {
                btnAnswer6.setSelected(true);
            }

            // disable every button beyond the option count (intentional fall-through)
            switch (answerCount) {
                // Falls through from the matching case to the end: answerCount 4 disables buttons
                // 5 and 6, 0 disables all six, and 6 or more or a negative count matches nothing
                // and leaves every button enabled.
                case 0:
                    btnAnswer1.setEnabled(false);
                case 1:
                    btnAnswer2.setEnabled(false);
                case 2:
                    btnAnswer3.setEnabled(false);
                case 3:
                    btnAnswer4.setEnabled(false);
                case 4:
                    btnAnswer5.setEnabled(false);
                case 5:
                    btnAnswer6.setEnabled(false);
            }
        } catch (Exception e) {
            // A failure here, for example a NullPointerException if this runs before bindWidget
            // has filled the view fields, is printed rather than thrown, leaving the views partly
            // updated.
            e.printStackTrace();
        }
    }

    /**
     * True while the comparison is open; read and changed by the compare, retry and answer
     * handlers.
     */
    private boolean isCompare = false;
}

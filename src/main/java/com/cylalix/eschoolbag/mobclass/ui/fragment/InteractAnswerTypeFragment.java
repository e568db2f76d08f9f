/*
 * Lets the user pick an answer mode and an option count before answering starts. The three mode
 * buttons and the add/subtract counters change answerType and answerCount, then call setType.
 * setType stores the type, redraws the selection and counter state with setData, and reports both
 * values to the host InteractAnswerActivity through send_answerMode. setAnswerType and
 * setAnswerCount update the same fields and redraw without reporting, and onResume redraws from
 * them. initWidget needs bindWidget to have run first, because its listeners use the views and
 * mActivity bound there.
 */
package com.cylalix.eschoolbag.mobclass.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.ui.activity.InteractAnswerActivity;
import com.cylalix.eschoolbag.mobclass.util.ViewUtil;

public class InteractAnswerTypeFragment extends JFragment {

    /**
     * Host activity, cast in bindWidget. The handlers report choices and start answering through
     * it, so the cast throws ClassCastException if the host is any other activity.
     */
    private InteractAnswerActivity mActivity;

    private View layoutType, layoutCount, layoutButton;

    private TextView tvType, tvCount, tvCountSub, tvCountAdd;

    private Button btnLetter, btnNum, btnJudge, btnAnswer;

    /**
     * Default state is type 2 with 4 options, which setData shows as the number button selected.
     * The counter handlers keep the count between 2 and 6.
     */
    private int answerCount = 4;
    private int answerType = 2;

    public static InteractAnswerTypeFragment newInstance(Context context) {
        InteractAnswerTypeFragment fragment = new InteractAnswerTypeFragment();
        return fragment;
    }

    @Override
    public int initRootView() {
        return R.layout.fragment_interact_answer_type;
    }

    @Override
    public void bindWidget(View view) {
        mActivity = (InteractAnswerActivity) getBaseActivity();

        layoutType = findViewById(R.id.layout_type);
        tvType = (TextView) findViewById(R.id.tv_type);

        layoutCount = findViewById(R.id.layout_answer_count);
        tvCount = (TextView) findViewById(R.id.tv_answer_count);
        tvCountSub = (TextView) findViewById(R.id.tv_answer_count_sub);
        tvCountAdd = (TextView) findViewById(R.id.tv_answer_count_add);

        layoutButton = findViewById(R.id.layout_button);
        btnLetter = (Button) findViewById(R.id.btn_letter);
        btnNum = (Button) findViewById(R.id.btn_num);
        btnJudge = (Button) findViewById(R.id.btn_judge);

        btnAnswer = (Button) findViewById(R.id.btn_answer);

        // Margins, sizes and text sizes are set in code from ViewUtil helpers, given the activity
        // and a design value, and they override the values in the layout file.
        RelativeLayout.LayoutParams layoutTypeLayoutParams = (RelativeLayout.LayoutParams) layoutType
                .getLayoutParams();
        layoutTypeLayoutParams.topMargin = ViewUtil.y(mActivity, 80);
        layoutType.setLayoutParams(layoutTypeLayoutParams);

        tvType.setTextSize(ViewUtil.font(mActivity, 32));

        LinearLayout.LayoutParams layoutButtonLayoutParams = (LinearLayout.LayoutParams) layoutButton
                .getLayoutParams();
        layoutButtonLayoutParams.topMargin = ViewUtil.y(mActivity, 42);
        layoutButton.setLayoutParams(layoutButtonLayoutParams);

        // The three mode buttons share one square size, with width used for both dimensions, and
        // one font size. Only the letter and number buttons get a right margin, which spaces out
        // the row.
        int width = ViewUtil.x(mActivity, 176);
        int fontSize = ViewUtil.font(mActivity, 40);
        LinearLayout.LayoutParams btnLetterLayoutParams = (LinearLayout.LayoutParams) btnLetter
                .getLayoutParams();
        btnLetterLayoutParams.width = width;
        btnLetterLayoutParams.height = width;
        btnLetterLayoutParams.rightMargin = ViewUtil.x(mActivity, 51);
        btnLetter.setLayoutParams(btnLetterLayoutParams);
        btnLetter.setTextSize(fontSize);

        LinearLayout.LayoutParams btnNumLayoutParams = (LinearLayout.LayoutParams) btnNum
                .getLayoutParams();
        btnNumLayoutParams.width = width;
        btnNumLayoutParams.height = width;
        btnNumLayoutParams.rightMargin = ViewUtil.x(mActivity, 51);
        btnNum.setLayoutParams(btnNumLayoutParams);
        btnNum.setTextSize(fontSize);

        LinearLayout.LayoutParams btnJudgeLayoutParams = (LinearLayout.LayoutParams) btnJudge
                .getLayoutParams();
        btnJudgeLayoutParams.width = width;
        btnJudgeLayoutParams.height = width;
        btnJudge.setLayoutParams(btnJudgeLayoutParams);
        btnJudge.setTextSize(fontSize);

        RelativeLayout.LayoutParams layoutCountLayoutParams = (RelativeLayout.LayoutParams) layoutCount
                .getLayoutParams();
        layoutCountLayoutParams.topMargin = ViewUtil.y(mActivity, 80);
        layoutCountLayoutParams.width = ViewUtil.y(mActivity, 300);
        layoutCountLayoutParams.height = ViewUtil.y(mActivity, 100);
        layoutCount.setLayoutParams(layoutCountLayoutParams);

        tvCount.setTextSize(ViewUtil.font(mActivity, 40));
        tvCountSub.setTextSize(ViewUtil.font(mActivity, 40));
        tvCountAdd.setTextSize(ViewUtil.font(mActivity, 40));

        RelativeLayout.LayoutParams btnAnswerLayoutParams = (RelativeLayout.LayoutParams) btnAnswer
                .getLayoutParams();
        btnAnswerLayoutParams.width = ViewUtil.x(mActivity, 360);
        btnAnswerLayoutParams.height = ViewUtil.x(mActivity, 120);
        btnAnswerLayoutParams.bottomMargin = ViewUtil.y(mActivity, 312);
        btnAnswer.setLayoutParams(btnAnswerLayoutParams);
        btnAnswer.setTextSize(ViewUtil.font(mActivity, 46));
    }

    @Override
    public void initWidget() {
        // 字母作答
        btnLetter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is reset before setType so that send_answerMode reports type 4 with
                // count 4. The setData call inside setType then recomputes which counters are
                // enabled.
                answerCount = 4;
                setType(4);
                tvCount.setText(answerCount + "");
                tvCountAdd.setEnabled(true);
                tvCountSub.setEnabled(true);
            }
        });

        // 数字作答
        btnNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerCount = 4;
                setType(2);
                tvCount.setText(answerCount + "");
                tvCountAdd.setEnabled(true);
                tvCountSub.setEnabled(true);
            }
        });

        // 判断作答
        btnJudge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True/false mode fixes two options. setData for type 5 already leaves both
                // counters disabled, and these lines disable them again.
                answerCount = 2;
                setType(5);
                tvCount.setText(answerCount + "");
                tvCountAdd.setEnabled(false);
                tvCountSub.setEnabled(false);
            }
        });


        // 进入答题
        btnAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startAnswer();
            }
        });

        // 选项数目
        tvCount.setText(answerCount + "");
        tvCountAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound: clicks are ignored once the count exceeds 5, so the largest value
                // is 6. Example: at 5 a click gives 6, and the add counter is then disabled.
                if (answerCount > 5) {
                    return;
                }
                answerCount++;
                tvCount.setText(answerCount + "");
                if (answerCount > 5) {
                    tvCountAdd.setEnabled(false);
                    tvCountSub.setEnabled(true);
                } else {
                    tvCountAdd.setEnabled(true);
                    tvCountSub.setEnabled(true);
                }

                // Re-applies the current type so that the activity receives the new count.
                setType(answerType);
            }
        });

        tvCountSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower bound: clicks are ignored below 3, so the smallest value is 2. Example: at
                // 3 a click gives 2, and the subtract counter is then disabled.
                if (answerCount < 3) {
                    return;
                }
                answerCount--;
                tvCount.setText(answerCount + "");
                if (answerCount < 3) {
                    tvCountAdd.setEnabled(true);
                    tvCountSub.setEnabled(false);
                } else {
                    tvCountAdd.setEnabled(true);
                    tvCountSub.setEnabled(true);
                }

                setType(answerType);
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * This is the only method here that reports to the activity. setData runs inside setAnswerType
     * and again here, then the stored type and count are sent together. Callers assign answerCount
     * first so the pair is consistent.
     */
    public void setType(int answerType) {
        setAnswerType(answerType);
        setData();
        mActivity.send_answerMode(this.answerType, this.answerCount);
    }

    /**
     * Stores the value and redraws without notifying the activity; setAnswerCount below works the
     * same way.
     */
    public void setAnswerType(int answerType) {
        this.answerType = answerType;
        setData();
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        setData();
    }

    /**
     * First clears every selection and disables both counters, then enables them by type. Types
     * 1–2 highlight the number button, 3–4 the letter button and 5 the judge button. For types
     * 1–4, a count at a limit enables only the opposite direction: 6 enables only subtract, 2 only
     * add. Type 5 keeps both counters disabled, and any other value leaves nothing selected.
     */
    private void setData() {
        // Exceptions, such as those from views that are not yet bound, are caught and printed. The
        // stored values remain and are applied by a later call such as onResume.
        try {
            btnLetter.setSelected(false);
            btnNum.setSelected(false);
            btnJudge.setSelected(false);
            tvCountAdd.setEnabled(false);
            tvCountSub.setEnabled(false);

            switch (answerType) {
                case 1:
                case 2:
                    btnNum.setSelected(true);
                    tvCount.setText(answerCount + "");
                    if (answerCount > 5) {
                        tvCountSub.setEnabled(true);
                    } else if (answerCount < 3) {
                        tvCountAdd.setEnabled(true);
                    } else {
                        tvCountAdd.setEnabled(true);
                        tvCountSub.setEnabled(true);
                    }
                    break;

                case 3:
                case 4:
                    btnLetter.setSelected(true);
                    tvCount.setText(answerCount + "");
                    if (answerCount > 5) {
                        tvCountSub.setEnabled(true);
                    } else if (answerCount < 3) {
                        tvCountAdd.setEnabled(true);
                    } else {
                        tvCountAdd.setEnabled(true);
                        tvCountSub.setEnabled(true);
                    }
                    break;

                case 5:
                    btnJudge.setSelected(true);
                    tvCount.setText(answerCount + "");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

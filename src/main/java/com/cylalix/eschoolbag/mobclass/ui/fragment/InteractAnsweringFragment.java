/*
 * Screen shown while answering is running. One button toggles whether submission details are shown
 * by sending CheckAnswerDetail with SendStatus 1 to open and 2 to close. The other button stops
 * answering through the host InteractAnswerActivity. isOpenDetail tracks the toggle so that
 * stopping can close an open detail view first.
 */
package com.cylalix.eschoolbag.mobclass.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.service.CommandProtocol;
import com.cylalix.eschoolbag.mobclass.service.model.command.SendStatus;
import com.cylalix.eschoolbag.mobclass.ui.activity.InteractAnswerActivity;
import com.cylalix.eschoolbag.mobclass.util.GsonUtils;
import com.cylalix.eschoolbag.mobclass.util.ViewUtil;

public class InteractAnsweringFragment extends JFragment {

    private InteractAnswerActivity mActivity;

    private Button btnDetail, btnAnswer;

    /**
     * True after an open command is sent and until a close command follows; the button label and
     * toast follow this flag.
     */
    private boolean isOpenDetail = false;

    public static InteractAnsweringFragment newInstance(Context context) {
        InteractAnsweringFragment fragment = new InteractAnsweringFragment();
        return fragment;
    }

    @Override
    public int initRootView() {
        return R.layout.fragment_interact_answer_ing;
    }

    @Override
    public void bindWidget(View view) {
        mActivity = (InteractAnswerActivity) getBaseActivity();

        btnDetail = (Button) findViewById(R.id.btn_detail);
        btnAnswer = (Button) findViewById(R.id.btn_answer);

        RelativeLayout.LayoutParams btnDetailLayoutParams = (RelativeLayout.LayoutParams) btnDetail
                .getLayoutParams();
        btnDetailLayoutParams.width = ViewUtil.x(mActivity, 401);
        btnDetailLayoutParams.height = ViewUtil.x(mActivity, 401);
        btnDetailLayoutParams.topMargin = ViewUtil.y(mActivity, 184);
        btnDetail.setLayoutParams(btnDetailLayoutParams);
        btnDetail.setTextSize(ViewUtil.font(mActivity, 66));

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
        btnDetail.setBackgroundResource(R.drawable.ic_stu_rank_detail2);
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label and toast are set before the flag flips, so they describe the state
                // being entered.
                if (isOpenDetail) {
                    btnDetail.setText(R.string.view_submit_detail);
                    toast(getString(R.string.close_submit_detail));
                    sendData(GsonUtils.getByte(CommandProtocol.CheckAnswerDetail,
                            new SendStatus(2)));
                } else {
                    btnDetail.setText(R.string.close_submit_detail2);
                    toast(getString(R.string.view_submit_detail2));
                    sendData(GsonUtils.getByte(CommandProtocol.CheckAnswerDetail,
                            new SendStatus(1)));
                }
                isOpenDetail = !isOpenDetail;
            }
        });

        btnAnswer.setText(R.string.stop_answer);
        btnAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An open detail view is closed before stopping, so the close command goes out
                // ahead of send_stopAnswer and the toggle starts from closed next time.
                if (isOpenDetail) {
                    sendData(GsonUtils.getByte(CommandProtocol.CheckAnswerDetail,
                            new SendStatus(2)));
                    isOpenDetail = !isOpenDetail;
                    btnDetail.setText(R.string.view_submit_detail);
                }
                // The stop command is sent before the activity switches fragments.
                mActivity.send_stopAnswer();
                mActivity.changeFragment();
            }
        });
    }

    @Override
    public void initData() {

    }

}

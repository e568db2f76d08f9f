/*
 * Lets the user pick one of four roles as the first step of registration, then opens
 * RegeditStep2QrCodeActivity with the role as the int extra "usertype": teacher 1, student 0,
 * manager 100, parent 2. The back button closes the screen without starting anything.
 */
package net.cylalix.app.eyu.ui.login.regedit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

public class RegeditStep1TypeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.leftBtn)
    ImageButton leftBtn;

    @BindView(R.id.teacher_layout)
    RelativeLayout teacherLayout;
    @BindView(R.id.student_layout)
    RelativeLayout studentLayout;
    @BindView(R.id.manager_layout)
    RelativeLayout managerLayout;
    @BindView(R.id.parent_layout)
    RelativeLayout parentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regedit_step_type_activity);
        // Binding must come after setContentView so the @BindView fields and the @OnClick handler
        // find their views in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
    }

    @OnClick({R.id.leftBtn, R.id.teacher_layout, R.id.student_layout, R.id.manager_layout, R.id.parent_layout})
    public void onViewClicked(View view) {
        // The intent is built for every click but only the four role branches start it; the back
        // button just finishes.
        Intent intent = new Intent(RegeditStep1TypeActivity.this, RegeditStep2QrCodeActivity.class);
        switch (view.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.teacher_layout:
                intent.putExtra("usertype", 1);
                startActivity(intent);
                break;
            case R.id.student_layout:
                // Only student (0) makes the next screen show and require the ID card field.
                intent.putExtra("usertype", 0);
                startActivity(intent);
                break;
            case R.id.manager_layout:
                // 100 matches the value RegeditStep3BindCodeActivity folds every server user type
                // outside 0, 1 and 2 into, so the type check there can succeed for managers.
                intent.putExtra("usertype", 100);
                startActivity(intent);
                break;
            case R.id.parent_layout:
                intent.putExtra("usertype", 2);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}

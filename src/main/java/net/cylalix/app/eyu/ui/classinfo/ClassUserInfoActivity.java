/*
 * Shows one person's profile card and offers to dial or message them. onCreate asks ChatUtils for
 * the user by person id and the optional platform code. The answer arrives in showMember, which
 * fills the views and stores the user in member. onViewClick's call and message actions read that
 * stored value, so before the answer they do nothing or show a toast. Which buttons appear depends
 * on whether the card is the viewer's own and on the viewer's user type.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.tim.timApp.ui.ChatActivity;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;

/**
 * A member's card (extra "personId"): photo, name, account, school, classes, type and sex from the
 * platform; call and message buttons. The class-management panels stay hidden.
 */
public class ClassUserInfoActivity extends BaseActivity {
    LinearLayout llCall;
    LinearLayout settings_teach_subject;
    TextView subject_name;
    View ll_panel_manager;
    View ll_panel_other;
    TextView tv_other_quanxian;
    View ll_askOut;
    TextView tv_quanxian_head_teacher;
    TextView tv_quanxian_head_des;
    TextView other_quanxian_des;
    View zone_layout;
    TextView zone_name;
    ImageView iv_photo;
    TextView tvName;
    TextView tvACount;
    TextView tvSchool;
    TextView tvClass;
    TextView tvType;
    TextView tvSex;
    View ll_childInfo;
    TextView childInfoTitle;
    RecyclerView recyclerView;
    ImageView mPhoto1;
    ImageView mPhoto2;
    ImageView mPhoto3;
    View ll_bottom;
    View ll_class;
    View ll_school;
    ImageView up_arrow;
    View v_subject;

    /**
     * Null until showMember receives a user; the click handlers check it before use.
     */
    private JyUser member;

    /**
     * Opens a card with no platform code, so the lookup in onCreate gets null for it.
     */
    public static void enterIn(Context context, String personId) {
        Intent intent = new Intent(context, ClassUserInfoActivity.class);
        intent.putExtra("personId", personId);
        context.startActivity(intent);
    }

    /** The card of a person of the given platform; otherPlatform: not the user's own platform. */
    public static void enterIn(Context context, String personId, String platformCode, boolean otherPlatform) {
        Intent intent = new Intent(context, ClassUserInfoActivity.class);
        intent.putExtra("personId", personId);
        intent.putExtra("platformCode", platformCode);
        intent.putExtra("otherPlatform", otherPlatform);
        context.startActivity(intent);
    }

    /** The card of a contact; groupId names the class the card is opened from (null: none). */
    public static void enterIn(Context context, Contact contact, String groupId) {
        // Only the person id is taken from the contact.
        Intent intent = new Intent(context, ClassUserInfoActivity.class);
        intent.putExtra("personId", contact.getPersonId());
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_user_info);
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.title)).setText("详细资料");
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Extras absent from the launching Intent arrive here as null. The callback may come after
        // the screen has closed, which showMember checks.
        ChatUtils.getInstance().getUserInfo(getIntent().getStringExtra("personId"), getIntent().getStringExtra("platformCode"), new ChatUtils.CallBack<JyUser>() {
            @Override
            public void doNext(JyUser jyUser) {
                showMember(jyUser);
            }
        });
    }

    private void showMember(JyUser jyUser) {
        // The lookup is asynchronous, so the screen may already be closing when it answers;
        // nothing is drawn then.
        if (isFinishing()) {
            return;
        }
        if (jyUser == null) {
            ToastUtil.showToast(this, "获取用户信息失败");
            return;
        }
        member = jyUser;
        // The photo URL is the head-image address with the person id appended; the placeholder
        // shows while it loads.
        Glide.with(this).load(HttpActions.QUERYHEADBYID + jyUser.getPersonid())
                .placeholder(R.drawable.ico_user_default_small).into(iv_photo);
        tvName.setText(jyUser.getName());
        tvACount.setText(jyUser.getAccount());
        tvSchool.setText(jyUser.getOrganame());
        tvClass.setText(jyUser.getClassname());
        // The class row is hidden when the class name is null or empty.
        ll_class.setVisibility(TextUtils.isEmpty(jyUser.getClassname()) ? View.GONE : View.VISIBLE);
        tvType.setText(typeName(jyUser.getUsertype()));
        // Only a gender of "2" shows 女; any other value, null included, shows 男.
        tvSex.setText("2".equals(jyUser.getGender()) ? "女" : "男");
        // No buttons on one's own card; parents and students do not call.
        ll_bottom.setVisibility(jyUser.getPersonid().equals(EyuPreference.I().getPersonId()) ? View.GONE : View.VISIBLE);
        // The viewer's type comes from the application's logged-in user, not from the card's user.
        String viewer = EyuApplication.I.getJyUser().getUsertype();
        if (UserType.PARENT.toString().equals(viewer) || UserType.STUDENT.toString().equals(viewer)) {
            llCall.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a user-type code to its label; e.g. the student code gives 学生, and null or any other
     * code gives an empty label.
     */
    static String typeName(String usertype) {
        if (UserType.TEACHER.toString().equals(usertype)) {
            return "教师";
        } else if (UserType.STUDENT.toString().equals(usertype)) {
            return "学生";
        } else if (UserType.PARENT.toString().equals(usertype)) {
            return "家长";
        }
        return "";
    }

    /**
     * Dispatches by view id among the call row, the message row and the arrow; any other id does
     * nothing.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_call:
                // Covers both a card that has not loaded yet and a user with no mobile number.
                if (member == null || TextUtils.isEmpty(member.getMobnum())) {
                    ToastUtil.showToast(this, "未绑定手机");
                    return;
                }
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + member.getMobnum())));
                break;
            case R.id.ll_message:
                // Before the card loads, a tap on message does nothing.
                if (member != null) {
                    Contact contact = new Contact();
                    contact.setPersonId(member.getPersonid());
                    contact.setName(member.getName());
                    // The chat screen is given a new Contact carrying just the person id and name.
                    ChatActivity.jumpToChat(this, contact);
                }
                break;
            case R.id.up_arrow:
                // Each tap flips the list between shown and gone.
                recyclerView.setVisibility(recyclerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }
    }
}

/*
 * Shows one person's profile, chosen by the "id" extra that launchSelf sets. initUI loads the user
 * asynchronously through ChatUtils, and changeUI fills the avatar and name and stores the mobile
 * number, person id and user object as view tags. onViewClick reads those tags back to open a C2C
 * chat, the person's space page or the phone dialer. The action area is hidden on the viewer's own
 * profile, and the call button is hidden when the viewer is a parent or student.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMConversationType;

import de.hdodenhof.circleimageview.CircleImageView;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.addressbook.AddressBookUtil;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;

public class TIMUserInfoActivity extends BaseActivity {

    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.page_title)
    TextView pageTitle;
    @BindView(R.id.done)
    TextView done;
    @BindView(R.id.iv_photo)
    CircleImageView ivPhoto;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.call_phone)
    LinearLayout callPhone;
    @BindView(R.id.chat)
    LinearLayout chat;
    @BindView(R.id.go_to_space)
    RelativeLayout goToSpace;
    @BindView(R.id.operate_area)
    LinearLayout operateArea;

    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_tim);
        ButterKnife.bind(this);
        initUI();
    }

    /**
     * "id" is the only extra, read back in initUI.
     */
    public static void launchSelf(Context context, String id) {
        Intent intent = new Intent(context, TIMUserInfoActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private void initUI() {
        id = getIntent().getStringExtra("id");
        // INVISIBLE keeps the button's layout space, so the title bar does not shift.
        done.setVisibility(View.INVISIBLE);
        pageTitle.setText("个人信息");
        // The callback may arrive after the activity starts finishing, which changeUI checks
        // before touching views.
        ChatUtils.getInstance().getUserInfo(id, new ChatUtils.CallBack<JyUser>() {
            @Override
            public void doNext(JyUser jyUser) {
                changeUI(jyUser);
            }
        });
    }


    private void changeUI(JyUser jyUser) {

        // On a null user or a finishing activity nothing is filled, and the tags stay null; the
        // click handlers check for empty values.
        if (jyUser == null || isFinishing()) {
            return;
        }

        // Matching the stored person id removes the chat, space and call actions on one's own
        // profile.
        if (jyUser.getPersonid().equals(EyuPreference.I().getPersonId())) {
            operateArea.setVisibility(View.GONE);
        }

        // The avatar URL is HttpActions.QUERYHEADBYID with the person id appended.
        Glide.with(this).load(HttpActions.QUERYHEADBYID +
                jyUser.getPersonid()).into(ivPhoto);

        name.setText(jyUser.getName());
        // These tags carry the data onViewClick needs, and they stay unset until the user has
        // loaded.
        callPhone.setTag(jyUser.getMobnum());
        chat.setTag(jyUser.getPersonid());
        goToSpace.setTag(jyUser);

        JyUser currentUser = EyuApplication.I.getJyUser();
        if (currentUser != null) {

            // Parents and students cannot call; other user types, or no current user, keep the
            // button.
            if (UserType.PARENT.toString().equals(currentUser.getUsertype())
                    || UserType.STUDENT.toString().equals(currentUser.getUsertype())) {
                callPhone.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.cancel, R.id.chat, R.id.go_to_space, R.id.call_phone})
    public void onViewClick(View view) {

        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.chat:
                String personId = (String) view.getTag();

                if (!EmptyUtils.isEmpty(personId)){
                    JyUser user = EyuApplication.I.getJyUser();
                    // The chat peer identifier is the current user's login platform code followed
                    // by the person id; for example, code "A" and id "123" give "A123".
                    ChatActivity.navToChat(this, user.getLoginPlatformCode() + personId, name.getText().toString(), TIMConversationType.C2C, null);
                }
                break;
            case R.id.go_to_space:
                JyUser jyUser = (JyUser) view.getTag();
                if (jyUser != null) {
                    // Only person id and name are set on the Contact handed to the space page.
                    Contact contact = new Contact();
                    contact.setPersonId(jyUser.getPersonid());
                    contact.setName(jyUser.getName());
                    AddressBookUtil.gotoSpatial(TIMUserInfoActivity.this, contact);
                }
                break;
            case R.id.call_phone: {

                String phone = (String) view.getTag();
                if (EmptyUtils.isEmpty(phone)) {
                    ToastUtil.showToast(this, "未绑定手机");
                    return;
                }
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent1 = new Intent(Intent.ACTION_DIAL);
                intent1.setData(Uri.parse("tel:" + phone));
                startActivity(intent1);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored, but initUI is not run again, so the profile on screen stays
        // the one loaded in onCreate.
        setIntent(intent);

    }
}

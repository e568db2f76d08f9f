/*
 * Shows the detail screen for one chat partner. onCreate reads the chat id, name, user type and
 * flags from the launching Intent before initView wires the views. The avatar loads from a
 * head-image URL built from the chat id. Tapping the name row opens AddressBookActivity with this
 * person as a one-element contact list, tapping the avatar opens the person's space through
 * AddressBookUtil, and tapping the clear-history row opens a confirmation dialog. For friends, the
 * local Group table is queried by the chat id to preset the message checkbox from its stored
 * state.
 */
package net.cylalix.app.eyu.ui.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.db.DaoSession;
import net.cylalix.app.eyu.db.Group;
import net.cylalix.app.eyu.db.GroupDao;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.widget.RoundedImageView;

public class ChatDatailForPersionActivity extends BaseActivity{

	private TextView mTitle;
	private TextView mLeftText;
	private RoundedImageView mIcon;
	private TextView mName;
	private TextView mSubjectName;
	
	private TextView mClearMsg;
	private CheckBox mHeadBox;
	private CheckBox mMsgBox;
	private ImageButton mLeftBtn;
	private LayoutInflater mInflater;
	private RelativeLayout mBar;
	private ImageView mLine;
	
	private View mMessageNotifyBox_line;
	
	private LinearLayout mNameLayout;
	
	private String mChatId;
	private String mChatName;
	private String mUserType;
	private boolean isFriend;
	private boolean isOpen = false;
	/**
	 * Read from the Intent with a default of 0 and passed unchanged to
	 * AddressBookUtil.delChatMsgById when history is cleared.
	 */
	private int isGroup;
	private JyUser mUser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_chat_persion_detail);
		// The extras must be read before initView, which uses mChatName and mChatId for the name
		// label, the avatar URL and the database lookup. Missing extras leave the strings null and
		// the flags at false and 0.
		if(getIntent()!=null){
			mChatName = getIntent().getStringExtra("chatName");
			mChatId = getIntent().getStringExtra("chatId");
			mUserType = getIntent().getStringExtra("chatUserType");
			isFriend = getIntent().getBooleanExtra("isFriend", false);
			isOpen = getIntent().getBooleanExtra("isOpen", false);
			isGroup = getIntent().getIntExtra("isGroup",0);
		}
		initView();
	}
	
	private void initView() {
		mUser = (JyUser)EyuApplication.I.readObject("eyu.user");
		mInflater = LayoutInflater.from(this);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setVisibility(View.GONE);
		mLeftText = (TextView) findViewById(R.id.leftText);
		mLeftText.setText("返回");
		mIcon = (RoundedImageView) findViewById(R.id.icon);
		mName = (TextView) findViewById(R.id.name);
		mName.setText(mChatName);
		mSubjectName = (TextView) findViewById(R.id.subject_name);
		mClearMsg = (TextView) findViewById(R.id.look_chat_message);
		mClearMsg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDelChatDialog();
			}
		});
		mHeadBox = (CheckBox) findViewById(R.id.head_box);
		mHeadBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		mMsgBox = (CheckBox) findViewById(R.id.messageNotifyBox);
		mMessageNotifyBox_line = (View) findViewById(R.id.messageNotifyBox_line);
		mLine = (ImageView) findViewById(R.id.line);
		mBar = (RelativeLayout) findViewById(R.id.title_bar);
		mBar.setBackgroundResource(R.color.white);
		mLine.setVisibility(View.GONE);
		mMsgBox.setVisibility(View.GONE);
		mMessageNotifyBox_line.setVisibility(View.GONE);
		mMsgBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A checked box maps to 1 and an unchecked one to 0.
				setGroupState(mMsgBox.isChecked()?1:0);
			}
		});
		
		mNameLayout = (LinearLayout) findViewById(R.id.name_ll);
		mNameLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChatDatailForPersionActivity.this,AddressBookActivity.class);
				// The current partner is wrapped as a single Contact with id, name and user type,
				// and sent under the key contacts together with editType 1 and display_group 1.
				ArrayList<Contact> mSelfDatas = new ArrayList<Contact>();
				Contact contact = new Contact();
				contact.setPersonId(mChatId);
				contact.setName(mChatName);
				contact.setUserType(mUserType);
				mSelfDatas.add(contact);				
				intent.putExtra("editType", 1);
				intent.putExtra("contacts", mSelfDatas);
				intent.putExtra("display_group", 1);
				startActivity(intent);
			}
		});
		
		mLeftText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mLeftBtn = (ImageButton) findViewById(R.id.leftBtn);
		mLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The chat id is appended directly to the query endpoint, so a null id ends the URL with
		// the text null.
		ImageLoader.getInstance().displayImage(HttpActions.QUERYHEADBYID + mChatId, mIcon,
				EyuApplication.defaultOptions());
		mIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only id and name are set here, unlike the name-row path, which also sets the
				// user type.
				Contact contact = new Contact();
				contact.setPersonId(mChatId);
				contact.setName(mChatName);
				AddressBookUtil.gotoSpatial(ChatDatailForPersionActivity.this, contact);
			}
		});
		
		if(isFriend) {
			DaoSession dbSession = EyuApplication.I.getDaoSession();
			GroupDao groupDao = dbSession.getGroupDao();
			QueryBuilder<Group> groupQb = groupDao.queryBuilder();
			// A row matches when its GroupId equals the chat id. greenDAO's unique() returns null
			// when nothing matches and throws when more than one row does.
			groupQb.where(GroupDao.Properties.GroupId.eq(mChatId));
			Group g = groupQb.unique();
			if (g != null) {
				String state = g.getState();
				// Any non-empty state other than "0" counts as on. For example, "1" checks the
				// box, while null, "" or "0" leave it unchecked.
				if (!TextUtils.isEmpty(state) && !state.equals("0")) {
					mMsgBox.setChecked(true);
				}
			}
		}
	}
	
	private void showDelChatDialog() {
	    // Both button listeners close over this same builder instance so each can dismiss it.
	    final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
	    dialogBuilder.withTitle("清空聊天记录").withMessage(null)
	    .withDividerColor(null).withButtonLeftText("取消").withButtonRightText("删除")
	    .setButtonLeftClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
			}
	    	
		}).setButtonRightClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed first, then the messages for mChatId are deleted along with
				// the isGroup flag. The left button only dismisses.
				dialogBuilder.dismiss();
				AddressBookUtil.delChatMsgById(mChatId, isGroup);
			}
		}).show();
	}
	
	private void setGroupState(int isOpen) {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
}

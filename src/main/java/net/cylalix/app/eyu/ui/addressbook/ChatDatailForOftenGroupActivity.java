/*
 * Shows the detail screen for a single chat or a group chat, using the chat id, name, user type
 * and group flag from the launching intent. MemberTask and LoadGroupTask read the local greenDAO
 * database in the background and fill the member count, the name, the often and notify checkboxes
 * and a row of member avatars. MemberTask runs once from initView and again on EventBus action 11,
 * while LoadGroupTask runs on every onResume and ends in buildMemberLayout. Member lists carry
 * placeholder contacts with personId "+" (add) or "-" (remove, creator only), which
 * createMemberView turns into buttons and getContact strips before counting or passing lists on.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy; group broadcast
 * bundles can change the chat id or name, or close this screen and ChatActivity.
 */
package net.cylalix.app.eyu.ui.addressbook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.db.DaoSession;
import net.cylalix.app.eyu.db.Group;
import net.cylalix.app.eyu.db.GroupDao;
import net.cylalix.app.eyu.db.User;
import net.cylalix.app.eyu.db.UserDao;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.http.async.AsyncTask;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.contact.DelContactActivity;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.message.ChangeNameActivity;
import net.cylalix.app.eyu.ui.message.ChatActivity;
import net.cylalix.app.eyu.ui.message.GroupMemberActivity;
import net.cylalix.app.eyu.utils.DisplayUtil;
import net.cylalix.app.eyu.utils.HanziConver;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.StringFunction;
import net.cylalix.app.eyu.widget.RoundedImageView;

public class ChatDatailForOftenGroupActivity extends BaseActivity {

	private Button mExitBtn;
	private RelativeLayout mGroupLayout;
	private TextView mGroupName;
	private TextView mTitle;
	private LinearLayout mGroupMemberLayout;
	private TextView mGroupNum;
	private String mChatId;
	private String mChatName;
	/**
	 * Raw member string from the Group row, split by StringFunction.stringToArray; stays null
	 * until LoadGroupTask finds the group, which keeps the member list screen from opening.
	 */
	private String mMembers;// 组成员
	private LayoutInflater mInflater;
	private UserDao mUserDao;
	private TextView mLeftText;
	/**
	 * Real members only, rebuilt by buildMemberLayout; copies with placeholders stripped are sent
	 * to the add and remove screens.
	 */
	private ArrayList<Contact> mContacts = new ArrayList<Contact>();
	private CheckBox mHeadBox, mOftenBox;
	private RelativeLayout mGroupNameLayout;
	private ImageButton mLeftBtn;
	private JyUser mUser;
	/**
	 * Written by both MemberTask (on its background thread) and notifyInfo, and read by isCreater
	 * to decide whether the remove button appears.
	 */
	private String mCreaterId;
	private String mChatUserType; // 用户单聊类型
	private CheckBox mMsgBox;

	/**
	 * Not read here; only passed through to ChangeNameActivity.
	 */
	private boolean isOpen = false;
	private int isGroup = 0; // 0：单聊 1：群聊
	private DaoSession mDaoSession;
	private TextView mClearMsg;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_chat_often_group_detail);
		// Missing extras fall back to false and 0, so a bare intent is handled as a single chat.
		if (getIntent() != null) {
			mChatName = getIntent().getStringExtra("chatName");
			mChatId = getIntent().getStringExtra("chatId");
			mChatUserType = getIntent().getStringExtra("chatUserType");
			isOpen = getIntent().getBooleanExtra("isOpen", false);
			isGroup = getIntent().getIntExtra("isGroup", 0);
		}
		// Sets mUserDao before any task can reach buildMemberLayout, which queries users through
		// it.
		initDb();
		initView();
		 // Lets onEventMainThread receive posted Bundle events; onDestroy undoes this.
		 EventBus.getDefault().register(this);
	}

	void initDb() {
		mDaoSession = EyuApplication.I.getDaoSession();
		mUserDao = mDaoSession.getUserDao();
	}

	private void initView() {

		// The current user is read back from the object the application stores under "eyu.user".
		mUser = (JyUser) EyuApplication.I.readObject("eyu.user");
		mInflater = LayoutInflater.from(this);

		mTitle = (TextView) this.findViewById(R.id.title);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText("聊天详情");
		mLeftText = (TextView) this.findViewById(R.id.leftText);
		mLeftText.setText("返回");

		mGroupName = (TextView) this.findViewById(R.id.group_name);
		mGroupNum = (TextView) this.findViewById(R.id.member_num);
		mGroupMemberLayout = (LinearLayout) this
				.findViewById(R.id.group_member);
		mGroupNameLayout = (RelativeLayout) this.findViewById(R.id.name_ll);
		// Opens the rename screen with the current id and name; a successful rename returns as
		// broadcast action 4, which updates mChatName, and onResume reloads the group.
		mGroupNameLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(ChatDatailForOftenGroupActivity.this,
						ChangeNameActivity.class);
				it.putExtra("chatId", mChatId);
				it.putExtra("chatName", mChatName);
				it.putExtra("isGroup", isGroup);
				it.putExtra("isOpen", isOpen);
				startActivity(it);
			}
		});

		mClearMsg = (TextView) this.findViewById(R.id.look_chat_message);
		mClearMsg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDelChatDialog();
			}
		});

		mHeadBox = (CheckBox) this.findViewById(R.id.head_box);
		mHeadBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		mOftenBox = (CheckBox) this.findViewById(R.id.oftenBox);
		// Checked maps to 1 and unchecked to 0; MemberTask and action 10 set the box from the
		// stored often value.
		mOftenBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mOftenBox.isChecked()) {
					setGroupOften(1);
				} else {
					setGroupOften(0);
				}

			}
		});
		// Leaving a discussion group is confirmed through a two-button dialog; the left button
		// only dismisses it.
		mExitBtn = (Button) this.findViewById(R.id.exit);
		mExitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
						.getInstance(ChatDatailForOftenGroupActivity.this);
				dialogBuilder.withTitle("确定退出讨论组")
						.withMessage("退出后不会通知讨论组其他成员，且无法继续接收此讨论组的聊天消息");
						dialogBuilder.withDividerColor(null)
						.withButtonLeftText("取消").withButtonRightText("确定")
						.setButtonLeftClick(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialogBuilder.dismiss();
							}
						}).setButtonRightClick(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialogBuilder.dismiss();
								if (isGroup == 1) {
								}
							}
						}).show();
			}
		});
		mMsgBox = (CheckBox) this.findViewById(R.id.messageNotifyBox);
		// Checked maps to state 1; notifyInfo checks the box only when the group's state string is
		// "1".
		mMsgBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mMsgBox.isChecked()) {
					setGroupState(1);
				} else {
					setGroupState(0);
				}
			}
		});

		mGroupLayout = (RelativeLayout) this.findViewById(R.id.group_layout);
		mGroupLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Until a group has been loaded mMembers is empty and the tap does nothing.
				if (!TextUtils.isEmpty(mMembers)) {
					Intent intent = new Intent(
							ChatDatailForOftenGroupActivity.this,
							GroupMemberActivity.class);
					intent.putExtra("chatId", mChatId);
					intent.putExtra("members", mMembers);
					startActivity(intent);
				}
			}
		});

		mLeftText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLeftBtn = (ImageButton) this.findViewById(R.id.leftBtn);
		mLeftBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Passes retry 1 on the first load; the event path passes 0.
		new MemberTask().execute(1);
	}

	/**
	 * Confirms before AddressBookUtil.delChatMsgById clears the messages, passing isGroup so that
	 * helper can tell a single chat from a group.
	 */
	private void showDelChatDialog() {
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(ChatDatailForOftenGroupActivity.this);
		dialogBuilder.withTitle("清空聊天记录")
				 .withMessage(null)
				 .withDividerColor(null)
				 .withButtonLeftText("取消")
				 .withButtonRightText("删除")
				 .setButtonLeftClick(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).setButtonRightClick(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						AddressBookUtil.delChatMsgById(mChatId,isGroup);
					}
				}).show();
	}

	private void setGroupOften(int often) {
	}

	/**
	 * Runs on the UI thread from MemberTask.onPostExecute. The count leaves out placeholders: a
	 * group list of three members plus "+" and "-" shows "3人", and a single chat list of the peer
	 * plus "+" shows "1人". A null or empty list leaves every view unchanged.
	 */
	private void setupUI(List<Contact> mList, int often) {
		if (mList != null && mList.size() > 0) {
			mGroupNum.setText(getContact(new ArrayList<Contact>(mList)).size() + "人");
			mGroupName.setText(mChatName);
			mOftenBox.setChecked(often==1?true:false);
		}
	}

	/**
	 * True when the id matches the current account or personId from EyuPreference; a null or empty
	 * id gives false. Called with mCreaterId, it tells whether the current user created the group.
	 */
	private boolean isCreater(String personId) {
		String account = EyuPreference.I().getAccount();
		String user_personId = EyuPreference.I().getPersonId();
		return !TextUtils.isEmpty(personId)
				&& (personId.equals(account) || personId.equals(user_personId));
	}

	/**
	 * Placeholder for the add button; createMemberView and getContact recognise it only by
	 * personId "+".
	 */
	private Contact addContact() {
		Contact c = new Contact();
		c.setPersonId("+");
		c.setName("+");
		return c;
	}

	/**
	 * Placeholder for the remove button, recognised by personId "-".
	 */
	private Contact delContact() {
		Contact c = new Contact();
		c.setPersonId("-");
		c.setName("-");
		return c;
	}

	private void setGroupState(int state) {
	}

	/**
	 * Loads the Group row whose GroupId equals the first parameter; with no parameter or no
	 * matching row it returns null, and onPostExecute then changes nothing.
	 */
	private class LoadGroupTask extends AsyncTask<String, Integer, Group> {

		@Override
		protected Group doInBackground(String... params) {
			Group group = null;
			if (params == null || params.length == 0) {
				return group;
			}
			DaoSession session = EyuApplication.I.getDaoSession();
			GroupDao mGroupDao = session.getGroupDao();
			QueryBuilder<Group> gQb = mGroupDao.queryBuilder();
			gQb.where(GroupDao.Properties.GroupId.eq(params[0]));
			List<Group> gList = gQb.list();
			if (gList != null && gList.size() > 0) {
				// Only the first match is used when several rows share the id.
				group = gList.get(0);
			}
			return group;
		}

		@Override
		protected void onPostExecute(Group result) {

			if (result != null) {
				notifyInfo(result);
			}
		}
	}

	/**
	 * Runs on the UI thread with a loaded group and stores the member string and creator id that
	 * buildMemberLayout needs, so it must come before that call.
	 */
	private void notifyInfo(Group group) {

		mGroupName.setText(group.getGroupName());
		mMembers = group.getMembers();
		mCreaterId = group.getCreaterId();
		if (!TextUtils.isEmpty(mMembers)) {

			List<String> memberList = StringFunction.stringToArray(mMembers);
			// This counts every id in the member string, including ids with no User row, so it can
			// differ from the number of avatars drawn.
			mGroupNum.setText(memberList.size() + "人");
		}
		String state = group.getState();
		// A null or empty state leaves the notify checkbox as it was.
		if (!TextUtils.isEmpty(state)) {
			if ("1".equals(state)) {
				mMsgBox.setChecked(true);
			} else {
				mMsgBox.setChecked(false);
			}
		}
		buildMemberLayout();
	}

	/**
	 * Builds the avatar row from mMembers, running one User query per member id on the UI thread.
	 */
	private void buildMemberLayout() {
		if (!TextUtils.isEmpty(mMembers)) {
			mGroupMemberLayout.removeAllViews();
			List<String> memberList = StringFunction.stringToArray(mMembers);
			List<User> mList = new ArrayList<User>();
			for (String personId : memberList) {
				QueryBuilder<User> uQb = mUserDao.queryBuilder();
				// A User row must match both the person and this chat's GroupId; ids with no such
				// row are skipped.
				uQb.where(UserDao.Properties.PersonId.eq(personId));
				uQb.where(UserDao.Properties.GroupId.eq(mChatId));
				User u = uQb.unique();
				if (u != null) {
					mList.add(u);
				}
			}
			if (mList != null && mList.size() > 0) {
				// Cleared only when at least one user was found, so otherwise the previous
				// mContacts stays and is drawn again.
				mContacts.clear();
				for (User u : mList) {
					Contact c = new Contact();

					String _personId = u.getPersonId();
					String account = u.getAccount();
					String userName = u.getName();
					String userType = u.getUserType();
					c.setPersonId(_personId);
					c.setAccount(account);
					c.setName(userName);
					c.setUserType(userType);
					// A member is flagged as creator when the creator id matches either its
					// account or its personId.
					if (!TextUtils.isEmpty(mCreaterId)
							&& (mCreaterId.equals(account) || mCreaterId
									.equals(_personId))) {
						c.setIsCreater(true);
					}
					mContacts.add(c);
				}
			}
			// number of member icons that fit in one row, leaving room for the add/remove buttons
			int screenWidth = DisplayUtil
					.getScreenWidth(ChatDatailForOftenGroupActivity.this);
			int itemWidth = DisplayUtil.dip2px(this, 58);
			int leftWidth = DisplayUtil.dip2px(this, 55);
			// Example: on a 1080 px wide screen at density 3, itemWidth is 174 and leftWidth 165,
			// so tmpMax is 915 / 174 = 5. A creator then gets 3 member slots plus "+" and "-", and
			// other users get 4 slots plus "+".
			int tmpMax = (screenWidth - leftWidth) / itemWidth;
			int size = 0;
			if (isCreater(mCreaterId)) {
				size = tmpMax - 2;
			} else {
				size = tmpMax - 1;
			}
			// Fewer members than slots shrinks size, so the copy loop never reads past the end of
			// mContacts.
			if (mContacts.size() < size) {
				size = mContacts.size();
			}
			ArrayList<Contact> tempUsers = new ArrayList<Contact>();
			for (int i = 0; i < size; i++) {
				tempUsers.add(mContacts.get(i));
			}
			if (isCreater(mCreaterId)) {
				tempUsers.add(addContact());
				tempUsers.add(delContact());
			} else {
				tempUsers.add(addContact());
			}
			LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each avatar is wrapped in its own horizontal LinearLayout before being added to the
			// member container.
			for (int i = 0; i < tempUsers.size(); i++) {
				LinearLayout lineLayout = createChildExtraLayout();
				View view = createMemberView(tempUsers.get(i));
				if (view != null) {
					lineLayout.addView(view, childLp);
				}
				mGroupMemberLayout.addView(lineLayout, childLp);
			}
		}
	}

	private LinearLayout createChildExtraLayout() {
		LinearLayout childExtraLayout = null;
		childExtraLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		childExtraLayout.setLayoutParams(lp);
		childExtraLayout.setOrientation(LinearLayout.HORIZONTAL);
		return childExtraLayout;
	}

	/**
	 * Inflates one avatar cell without a parent. Placeholders get a selector background instead of
	 * an image, and real members load their head image from HttpActions.QUERYHEADBYID followed by
	 * the personId.
	 */
	private View createMemberView(Contact user) {

		View addressView = mInflater.inflate(
				R.layout.address_group_member_view, null);
		RoundedImageView icon = (RoundedImageView) addressView
				.findViewById(R.id.icon);
		if (user.getPersonId().equals("+")) {
			icon.setImageDrawable(null);
			icon.setBackgroundResource(R.drawable.chat_member_add_selector);
		} else if (user.getPersonId().equals("-")) {
			icon.setImageDrawable(null);
			icon.setBackgroundResource(R.drawable.chat_member_less_selector);
		} else {
			ImageLoader.getInstance().displayImage(
					HttpActions.QUERYHEADBYID + user.getPersonId(), icon,
					EyuApplication.displayOptions(true, true));
		}

		icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// "+" opens the address book in edit mode with the current members and chat, "-"
				// opens the removal screen, and any other contact goes to
				// AddressBookUtil.gotoSpatial.
				if (user.getPersonId().equals("+")) {

					Intent intent = new Intent(
							ChatDatailForOftenGroupActivity.this,
							AddressBookActivity.class);
					intent.putExtra("contacts",
							getContact(ChatDatailForOftenGroupActivity.this.mContacts));
					intent.putExtra("chatId", mChatId);
					intent.putExtra("chatName", mChatName);
					intent.putExtra("editType", 1);
					intent.putExtra("display_group", 1);
					startActivity(intent);
				} else if (user.getPersonId().equals("-")) {

					Intent intent = new Intent(
							ChatDatailForOftenGroupActivity.this,
							DelContactActivity.class);
					intent.putExtra("contacts",
							getContact(ChatDatailForOftenGroupActivity.this.mContacts));
					// isBack is true only for group chats.
					intent.putExtra("isBack", isGroup == 1);
					intent.putExtra("chatId", mChatId);
					intent.putExtra("chatName", mChatName);
					intent.putExtra("isGroup", isGroup);
					startActivity(intent);
				} else {
					AddressBookUtil.gotoSpatial(
							ChatDatailForOftenGroupActivity.this, user);
				}
			}
		});
		return addressView;
	}

	/**
	 * Works on a new list, so the caller's list keeps its placeholders while the result holds only
	 * real contacts. Matches are collected first and removed afterwards, because removing during
	 * the index loop would skip elements.
	 */
	private ArrayList<Contact> getContact(ArrayList<Contact> list) {
		ArrayList<Contact> setList = new ArrayList<Contact>(list);
		ArrayList<Contact> delList = new ArrayList<Contact>();
		for (int i = 0; i < setList.size(); i++) {
			Contact c = setList.get(i);
			if (c.getPersonId().equals("+") || c.getPersonId().equals("-")) {
				delList.add(c);
			}
		}
		if (delList.size() > 0) {
			setList.removeAll(delList);
		}
		return setList;
	}

	/**
	 * The often and retry fields carry values from doInBackground to onPostExecute.
	 */
	private class MemberTask extends
			AsyncTask<Integer, Integer, List<Contact>> {
		
		int often =0;
		int retry = 0;
		@Override
		protected List<Contact> doInBackground(Integer... params) {
			List<Contact> mList = new ArrayList<Contact>();
			if (params != null && params.length > 0) {
				this.retry = params[0];
			}
			// A single chat needs no database read: the list is the peer built from the intent
			// extras plus "+", and often stays 0.
			if (isGroup == 0) {
				Contact cItem = new Contact();
				cItem.setPersonId(mChatId);
				cItem.setName(mChatName);
				cItem.setUserType(mChatUserType);
				cItem.setIsGroup(0);
				mList.add(cItem);

				Contact addItem = new Contact();
				addItem.setPersonId("+");
				addItem.setName("+");
				mList.add(addItem);
			} else {

				DaoSession session = EyuApplication.I.getDaoSession();
				GroupDao mGroupDao = session.getGroupDao();
				QueryBuilder<Group> gQb = mGroupDao.queryBuilder();
				gQb.where(GroupDao.Properties.GroupId.eq(mChatId));
				// unique() expects at most one Group row per GroupId.
				Group group = gQb.unique();
				if (group != null) {
					often = group.getOften();
					String ms = group.getMembers();
					List<String> inValues = StringFunction.stringToArray(ms);
					UserDao uDao = session.getUserDao();
					QueryBuilder<User> uQb = uDao.queryBuilder();
					// Users are fetched in one IN query restricted to this chat and ordered by Id,
					// so the avatars and the count follow insertion order.
					uQb.where(UserDao.Properties.PersonId.in(inValues));
					uQb.where(UserDao.Properties.GroupId.eq(mChatId));
					uQb.orderAsc(UserDao.Properties.Id);

					List<User> uList = uQb.list();
					mCreaterId = group.getCreaterId();
					if (uList != null && uList.size() > 0) {
						mList.clear();
						for (User u : uList) {
							Contact c = new Contact();

							String _personId = u.getPersonId();
							String account = u.getAccount();
							String userName = u.getName();
							String userType = u.getUserType();
							c.setPersonId(_personId);
							c.setAccount(account);
							c.setName(userName);
							c.setUserType(userType);
							if (!TextUtils.isEmpty(mCreaterId)
									&& (mCreaterId.equals(account) || mCreaterId
											.equals(_personId))) {
								c.setIsCreater(true);
							}
							mList.add(c);
						}
					}
					// "+" is always appended for a found group, and "-" only when the current user
					// is its creator.
					mList.add(addContact());
					if (isCreater(mCreaterId)) {
						mList.add(delContact());
					}
				} else {
					// When no group row exists the list stays empty, and setupUI leaves the screen
					// as it is.
					if (retry==1) {
					}
				}
			}
			return mList;
		}

		@Override
		protected void onPostExecute(List<Contact> result) {

			setupUI(result,often);
		}
	}

	/**
	 * Builds a Contact with sort data: the first pinyin result is upper-cased, and its first
	 * character becomes the index letter, for example "ZHANG" gives "Z"; a one-character pinyin is
	 * used as is.
	 */
	private Contact convertUser(User u) {

		HanziConver hanziConver = HanziConver.getInst(EyuApplication.I);
		Contact c = new Contact();

		String personId = u.getPersonId();
		String account = u.getAccount();
		String userName = u.getName();
		String userType = u.getUserType();
		c.setPersonId(personId);
		c.setAccount(account);
		c.setName(userName);

		String pingyin = hanziConver.getPinYinFromFile(userName)[0]
				.toUpperCase(Locale.getDefault());
		String zimu = null;
		if (pingyin.length() > 1) {
			zimu = pingyin.substring(0, 1);
		} else {
			zimu = pingyin;
		}

		c.setPinYin(pingyin);
		c.setZimu(zimu);
		c.setUserType(userType);

		return c;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns, for example after renaming or editing members, so the
		// name, members and avatars are refreshed from the database.
		new LoadGroupTask().execute(mChatId);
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
	 * Options for image loading: memory and disk caching, EXIF orientation, and the group drawable
	 * for an empty URI or a failed load.
	 */
	public DisplayImageOptions displayOptions() {

		 DisplayImageOptions.Builder builder =new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		builder.showImageForEmptyUri(R.drawable.contanct_group);
		builder.showImageOnFail(R.drawable.contanct_group);
		builder.bitmapConfig(Bitmap.Config.ARGB_8888);
		return builder.build();

	}
	
	/**
	 * Acts only on bundles whose "broadcast" value is the group broadcast string, then branches on
	 * the "action" integer.
	 */
	public void onEventMainThread(Bundle event) {
		if (event != null) {
			String broadcast = event.getString("broadcast");
			if (!TextUtils.isEmpty(broadcast)
					&& broadcast.equals("net.cylalix.app.eyu.broadcast.Group")) {
				int action = event.getInt("action");
				switch (action) {
				case 2:

					// Action 2 switches this screen to another group id and name without reloading
					// the views.
					mChatId = event.getString("groupId");
					mChatName = event.getString("groupName");
					break;
				case 3:
					String groupId = event.getString("groupId");
					if (mChatId.equals(groupId)) {

						// For action 3, code 0 shows a failure toast. Code 1 closes ChatActivity
						// and this screen once the current user's personId no longer appears in
						// the new member string.
						int code = event.getInt("code", -1);
						String member = event.getString("members");
						if (code == 0) {
							Toast.makeText(ChatDatailForOftenGroupActivity.this, "操作失败",
									0).show();
						} else if (code == 1) {
							if (!member.contains(EyuPreference.I()
									.getPersonId())) {
								Toast.makeText(ChatDatailForOftenGroupActivity.this,
										"操作成功", 0).show();
								EyuApplication.I
										.finishActivity(ChatActivity.class);
								ChatDatailForOftenGroupActivity.this.finish();
							}
						}

					}
					break;
				case 4:
					groupId = event.getString("groupId");
					String groupName = event.getString("groupName");
					if (!TextUtils.isEmpty(groupName)
							&& mChatId.equals(groupId)) {
						// Action 4 keeps the new name only when it is not empty and belongs to
						// this chat.
						mChatName = groupName;
					}
					break;
				case 6:
					groupId = event.getString("groupId");
					if (mChatId.equals(groupId)) {

						int code = event.getInt("code", -1);
						String createrId = event.getString("createrId");
						if (TextUtils.isEmpty(createrId)) {
							createrId = "";
						}
						if (code == 0) {
							Toast.makeText(ChatDatailForOftenGroupActivity.this, "操作失败",
									0).show();
						} else if (code == 1) {
							// For action 6, code 1 closes this screen and ChatActivity only when
							// the reported creator id equals the current personId; a missing
							// creator id becomes an empty string so the comparison cannot fail on
							// null.
							if (createrId.equals(EyuPreference.I()
									.getPersonId())) {

								Toast.makeText(ChatDatailForOftenGroupActivity.this,
										"操作成功", 0).show();
								EyuApplication.I
										.finishActivity(ChatActivity.class);
								ChatDatailForOftenGroupActivity.this.finish();

							}
						}
					}
					break;
				case 8:
					String state = event.getString("state");
					break;
				case 10:
					groupId = event.getString("groupId");
					int often = event.getInt("often",0);
					if (mChatId.equals(groupId)) {
						// Action 10 syncs the checkbox with the new often value and posts action 1
						// on the same broadcast for other subscribers.
						mOftenBox.setChecked(often==1);
						Bundle bundle = new Bundle();
						bundle.putString("broadcast",
								"net.cylalix.app.eyu.broadcast.Group");
						bundle.putInt("action", 1);
						EventBus.getDefault().post(bundle);

					}
					break;
				case 11:
					// Action 11 reruns the member query with retry 0 to refresh the count, name
					// and often checkbox.
					new MemberTask().execute(0);
					break;
				default:
					break;
				}

			}
		}
	}

}

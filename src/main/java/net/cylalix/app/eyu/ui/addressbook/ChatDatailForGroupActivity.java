/*
 * Shows the detail screen for a group chat and lets an admin replace the group photo. On creation
 * it reads the chat id from the intent and loads the group row from the local greenDAO database in
 * LoadGroupTask. notifyInfo then fills in the name, member count, avatar, admin-only photo setting
 * and member avatar strip. A photo change runs from the bottom action sheet to the camera or
 * picker, then through onActivityResult or onEventMainThread to startActionCrop. The crop result
 * is compressed, stored under the chat id and shown. State is shared through fields: mMembers
 * feeds buildMemberLayout and the member list, tempFile carries the crop output, and group_img_uri
 * feeds setGroupImg.
 */
package net.cylalix.app.eyu.ui.addressbook;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.ArchivesShow;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.db.DaoSession;
import net.cylalix.app.eyu.db.Group;
import net.cylalix.app.eyu.db.GroupDao;
import net.cylalix.app.eyu.db.User;
import net.cylalix.app.eyu.db.UserDao;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.http.async.AsyncTask;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.UseCameraActivity;
import net.cylalix.app.eyu.ui.archives.ArchivesImageActivity;
import net.cylalix.app.eyu.ui.archives.utils.CompressImage;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.message.GroupMemberActivity;
import net.cylalix.app.eyu.utils.DisplayUtil;
import net.cylalix.app.eyu.utils.HanziConver;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.LocalFileControl;
import net.cylalix.app.eyu.utils.StringFunction;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.widget.RoundedImageView;

/**
 * @category 聊天详情
 * 
 */

public class ChatDatailForGroupActivity extends BaseActivity
{
	private CheckBox mHeadBox, mMsgBox;
	private TextView mTitle, mLeftText, mName, mGroupName, mGroupNum, mClearMsg;
	private ImageButton mLeftBtn;
	private Button mCancel, mCamera_btn, mLocal_img_btn;
	private RoundedImageView mIcon;
	private LinearLayout mGroupMemberLayout;

	/**
	 * mMembers stays null until the group loads, so the member-list row does nothing before
	 * notifyInfo runs.
	 */
	private String mChatId, mChatName, mMembers, mCreaterId;
	private JyUser mUser;
	private View mPhotoView;
	private LayoutInflater mInflater;
	/**
	 * Request codes that route results through onActivityResult's switch.
	 */
	private final static int PICK_FROM_CAMERA = 1;
	private final static int PICK_FROM_FILE = 2;
	private final static int CROP_FROM_IMAGE = 3;
	/**
	 * Crop destination, assigned in startActionCrop and read back when CROP_FROM_IMAGE returns.
	 */
	private File tempFile = null;
	private Dialog mPopDialog;
	private UserDao mUserDao;
	private DaoSession mDaoSession;
	private RelativeLayout mBar, mPhotoSettingLayout, mGroupLayout;
	private String group_img_uri = null;

	/**
	 * Passed unchanged to delChatMsgById when the history is cleared.
	 */
	private int isGroup;// 是否是组 1是，0不是

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_chat_group_detail);
		if (getIntent() != null)
		{
			mChatName = getIntent().getStringExtra("chatName");
			mChatId = getIntent().getStringExtra("chatId");
			// A missing extra gives 0, the non-group value.
			isGroup = getIntent().getIntExtra("isGroup", 0);
		}
		// initDb must run before initView, because initView starts LoadGroupTask, whose result
		// reaches buildMemberLayout and needs mUserDao.
		initDb();
		initView();
		// Needed for onEventMainThread to receive Intent events; onDestroy unregisters it.
		EventBus.getDefault().register(this);
	}

	void initDb()
	{
		mDaoSession = EyuApplication.I.getDaoSession();
		mUserDao = mDaoSession.getUserDao();
	}

	private void initView()
	{
		mUser = (JyUser) EyuApplication.I.readObject("eyu.user");
		mInflater = LayoutInflater.from(this);
		// The action sheet view is inflated once, with no parent, and reused for every dialog that
		// startPopDialog builds.
		mPhotoView = mInflater.inflate(R.layout.photo_popup_window, null);
		mCamera_btn = (Button) mPhotoView.findViewById(R.id.camera_btn);
		mCamera_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The sheet is closed before the next activity starts, so it is not still showing
				// on return.
				if (mPopDialog != null && mPopDialog.isShowing())
				{
					mPopDialog.dismiss();
				}
				startActionCamera();
			}
		});
		mLocal_img_btn = (Button) mPhotoView.findViewById(R.id.local_img_btn);
		mLocal_img_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mPopDialog != null && mPopDialog.isShowing())
				{
					mPopDialog.dismiss();
				}
				startImagePick();
			}
		});
		mCancel = (Button) mPhotoView.findViewById(R.id.cancel);
		mCancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mPopDialog != null && mPopDialog.isShowing())
				{
					mPopDialog.dismiss();
				}
			}
		});
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setVisibility(View.GONE);
		mLeftText = (TextView) findViewById(R.id.leftText);
		mLeftText.setText("返回");
		mIcon = (RoundedImageView) findViewById(R.id.icon);
		mIcon.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				setGroupImg();
			}
		});
		mName = (TextView) findViewById(R.id.name);
		mName.setText(mChatName);
		mGroupName = (TextView) findViewById(R.id.group_name);
		mGroupNum = (TextView) findViewById(R.id.member_num);
		mGroupMemberLayout = (LinearLayout) findViewById(R.id.group_member);
		mClearMsg = (TextView) findViewById(R.id.look_chat_message);
		mClearMsg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showDelChatDialog();
			}
		});
		mHeadBox = (CheckBox) findViewById(R.id.head_box);
		mMsgBox = (CheckBox) findViewById(R.id.messageNotifyBox);
		mMsgBox.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Passes 1 when the box ends up checked and 0 when unchecked.
				setGroupState(mMsgBox.isChecked() ? 1 : 0);
			}
		});
		mBar = (RelativeLayout) findViewById(R.id.title_bar);
		mBar.setBackgroundResource(R.color.white);
		mPhotoSettingLayout = (RelativeLayout) findViewById(R.id.photo_ll);
		mPhotoSettingLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPopDialog = startPopDialog(mPhotoView);
			}
		});
		mGroupLayout = (RelativeLayout) findViewById(R.id.group_layout);
		mGroupLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The member list opens only after a load has produced a non-empty member string.
				if (!TextUtils.isEmpty(mMembers))
				{
					Intent intent = new Intent(ChatDatailForGroupActivity.this, GroupMemberActivity.class);
					intent.putExtra("chatId", mChatId);
					intent.putExtra("members", mMembers);
					startActivity(intent);
				}
			}
		});
		mLeftText.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		mLeftBtn = (ImageButton) findViewById(R.id.leftBtn);
		mLeftBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// The lookup runs off the main thread; onPostExecute either fills the screen or shows a
		// failure toast.
		new LoadGroupTask().execute(mChatId);
	}

	private Dialog startPopDialog(View popView)
	{
		// The reused view may still belong to the previous dialog's window, and a view with a
		// parent cannot be added again, so it is detached first.
		ViewGroup parent = (ViewGroup) popView.getParent();
		if (parent != null)
		{
			parent.removeView(popView);
		}
		Dialog dialog = new Dialog(this, R.style.ActionSheet);
		Window window = dialog.getWindow();
		window.setContentView(popView);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Pins the dialog to the bottom at full width, giving the action-sheet look.
		lp.gravity = Gravity.BOTTOM;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		dialog.show();
		return dialog;
	}

	/**
	 * 群消息提醒开关，目前不做处理
	 * @param status 1表示接受，0表示取消接受
	 */
	private void setGroupState(int status)
	{
	}

	private void showDelChatDialog()
	{
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder.withTitle("清空聊天记录").withMessage(null).withDividerColor(null).withButtonLeftText("取消").withButtonRightText("删除")
				.setButtonLeftClick(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialogBuilder.dismiss();
					}
				}).setButtonRightClick(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialogBuilder.dismiss();
						// Deletes the stored messages for this chat id, passing the group flag
						// along.
						AddressBookUtil.delChatMsgById(mChatId, isGroup);
					}
				}).show();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	private class LoadGroupTask extends AsyncTask<String, Integer, Group>
	{
		@Override
		protected Group doInBackground(String... params)
		{
			Group group = null;
			// With no id, null is returned and onPostExecute shows the failure toast.
			if (params != null && params.length != 0)
			{
				DaoSession session = EyuApplication.I.getDaoSession();
				GroupDao groupDao = session.getGroupDao();
				QueryBuilder<Group> gQb = groupDao.queryBuilder();
				gQb.where(GroupDao.Properties.GroupId.eq(params[0]));
				List<Group> gList = gQb.list();
				// If several rows share the group id, only the first is used.
				if (gList != null && gList.size() > 0)
				{
					group = gList.get(0);
				}
			}
			return group;
		}

		@Override
		protected void onPostExecute(Group result)
		{
			if (result != null)
			{
				notifyInfo(result);
			}
			else
			{
				ToastUtil.showToast(ChatDatailForGroupActivity.this, "获取群信息失败，请稍后再试");
			}
		}
	}

	private void notifyInfo(Group data)
	{
		mName.setText(data.getGroupName());
		mGroupName.setText(data.getGroupName());
		mMembers = data.getMembers();
		// The count is the number of entries from stringToArray; three entries show "3人". An empty
		// member string leaves the count text unchanged.
		if (!TextUtils.isEmpty(mMembers))
		{
			List<String> lists = StringFunction.stringToArray(mMembers);
			mGroupNum.setText(lists.size() + "人");
		}
		String url = data.getPhoto();
		// A stored path is used only if the file exists on disk. Otherwise the default group
		// drawable is shown and group_img_uri is not set here, so tapping the icon opens nothing.
		if (!TextUtils.isEmpty(url) && new File(url).exists())
		{
			url = ("file://" + url);
			group_img_uri = url;
			ImageLoader.getInstance().displayImage(url, mIcon, displayOptions());
		}
		else
		{
			ImageLoader.getInstance().displayImage("drawable://contanct_group", mIcon, displayOptions());
		}
		buildMemberLayout();
		// Only a group whose admin value is 1 shows the photo setting row.
		if (data.getAdmin() == 1)
		{
			mPhotoSettingLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			mPhotoSettingLayout.setVisibility(View.GONE);
		}
		String state = data.getState();
		// An empty state leaves the checkbox as it was; any value other than "1" unchecks it.
		if (!TextUtils.isEmpty(state))
		{
			if ("1".equals(state))
				mMsgBox.setChecked(true);
			else
				mMsgBox.setChecked(false);
		}
	}

	private void buildMemberLayout()
	{
		if (!TextUtils.isEmpty(mMembers))
		{
			// Clearing first keeps repeated calls from stacking duplicate avatars.
			mGroupMemberLayout.removeAllViews();
			List<String> lists = StringFunction.stringToArray(mMembers);
			List<User> mList = new ArrayList<User>();
			// Runs one query per member id, matching both person id and this group id; ids with no
			// matching row are skipped.
			for (String personid : lists)
			{
				QueryBuilder<User> uQb = mUserDao.queryBuilder();
				uQb.where(UserDao.Properties.PersonId.eq(personid));
				uQb.where(UserDao.Properties.GroupId.eq(mChatId));
				User user = uQb.unique();
				if (user != null)
				{
					mList.add(user);
				}
			}
			// Width left after a 55dp margin, divided by 58dp per avatar. On a 1080px screen at
			// density 3, this is (1080 - 165) / 174 = 5 avatars.
			int maxCount = (DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 55)) / DisplayUtil.dip2px(this, 58);
			LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < mList.size(); i++)
			{
				// Stops at maxCount, so extra members are not shown; a maxCount of 0 adds nothing.
				if (i == maxCount)
				{
					break;
				}
				// Each avatar gets its own horizontal wrapper, and that wrapper is added to the
				// strip.
				LinearLayout lineLayout = createChildExtraLayout();
				View view = createMemberView(mList.get(i));
				if (view != null)
				{
					lineLayout.addView(view, childLp);
				}
				mGroupMemberLayout.addView(lineLayout, childLp);
			}
		}
	}

	private LinearLayout createChildExtraLayout()
	{
		LinearLayout childExtraLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		childExtraLayout.setLayoutParams(lp);
		childExtraLayout.setOrientation(LinearLayout.HORIZONTAL);
		return childExtraLayout;
	}

	private View createMemberView(final User user)
	{
		View view = mInflater.inflate(R.layout.address_group_member_view, null);
		RoundedImageView roundedImageView = (RoundedImageView) view.findViewById(R.id.icon);
		// The avatar URL is QUERYHEADBYID with the person id appended.
		ImageLoader.getInstance().displayImage(HttpActions.QUERYHEADBYID + user.getPersonId() , roundedImageView,
				EyuApplication.displayOptions(true,true));

		roundedImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Builds a Contact from the row so the profile screen gets the fields it reads.
				AddressBookUtil.gotoSpatial(ChatDatailForGroupActivity.this,convertUser(user));

			}
		});

		return view;
	}

	private Contact convertUser(User u)
	{

		HanziConver inst = HanziConver.getInst(EyuApplication.I);


		Contact contact = new Contact();
		String personId = u.getPersonId();
		String account = u.getAccount();
		String name = u.getName();
		String userType = u.getUserType();
		contact.setPersonId(personId);
		contact.setAccount(account);
		contact.setName(name);
		// Uses the first element of the pinyin array, upper-cased. The index letter is its first
		// character, so "LI" gives "L", and an empty pinyin gives an empty letter.
		String pinyin = inst.getPinYinFromFile(name)[0].toUpperCase(Locale.getDefault());
		String s = pinyin.length() > 0 ? pinyin.substring(0,1) : pinyin;
		contact.setPinYin(pinyin);
		contact.setZimu(s);
		contact.setUserType(userType);

		return contact;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	public DisplayImageOptions displayOptions()
	{
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Used for the group icon only, with the group drawable shown for an empty URI or a failed
		// load.
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		builder.showImageForEmptyUri(R.drawable.contanct_group);
		builder.showImageOnFail(R.drawable.contanct_group);
		builder.bitmapConfig(Bitmap.Config.ARGB_8888);
		DisplayImageOptions options = builder.build();
		return options;
	}

	private void startActionCamera()
	{
		Intent intent = new Intent(ChatDatailForGroupActivity.this, UseCameraActivity.class);
		startActivityForResult(intent, PICK_FROM_CAMERA);

	}

	private void startImagePick()
	{
		// Implicit picker action; its result comes back under "single_path".
		Intent i = new Intent("net.cylalix.app.eyu.ACTION_PICK_JIAXIAOBANG_liuzhou");
		startActivityForResult(i, PICK_FROM_FILE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any non-OK result, such as a cancel, is ignored for all three request codes.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode)
		{
			case PICK_FROM_CAMERA:
				// The camera screen returns its path under "image_path"; onEventMainThread handles
				// the same key when the path arrives as an event.
				String img_path = data.getStringExtra("image_path");
				if (img_path != null)
				{
					File file = new File(img_path);
					startActionCrop(file);
				}
				break;
			case PICK_FROM_FILE:
				String file_path = data.getStringExtra("single_path");
				if (!TextUtils.isEmpty(file_path))
				{
					startActionCrop(new File(file_path));
				}
				break;
			case CROP_FROM_IMAGE:
				// Set as soon as a crop returns OK, before the output file is checked.
				EyuPreference.I().putBoolean("is_group_set_photo", true);

				if (tempFile != null && tempFile.exists())
				{
					// The final file is named by chat id inside the group photo directory.
					String groupHead = LocalFileControl.getInstance(this).getGroupPhotoPath() + mChatId + ".jpg";
					// The compressed copy is written elsewhere, and its returned path is then
					// renamed onto groupHead.
					String phtot = CompressImage.newImagesPath(tempFile.getAbsolutePath());
					new File(phtot).renameTo(new File(groupHead));
					Bitmap mPhoto = BitmapFactory.decodeFile(groupHead);
					MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
					DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
					// Both the file URI and the default drawable key are evicted from memory and
					// disk caches, so later displays do not reuse an old bitmap for this group.
					MemoryCacheUtils.removeFromCache("file://" + groupHead, memoryCache);
					MemoryCacheUtils.removeFromCache("drawable://contanct_group", memoryCache);
					DiskCacheUtils.removeFromCache("file://" + groupHead, diskCache);
					DiskCacheUtils.removeFromCache("drawable://contanct_group", diskCache);
					group_img_uri = groupHead;
					mIcon.setImageBitmap(mPhoto);

				}
				break;
		}
	}

	public void onEventMainThread(Intent e)
	{
		// Only Intents flagged with Use_Camera_flag are handled; other Intents posted on the bus
		// are ignored.
		if (e != null && e.getBooleanExtra("Use_Camera_flag", false))
		{
			String img_path = e.getStringExtra("image_path");
			if (img_path != null)
			{
				File file = new File(img_path);
				startActionCrop(file);
			}
		}
	}

	private void startActionCrop(File file)
	{
		// Requests a square 1:1 crop written to tempFile rather than returned in the result data,
		// which is why the CROP_FROM_IMAGE branch reads the file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		// Every crop reuses the same temporary file name in the group photo directory, replacing
		// the previous one.
		tempFile = new File(LocalFileControl.getInstance(this).getGroupPhotoPath() + "/tmpCrop.jpg");
		intent.putExtra("output", Uri.fromFile(tempFile));
		intent.putExtra("noFaceDetection", false);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, CROP_FROM_IMAGE);
	}

	private void setGroupImg()
	{
		if (!TextUtils.isEmpty(group_img_uri))
		{
			// Strips the scheme so the viewer gets a plain file path.
			group_img_uri = group_img_uri.replace("file://", "");
			List<String> new_images = new ArrayList<String>();
			new_images.add(group_img_uri);
			Gson gson = new Gson();
			Intent intent = new Intent(this, ArchivesImageActivity.class);
			ArchivesShow archivesShow = new ArchivesShow();
			// The viewer receives a JSON array holding this one path, opened at index 0 with a
			// display count of 1.
			archivesShow.setPicUrl(gson.toJson(new_images));
			intent.putExtra("index", 0);
			intent.putExtra(ArchivesShow.class.getSimpleName(), archivesShow);
			intent.putExtra("displayNum", 1);
			startActivity(intent);
		}
	}
}

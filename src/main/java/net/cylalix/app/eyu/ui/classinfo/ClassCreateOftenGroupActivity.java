/*
 * Lets a user compose a discussion topic and send it to one of three audiences, chosen by the
 * range_type extra: a single class, a school's teachers, or a mix of classes and school taken from
 * a message picker. Text comes from an editor that filters out certain characters. Attachments
 * arrive as upload-success Bundles on EventBus or through the audio upload callback, and are held
 * in mExtraList (pictures, videos), mVoiceExtraList (one voice clip) and mResourceList (raw
 * resource records). Range pickers return through onActivityResult and replace the selection
 * fields, and sending turns all of this state into JSON arrays for ClassCreateGroupManager. A
 * result of "000000" posts a success Bundle and closes the screen, and the EventBus registration
 * made in onCreate is undone in onDestroy.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.db.ContactDao;
import net.cylalix.app.eyu.db.DaoSession;
import net.cylalix.app.eyu.entity.ClassEntity;
import net.cylalix.app.eyu.entity.ClassRangeBean;
import net.cylalix.app.eyu.entity.ImagePackage;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.ClassCreateGroupManager;
import net.cylalix.app.eyu.manager.CmsUploadFileManager;
import net.cylalix.app.eyu.manager.UploadFileManager;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.ui.view.CustomMadeDatePickerDialog;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.contact.TeacherActivity;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.loacl.media.Constant;
import net.cylalix.app.eyu.ui.loacl.media.MediaUtils;
import net.cylalix.app.eyu.ui.loacl.media.audio.AudioRecordActivityV6;
import net.cylalix.app.eyu.ui.resources.WorkExtraResourcesDetailActivity;
import net.cylalix.app.eyu.ui.work.ImagePreviewActivity;
import net.cylalix.app.eyu.ui.work.WorkExtraUtil;
import net.cylalix.app.eyu.ui.work.bean.WorkBean;
import net.cylalix.app.eyu.util.Utils;
import net.cylalix.app.eyu.utils.DisplayUtil;
import net.cylalix.app.eyu.utils.NetWorkUtil;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.UmengEvent;
import net.cylalix.app.eyu.widget.ActionSheet;
import net.cylalix.app.eyu.widget.GridViewForScrollView;
import net.cylalix.app.eyu.widget.SimpleViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassCreateOftenGroupActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Audience modes read from the range_type extra; they decide which picker the range row opens
	 * and which creation request the send button makes.
	 */
	public static int CREATE_GROUP_TYPE_FOR_CLASS = 1;
	public static int CREATE_GROUP_TYPE_FOR_MESSAGE = 2;
	public static int CREATE_GROUP_TYPE_FOR_SCHOOL = 3;
	
	private TextView mTitle;
	private TextView mLeftText;
	private CheckBox mCommentCb;
	private TextView mEditCount;
	private TextView mComment_tips;
	private TextView mSendNotifyTv;
	private EditText mContentEditText;
	/**
	 * Stays in class mode unless onCreate reads another value from the intent.
	 */
	private int mRangeType = CREATE_GROUP_TYPE_FOR_CLASS;
	private TextView mReceive_range;
	private TextView mReceive_type;
	private RelativeLayout mRangeLayout;
	private TextView mSelect_end_time;
	private ImageView mSelect_type_arrow;
	private ImageView mSelect_end_timel_arrow;
	private String mClassId;
	private String mClassName;
	private CustomMadeDatePickerDialog mSendPicker;
	private CustomMadeDatePickerDialog mEndPicker;
	/**
	 * Picture and video attachments shown in the grid and counted against MAX_ATTACHS; items are
	 * added by createPicExtra and createVideoExtra and removed by deleteExtra.
	 */
	private List<WorkBean> mExtraList = new ArrayList<WorkBean>();
	/**
	 * Voice attachments; updateFlowView draws only index 0, and the audio menu refuses a new
	 * recording while this holds exactly one item.
	 */
	private List<WorkBean> mVoiceExtraList = new ArrayList<WorkBean>();
	/**
	 * Resource records built by newResourceObject, one per successful upload; deleteExtra removes
	 * the record whose resourceId matches a deleted grid item.
	 */
	private List<JSONObject> mResourceList=new ArrayList<JSONObject>();
	private ImageView mWorkAttach;
	private ExtraAdapter mExtraAdapter;
	/**
	 * Attachment kind codes stored in WorkBean.extraType and in the extra_type value of upload
	 * events; ExtraAdapter maps them to view types 0 to 3.
	 */
	private static final int HOMEWORK_TYPE_FOR_PIC = 1;
	private static final int HOMEWORK_TYPE_FOR_AUDIO = 2;
	private static final int HOMEWORK_TYPE_FOR_VIDEO = 3;
	/**
	 * Request code for the multi-picture picker started by openCustomGallery.
	 */
	public static final int PICK_FROM_GALLARY = 2;
	private static final int HOMEWORK_TYPE_FOR_RESOURCES=5;
	private LinearLayout mVoiceView;
	private GridViewForScrollView mGridView;
	/**
	 * Cap on grid attachments; the picker gets the remaining room, so 4 existing items give a
	 * limit of 9 - 4 = 5.
	 */
	public static final int MAX_ATTACHS = 9;
	private JyUser mJyUser;
	/**
	 * Side length in px of each square grid cell, computed once in initParams and applied by every
	 * cell builder.
	 */
	private int mExtraImgwidth;
	/**
	 * Request codes for the three range pickers, matched in onActivityResult.
	 */
	public static final int SCHOOL_RANGE = 4;
	public static final int CLASS_RANGE = 3;
	public static final int MESSAGE_RANGE = 5;
	/**
	 * Recipient roles for class mode: initClassType fills it with three selected entries, it is
	 * passed to and replaced by ClassCreateOftenGroupRangeActivity, and buildTypeParams turns it
	 * into the type array.
	 */
	private ArrayList<ClassRangeBean> mBeans = new ArrayList<ClassRangeBean>();
	/**
	 * Holds DisplayMetrics.density, the scale factor that setAudioDurationForNew multiplies into
	 * the voice bar width.
	 */
	private float mDensityDpi;
	private int mScreenWidth;
	private int mScreenHeight;
	private int mClassType;	
	private ClassEntity mClassBean;
	/**
	 * Teacher recipients for school mode. They come from the teacher picker or from the school
	 * list split out of the message map. If the list is still empty at send time,
	 * loadTeacherContact fills it with every local teacher contact.
	 */
	private ArrayList<Contact> mSchooleContacts = new ArrayList<Contact>();
	/**
	 * Selection returned by the message picker; each value is one contact list, either for a class
	 * or, when its first contact has classType 99, for the school.
	 */
	private HashMap<String, ArrayList<Contact>> mClassContactMap = new HashMap<String, ArrayList<Contact>>();
	/**
	 * Working list rebuilt from mClassContactMap's values on each message send; the school list is
	 * moved out before the remaining lists go to the server.
	 */
	private ArrayList<ArrayList<Contact>> mClassContacList = new ArrayList<ArrayList<Contact>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_group_create_activity);
		if (getIntent() != null) {
			// Missing extras fall back to class mode and classType 0; mClassId and mClassName stay
			// null when absent.
			mRangeType = getIntent().getIntExtra("range_type", CREATE_GROUP_TYPE_FOR_CLASS);
			mClassId = getIntent().getStringExtra("class_id");
			mClassName = getIntent().getStringExtra("className");
			mClassType= getIntent().getIntExtra("classType", 0);
            // Records a usage event whose tag depends on the mode; the message tag also covers any
            // range_type other than 1 or 3.
            if(mRangeType==CREATE_GROUP_TYPE_FOR_CLASS){
            	UmengEvent.addDiscussEvent(getActivity(), "action_dialog_discuss_create_class");
            }else if (mRangeType == CREATE_GROUP_TYPE_FOR_SCHOOL) {               
            	UmengEvent.addDiscussEvent(getActivity(), "action_dialog_discuss_create_school");
			}else{
				UmengEvent.addDiscussEvent(getActivity(), "action_dialog_discuss_create_message");
			}
		}
		// initUI runs initParams first, so the user, sizes and cleared chooser are ready before
		// any view or listener is bound.
		initUI();

		// Needed for the upload and camera events handled by the two onEventMainThread overloads;
		// onDestroy unregisters.
		EventBus.getDefault().register(this);
	}
	
	/**
	 * Static launcher that packs the extras onCreate reads; the contact list is attached under
	 * class_list only when it has at least one entry, so a null or empty list adds no extra.
	 */
	public static final void enterIn(Context mContext,String class_id,int rang_type,String className,ArrayList<Contact> contactsList,int classType){
		Intent  intent = new Intent(mContext,ClassCreateOftenGroupActivity.class);
		intent.putExtra("range_type", rang_type);
		intent.putExtra("class_id", class_id);
		intent.putExtra("className", className);
		intent.putExtra("classType", classType);
		if (contactsList != null && contactsList.size()>0) {
			intent.putExtra("class_list", contactsList);
		}
		mContext.startActivity(intent);
	}
	
	private void initParams() {
		// The stored user's personid is sent with picker, upload and preview requests and copied
		// into discussion beans.
		mJyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
		int mWidth = DisplayUtil.getScreenWidth(this);
		int margin = DisplayUtil.dip2px(this, 5);
		int offset = DisplayUtil.dip2px(this, 10);
		// Grid cell width subtracts three 10 dp gaps and two 5 dp margins, then splits the rest
		// into four columns. For example, if dip2px returns 20 px and 10 px, the total is 80 px,
		// and a 1080 px screen gives floor(1000 / 4.0) = 250 px.
		int totalOffset = offset * 3 + margin * 2;
		mExtraImgwidth = (int) Math.floor((mWidth - totalOffset) / 4.0);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mDensityDpi = dm.density;
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		// The chooser singleton is cleared here and again in onDestroy; the MESSAGE_RANGE result
		// later reads getChooseText from this same instance.
		manager = ClassChooseManager.getInstance();
		manager.clear();
	}

	private void initUI() {
		this.initParams();

		// Only class mode gets the three role entries, so in the other modes mBeans stays empty
		// and buildTypeParams yields an empty array.
		if(mRangeType==CREATE_GROUP_TYPE_FOR_CLASS){
			initClassType();
		}
		
		mTitle = (TextView) this.findViewById(R.id.title);
		mTitle.setText("创建讨论");
		mLeftText = (TextView) this.findViewById(R.id.leftText);
		mLeftText.setText("返回");
		// The text back control is hidden; the image button below is the visible exit, and it
		// hides the keyboard before finishing.
		mLeftText.setVisibility(View.GONE);
		mEditCount = (TextView) findViewById(R.id.id_editor_detail_font_count);
		mComment_tips = (TextView) findViewById(R.id.comment_tips);
		mSendNotifyTv = (TextView) findViewById(R.id.rightBtn5);
		mSendNotifyTv.setVisibility(View.VISIBLE);
		mSendNotifyTv.setText("发送");
		mSendNotifyTv.setOnClickListener(this);

		mReceive_range = (TextView) findViewById(R.id.receive_range);
		mReceive_type = (TextView) findViewById(R.id.select_type);
		mRangeLayout = (RelativeLayout) findViewById(R.id.range_layout);
		mSelect_type_arrow = (ImageView) findViewById(R.id.select_type_arrow);
		mSelect_type_arrow.setOnClickListener(this);
		mReceive_range.setOnClickListener(this);
		mReceive_type.setOnClickListener(this);
		mRangeLayout.setOnClickListener(this);

		mSelect_end_time = (TextView) findViewById(R.id.time_end_name);
		mSelect_end_timel_arrow = (ImageView) findViewById(R.id.arrow_end);
		mSelect_end_time.setOnClickListener(this);
		mSelect_end_timel_arrow.setOnClickListener(this);
		
		// Initial range label: class mode shows the class name, message mode shows a prompt until
		// a selection returns, and school mode appends the name only when one was passed.
		if (mRangeType == CREATE_GROUP_TYPE_FOR_CLASS) {
			mReceive_range.setText("接收范围: "+ mClassName);
		}else if(mRangeType == CREATE_GROUP_TYPE_FOR_MESSAGE){
			mReceive_range.setText("选择接收范围");
		} else if (mRangeType == CREATE_GROUP_TYPE_FOR_SCHOOL) {
			if (TextUtils.isEmpty(mClassName)) {
				mReceive_range.setText("接收范围: ");
			}else{
				mReceive_range.setText("接收范围: "+mClassName);
			}			
		}

		ImageButton backBtn = (ImageButton) findViewById(R.id.leftBtn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideSoftInputView();
				finish();
			}
		});
		
		mLeftText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		mWorkAttach = (ImageView) findViewById(R.id.work_attach);
		mWorkAttach.setOnClickListener(this);
		
		mCommentCb = (CheckBox) findViewById(R.id.isComment);
		
		// Only toggles the tips view; the checkbox state is read separately at send time and sent
		// as 1 or 0.
		mCommentCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 是否允许评论
				if (isChecked) {
					mComment_tips.setVisibility(View.VISIBLE);
				} else {
					mComment_tips.setVisibility(View.GONE);
				}
			}
		});

		mContentEditText = (EditText) findViewById(R.id.et_content);
		// Rejects any inserted chunk that contains a character in the pattern's ranges. Returning
		// an empty string drops the whole insertion, while null keeps the input as typed, so
		// pasting text with one such character inserts nothing.
		InputFilter emojiFilter = new InputFilter(){
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				Pattern emoji = Pattern.compile( 
						"[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", 
						Pattern. UNICODE_CASE | Pattern. CASE_INSENSITIVE ); 
				Matcher emojiMatcher = emoji.matcher(source);
				if (emojiMatcher.find()) 
				{ 
					return "" ; 
				} 
				return null ; 
			}
		};
		mContentEditText.setFilters(new InputFilter[] { emojiFilter });
		mContentEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Below 500 characters the counter shows length/500. At 500 or more a toast
				// appears and the counter keeps its last value, because nothing here trims the
				// text.
				int nowNum = s.length();
				if (nowNum >= 500) {
					Toast.makeText(ClassCreateOftenGroupActivity.this, "已达到最大限制", Toast.LENGTH_SHORT).show();
				} else {
					mEditCount.setText(nowNum + "/500");
				}

			}
		});

		mVoiceView = (LinearLayout) findViewById(R.id.voice_extra);
		mGridView = (GridViewForScrollView) findViewById(R.id.gv_input_extra);
	}

	/**
	 * 隐藏键盘
	 * 
	 * @return
	 */
	@Override
	protected boolean hideSoftInputView() {
		// Hides the keyboard only if the window's soft input mode is not the hidden state and some
		// view holds focus; it then returns the input method manager's answer, otherwise false.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
			if (getCurrentFocus() != null) {
				return manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// The send button branches on mode: message mode splits the map into class and school
		// requests, while the other two modes send a single request.
		switch (v.getId()) {
		case R.id.rightBtn5:
			if (mRangeType == CREATE_GROUP_TYPE_FOR_MESSAGE) {
				 createMessageGroup();
			} else{
				 createGroup(mRangeType,true);
			}
			break;
		case R.id.arrow_end:
		case R.id.time_end_name:
			showEndTime();
			break;
		case R.id.select_type:
		case R.id.select_type_arrow:
		case R.id.range_layout:
		case R.id.receive_range:
			// All four range views open the picker for the current mode; each picker returns
			// through onActivityResult with its request code.
			if (mRangeType == CREATE_GROUP_TYPE_FOR_CLASS) {
				Intent intent = new Intent(ClassCreateOftenGroupActivity.this,ClassCreateOftenGroupRangeActivity.class);
				intent.putExtra("beans", mBeans);
				intent.putExtra("className", mClassName);
				startActivityForResult(intent, CLASS_RANGE);
			} else if (mRangeType == CREATE_GROUP_TYPE_FOR_MESSAGE){
				Intent intent = new Intent(ClassCreateOftenGroupActivity.this,ClassInfoChooseActivity.class);
				startActivityForResult(intent, MESSAGE_RANGE);
			}else if (mRangeType == CREATE_GROUP_TYPE_FOR_SCHOOL) {
				Intent intent = new Intent(ClassCreateOftenGroupActivity.this,TeacherActivity.class);
				// isAllSelected is true only while no teacher has been chosen, matching
				// createGroup's fallback of sending to every local teacher when the list is empty.
				boolean isAllSelected = true;
				if (mSchooleContacts != null && mSchooleContacts.size() > 0) {
					isAllSelected = false;
				}
				intent.putExtra("editType", 1);
				intent.putExtra("shareType", 5);
				intent.putExtra("isAllSelected", isAllSelected);
				startActivityForResult(intent, SCHOOL_RANGE);
			}
			break;
		case R.id.work_attach:
			showSheetDialog();
			break;
		}
	}
	
	/**
	 * Sends a class or school discussion. The parameter shadows the field, so createMessageGroup
	 * can force school mode. Send stays disabled until a callback or the empty-text check
	 * re-enables it. Passing isShowDialog as false skips the loading dialog when this runs
	 * alongside the class request.
	 */
	private void createGroup(int mRangeType,boolean isShowDialog) {
		mSendNotifyTv.setEnabled(false);
		String content = mContentEditText.getText().toString();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "请输入讨论主题", Toast.LENGTH_SHORT).show();
			mSendNotifyTv.setEnabled(true);
		} else {
			ClassCreateGroupManager classCreateGroupManager = new ClassCreateGroupManager();
			// Every outcome re-enables send. Only result code "000000" posts the success event and
			// finishes the activity; other codes toast the server's desc, and any parse error or
			// missing desc toasts a generic failure.
			classCreateGroupManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
				@Override
				public void OnStart() {
					//自动发通知不需要显示加载框
					if(isShowDialog)
					showDialog();
				}

				@Override
				public void OnError(String error) {
					Log.d("T9", " create group error = " + error.toString());
					dismissdialog();
					mSendNotifyTv.setEnabled(true);
					Toast.makeText(ClassCreateOftenGroupActivity.this, error, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void OnEnd(String result) {
					Log.d("T9", " create group result = " + result.toString());
					dismissdialog();
					mSendNotifyTv.setEnabled(true);
					try {
						if (!TextUtils.isEmpty(result)) {
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.optString("result");
							if (code.equals("000000")) {
								sendCreateGroupSuccessMsg();
								ClassCreateOftenGroupActivity.this.finish();
							} else {
								Toast.makeText(ClassCreateOftenGroupActivity.this, jsonObject.getString("desc"),
										Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception e) {
						Toast.makeText(ClassCreateOftenGroupActivity.this, "创建讨论失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
			// In school mode an empty teacher list is filled from the local database before the
			// request is built; a null list skips that step and is passed as it is.
			if (mRangeType==CREATE_GROUP_TYPE_FOR_SCHOOL) {
				if (mSchooleContacts != null) {
					if (mSchooleContacts.size() == 0) {
						loadTeacherContact();
					}
				}
				classCreateGroupManager.createGroupForSchool(content,mSchooleContacts, buildExtraParams(), mCommentCb.isChecked() ? 1
								: 0, "",mSelect_end_time.getText().toString());
			} else if (mRangeType == CREATE_GROUP_TYPE_FOR_CLASS) {
				// Class mode also sends the selected role types; the end time is whatever text the
				// end-time view currently holds.
				classCreateGroupManager.createGroupForClass(mClassId,content, buildTypeParams(), buildExtraParams(), mCommentCb
						.isChecked() ? 1 : 0, "",
						mSelect_end_time.getText().toString(),mClassType);
			} 
		}
	}
    
	/**
	 * Queries every local contact of type teacher, removes duplicates through Contact.removeDup,
	 * and replaces the contents of mSchooleContacts in place.
	 */
	private void loadTeacherContact() {
		DaoSession mDaoSession = EyuApplication.I.getDaoSession();
		ContactDao mContactsDao =  mDaoSession.getContactDao();
		QueryBuilder<Contact> qb = mContactsDao.queryBuilder();
		qb.where(ContactDao.Properties.Type.eq("teacher"));
		ArrayList<Contact> teachers = Contact.removeDup(qb.list());
		mSchooleContacts.clear();
		mSchooleContacts.addAll(teachers);
	}

	/**
	 * Builds a discussion bean from the current form. Subject is the editor text, voicePath is the
	 * local path of the first voice item if there is one, and disturb, isPause and
	 * scheduledEndTime are fixed at "0".
	 */
	private ClassMessageBean buildClassManagerBean(String id) {
		ClassMessageBean bean = new ClassMessageBean();
		bean.discussionId = id;
		String content = mContentEditText.getText().toString();
		bean.subject = content;
		bean.disturb = "0";
		if (mVoiceExtraList != null && mVoiceExtraList.size() > 0) {
			String voicePath = mVoiceExtraList.get(0).getUrl();
			bean.voicePath = voicePath;
		}
		bean.publishId = mJyUser.getPersonid();
		bean.classId = mClassId;
		bean.isOpenDiscussion = mCommentCb.isChecked() ? "1" : "0";
		bean.isPause = "0";
		bean.scheduledEndTime = "0";
		return bean;
	}

	// 通知接收类型参数
	private JSONArray buildTypeParams() {
		// Collects the type of each selected role in mBeans order. With initClassType's defaults
		// this gives ["1","0","2"], and an empty mBeans gives []. An exception leaves whatever was
		// added so far.
		JSONArray jsonArray = new JSONArray();
		if (mBeans.size() != 0) {
			try {
				for (ClassRangeBean bean : mBeans) {
					if (bean.isSelect()) {
						jsonArray.put(bean.getType());
					}
				}
			} catch (Exception e) {
			}
		}
		return jsonArray;
	}

	private JSONArray buildExtraParams() {
		// Serializes attachments into one array: voice items first with playTime, the rounded-up
		// seconds set by setAudioDurationForNew, then grid items without it. Two pictures plus one
		// voice clip give three objects with the clip at index 0.
		JSONArray jsonArray = new JSONArray();
		if (mVoiceExtraList.size() != 0 || mExtraList.size() != 0) {
			try {
				for (WorkBean bean : mVoiceExtraList) {
					JSONObject work = new JSONObject();
					work.put("resId", bean.getResourceId());
					work.put("downloadUrl", bean.getDownload_url());
					work.put("fileSize", bean.getResourceSize());
					work.put("fileType", bean.getResourceExt());
					work.put("playTime", bean.getVoice_lenght2());
					jsonArray.put(work);
				}

				for (WorkBean bean : mExtraList) {
					JSONObject work = new JSONObject();
					work.put("resId", bean.getResourceId());
					work.put("downloadUrl", bean.getDownload_url());
					work.put("fileSize", bean.getResourceSize());
					work.put("fileType", bean.getResourceExt());
					jsonArray.put(work);
				}

			} catch (Exception e) {
			}
		}
		return jsonArray;
	}

	private void showSendTime() {
		// The confirm and cancel handlers here are empty, so a time picked in this dialog is not
		// stored anywhere.
		mSendPicker = new CustomMadeDatePickerDialog(ClassCreateOftenGroupActivity.this, R.style.dialogStyle);
		mSendPicker.setListener(new CustomMadeDatePickerDialog.PickerConfirmListener() {
			@Override
			public void doConfirm(String time) {

			}

			@Override
			public void doCancel() {

			}
		});
		mSendPicker.show();

	}

	private void showEndTime() {
		// Confirming writes the picked time into mSelect_end_time, the text later sent as the end
		// time; cancelling keeps the previous text.
		mEndPicker = new CustomMadeDatePickerDialog(ClassCreateOftenGroupActivity.this, R.style.dialogStyle);
		mEndPicker.setListener(new CustomMadeDatePickerDialog.PickerConfirmListener() {
			@Override
			public void doConfirm(String time) {
				mSelect_end_time.setText(time);
			}

			@Override
			public void doCancel() {

			}
		});
		mEndPicker.show();
	}

	private void initClassType() {

		// All three roles start selected, with type codes 1, 0 and 2 in teacher, student, parent
		// order; that order becomes the order of the type array.
		ClassRangeBean tb = new ClassRangeBean();
		tb.setSelect(true);
		tb.setType("1");
		tb.setName("教师");
		ClassRangeBean sb = new ClassRangeBean();
		sb.setSelect(true);
		sb.setType("0");
		sb.setName("学生");
		ClassRangeBean pb = new ClassRangeBean();
		pb.setSelect(true);
		pb.setName("家长");
		pb.setType("2");
		mBeans.add(tb);
		mBeans.add(sb);
		mBeans.add(pb);
	}

	private void showSheetDialog() {
		// Index 0 opens the picture picker and index 1 the recorder. Both compare the grid count
		// with MAX_ATTACHS, and audio also stops once one voice item exists.
		final String[] items = { "图片", "音频" };
		ActionSheet.showCustomListDialog(ClassCreateOftenGroupActivity.this, items, new ActionSheet.OnActionSheetSelected() {
			@Override
			public void onClick(int whichButton) {
				switch (whichButton) {
				case 0:
					if (mExtraList != null && mExtraList.size() < MAX_ATTACHS) {
						openCustomGallery();
					} else {
						Toast.makeText(ClassCreateOftenGroupActivity.this, "最多只能上传" + MAX_ATTACHS + "个附件",
								Toast.LENGTH_LONG).show();
					}
					break;
				case 1:
					if (mExtraList != null && mExtraList.size() < MAX_ATTACHS) {
						if (mVoiceExtraList != null && mVoiceExtraList.size() == 1) {
							Toast.makeText(ClassCreateOftenGroupActivity.this, "最多只能上传1个音频", Toast.LENGTH_LONG)
									.show();
						} else {
							AudioRecordActivityV6.enter(ClassCreateOftenGroupActivity.this, 60, false);
						}
					} else {
						Toast.makeText(ClassCreateOftenGroupActivity.this, "最多只能上传" + MAX_ATTACHS + "个附件",
								Toast.LENGTH_LONG).show();
					}
					break;
				}
			}
		});
	}

	private void openCustomGallery() {
		Intent i = new Intent("net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_DEFAULT_JIAXIAOBANG_liuzhou");
		// Asks the external picker for at most the remaining slots, so a grid already holding 8
		// items allows one more pick.
		int limit = MAX_ATTACHS - mExtraList.size();
		i.putExtra("limit", limit);
		i.putExtra("UserId", mJyUser.getPersonid());
		startActivityForResult(i, PICK_FROM_GALLARY);
	}

	private void openLoaclVideo() {
		// Started with startActivity, so no onActivityResult callback follows for this picker.
		Intent intent = new Intent("net.cylalix.app.eyu.ACTION_VIDEO_PICK_DEFAULT_JIAXIAOBANG_liuzhou");
		intent.putExtra("UserId", mJyUser.getPersonid());
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK leave all selections unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SCHOOL_RANGE:
				// Replaces the teacher list with the picker's result, joins the names with commas
				// for the range label and shows the count, so [A, B] gives "A,B" and "2人". A null
				// or empty result resets the label to the class name.
				mSchooleContacts = (ArrayList<Contact>) data.getSerializableExtra("contacts");
				if (mSchooleContacts!=null && mSchooleContacts.size()>0) {
					StringBuffer stringBuffer = new StringBuffer();
					for (int i = 0; i < mSchooleContacts.size(); i++) {
						stringBuffer.append(mSchooleContacts.get(i).getName());
						if (i != mSchooleContacts.size() - 1) {
							stringBuffer.append(",");
						}
					}
					if (stringBuffer.length() > 0) {
						mReceive_range.setText(stringBuffer.toString().trim());
					}
					mReceive_type.setText(mSchooleContacts.size() + "人");
				}else{
					mReceive_range.setText("接收范围: "+mClassName);
				}
			    break;
			case CLASS_RANGE:
				// Replaces mBeans with the returned list and builds the label from the selected
				// roles only, each prefixed by the class name and joined with 、. If no role is
				// selected, the label stays unchanged.
				mBeans = (ArrayList<ClassRangeBean>) data.getSerializableExtra("beans");
				if (mBeans.size() > 0) {
					StringBuffer stringBuffer = new StringBuffer();
					ArrayList<ClassRangeBean> templist = new ArrayList<ClassRangeBean>();
					for (int i = 0; i < mBeans.size(); i++) {
						ClassRangeBean classRangeBean = mBeans.get(i);
						if (classRangeBean.isSelect()) {
							templist.add(classRangeBean);
						}
					}

					for (int i = 0; i < templist.size(); i++) {
						ClassRangeBean classRangeBean = templist.get(i);
						stringBuffer.append(mClassName + classRangeBean.getName());
						if (i != templist.size() - 1) {
							stringBuffer.append("、");
						}
					}

					if (stringBuffer.length() > 0) {
						mReceive_range.setText(stringBuffer.toString().trim());
					}
				}
			    break;
			case MESSAGE_RANGE:
				// The returned map becomes the message-mode selection; the label comes from the
				// chooser singleton, or the prompt when that text is empty.
				mClassContactMap = (HashMap<String, ArrayList<Contact>>) data.getSerializableExtra("message_beans");
				String rangeText = ClassChooseManager.getInstance().getChooseText();
				if (TextUtils.isEmpty(rangeText)) {
					rangeText = "选择接收范围";
				}
				mReceive_range.setText(rangeText);
				break;

			case 100:
				// Recorder result: the file path is kept in fileName, which UploadCallback later
				// puts into the attachment bundle, and the file is uploaded only when the network
				// is available.
				fileName = data.getStringExtra("musicUrls");
				if (!TextUtils.isEmpty(fileName)) {
					if (NetWorkUtil.isAvailable(ClassCreateOftenGroupActivity.this)) {
						upLoadAudio(fileName);
					} else {
						Toast.makeText(ClassCreateOftenGroupActivity.this, R.string.network_offline, Toast.LENGTH_LONG)
								.show();
					}
				}
			    break;
			}
		}
	}

	private void createMessageGroup() {
		// Message-mode send. Empty text or an empty selection re-enables send with a toast.
		// Otherwise the map values become mClassContacList, and the school list is moved into
		// mSchooleContacts. The remaining class lists go in one createMulitClassForMessage
		// request, and a non-empty school list triggers a separate school-mode createGroup.
		mSendNotifyTv.setEnabled(false);
		String content = mContentEditText.getText().toString();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "请输入讨论主题", Toast.LENGTH_SHORT).show();
			mSendNotifyTv.setEnabled(true);
		} else if (mClassContactMap != null && mClassContactMap.size() != 0) {
			if (mClassContactMap != null && mClassContactMap.size() > 0) {
				mClassContacList.clear();
				for (String key : mClassContactMap.keySet()) {
					mClassContacList.add(mClassContactMap.get(key));
				}
				int schoolIndex=-1;
				if (mClassContacList != null && mClassContacList.size()>0) {
					for (int i = 0; i < mClassContacList.size(); i++) {
						ArrayList<Contact> classList=mClassContacList.get(i);
						// Reads the first contact of each list, so each list in the map must be
						// non-empty.
						int type = classList.get(0).classType;
						if (type == 99) {
							 schoolIndex = i;
							 break;
						}
					}
				}
			
				 if (schoolIndex != -1) {
					 // Removing by object drops the first list equal to the school list found
					 // above.
					 mSchooleContacts = mClassContacList.get(schoolIndex);
					 mClassContacList.remove(mClassContacList.get(schoolIndex));
			    }
				if (mClassContacList != null && mClassContacList.size() > 0) {
					ClassCreateGroupManager classCreateGroupManager = new ClassCreateGroupManager();
					classCreateGroupManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
						@Override
						public void OnStart() {
							showDialog();
						}

						@Override
						public void OnError(String error) {
							Log.d("T9", " create group error = " + error.toString());
							dismissdialog();
							mSendNotifyTv.setEnabled(true);
							Toast.makeText(ClassCreateOftenGroupActivity.this, error, Toast.LENGTH_SHORT).show();
						}

						@Override
						public void OnEnd(String result) {
							Log.d("T9", " create group result = " + result.toString());
							dismissdialog();
							mSendNotifyTv.setEnabled(true);
							try {
								if (!TextUtils.isEmpty(result)) {
									JSONObject jsonObject = new JSONObject(result);
									String code = jsonObject.optString("result");
									if (code.equals("000000")) {
										sendCreateGroupSuccessMsg();
										ClassCreateOftenGroupActivity.this.finish();
									} else {
										Toast.makeText(ClassCreateOftenGroupActivity.this, jsonObject.getString("desc"),
												Toast.LENGTH_SHORT).show();
									}
								}
							} catch (Exception e) {
								Toast.makeText(ClassCreateOftenGroupActivity.this, "创建讨论失败", Toast.LENGTH_SHORT).show();
							}
						}
					});
					classCreateGroupManager.createMulitClassForMessage(content, mClassContacList,
							buildExtraParams(), mCommentCb.isChecked() ? 1
									: 0, "", mSelect_end_time.getText().toString());
				}
				//有选择学校通知就创建学校通知
				if (mSchooleContacts != null && mSchooleContacts.size()>0) {
					// The school request shows the loading dialog only when it is the only
					// request; when class lists were also sent, their request owns the dialog.
					// Success of either request finishes the activity.
					if (mClassContacList != null && mClassContacList.size()==0) {
						createGroup(CREATE_GROUP_TYPE_FOR_SCHOOL,true);
					}else{
						createGroup(CREATE_GROUP_TYPE_FOR_SCHOOL,false);
					}
				}
			}
		} else {
			Toast.makeText(this, "请选择接收范围", Toast.LENGTH_SHORT).show();
			mSendNotifyTv.setEnabled(true);
		}
	}

	/**
	 * 发送一条创建讨论成功的消息， 刷新ui
	 */
	private void sendCreateGroupSuccessMsg() {
		// Posted on the default EventBus; this activity's own Bundle handler also receives it and
		// skips it because it carries no upload_status.
		Bundle bundle = new Bundle();
		bundle.putString("broadcast", "create_group_success");
		EventBus.getDefault().post(bundle);
	}

	private void buildMessageSendList() {
		// Appends the map's lists to mClassContacList without clearing it first, then removes a
		// classType 99 list into a local list that is not kept, so the removal is the only lasting
		// change.
		if (mClassContactMap!=null && mClassContactMap.size()>0) {
			try {
				Set<Map.Entry<String, ArrayList<Contact>>> set = mClassContactMap.entrySet();
				Iterator<Map.Entry<String, ArrayList<Contact>>> iterator = set.iterator();
				while (iterator.hasNext()) {
					ArrayList<Contact> contacts = iterator.next().getValue();
					mClassContacList.add(contacts);
				}
			} catch (Exception e) {
			}
		}
		int schoolIndex = -1;
		if (mClassContacList != null && mClassContacList.size() > 0) {
			for (int i = 0; i < mClassContacList.size(); i++) {
				ArrayList<Contact> classList = mClassContacList.get(i);
				int type = classList.get(0).classType;
				if (type == 99) {
					schoolIndex = i;
					break;
				}
			}
		}

        ArrayList<Contact> schoolList= new ArrayList<Contact>();
		if (schoolIndex != -1) {
			schoolList = mClassContacList.get(schoolIndex);
			mClassContacList.remove(schoolList);
		}
	}

	/**
	 * Path of the last recording returned by the recorder; UploadCallback reads it when building
	 * the attachment bundle.
	 */
	private String fileName;

	public void onEventMainThread(Bundle bundle) {
		// EventBus delivers every posted Bundle here on the main thread. Only bundles whose
		// upload_status equals Constant.UPLOAD_SUCCESS are handled: extra_info holds the server
		// JSON, and extra_type picks voice, picture or video handling. An unparseable extra_info
		// is logged and dropped.
		if (bundle != null && Constant.UPLOAD_SUCCESS.equals(bundle.getString("upload_status"))) {
			String extraInfo = bundle.getString("extra_info");
			Log.d("T9", "extraInfo = " + extraInfo);
			try {
				JSONObject extraObject = new JSONObject(extraInfo);
				JSONObject resourceObject=newResourceObject(extraObject);
				int extra_type = bundle.getInt("extra_type");
				// Voice items redraw the voice row, while pictures and videos refresh the grid; an
				// unknown extra_type adds nothing.
				if (HOMEWORK_TYPE_FOR_AUDIO == extra_type) {
					// 语音类型
					createVoiceExtra(bundle,resourceObject);
					updateFlowView();
				} else if (HOMEWORK_TYPE_FOR_PIC == extra_type) {
					createPicExtra(bundle,resourceObject);
					updateExtraGridView();
				} else if (HOMEWORK_TYPE_FOR_VIDEO == extra_type) {
				    createVideoExtra(bundle,resourceObject);
					updateExtraGridView();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void updateFlowView() {
		// Hidden when there is no voice item; otherwise the row is cleared and rebuilt for the
		// first item only, with the new view added later by setAudioDurationForNew once the
		// duration is read.
		if (mVoiceExtraList == null || mVoiceExtraList.size() == 0) {
			mVoiceView.setVisibility(View.GONE);
		}else{
			mVoiceView.setVisibility(View.VISIBLE);
			if (mVoiceView != null && mVoiceView.getChildCount() > 0) {
				mVoiceView.removeAllViews();
			}
			LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 只显示第一条音频
			WorkBean workExtraUIBean = mVoiceExtraList.get(0);
			createRecorderLayout(workExtraUIBean);
		}
	}

	private void createRecorderLayout(final WorkBean workExtraUIBean) {
		// The inflated voice bar is not attached here; setAudioDurationForNew adds it once its
		// width is known. max_width below is the screen width minus 18 dp.
		View voiceView =LayoutInflater.from(this).inflate(R.layout.work_item_postil_recorder, null);
				
		View layout_voice = voiceView.findViewById(R.id.layout_voice);
		TextView content_timspan = (TextView) voiceView.findViewById(R.id.content_timspan);
		ImageView delete = (ImageView) voiceView.findViewById(R.id.btn_delete);
		ViewGroup.LayoutParams layoutParams = voiceView.getLayoutParams();
		int max_width = mScreenWidth - DisplayUtil.dip2px(this, 18);
		

		String voice_path = workExtraUIBean.getUrl();
		// Deleting removes the item from mVoiceExtraList and redraws the row; tapping the bar
		// plays the item's local path.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 从列表中移除 重新更新视图集合
				mVoiceExtraList.remove(workExtraUIBean);
				updateFlowView();
			}
		});
		layout_voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开本地播放器进行播放
				WorkExtraUtil.openLocalAudio(ClassCreateOftenGroupActivity.this, workExtraUIBean.getUrl());
			}
		});
		setAudioDurationForNew(content_timspan, voice_path,workExtraUIBean,max_width,voiceView);
	}

	private void updateExtraGridView() {
		if (mExtraList != null) {
			// The adapter wraps mExtraList itself, so later calls only ask it to refresh; the grid
			// is made visible when the adapter is first created and is not hidden here.
			if (mExtraAdapter == null) {
				mGridView.setVisibility(View.VISIBLE);
				mExtraAdapter = new ExtraAdapter(mExtraList);
				mGridView.setAdapter(mExtraAdapter);
			}else{
				mExtraAdapter.setExtraList(mExtraList);
			}
		}
	}
	/**
	 * Grid adapter for mExtraList. Each item's extraType picks a layout, and resource items (type
	 * 5) pick one from their file extension.
	 */
	private class ExtraAdapter extends BaseAdapter {
		List<WorkBean> extraList;
		public ExtraAdapter(List<WorkBean> list) {
			this.extraList = list;
		}
		@Override
		public int getCount() {
			return extraList.size();
		}

		@Override
		public WorkBean getItem(int position) {
			return extraList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public int getItemViewType(int position) {
			// View types are 0 for picture, 1 for audio, 2 for video and 3 for any other resource;
			// a missing extension becomes an empty string before the MediaUtils checks. The four
			// types match getViewTypeCount.
			int type = 0;
			switch (extraList.get(position).getExtraType()) {
			case HOMEWORK_TYPE_FOR_PIC:
				type = 0;
				break;
			case HOMEWORK_TYPE_FOR_AUDIO:
				type = 1;
				break;
			case HOMEWORK_TYPE_FOR_VIDEO:
				type = 2;
				break;
			case HOMEWORK_TYPE_FOR_RESOURCES:
				String ext = extraList.get(position).getResInfo().fileExt;
				if (ext == null) {
					ext = "";
				}
				if (MediaUtils.isSupportPic(ext)) {
					type = 0;
				} else if (MediaUtils.isSupportAudio(ext)) {
					type = 1;
				} else if (MediaUtils.isSupportVideo(ext)) {
					type = 2;
				} else {
					type = 3;
				}
				break;
			default:
				break;
			}
			return type;
		}
		@Override
		public int getViewTypeCount() {
			return 4;
		}
		public void setExtraList(List<WorkBean> list) {
			// Swaps the backing list and redraws; updateExtraGridView passes the same mExtraList
			// every time.
			this.extraList = list;
			notifyDataSetChanged();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// getView chooses the same layouts that getItemViewType reports, so recycled views
			// come back with a matching layout.
			int type = extraList.get(position).getExtraType();
			SimpleViewHolder viewHolder = null;
			switch (type) {
			case HOMEWORK_TYPE_FOR_PIC:
				viewHolder = SimpleViewHolder.get(ClassCreateOftenGroupActivity.this, convertView, parent,
						R.layout.work_detail_extra_image_item);
				initExtraPicView(extraList.get(position), viewHolder);
				break;
			case HOMEWORK_TYPE_FOR_AUDIO:
				viewHolder = SimpleViewHolder.get(ClassCreateOftenGroupActivity.this, convertView, parent,
						R.layout.work_detail_extra_audio_item);
				initExtraAudioView(extraList.get(position), viewHolder);
				break;
			case HOMEWORK_TYPE_FOR_VIDEO:
				viewHolder = SimpleViewHolder.get(ClassCreateOftenGroupActivity.this, convertView, parent,
						R.layout.work_detail_extra_video_item);
				initExtraVideoView(extraList.get(position), viewHolder);
				break;
			case HOMEWORK_TYPE_FOR_RESOURCES:					
				String ext = extraList.get(position).getResInfo().fileExt;
				if (ext == null) {
					ext = "";
				}
				if (MediaUtils.isSupportPic(ext)) {
					viewHolder = SimpleViewHolder.get(ClassCreateOftenGroupActivity.this, convertView, parent,
							R.layout.work_detail_extra_image_item);
					initExtraPicViewResources(extraList.get(position), viewHolder);
				} else if (MediaUtils.isSupportAudio(ext)) {
					viewHolder = SimpleViewHolder.get(ClassCreateOftenGroupActivity.this, convertView, parent,
							R.layout.work_detail_extra_audio_item);
					initExtraAudioViewResources(extraList.get(position), viewHolder);
				} else if (MediaUtils.isSupportVideo(ext)) {
					viewHolder = SimpleViewHolder.get(ClassCreateOftenGroupActivity.this, convertView, parent,
							R.layout.work_detail_extra_video_item);
					initExtraVideoViewResources(extraList.get(position), viewHolder);
				} else {
					viewHolder = SimpleViewHolder.get(ClassCreateOftenGroupActivity.this, convertView, parent,
							R.layout.work_create_duidance_extra_resources_item);
					initExtraResourcesView(extraList.get(position), viewHolder);
				}
				break;
			default:
				break;
			}
			return viewHolder.getConvertView();
		}

		private void initExtraPicView(final WorkBean workExtraUIBean, SimpleViewHolder viewHolder) {
			ImageView iv_logo = (ImageView) viewHolder.getView(R.id.iv_logo);
			ImageView delete = (ImageView) viewHolder.getView(R.id.btn_delete);
			delete.setVisibility(View.VISIBLE);
			iv_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv_logo.setLayoutParams(new FrameLayout.LayoutParams(mExtraImgwidth, mExtraImgwidth));
			if (workExtraUIBean.getResInfo() != null) {
				ImageLoader.getInstance().displayImage(workExtraUIBean.getUrl(), iv_logo,
						EyuApplication.displayOptions(true, true));
			} else {
				ImageLoader.getInstance().displayImage("file://" + workExtraUIBean.getUrl(), iv_logo,
						EyuApplication.displayOptions(true, true));
			}
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteExtra(workExtraUIBean);
					updateExtraGridView();
				}
			});
			// Opens a viewer over all type 1 items. For [picture A, video B, picture C], tapping C
			// gives urls [A, C] and index 1; a url that is not found leaves index 0.
			viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImagePackage imagePackage = new ImagePackage();
					List<String> urls = new ArrayList<String>();
					for (int i = 0; i < extraList.size(); i++) {
						WorkBean workInfo = extraList.get(i);
						if (workInfo.getExtraType() == 1) {
							urls.add(workInfo.getUrl());
						}
					}
					int index = 0;
					for (int i = 0; i < urls.size(); i++) {
						if (workExtraUIBean.getUrl().equals(urls.get(i))) {
							index = i;
							break;
						}
					}
					imagePackage.setUrls(urls);
					
					WorkExtraUtil.openPic(ClassCreateOftenGroupActivity.this, imagePackage ,index);
				}
			});
		}

		

	}
	
	private void initExtraAudioView(final WorkBean workExtraUIBean, SimpleViewHolder viewHolder) {
		LinearLayout lay = (LinearLayout) viewHolder.getView(R.id.lay);
		lay.setLayoutParams(new RelativeLayout.LayoutParams(mExtraImgwidth, mExtraImgwidth));
		ImageView delete = (ImageView) viewHolder.getView(R.id.btn_delete);
		delete.setVisibility(View.VISIBLE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteExtra(workExtraUIBean);
				updateExtraGridView();
			}
		});
		TextView timeView = (TextView) viewHolder.getView(R.id.tv_time_length);
		// Uses the stored voice length text when present; otherwise the duration is read off the
		// UI thread and saved on the bean, so a recycled row can reuse it.
		String time_lenght = workExtraUIBean.getVoice_lenght();
		if (TextUtils.isEmpty(time_lenght)) {
			String voice_path = workExtraUIBean.getUrl();
			setAudioDuration(timeView, voice_path,workExtraUIBean);
		} else {
			timeView.setText(time_lenght);
		}
		viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开本地播放器进行播放
				WorkExtraUtil.openLocalAudio(ClassCreateOftenGroupActivity.this,workExtraUIBean.getUrl());
			}
		});
	}

	private void initExtraVideoView(final WorkBean workExtraUIBean, SimpleViewHolder viewHolder) {
		// Thumbnail and cover are sized like picture cells; loadVideoThumb extracts the frame in
		// the background, and tapping plays the item's url, logging any failure.
		ImageView iv_logo = (ImageView) viewHolder.getView(R.id.iv_logo);
		iv_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv_logo.setLayoutParams(new FrameLayout.LayoutParams(mExtraImgwidth, mExtraImgwidth));
		ImageView iv_logo_cover = (ImageView) viewHolder.getView(R.id.iv_logo_cover);
		iv_logo_cover.setLayoutParams(new FrameLayout.LayoutParams(mExtraImgwidth, mExtraImgwidth));
		ImageView delete = (ImageView) viewHolder.getView(R.id.btn_delete);
		delete.setVisibility(View.VISIBLE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteExtra(workExtraUIBean);
				updateExtraGridView();
			}
		});
		loadVideoThumb(workExtraUIBean.getUrl(), iv_logo, mExtraImgwidth, mExtraImgwidth);
		viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					WorkExtraUtil.openVideo(ClassCreateOftenGroupActivity.this, workExtraUIBean.getUrl());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void initExtraResourcesView(final WorkBean workExtraUIBean, SimpleViewHolder viewHolder) {
		// Fallback cell for resources that are not picture, audio or video: icon and title come
		// from resInfo, and tapping opens the resource detail screen.
		ImageView iv_logo = (ImageView) viewHolder.getView(R.id.iv_logo);
		iv_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv_logo.setLayoutParams(new FrameLayout.LayoutParams(mExtraImgwidth, mExtraImgwidth));
		iv_logo.setBackgroundResource(workExtraUIBean.getResInfo().getWorkExtraIcon());
		TextView tv_title = (TextView) viewHolder.getView(R.id.tv_title);
		tv_title.setText(workExtraUIBean.getResInfo().getTitle());
		ImageView delete = (ImageView) viewHolder.getView(R.id.btn_delete);
		delete.setVisibility(View.VISIBLE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteExtra(workExtraUIBean);
				updateExtraGridView();
			}
		});
		viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkExtraResourcesDetailActivity.launchActivity(ClassCreateOftenGroupActivity.this, workExtraUIBean.getResInfo());
			}
		});
	}
	
	private void initExtraVideoViewResources(final WorkBean workExtraUIBean, SimpleViewHolder viewHolder) {
		// Video resource cell; unlike initExtraVideoView, tapping opens the resource detail screen
		// instead of playing.
		ImageView iv_logo = (ImageView) viewHolder.getView(R.id.iv_logo);
		iv_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv_logo.setLayoutParams(new FrameLayout.LayoutParams(mExtraImgwidth, mExtraImgwidth));
		ImageView iv_logo_cover = (ImageView) viewHolder.getView(R.id.iv_logo_cover);
		iv_logo_cover.setLayoutParams(new FrameLayout.LayoutParams(mExtraImgwidth, mExtraImgwidth));
		ImageView delete = (ImageView) viewHolder.getView(R.id.btn_delete);
		delete.setVisibility(View.VISIBLE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteExtra(workExtraUIBean);
				updateExtraGridView();
			}
		});
		loadVideoThumb(workExtraUIBean.getUrl(), iv_logo, mExtraImgwidth, mExtraImgwidth);
		viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkExtraResourcesDetailActivity.launchActivity(ClassCreateOftenGroupActivity.this, workExtraUIBean.getResInfo());
			}
		});
	}
	
	private void initExtraPicViewResources(final WorkBean workExtraUIBean, SimpleViewHolder viewHolder) {
		// Picture resource cell that loads resInfo.downUrl directly and opens the resource detail
		// screen on tap.
		ImageView iv_logo = (ImageView) viewHolder.getView(R.id.iv_logo);
		ImageView delete = (ImageView) viewHolder.getView(R.id.btn_delete);
		delete.setVisibility(View.VISIBLE);
		iv_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv_logo.setLayoutParams(new FrameLayout.LayoutParams(mExtraImgwidth, mExtraImgwidth));
		ImageLoader.getInstance().displayImage(workExtraUIBean.getResInfo().downUrl, iv_logo,
				EyuApplication.displayOptions(true, true));
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteExtra(workExtraUIBean);
				updateExtraGridView();
			}
		});
		viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkExtraResourcesDetailActivity.launchActivity(ClassCreateOftenGroupActivity.this, workExtraUIBean.getResInfo());
			}
		});
	}
	
	private void initExtraAudioViewResources(final WorkBean workExtraUIBean, SimpleViewHolder viewHolder) {
		// Audio resource cell; when no length is stored yet, the duration is read from
		// resInfo.downUrl rather than the local url.
		LinearLayout lay = (LinearLayout) viewHolder.getView(R.id.lay);
		lay.setLayoutParams(new RelativeLayout.LayoutParams(mExtraImgwidth, mExtraImgwidth));
		ImageView delete = (ImageView) viewHolder.getView(R.id.btn_delete);
		delete.setVisibility(View.VISIBLE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteExtra(workExtraUIBean);
				updateExtraGridView();
			}
		});
		TextView timeView = (TextView) viewHolder.getView(R.id.tv_time_length);
		String time_lenght = workExtraUIBean.getVoice_lenght();
		if (TextUtils.isEmpty(time_lenght)) {
			String voice_path = workExtraUIBean.getResInfo().downUrl;
			setAudioDuration(timeView, voice_path,workExtraUIBean);
		} else {
			timeView.setText(time_lenght);
		}
		viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkExtraResourcesDetailActivity.launchActivity(ClassCreateOftenGroupActivity.this, workExtraUIBean.getResInfo());
			}
		});
	}

	private void deleteExtra(WorkBean workExtraUIBean) {
		// Removes the item from the grid list and the first resource record with the same
		// resourceId; callers redraw the grid afterwards.
		mExtraList.remove(workExtraUIBean);
		if (!mResourceList.isEmpty()) {
			for (int i = 0; i < mResourceList.size(); i++) {

				JSONObject extraObject = mResourceList.get(i);
				String resourceUrl = extraObject.optString("resourceUrl");
				if (extraObject.optString("resourceId").equals(workExtraUIBean.getResourceId())) {
					mResourceList.remove(extraObject);
					break;
				}
			}
		}

	}

	/**
	 * 读取音频时长并以整秒显示
	 * 
	 * @param tv
	 * @param url
	 * @param workExtraUIBean
	 */
	private void setAudioDuration(final TextView tv, final String url,final WorkBean workExtraUIBean) {
		new Thread() {

			@Override
			public void run() {
				super.run();
				// MediaPlayer.prepare blocks, hence the worker thread; the player is released in
				// finally on every path. The duration reaches the UI step as the view's tag, so a
				// failed read leaves no Integer tag and shows 0''.
				MediaPlayer player = new MediaPlayer();
				try {
					player.setDataSource(url);
					player.prepare();
					int duration = player.getDuration();
					tv.setTag(duration);
					player.stop();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					player.release();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (tv != null) {
							Object tag = tv.getTag();
							int time = tag instanceof Integer ? (Integer) tag : 0;
							// 向上取整
							double a = Math.ceil(time / 1000.0);
							// For 12,500 ms, ceil(12.5) gives 13 and the text 13''.
							String timelong = (int) a + "''";
							tv.setText(timelong);
							// 保存至workExtraUIBean，便于下次重新加载读取
							workExtraUIBean.setVoice_lenght(timelong);
						}

					}
				});
			}
		}.start();
	}
    
	/**
	 * 读取音频时长并以整秒显示，按时长设置语音条宽度后加入语音布局
	 * @param tv
	 * @param url
	 * @param workExtraUIBean
	 * @param max_width 
	 * @param voiceView 
	 */
	private void setAudioDurationForNew(
			final TextView tv, final String url,
			final WorkBean workExtraUIBean, final int max_width, final View voiceView) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Same duration read as setAudioDuration; the UI step below also sizes the bar and
				// attaches it to the voice row.
				MediaPlayer player = new MediaPlayer();
				try {
					player.setDataSource(url);
					player.prepare();
					int duration = player.getDuration();
					tv.setTag(duration);
					player.stop();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					player.release();
				}
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (tv != null) {
							Object tag = tv.getTag();
							int time = tag instanceof Integer ? (Integer) tag : 0;
							//向上取整
							double a = Math.ceil(time / 1000.0);
							String timelong = (int) a + "''";
							tv.setText(timelong);
							//保存至workExtraUIBean，便于下次重新加载读取
							workExtraUIBean.setVoice_lenght2((int) Math.ceil(time / 1000.0));
							//增加设置长度的控制
							LinearLayout.LayoutParams childLp=
									 new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

							// Bar width is 70 dp plus 2 px per whole second times density, capped
							// at max_width, and time / 1000 truncates. For 12,500 ms at density 3,
							// with dip2px giving 210 px, the width is 210 + 12 * 2 * 3 = 282 px
							// while the label shows 13''.
							int m_width = (int) (DisplayUtil.dip2px(ClassCreateOftenGroupActivity.this, 70) + time / 1000 * 2 * mDensityDpi);
							if (m_width>max_width) {
								m_width = max_width;
							}
							childLp.width = m_width;
							
							voiceView.setLayoutParams(childLp);
							
							// The bar is attached only here, so after updateFlowView clears the
							// row it stays empty until the duration read ends.
							mVoiceView.addView(voiceView);
						}
					}
				});
			}
		}.start();
	}


	private void loadVideoThumb(final String url, final ImageView imgView, final int width, final int height) {
		// Builds the thumbnail in the background and sets it on the main thread; an empty url or a
		// null bitmap leaves the view's current image.
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return TextUtils.isEmpty(url) ? null : Utils.createVideoThumbnail(url, width, height);
			}

			@Override
			protected void onPostExecute(Bitmap bm) {
				if (bm != null) {
					int w = bm.getWidth();
					int h = bm.getHeight();
					Log.e("peng", "loadVideoThumb, w=" + w + ", h=" + h);
					imgView.setImageBitmap(bm);
				}
			}

		}.execute();
	}

	public void onEventMainThread(Intent intent) {
		// 处理拍摄照片推送过来的消息
		if (intent != null && intent.getBooleanExtra("Use_Camera_flag", false)) {
			String action = intent.getStringExtra("action");
			boolean useCameraFlag = intent.getBooleanExtra("Use_Camera_flag", false);

			if (!TextUtils.isEmpty(action) && "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_DEFAULT_JIAXIAOBANG_liuzhou".equals(action) && useCameraFlag) {
				String path = intent.getStringExtra("image_path");
				ImagePreviewActivity.launchDefault(this, path, mJyUser.getPersonid());
			}
		}
	}
	
	private JSONObject newResourceObject(JSONObject extraObject){
		// optString turns missing fields into empty strings, so every record carries the same six
		// keys that deleteExtra and the create*Extra methods read.
		JSONObject resourceObject=new JSONObject();
		try {
			resourceObject.put("resourceId", extraObject.optString("resourceId"));
			resourceObject.put("resourceName", extraObject.optString("resourceName"));
			resourceObject.put("resourceSize", extraObject.optString("resourceSize"));
			resourceObject.put("resourceExt", extraObject.optString("resourceExt"));
			resourceObject.put("resourceUrl", extraObject.optString("resourceUrl"));
			resourceObject.put("downUrl", extraObject.optString("downUrl"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resourceObject;
	}
	
	private void createVoiceExtra(Bundle bundle,JSONObject extraObject) {
		// Adds a voice item whose url is the local path from the bundle and whose download url,
		// name, extension and size come from the record, which is also kept in mResourceList. A
		// null record only shows a failure toast.
		String path=bundle.getString("path");
		if (extraObject!=null) {
			mResourceList.add(extraObject);
			WorkBean voice = new WorkBean();
			voice.setExtraType(HOMEWORK_TYPE_FOR_AUDIO);
			voice.setResourceId(extraObject.optString("resourceId"));
			voice.setUrl(path);
			voice.setDownload_url(extraObject.optString("downUrl"));
			voice.setResourceName(extraObject.optString("resourceName"));
			voice.setResourceExt(extraObject.optString("resourceExt"));
			voice.setResourceSize(extraObject.optString("resourceSize"));
			mVoiceExtraList.add(voice);
		}else {
			Toast.makeText(this,"上传附件失败", Toast.LENGTH_LONG).show();
		}
	}
	
	private void createPicExtra(Bundle bundle,JSONObject extraObject) {
		// Same steps as createVoiceExtra, but adds a picture to the grid list.
		String imgPath=bundle.getString("path");
		if (extraObject!=null) {
			mResourceList.add(extraObject);
			WorkBean pic = new WorkBean();
			pic.setExtraType(HOMEWORK_TYPE_FOR_PIC);
			pic.setResourceId(extraObject.optString("resourceId"));
			pic.setUrl(imgPath);
			pic.setDownload_url(extraObject.optString("downUrl"));
			pic.setResourceName(extraObject.optString("resourceName"));
			pic.setResourceExt(extraObject.optString("resourceExt"));
			pic.setResourceSize(extraObject.optString("resourceSize"));
			mExtraList.add(pic);
		}else {
			Toast.makeText(this,"上传附件失败", Toast.LENGTH_LONG).show();
		}
	}

	private void createVideoExtra(Bundle bundle,JSONObject extraObject) {
		// Same steps again, adding a video to the grid list.
		String path=bundle.getString("path");
		if (extraObject!=null) {
			mResourceList.add(extraObject);
			WorkBean video = new WorkBean();
			video.setExtraType(HOMEWORK_TYPE_FOR_VIDEO);
			video.setResourceId(extraObject.optString("resourceId"));
			video.setUrl(path);
			video.setDownload_url(extraObject.optString("downUrl"));
			video.setResourceName(extraObject.optString("resourceName"));
			video.setResourceExt(extraObject.optString("resourceExt"));
			video.setResourceSize(extraObject.optString("resourceSize"));
			mExtraList.add(video);
		}else {
			Toast.makeText(this,"上传附件失败", Toast.LENGTH_LONG).show();
		}
	}
 
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Clears the chooser singleton and unregisters from EventBus, undoing the setup done in
		// initParams and onCreate.
		super.onDestroy();
		manager.clear();
		EventBus.getDefault().unregister(this);
	}


	private void upLoadAudio(String fileName) {
		// Shows the cancelable upload dialog, then uploads the recorded file with the user's id;
		// UploadCallback handles the outcome.
		showMyDialog();
		File file = new File(fileName);
		mUploadManager.uploadBaiduCloud(file, mJyUser.getPersonid(), new UploadCallback());
	}

	private UploadFileManager mUploadManager = new UploadFileManager();
	
	private void showMyDialog(){
		// Cancelling the progress dialog does not stop the upload by itself; it opens the abandon
		// or continue prompt instead.
		showDialog("正在上传");	
		setOnDialogCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				showInterruptDialog();
			}
		});
	}
	
	private void showInterruptDialog(){
		// The left button cancels the upload manager's multipart upload and, if it exists,
		// mCmsUploadManager's upload, then toasts. The right button reopens the progress dialog,
		// which also re-registers its cancel listener.
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder.withTitle("音频正在上传，确定放弃吗？")
		.withMessage(null).withDividerColor(null).withButtonLeftText("放弃上传")
		.withButtonRightText("继续上传").setButtonLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
				mUploadManager.cancelBaiduCloudMultipartUpload();
				if (mCmsUploadManager != null) {
					mCmsUploadManager.cancelUpload();
				}
				Toast.makeText(ClassCreateOftenGroupActivity.this, "已取消上传", Toast.LENGTH_SHORT).show();
			}
		})
		.setButtonRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
				showMyDialog();
			}
		}).show();
	}
	
	private void dismissMyDialog(){
		dismissdialog();
	}

	/**
	 * Result handler for the audio upload started by upLoadAudio, built on the xUtils
	 * RequestCallBack.
	 */
	class UploadCallback extends RequestCallBack<String> {
		public UploadCallback() {
			super();
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// A finishing activity ignores late results, and a null response closes the screen.
			if (isFinishing()) {
				return;
			}
			if (responseInfo == null) {
				finish();
				return;
			}

			Log.e("peng", "onSuccess, responseInfo=" + responseInfo);

			if (responseInfo != null) {
				Log.e("peng", "onSuccess, responseInfo.result=" + responseInfo.result);
			}
			
			mLoading = false;
			
			// The bundle mirrors the keys of an upload event and reuses fileName from the recorder
			// result as the local path.
			Bundle mbBundle = new Bundle();
			mbBundle.putString("upload_status", Constant.UPLOAD_SUCCESS);
			mbBundle.putString("extra_info", responseInfo.result);
			mbBundle.putString("path", fileName);
			mbBundle.putInt("extra_type", HOMEWORK_TYPE_FOR_AUDIO);

			// 单张音频的信息
			try {
				// Same path as an upload event: build the resource record, add the voice item,
				// redraw. The dialog is dismissed whether or not parsing succeeds.
				JSONObject extraObject = new JSONObject(responseInfo.result);
				JSONObject resourceObject = newResourceObject(extraObject);
				createVoiceExtra(mbBundle,resourceObject);
				updateFlowView();
				ToastUtil.showToast(ClassCreateOftenGroupActivity.this, "音频文件上传成功");
				dismissMyDialog();
			} catch (JSONException e1) {

				e1.printStackTrace();
				ToastUtil.showToast(ClassCreateOftenGroupActivity.this, "上传失败，请稍后再试");
				dismissMyDialog();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// Failure clears mLoading and the dialog without adding any attachment.
			if (isFinishing()) {
				return;
			}
			Log.e("peng", "onFailure, error=" + msg);
			ToastUtil.showToast(ClassCreateOftenGroupActivity.this, "上传失败，请稍后再试");
			mLoading = false;
			dismissMyDialog();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			// Set true on each progress report; onSuccess and onFailure set it back to false.
			mLoading = true;
			super.onLoading(total, current, isUploading);
		}
	}

	private boolean mLoading = false;
	/**
	 * Shared ClassChooseManager instance, assigned in initParams before any other use.
	 */
	private ClassChooseManager manager;
	/**
	 * showInterruptDialog cancels through this manager only when it is non-null.
	 */
	private CmsUploadFileManager mCmsUploadManager;
}

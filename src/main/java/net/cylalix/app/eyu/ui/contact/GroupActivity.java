/*
 * Lists the user's locally stored groups, both class discussions and common groups, in a
 * pinned-section list. A tap on a group opens its chat, or, when the screen is launched with
 * chooseType 2, first shares a file or resource to that group. onCreate reads the intent extras,
 * initUI wires the views, and loadData fetches the raw beans through the app's AsyncTask. setupUI
 * then turns those beans into Contact rows and fills maps, which navToChat later reads. Tapping
 * the search bar slides the layout up and opens a popup that filters mSearchList with pinyin-aware
 * matching, and a share_success string on the EventBus finishes the screen.
 */
package net.cylalix.app.eyu.ui.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversationType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.http.async.AsyncTask;
import net.cylalix.app.eyu.recast.db.greendao.CommonGroupBeanDao;
import net.cylalix.app.eyu.tim.timApp.model.AddressListBean;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.ui.ChatActivity;
import net.cylalix.app.eyu.tim.timApp.ui.GroupChatActivity;
import net.cylalix.app.eyu.tim.timApp.utils.GroupImageUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.contact.adapter.GroupHeaderAdapter;
import net.cylalix.app.eyu.ui.contact.share.ShareUtils;
import net.cylalix.app.eyu.ui.contact_v6.V6SelectContactActivity;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.utils.HanziConver;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.widget.EmptyView;
import net.cylalix.app.eyu.widget.RoundedImageView;
import net.cylalix.app.eyu.widget.pinnedlistview.PinnedSectionListView;

public class GroupActivity extends BaseActivity {

	private ImageButton leftBtn;
	private TextView title;
	 private EmptyView empty_view;
	private GroupHeaderAdapter contactAdapter;
	private PinnedSectionListView sectionlistview;

	/**
	 * File to share, taken from the fileUri extra; ShareUtils receives it in both share paths, and
	 * any non-empty value also switches the left label to a back caption.
	 */
	String fileUri;
    CommonGroupBeanDao groupBeanDao;
    /**
     * Pinyin helper: setupUI uses it to derive each row's sort letter, and search uses it for
     * matching on Chinese characters or pinyin.
     */
    HanziConver inst;
    JyUser mUser;
    ImageView rightBtn;
    String titleTag;
    private TextView mLeftText;
    /**
     * Backing list handed to GroupHeaderAdapter; setupUI clears and refills it on each load that
     * returns groups.
     */
    private List<Contact> newContact = new ArrayList<Contact>();
    /**
     * Source list for popup searches; setupUI replaces it with the newly built rows, and while it
     * is empty a tap on the search bar does nothing.
     */
    private List<Contact> mSearchList = new ArrayList<Contact>();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras must be read before initUI, because the title, the add button and both item-click
		// handlers depend on chooseType; a missing chooseType extra stays -1, the plain browse
		// mode.
		if(getIntent() != null) {
			fileUri = getIntent().getStringExtra("fileUri");
			chooseType = getIntent().getIntExtra("chooseType", -1);
			resourcesBean = (ResourcesBean) getIntent().getSerializableExtra("resourcesBean");
		}
        mUser = EyuApplication.I.getJyUser();
		inst = HanziConver.getInst(EyuApplication.I);
		setContentView(R.layout.tab_contact_view);
		initUI();
	    // Registration lets onEventMainThread receive the share_success string that is posted
	    // after a successful share, including one posted from this same screen.
	    EventBus.getDefault().register(this);

	}

     /**
      * Launches this screen in picker mode: with chooseType 2, a tap shares resourcesBean when it
      * is non-null, otherwise fileUri, to the tapped group.
      */
     public static void enterIn(Context context, int chooseType, ResourcesBean resourcesBean, String fileUri){
	   Intent intent = new Intent(context,GroupActivity.class);
	     intent.putExtra("chooseType", chooseType);
	     intent.putExtra("resourcesBean", resourcesBean);
	     intent.putExtra("fileUri", fileUri);
	     context.startActivity(intent);
     }

	@Override
	protected void onDestroy() {
		// The search popup belongs to this activity's window, so it is dismissed before the
		// activity is destroyed.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		super.onDestroy();
	    EventBus.getDefault().unregister(this);
	}
	/**
	 * Every String posted on the default bus arrives here; only the exact value share_success
	 * closes the screen, and all other strings are ignored.
	 */
	public void onEventMainThread(String activity) {
		if ("share_success".equals(activity)) {
			this.finish();
		}
	}

	private void initUI() {


		findViewById(R.id.contact_ti_parent).setVisibility(View.VISIBLE);

		title = ((TextView) findViewById(R.id.title));
		// In browse mode (-1) the header shows a group-chat title and an add button that opens
		// V6SelectContactActivity with mode 1; any other chooseType shows a picker title and no
		// add button.
		if(chooseType == -1){
			title.setText("群聊");
			rightBtn = (ImageView)findViewById(R.id.home_btn_add);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setImageResource(R.mipmap.v6_group_message);
			rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					V6SelectContactActivity.enterIn(getActivity(), 1);
				}
			});
		}else {
			title.setText("选择接收群");
		}

		mLeftText = ((TextView) findViewById(R.id.leftText));
		mLeftText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		leftBtn = (ImageButton) findViewById(R.id.leftBtn);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		leftBtn.setVisibility(View.VISIBLE);
		// The left label becomes a back caption only when fileUri or titleTag holds text.
		if (!TextUtils.isEmpty(fileUri) || !TextUtils.isEmpty(titleTag)) {
			mLeftText.setText("返回");
		}
        sectionlistview = ((PinnedSectionListView) findViewById(R.id.pinsectionlistview));
		sectionlistview.setShadowVisible(false);
        sectionlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each item is a Contact row built by setupUI; its type and personId decide what
				// navToChat opens.
				final Contact contactItem = (Contact) parent.getAdapter().getItem(position);
				// Share mode: the group id travels in snap with type 4, and ShareUtils reports the
				// outcome through OnShareEndListener. On success the chat opens and share_success
				// is posted, which finishes this activity through onEventMainThread; on failure a
				// toast is shown.
				if (chooseType == 2) {
					final HashMap<String, Object> snap = new HashMap<>();
					String identity = contactItem.getPersonId();
					snap.put("id", identity);
					snap.put("type", 4);
					// Without a resourcesBean the plain file share dialog is shown, otherwise the
					// resource share dialog receives the bean; both branches attach the same kind
					// of listener.
					if (resourcesBean == null) {
						ShareUtils shareUtils = ShareUtils.getInstance(getActivity(), fileUri, snap);
						shareUtils.setOnShareEndListener(new ShareUtils.OnShareEndListener() {
							@Override
							public void onShareEnd(boolean isSucess) {
								if (isSucess) {
									navToChat(contactItem);
									EventBus.getDefault().post("share_success");
								} else {
									ToastUtil.showToast(getActivity(), "分享失败，请稍后再试");
								}

							}
						});
						shareUtils.showShareDialog();
					} else {
						ShareUtils shareUtils = ShareUtils.getInstance(getActivity(), fileUri, snap);
						shareUtils.setOnShareEndListener(new ShareUtils.OnShareEndListener() {
							@Override
							public void onShareEnd(boolean isSucess) {
								if (isSucess) {
									navToChat(contactItem);
									EventBus.getDefault().post("share_success");
								} else {
									ToastUtil.showToast(getActivity(), "分享失败，请稍后再试");
								}

							}
						});
						shareUtils.showResourceShareDialog(resourcesBean);
					}
				} else {
					navToChat(contactItem);
				}
        	}
		});
	   empty_view = (EmptyView) findViewById(R.id.empty_view);
		findViewById(R.id.message_search_RelativeLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Search is only offered once setupUI has produced rows.
				if (mSearchList == null || mSearchList.size() == 0) {
					return;
				}
				// The root layout slides up by the back button's height over 150 ms and stays
				// there because of fillAfter; the popup opens only when this animation ends, so it
				// fills the space the header left.
				TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -leftBtn.getHeight());
				animation.setDuration(150);
				animation.setFillAfter(true);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						showPopupWindow();
					}
				});
				getRootView(GroupActivity.this).startAnimation(animation);

			}
		});
       // Loading starts last, because setupUI writes to empty_view and sectionlistview, which must
       // already be bound.
       loadData();
	}

	/**
	 * The row type picks the chat screen. Group rows open GroupChatActivity by id and name, and
	 * class rows open ChatActivity as a group conversation, passing the original ClassMessageBean
	 * looked up in maps by personId. Rows of any other type do nothing.
	 */
	private void navToChat(Contact contactItem) {
		if("group".equals(contactItem.getType())){
            GroupChatActivity.navToChat(this,contactItem.getPersonId(),contactItem.getName());
		}else if("class".equals(contactItem.getType())){
            ChatActivity.navToChat(getActivity(), contactItem.getPersonId() + "", contactItem.getName() + "",
                    TIMConversationType.Group,(ClassMessageBean) maps.get(contactItem.getPersonId()));
		}
	}

    /**
     * Maps each row's personId to the bean it came from; setupUI clears and refills it, so when
     * two beans share an id only the last one is kept.
     */
    HashMap<String,Object> maps = new HashMap<>();
	/**
	 * Converts raw beans into Contact rows; objects of any other class are skipped. Example: a
	 * subject whose pinyin is SHUXUE gives pinYin SHUXUE and zimu S, while an empty pinyin gives
	 * an empty zimu instead of failing in substring.
	 */
	private void setupUI(List groups) {
		maps.clear();
		// With null or empty input, the empty view shows a no-groups tip and the method returns
		// early, leaving the current adapter, mSearchList and newContact as they were; maps has
		// already been cleared.
		if (groups == null||groups.size() == 0) { 
			empty_view.setVisibility(View.VISIBLE);
			empty_view.setTip("暂无群组");
			return;
		}
		List<Integer> sectionPos = new ArrayList<>();
		List<Contact> gList = new ArrayList<>();
		mSearchList.clear();
        for(Object obj:groups){
        	if(obj instanceof ClassMessageBean){
        		ClassMessageBean g = (ClassMessageBean)obj;
           	 Contact item = new Contact();
           	 String name = g.getSubject();
           	 String personId = g.getDiscussionId();
           	 int isGroup = 1;
                // Only the first element of the pinyin array is used, upper-cased in the device
                // locale, and its first character becomes the section letter.
                String pinYin = inst.getPinYinFromFile(name)[0].toUpperCase(Locale.getDefault());
                String zimu;
                if (pinYin.length() > 0) {
                	zimu = pinYin.substring(0, 1);
                }else{
             	   zimu = pinYin;
                }
                item.setName(name);
                item.setPinYin(pinYin);
                item.setZimu(zimu);
                item.setPhoto("");
                item.selectedGroup = true;
                item.setPersonId(personId);
                item.setIsGroup(isGroup);
                item.setType("class");
                gList.add(item);
                maps.put(personId, obj);
        	}else if(obj instanceof CommonGroupBean){
        		CommonGroupBean g = (CommonGroupBean)obj;
                Contact item = new Contact();
                String name = g.getGroupName();
                String personId = g.getGroupId();
                int isGroup = 1;
                String pinYin = inst.getPinYinFromFile(name)[0].toUpperCase(Locale.getDefault());
                String zimu;
                if (pinYin.length() > 0) {
                    zimu = pinYin.substring(0, 1);
                } else {
                    zimu = pinYin;
                }
                item.setName(name);
                item.setPinYin(pinYin);
                item.setType("group");
                item.setZimu(zimu);
                item.setPhoto(g.imageUrl);
                item.selectedGroup = true;
                item.setPersonId(personId);
                item.setIsGroup(isGroup);
                gList.add(item);
               maps.put(personId, obj);
        	}
       
        }
		// sectionPos is still empty here, so the adapter receives no section positions from this
		// method.
		sectionPos.clear();
		newContact.clear();
		newContact.addAll(gList);
		// mSearchList now refers to gList itself, while newContact holds the same Contact objects
		// in a separate list, so match indexes that search stores on a Contact are visible through
		// both lists.
		mSearchList = gList;
		contactAdapter = new GroupHeaderAdapter(this, newContact, sectionPos,groupBeanDao);
		sectionlistview.setAdapter(contactAdapter);
	}
	private PopupWindow mPopupWindow;


	/**
	 * Builds a new search popup on every call. It is focusable so its EditText can take input, and
	 * it has a background drawable so touches outside it dismiss it. On dismissal, full window
	 * alpha is restored and the root layout slides back down over 500 ms.
	 */
	private void showPopupWindow() {


		View contentView = LayoutInflater.from(this).inflate(R.layout.search_bar_view, null);

		mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
				TranslateAnimation animation = new TranslateAnimation(0, 0, -leftBtn.getHeight(), 0);
				animation.setDuration(500);
				animation.setFillAfter(true);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
            	getRootView(GroupActivity.this).startAnimation(animation);
			}
		});
		// The negative offset places the popup where the header sat before the slide-up animation
		// moved it.
		mPopupWindow.showAsDropDown(leftBtn, 0, -leftBtn.getHeight());
		backgroundAlpha(0.5f);
		// The views are wired after the popup is shown, and the keyboard is requested last so the
		// popup's EditText can receive the input.
		initSearchUI(contentView);
		popupInputMethodWindow();
	}

	/**
	 * Returns the first child of the content frame, which is the root of tab_contact_view; both
	 * slide animations move this whole layout.
	 */
	private static View getRootView(Activity context) {
		return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Posts with zero delay, so the keyboard toggle runs after the current message, once the popup
	 * is on screen; it also stores imm, which the later hide calls need.
	 */
	private void popupInputMethodWindow() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		}, 0);
	}

	/**
	 * Filters mSearchList against mKeySearchWord, which onTextChanged sets to the same text just
	 * before calling. Each hit stores its matched character indexes on the Contact so that
	 * ListAdapter can colour them.
	 */
	private void search(String searchWord) {
		ArrayList<Contact> list = new ArrayList<>();
		for (int i = 0; i < mSearchList.size(); i++) {
			Contact contact = mSearchList.get(i);
			ArrayList<Integer> matches = inst.matchOrPinyinMatch(contact.getName(), mKeySearchWord);
			if(matches.size() > 0){
				list.add(contact);
				contact.matches = matches;
			}
		}

		// With no hits, the tip is shown, the result list is hidden and the popup height is set to
		// 500 pixels.
		if (list.size() == 0) {
			mPopupWindow.setHeight(500);
			mTip.setVisibility(View.VISIBLE);
			mHeaderListView.setVisibility(View.GONE);
		} else {
			mTip.setVisibility(View.GONE);
			mHeaderListView.setVisibility(View.VISIBLE);
			mHeaderListView.setAdapter(new ListAdapter(this, list));
		}
	}
	private ImageButton mRightIcon;
	private RelativeLayout mTip;
	private EditText mEditText;
	/**
	 * Latest query text, set both by the text watcher and by the keyboard's search action.
	 */
	private String mKeySearchWord;

	private void initSearchUI(View contentView) {
		mRightIcon = ((ImageButton) contentView.findViewById(R.id.search_right_icon));
		mTip = ((RelativeLayout) contentView.findViewById(R.id.tv_null_tip));
		mEditText = ((EditText) contentView.findViewById(R.id.search));
		contentView.findViewById(R.id.search_cacel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing triggers the OnDismissListener, which restores the window alpha and
				// slides the layout back down.
				mPopupWindow.dismiss();
			}
		});
		// Clearing the text fires onTextChanged with length 0, which only swaps the icon back, so
		// the adapter is removed here to empty the results.
		mRightIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditText.setText("");
				if (mHeaderListView != null) {
					mHeaderListView.setAdapter(null);
				}
			}
		});

		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search key hides the keyboard and records the query but does not call
				// search, because onTextChanged has already run it for the current text.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mEditText.requestFocus();
					imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
					mKeySearchWord = mEditText.getText().toString();
					return true;
				}
				return false;
			}
		});

		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each non-empty edit reruns the full filter; emptying the field swaps the icon
				// back but leaves the previous results on screen.
				if (s.length() > 0) {
					mRightIcon.setBackgroundResource(R.drawable.search_clear);
					mKeySearchWord = s.toString();
					search(mKeySearchWord);
				} else {
					mRightIcon.setBackgroundResource(R.drawable.reco_microphone_icon);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mHeaderListView = (ListView) contentView.findViewById(R.id.pinnedListView);
		mHeaderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Applies the same share-or-open logic as the main list, here to a search hit.
				final Contact contactItem = (Contact) parent.getAdapter().getItem(position);
				if (chooseType == 2) {
					final HashMap<String, Object> snap = new HashMap<>();
					String identity = contactItem.getPersonId();
					snap.put("id", identity);
					snap.put("type", 4);
					if (resourcesBean == null) {
						ShareUtils shareUtils = ShareUtils.getInstance(getActivity(), fileUri, snap);
						shareUtils.setOnShareEndListener(new ShareUtils.OnShareEndListener() {
							@Override
							public void onShareEnd(boolean isSucess) {
								if (isSucess) {
									navToChat(contactItem);
									EventBus.getDefault().post("share_success");
								} else {
									ToastUtil.showToast(getActivity(), "分享失败，请稍后再试");
								}

							}
						});
						shareUtils.showShareDialog();
					} else {
						ShareUtils shareUtils = ShareUtils.getInstance(getActivity(), fileUri, snap);
						shareUtils.setOnShareEndListener(new ShareUtils.OnShareEndListener() {
							@Override
							public void onShareEnd(boolean isSucess) {
								if (isSucess) {
									navToChat(contactItem);
									EventBus.getDefault().post("share_success");
								} else {
									ToastUtil.showToast(getActivity(), "分享失败，请稍后再试");
								}

							}
						});
						shareUtils.showResourceShareDialog(resourcesBean);
					}
				} else {
					navToChat(contactItem);
				}
			}
		});
		// Touching the main list hides the keyboard; returning false still lets the list handle
		// scrolling and clicks.
		sectionlistview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (imm != null && imm.isActive()) {
					imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
				}
				return false;
			}
		});
	}

	private InputMethodManager imm;
	private ListView mHeaderListView;
	/**
	 * Adapter for search hits; each row shows the group image and the name with its matched
	 * characters coloured.
	 */
	private class ListAdapter extends ArrayAdapter<Contact> {

		private Context context;
		public ListAdapter(Context context, List<Contact> users) {
			super(context, 0, users);
			this.context = context;
		}

		/**
		 * Adds one colour span per index in keywordRep. Example: indexes [0, 2] give spans over
		 * [0,1) and [2,3). Each index must lie inside the text, or setSpan throws.
		 */
		public SpannableStringBuilder matcherSearchContent(String text, ArrayList<Integer> keywordRep) {
			SpannableStringBuilder spannable = new SpannableStringBuilder(text);
			for (int selected : keywordRep) {
				CharacterStyle span = new ForegroundColorSpan(context.getResources().getColor(
						R.color.app_color));
				spannable.setSpan(span, selected, selected + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			return spannable;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Contact user = getItem(position);
			ViewHolder holder;
			// Holder pattern: child views are looked up once per inflated row and then reused
			// through the view tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.contact_child_item, null);
				holder = new ViewHolder();
				holder.name = ((TextView) convertView.findViewById(R.id.name));
				holder.headimg = ((RoundedImageView) convertView.findViewById(R.id.headimg));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			String personId = user.getPersonId();
			// The group image is loaded by personId through GroupImageUtils, with ico_user_default
			// passed as the default drawable.
			GroupImageUtils.getGroupImageResource(getActivity(), groupBeanDao, personId, holder.headimg, holder.headimg.getWidth(), holder.headimg.getHeight(), 0, R.drawable.ico_user_default,-1);
		holder.name.setText(matcherSearchContent(user.getName(),user.matches));
			return convertView;
		}

		class ViewHolder {
			public TextView name;
			public RoundedImageView headimg;
		}
	}



	/**
	 * Sets the alpha of the whole window: 0.5 dims it while the search popup is open, and 1
	 * restores it.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * -1 means browse groups and open chats; 2 means pick a group as a share target. onCreate sets
	 * it from the intent.
	 */
	int chooseType = -1;
	/**
	 * Resource to share; when it is null, sharing falls back to fileUri.
	 */
	ResourcesBean resourcesBean;

	@Override
	public int getShareType() {
		return shareType;
	}
	int shareType;
	@Override
	public String getShareUri() {
		return super.getShareUri();
	}

	/**
	 * Returns the user captured in onCreate.
	 */
	@Override
	public JyUser getJyUser() {
		return mUser;
	}

   /**
    * Shows a dialog, then reads groups through AddressListBean.getGroupFromLocal in
    * doInBackground. In onPostExecute it dismisses the dialog and passes the raw list, which may
    * hold ClassMessageBean and CommonGroupBean objects, to setupUI.
    */
   public void loadData(){
		new AsyncTask<Void, Void, Void>(){
			List  beans = null;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDialog();
			}
			@Override
			protected Void doInBackground(Void... params) {
				beans = AddressListBean.getGroupFromLocal();
				return null;
			}
			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				dismissdialog();
				setupUI(beans);
			}
		}.execute();
   }
}

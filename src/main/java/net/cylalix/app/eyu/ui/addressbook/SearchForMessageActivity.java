/*
 * Searches local database records as the user types and shows the matches in one sectioned list,
 * with a remembered search history shown while the box is empty. Each text change clears the
 * shared result lists and refills them from greenDAO LIKE queries: contacts, groups, and messages
 * bundled per recipient. These are then flattened into one mixed list with string section markers,
 * whose positions go to the adapter. Tapping a result opens a profile, a group chat or the
 * matching message history, and records the current text in a per-user history of at most ten
 * entries kept in the application's object storage. Clearing the text restores the history view,
 * rebuilt from that storage.
 */
package net.cylalix.app.eyu.ui.addressbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.cylalix.eschoolbag.mobclass.fileselector.utils.TextUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.db.ContactDao;
import net.cylalix.app.eyu.db.DaoSession;
import net.cylalix.app.eyu.db.Group;
import net.cylalix.app.eyu.db.GroupDao;
import net.cylalix.app.eyu.db.Message;
import net.cylalix.app.eyu.db.MessageDao;
import net.cylalix.app.eyu.db.User;
import net.cylalix.app.eyu.db.UserDao;
import net.cylalix.app.eyu.entity.MessageHistoryItem;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.classinfo.ClassUserInfoActivity;
import net.cylalix.app.eyu.ui.contact.MessageHistoryActivity;
import net.cylalix.app.eyu.ui.contact.adapter.SearchAdapter;
import net.cylalix.app.eyu.ui.message.ChatActivity;
import net.cylalix.app.eyu.ui.netdisk.bean.FlowLayout;
import net.cylalix.app.eyu.ui.resource_module.ResourceSearchActivity;
import net.cylalix.app.eyu.utils.StatusBarUtils;
import net.cylalix.app.eyu.widget.pinnedlistview.PinnedSectionListView;

/**
 * Also serves as the click listener for the shortcut entries, the clear button, the clear-history
 * link and the cancel link, dispatched by view id in onClick.
 */
public class SearchForMessageActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton mClearSearch;
    private TextView mSearch_cancel;
    private PinnedSectionListView mHeaderListView;
    private EditText mEditText;
    private RelativeLayout mSearch_histiry_layout;
    private RelativeLayout mEmpty_layout;
    private RelativeLayout mSpecify_layout;
    private TextView mPersionZone;
    private TextView mResource;
    private TextView mStudio;
    private LayoutInflater mInflater;
    private TextView mClearSearchHistory;
    private LinearLayout mHistory_layout;
    /**
     * Raw message matches from the last search, cleared and refilled on each search and then
     * grouped into mHistoryItems.
     */
    private List<Message> mSearchessages;
    private List<Contact> mContacts;
    /**
     * Distinct recipient names of the matched messages, one per history item.
     */
    private List<String> mChatTypeList;
    private List<Group> mGroups;
    private List<MessageHistoryItem> mHistoryItems;
    /**
     * Flattened adapter data: for each non-empty category, in contact, group, message order, a
     * section marker string followed by its items.
     */
    private List<Object> mAdapterList;
    /**
     * Positions of the marker strings inside mAdapterList, handed to the adapter together with it.
     */
    private List<Integer> mSectionPos;
    /**
     * Last non-empty text typed, passed on to the message history screen along with the chosen
     * item.
     */
    private String mSearchKey;

    private DaoSession daoSession;
    private MessageDao messageDao;
    private ContactDao contactDao;
    private GroupDao groupsDao;
    private UserDao userDao;
    /**
     * Loaded from object storage under the current person id plus a fixed suffix, so each
     * signed-in user keeps a separate history.
     */
    private ArrayList<String> mSearchHistoryList;
    private FlowLayout mHistoryFlowLayout;

    ArrayList<String> test = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, getResources().getColor(R.color.gray_bg));
        // The layout must be set before initView looks up its views; initDao runs first so the
        // result lists exist before any listener can start a search.
        setContentView(R.layout.search_message_activity);
        initDao();
        initView();
    }

    /**
     * Opens this screen with no extras, so every search starts from an empty box.
     */
    public static void enterIn(Activity mContext, View mCView) {
        Intent intent = new Intent(mContext, SearchForMessageActivity.class);
        mContext.startActivity(intent);
    }

    private void initDao() {
        daoSession = EyuApplication.I.getDaoSession();
        messageDao = daoSession.getMessageDao();
        contactDao = daoSession.getContactDao();
        groupsDao = daoSession.getGroupDao();
        userDao = daoSession.getUserDao();

        // Each search clears these lists instead of replacing them, so they are created only once
        // here.
        mSearchessages = new ArrayList<>();
        mContacts = new ArrayList<>();
        mGroups = new ArrayList<>();
        mHistoryItems = new ArrayList<>();
        mSectionPos = new ArrayList<>();
        mAdapterList = new ArrayList<>();
    }

    private void initView() {
        mInflater = LayoutInflater.from(this);
        mSearch_cancel = (TextView) findViewById(R.id.search_cancel);
        mClearSearch = (ImageButton) findViewById(R.id.search_right_icon);
        mEmpty_layout = (RelativeLayout) findViewById(R.id.tv_null_tip);
        mSearch_histiry_layout = (RelativeLayout) findViewById(R.id.search_histiry_layout);
        mHistoryFlowLayout = (FlowLayout) findViewById(R.id.history_content_layout);
        mClearSearchHistory = (TextView) findViewById(R.id.clear_histiry);
        mHistory_layout = (LinearLayout) findViewById(R.id.search_histiry);
        mSpecify_layout = (RelativeLayout) findViewById(R.id.specify_layout);
        mEditText = (EditText) findViewById(R.id.search);
        mPersionZone = (TextView) findViewById(R.id.persion_zone);
        mResource = (TextView) findViewById(R.id.resource);
        mStudio = (TextView) findViewById(R.id.studio);
        mHeaderListView = (PinnedSectionListView) findViewById(R.id.pinnedListView);

        mPersionZone.setOnClickListener(this);
        mResource.setOnClickListener(this);
        mStudio.setOnClickListener(this);
        mClearSearch.setOnClickListener(this);
        mClearSearchHistory.setOnClickListener(this);
        mSearch_cancel.setOnClickListener(this);

        // Searches on every change of text, so results follow each keystroke; an empty box falls
        // back to the history view instead of querying with the pattern '%%', which would match
        // every non-null value.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mClearSearch.setVisibility(View.VISIBLE);
                    mClearSearch.setBackgroundResource(R.drawable.search_clear);
                    mSearchKey = s.toString();
                    search(mSearchKey);
                } else {
                    reductionStatus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean enter = false;
                // Searching already runs from the text watcher, so Done or Search only hides the
                // keyboard; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(getActivity());
                    enter = true;
                }
                return enter;
            }
        });

        mHeaderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mAdapterList directly, since the adapter was built from it;
                // a tap on a section marker string matches none of the branches below but still
                // records history.
                Object mobj = mAdapterList.get(position);
                //联系人
                if (mobj instanceof Contact) {
                    Contact contactItem = (Contact) mobj;
                    ClassUserInfoActivity.enterIn(getActivity(), contactItem.getPersonId());
                }
                //群
                else if (mobj instanceof Group) {
                    Group groupItem = (Group) mobj;
                    String personId = groupItem.getGroupId();
                    // No chat opens when the group id is empty or equals the current user's own
                    // person id.
                    if (!TextUtils.isEmpty(personId) && !personId.equals(EyuPreference.I().getPersonId())) {
                        //群消息界面聊天
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("chatId", personId);
                        intent.putExtra("chatName", groupItem.getGroupName());
                        intent.putExtra("chatUserType", "");
                        intent.putExtra("isOpen", groupItem.getIsOpen());
                        intent.putExtra("isGroup", 1);
                        startActivity(intent);
                    }
                }
                //聊天记录
                else if (mobj instanceof MessageHistoryItem) {
                    MessageHistoryItem messageHistoryItem = (MessageHistoryItem) mobj;
                    Intent intent = new Intent(getActivity(), MessageHistoryActivity.class);
                    intent.putExtra("title", messageHistoryItem.name);
                    intent.putExtra("key", mSearchKey);
                    // The messages grouped under this recipient are passed whole as a Serializable
                    // extra, together with the search key.
                    intent.putExtra("list", (Serializable) messageHistoryItem.list);
                    startActivity(intent);
                }

                // History is reread from storage on each tap; the current box text is added if new
                // and the oldest entry dropped past ten: with ten stored, a new key brings the
                // size to 11 and index 0 is removed, leaving ten.
                Object obj = EyuApplication.I.readObject(EyuPreference.I().getPersonId() + "_searchHistoryList");
                if (obj != null) {
                    mSearchHistoryList = (ArrayList<String>) obj;
                } else {
                    mSearchHistoryList = new ArrayList<>();
                }
                String key = mEditText.getText().toString();
                if (mSearchHistoryList != null) {
                    if (mSearchHistoryList.size() > 0) {
                        if (!mSearchHistoryList.contains(key)) {
                            mSearchHistoryList.add(key);
                        }

                        if (mSearchHistoryList.size() > 10) {
                            mSearchHistoryList.remove(mSearchHistoryList.get(0));
                        }
                    } else {
                        mSearchHistoryList.add(key);
                    }
                    // Saved after every tap, even when the key was already present and nothing
                    // changed.
                    EyuApplication.I.saveObject(mSearchHistoryList, EyuPreference.I().getPersonId() + "_searchHistoryList");
                }
            }
        });

        buildHistoryFlow();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSoftInputView();
    }

    /**
     * Shows the history block only when stored history is non-empty; a missing stored object
     * leaves the field as it was. Old chips are removed before re-adding, so repeated calls do not
     * duplicate them.
     */
    private void buildHistoryFlow() {
        Object obj = EyuApplication.I.readObject(EyuPreference.I().getPersonId() + "_searchHistoryList");
        if (obj != null) {
            mSearchHistoryList = (ArrayList<String>) obj;
        }
        if (mSearchHistoryList != null && mSearchHistoryList.size() > 0) {
            mSearch_histiry_layout.setVisibility(View.VISIBLE);
            mHistoryFlowLayout.setVisibility(View.VISIBLE);
            mHistoryFlowLayout.removeAllViews();
            for (int i = 0; i < mSearchHistoryList.size(); i++) {
                View itemView = createHistoryItemView(mSearchHistoryList.get(i));
                if (itemView != null)
                    mHistoryFlowLayout.addView(itemView);
            }


        } else {
            mSearch_histiry_layout.setVisibility(View.GONE);
        }
    }

    private View createHistoryItemView(final String word) {
        View view = mInflater.inflate(R.layout.search_history_item, mHistoryFlowLayout, false);
        TextView textView = (TextView) view.findViewById(R.id.text);
        String name = word;
        // Labels longer than six characters are cut to six plus an ellipsis, so "homework help"
        // shows as "homewo..."; the click handler still uses the full word.
        if (!TextUtil.isEmpty(name) && name.length() > 6) {
            name = word.substring(0, 6) + "...";
        }
        textView.setText(name);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text fires the watcher, which already searches this word; the cursor
                // is then placed at its end, and search(word) runs the same queries once more.
                mEditText.setText(word);
                mEditText.setSelection(word.length());
                search(word);

            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resource:
                Intent resource_intent = new Intent(SearchForMessageActivity.this, ResourceSearchActivity.class);
                startActivity(resource_intent);
                break;
            case R.id.search_right_icon:
                // Emptying the text also reaches reductionStatus through the watcher.
                mEditText.setText("");
                reductionStatus();
                break;
            case R.id.search_cancel:
                finish();
                break;
            case R.id.clear_histiry:
                // Clears both the in-memory list and the stored copy, then hides the history
                // block.
                mSearchHistoryList.clear();
                EyuApplication.I.saveObject(mSearchHistoryList, EyuPreference.I().getPersonId() + "_searchHistoryList");
                mSearch_histiry_layout.setVisibility(View.GONE);
                break;
            case R.id.persion_zone:
                Intent zone_intent = new Intent(SearchForMessageActivity.this, SearchForSpaceOrStudioActivity.class);
                // The same target screen is opened in mode 0 here and mode 1 for the studio entry,
                // chosen by which view was tapped.
                zone_intent.putExtra("search_type", 0);
                startActivity(zone_intent);
                break;
            case R.id.studio:
                Intent studio_intent = new Intent(SearchForMessageActivity.this, SearchForSpaceOrStudioActivity.class);
                studio_intent.putExtra("search_type", 1);
                startActivity(studio_intent);
                break;
        }
    }

    /**
     * Returns to the idle layout: results, clear button and empty tip hidden, history and shortcut
     * block shown, and history rebuilt from storage.
     */
    private void reductionStatus() {
        mHeaderListView.setVisibility(View.GONE);
        mClearSearch.setVisibility(View.GONE);
        mSearch_histiry_layout.setVisibility(View.VISIBLE);
        mSpecify_layout.setVisibility(View.VISIBLE);
        mEmpty_layout.setVisibility(View.GONE);
        buildHistoryFlow();
    }

    private void search(String value) {
        // The progress dialog appears only when there are no current results, so typing further on
        // an existing result list does not show it again.
        if (mAdapterList == null || mAdapterList.isEmpty()) {
            showDialog();
        }

        // All six lists are cleared before querying because the query methods and setData only
        // append to them.
        if (mSearchessages != null) mSearchessages.clear();
        if (mContacts != null) mContacts.clear();
        if (mGroups != null) mGroups.clear();
        if (mHistoryItems != null) mHistoryItems.clear();
        if (mSectionPos != null) mSectionPos.clear();
        if (mAdapterList != null) mAdapterList.clear();

        // All three queries must fill their lists before setData flattens them; their order among
        // themselves does not affect the result.
        queryContacts(value);
        queryGroups(value);
        queryChatMessage(value);
        setData(value);
        dismissdialog();
    }

    private void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private void setData(String searchKey) {
        if (mContacts != null && mContacts.size() > 0) {
            // Each marker string is unique in the list, so indexOf finds the position just added.
            // For two contacts, one group and one message item the list becomes "1", c1, c2, "2",
            // g1, "3", h1, and mSectionPos holds 0, 3, 5.
            String pos1 = "1";
            mAdapterList.add(pos1);
            mSectionPos.add(mAdapterList.indexOf(pos1));
            for (Contact mContact : mContacts
                    ) {
                mAdapterList.add(mContact);
            }
        }
        if (mGroups != null && mGroups.size() > 0) {
            String pos2 = "2";
            mAdapterList.add(pos2);
            mSectionPos.add(mAdapterList.indexOf(pos2));
            for (Group mContact : mGroups
                    ) {
                mAdapterList.add(mContact);
            }
        }
        if (mHistoryItems != null && mHistoryItems.size() > 0) {
            String pos3 = "3";
            mAdapterList.add(pos3);
            mSectionPos.add(mAdapterList.indexOf(pos3));
            for (MessageHistoryItem mHistoryItem : mHistoryItems
                    ) {
                mAdapterList.add(mHistoryItem);
            }
        }

        // With no matches the empty tip is shown and the history and shortcut blocks are hidden
        // too.
        if (mAdapterList.size() == 0) {
            mEmpty_layout.setVisibility(View.VISIBLE);
            mHeaderListView.setVisibility(View.GONE);
            mSearch_histiry_layout.setVisibility(View.GONE);
            mSpecify_layout.setVisibility(View.GONE);
        } else {
            mEmpty_layout.setVisibility(View.GONE);
            mHeaderListView.setVisibility(View.VISIBLE);
            mSearch_histiry_layout.setVisibility(View.GONE);
            mSpecify_layout.setVisibility(View.GONE);
            // A new adapter is set on each search, carrying the key it was built for.
            mHeaderListView.setAdapter(new SearchAdapter(getActivity(), mAdapterList, mSectionPos, searchKey));
            // The keyboard is hidden only when the box no longer has focus.
            if (!mEditText.hasFocus()) {
                hideSoftInputFromWindow();
            }
        }
    }

    private void queryChatMessage(String value) {
        final QueryBuilder<Message> mQb = messageDao.queryBuilder();
        // Only type 0 messages whose content contains the key are kept; the key is placed inside
        // the LIKE pattern as typed, so % or _ in it act as wildcards.
        mQb.where(MessageDao.Properties.Content.like("%" + value + "%"));
        mQb.where(MessageDao.Properties.Type.eq(0));
        if (mQb.list() != null) {
            mSearchessages.addAll(mQb.list());
        }

        //过滤数据
        if (mSearchessages == null || mSearchessages.size() == 0) {
            return;
        }
        filterMessages();
    }

    private void queryContacts(String value) {
        QueryBuilder<Contact> qb = contactDao.queryBuilder();
        // Contacts are matched by name and then deduplicated, which also changes their order; see
        // removeDuplicate.
        qb.where(ContactDao.Properties.Name.like("%" + value + "%"));
        if (qb.list() != null) {
            mContacts.addAll(qb.list());
        }
        removeDuplicate(mContacts);
    }

    /**
     * A group matches if its own name contains the key or if any user whose name contains the key
     * belongs to it; those user rows supply the group ids, deduplicated before one lookup each.
     */
    private void queryGroups(String value) {
        QueryBuilder<User> uQb = userDao.queryBuilder();
        uQb.where(UserDao.Properties.Name.like("%" + value + "%"));
        List<User> list = uQb.list();
        List<String> mgid = new ArrayList<>();
        for (User usr : list
                ) {
            mgid.add(usr.getGroupId());
        }
        removeDuplicate(mgid);

        for (String id : mgid
                ) {
            QueryBuilder<Group> gQb = groupsDao.queryBuilder();
            gQb.where(GroupDao.Properties.GroupId.eq(id));
            if (gQb.list() != null && gQb.list().size() > 0) {
                mGroups.addAll(gQb.list());
            }
        }

        QueryBuilder<Group> mgQb = groupsDao.queryBuilder();
        mgQb.where(GroupDao.Properties.GroupName.like("%" + value + "%"));
        if (mgQb.list() != null && mgQb.list().size() > 0) {
            mGroups.addAll(mgQb.list());
        }

        // A group found by both routes is collapsed into one entry here.
        removeDuplicate(mGroups);
    }

    /**
     * Groups matched messages by recipient name into one MessageHistoryItem each, keeping each
     * bundle's messages in query order; messages to A, B, A give an item for A with two messages
     * and one for B with one, the items in HashSet order.
     */
    private void filterMessages() {

        mChatTypeList = new ArrayList<>();
        mChatTypeList.add(mSearchessages.get(0).getToName());
        for (int i = 1; i < mSearchessages.size(); i++) {
            mChatTypeList.add(mSearchessages.get(i).getToName());
        }
        removeDuplicate(mChatTypeList);

        for (String key : mChatTypeList
                ) {
            List<Message> mtList = new ArrayList<>();
            for (Message msg : mSearchessages
                    ) {
                if (key.equals(msg.getToName())) {
                    mtList.add(msg);
                }
            }

            MessageHistoryItem messageHistoryItem = new MessageHistoryItem();
            messageHistoryItem.name = key;
            messageHistoryItem.list = mtList;
            mHistoryItems.add(messageHistoryItem);
        }
    }

    /**
     * Removes repeated elements in place by passing them through a HashSet, which compares with
     * the elements' equals and hashCode; the remaining order follows the set's iteration, not the
     * original order.
     */
    public void removeDuplicate(List list) {
        HashSet h = new HashSet(list);
        list.clear();
        list.addAll(h);
    }
}

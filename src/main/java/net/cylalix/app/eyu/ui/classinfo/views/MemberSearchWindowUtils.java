/*
 * Shows a search popup over a member list and highlights matches, optionally letting the user pick
 * members. With a local list, each keystroke filters it by Chinese text or pinyin match. Without
 * one, it queries the server page by page and loads more pages on scroll. In SEARCH_CHOOSE mode
 * the popup listens on EventBus for selection changes, while it is shown, and keeps a bar of
 * chosen entries along the bottom. ClassChooseManager holds the selection for the result list, the
 * bottom bar and the OK button. Call the setters before showPopupWindow, because the search UI
 * reads them when it is built.
 */
package net.cylalix.app.eyu.ui.classinfo.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.SearchStudioManager;
import net.cylalix.app.eyu.ui.classinfo.ClassChooseManager;
import net.cylalix.app.eyu.ui.classinfo.adapter.ClassBottomAdapter;
import net.cylalix.app.eyu.ui.classinfo.adapter.MemberChooseAdapter;
import net.cylalix.app.eyu.utils.DisplayUtil;
import net.cylalix.app.eyu.utils.HanziConver;
import net.cylalix.app.eyu.widget.recycleview.WrappingLayoutManager;

import org.json.JSONObject;

public class MemberSearchWindowUtils  implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Latest keyword; load-more requests reuse it, so later pages match the first one.
     */
    public String mKeySearchWord;
    private PopupWindow mPopupWindow;
    private Context mContext;
    BaseQuickAdapter.OnItemClickListener listener;
    BaseQuickAdapter mSpaceDataAdapter;
    /**
     * Results of the current search or of the latest server page only, not the accumulated list.
     */
    private ArrayList<Contact> spaceInfos = new ArrayList<>();
    private TextView tv_ok;
    /**
     * 1-based server page; every new keyword resets it to 1 and each load-more request adds one.
     */
    private int pageNum;
    private View rl_check;
    /**
     * True when no local list was given, which switches search from local filtering to server
     * paging.
     */
    boolean loadMore;
    List<Contact> allDatas;
    private RecyclerView mHeaderListView;
    HanziConver hanziConver;
    RelativeLayout mTip;
    boolean isChoose;
    public static final int SEARCH_NORMAL=0;
    public static final int SEARCH_CHOOSE=1;
    /**
     * SEARCH_NORMAL only searches; SEARCH_CHOOSE also registers for selection events and shows the
     * chosen-entries bar and the OK button.
     */
    private int chooseMode=SEARCH_NORMAL;
    ClassChooseManager manager;
    private boolean showHint;

    public MemberSearchWindowUtils(Context context, ArrayList<Contact> persons){
        mContext = context;
        allDatas = persons;
        if(allDatas == null ){
            loadMore = true;
        }else{
            loadMore = false;
        }
        hanziConver = HanziConver.getInst(context);
    }

    public MemberSearchWindowUtils(Context context, ArrayList<Contact> persons,int chooseMode){
        mContext = context;
        allDatas = persons;
        this.chooseMode = chooseMode;
        if(allDatas == null ){
            loadMore = true;
        }else{
            loadMore = false;
        }
        hanziConver = HanziConver.getInst(context);
    }

    public MemberSearchWindowUtils(Context context, ArrayList<Contact> persons, int chooseMode, boolean showHint){
        mContext = context;
        allDatas = persons;
        this.chooseMode = chooseMode;
        this.showHint = showHint;
        if(allDatas == null ){
            loadMore = true;
        }else{
            loadMore = false;
        }
        hanziConver = HanziConver.getInst(context);
    }

    public void setListener(BaseQuickAdapter.OnItemClickListener listener){
        this.listener = listener;
    }

    View ll_content;

    /**
     * The popup is created and shown before initSearchUI runs. setCountText, called from
     * initSearchUI, draws the bar only while isShowing() is true. The y offset of minus the anchor
     * height puts the popup's top at the anchor's top, so it covers the anchor. The background
     * drawable lets outside touches dismiss the focusable popup.
     */
    public void showPopupWindow(View anchor) {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.choose_search_popview, null);
        manager = ClassChooseManager.getInstance();
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Undoes the two side effects of showing: the EventBus registration that initSearchUI
        // makes in choose mode, and the dimmed window.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(chooseMode==SEARCH_CHOOSE){
                    EventBus.getDefault().unregister(MemberSearchWindowUtils.this);
                }
                backgroundAlpha(1f);// 设置popupWindow消失显示原来的背景
            }
        });
        mPopupWindow.showAsDropDown(anchor, 0, -anchor.getHeight());
        backgroundAlpha(0.5f);
        initSearchUI(popView);
        popupInputMethodWindow();
    }

    public void dismiss(){
        if(mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity)mContext).getWindow().setAttributes(lp);
    }

    InputMethodManager imm;

    /**
     * The zero-delay post runs after the current message, once the popup is on screen, then
     * toggles the keyboard open. It is also where imm is first assigned; until then the list's
     * touch handler finds it null and does nothing.
     */
    private void popupInputMethodWindow() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 0);
    }

    private void initSearchUI(View mRootView) {
        final ImageButton mRightIcon = (ImageButton) mRootView.findViewById(R.id.search_right_icon);
        mTip = (RelativeLayout) mRootView.findViewById(R.id.tv_null_tip);
        final EditText mEditText = (EditText) mRootView.findViewById(R.id.search);
        tv_ok = (TextView) mRootView.findViewById(R.id.tv_ok);
        rl_check = mRootView.findViewById(R.id.ll_bottom);
        rl_check.setVisibility(View.GONE);
        mHeaderListView = (RecyclerView) mRootView.findViewById(R.id.pinnedListView);
        mHeaderListView.setLayoutManager(new LinearLayoutManager(mContext));
        ll_content = mRootView.findViewById(R.id.ll_content);
        // Hides the keyboard when the list is touched and returns false, so the list still scrolls
        // and handles clicks.
        mHeaderListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (imm != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                }
                return false;
            }
        });
        if(chooseMode==SEARCH_CHOOSE){
            EventBus.getDefault().register(this);
            tv_count = (RecyclerView) mRootView.findViewById(R.id.tv_count);
            if(onClickListener!=null){
                tv_ok.setOnClickListener(onClickListener);
            }else{
                // Default OK action: returns the manager's selection map under "message_beans"
                // with RESULT_OK and finishes the hosting Activity. A listener set with
                // setOkClickListener replaces it.
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        manager.getChooseEntity();
                        Intent intent = new Intent();
                        HashMap<String, ArrayList<Contact>> chooseMap = manager.getChooseMap();
                        intent.putExtra("message_beans", chooseMap);
                        ((Activity)mContext).setResult(Activity.RESULT_OK,intent);
                        ((Activity)mContext).finish();
                    }
                });
            }
            setCountText();
        }
        mRootView.findViewById(R.id.search_cacel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPopupWindow.dismiss();
            }
        });

        // Clearing the text fires onTextChanged with length 0, which only swaps the icon, so the
        // adapter is removed here to empty the list.
        mRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mEditText.setText("");
                if (mHeaderListView != null) {
                    mHeaderListView.setAdapter(null);
                }
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mEditText.requestFocus();
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    mKeySearchWord = mEditText.getText().toString();
                    search(mKeySearchWord);
                    ret = true;
                }
                return ret;
            }
        });
        // Searches on every non-empty change, so typing "ab" runs one search for "a" and another
        // for "ab".
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (arg0.length() > 0) {
                    mRightIcon.setBackgroundResource(R.drawable.search_clear);
                    mKeySearchWord = arg0.toString();
                    search(mKeySearchWord);
                } else {
                    mRightIcon.setBackgroundResource(R.drawable.reco_microphone_icon);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    private void search(String keyword) {
        pageNum = 1;
        //没有本地数据时走接口搜索，否则在本地列表中搜索
        if (loadMore) {
            searchSpace(keyword, pageNum);
        } else {
            searchList();
        }
    }

    /**
     * matchOrPinyinMatch returns the matched positions, and a non-empty result means the name
     * matches. The positions are stored on the shared Contact objects, so they remain from the
     * last search that matched them.
     */
    private void searchList() {
        spaceInfos = new ArrayList<>();
        for (Contact m : allDatas) {
            ArrayList<Integer> number = hanziConver.matchOrPinyinMatch(m.getName(), mKeySearchWord);
            if (number.size() > 0) {
                spaceInfos.add(m);
                m.matches = number;
            }
        }

        setUpView();
    }

    /**
     * Page 1 builds a new adapter, marks already chosen contacts through the manager, and attaches
     * the item listener. Later pages append to it. Load-more stays enabled only while a page
     * brings at least 25 results. For example, a first page of 25 enables it, and a second page of
     * 10 is appended and ends it. Local searches always end it at once.
     */
    public void setUpView() {
        if (spaceInfos != null && spaceInfos.size() > 0) {
            if (pageNum == 1) {
                mTip.setVisibility(View.GONE);
                manager.setContactSelected(spaceInfos);
                mSpaceDataAdapter = new MemberChooseAdapter(mContext, spaceInfos, mKeySearchWord, chooseMode, manager, showHint);
                mHeaderListView.setVisibility(View.VISIBLE);
                mHeaderListView.setAdapter(mSpaceDataAdapter);
                if(listener!=null){
                    mSpaceDataAdapter.setOnItemClickListener(listener);
                }
                if ((loadMore && spaceInfos.size() >= 25)) {
                    mSpaceDataAdapter.setOnLoadMoreListener(this, mHeaderListView);
                    mSpaceDataAdapter.loadMoreComplete();
                } else {
                    mSpaceDataAdapter.loadMoreEnd();
                }
            } else {
                manager.setContactSelected(spaceInfos);
                mSpaceDataAdapter.addData(spaceInfos);
                if (spaceInfos.size() >= 25) {
                    mSpaceDataAdapter.loadMoreComplete();
                } else {
                    mSpaceDataAdapter.loadMoreEnd();
                }
            }
        } else {
            if (mSpaceDataAdapter != null) {
                mSpaceDataAdapter.getData().clear();
                mSpaceDataAdapter.notifyDataSetChanged();
            }
            mTip.setVisibility(View.VISIBLE);
        }
    }

    private void searchSpace(String key, final int pageNum) {
        SearchStudioManager searchStudioManager = new SearchStudioManager();
        searchStudioManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {

            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String error) {
            }

            // A reply counts only when it parses as JSON with "result" equal to "000000".
            // Otherwise spaceInfos keeps its previous contents before setUpView runs. Parse
            // exceptions are swallowed, and OnError does nothing, so a failed request leaves the
            // list unchanged.
            @Override
            public void OnEnd(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject json = new JSONObject(result);
                        String res = json.optString("result");
                        if (res != null && res.equals("000000")) {
                            spaceInfos = SearchStudioManager.getSpaceList(result);
                        }
                    }
                    setUpView();
                } catch (Exception e) {
                }
            }
        });
        searchStudioManager.searchSpaceList(key, pageNum);
    }

    @Override
    public void onLoadMoreRequested() {
        pageNum++;
        searchSpace(mKeySearchWord, pageNum);
    }

    /**
     * EventBus delivers this handler on the main thread because of its name; only the
     * "classInfo_choose_change" action refreshes the bottom bar and the result list's checked
     * states.
     */
    public void onEventMainThread(String action) {
        if("classInfo_choose_change".equals(action)){
            setCountText();
            mSpaceDataAdapter.notifyDataSetChanged();
        }
    }

    private RecyclerView tv_count;

    /**
     * Does nothing unless the popup is showing in choose mode. It rebuilds the horizontal bar of
     * chosen entries and scrolls to the newest one. It sets a 150dp minimum height on the content
     * area when there are no results, and 0 otherwise. With nothing chosen, the bar is hidden.
     */
    public void setCountText(){
        if(mPopupWindow!=null && mPopupWindow.isShowing() && chooseMode == SEARCH_CHOOSE){
            ArrayList<Object> datas = manager.getChooseData();
            if (datas.size() > 0){
                WrappingLayoutManager mGridLayoutManager = new WrappingLayoutManager(mContext);
                mGridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                tv_count.setLayoutManager(mGridLayoutManager);
                rl_check.setVisibility(View.VISIBLE);
                tv_count.setAdapter(new ClassBottomAdapter(datas));
                tv_count.scrollToPosition(datas.size()-1);
                if(spaceInfos.isEmpty()){
                    ll_content.setMinimumHeight(DisplayUtil.dip2px(mContext,150));
                }else{
                    ll_content.setMinimumHeight(DisplayUtil.dip2px(mContext,0));
                }
            }else{
                rl_check.setVisibility(View.GONE);
            }
        }
    }

    View.OnClickListener onClickListener;

    /**
     * Read once in initSearchUI, so setting it after showPopupWindow has no effect.
     */
    public void setOkClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }
}

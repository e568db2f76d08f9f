/*
 * Shows who has and has not spoken in one discussion: a header with a pie chart, the two counts
 * and an admin-only remind button, above a paged list of participants with their comment counts.
 * launch passes the ClassMessageBean and admin flag through the Intent, and onCreate reads them
 * back. initViews then builds the header before initListView attaches it and starts both loads.
 * getSpeechComentList fills mSpeechList page by page for the adapter, while getDateList fetches
 * the spoken and not-spoken id lists and hands the not-spoken ids to getUserInfoList, which builds
 * notList for the remind button. The pageIndex field is shared by refresh, load-more and the
 * rollback after a failed page.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.cylalix.eschoolbag.mobclass.fileselector.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.recast.utils.ToastUtils;
import net.cylalix.app.eyu.tim.timApp.adapters.SpeechDetialAdapter;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.DataStatistics;
import net.cylalix.app.eyu.tim.timApp.model.SpeechCommentBean;
import net.cylalix.app.eyu.tim.timApp.model.SpeechStatisticsBean;
import net.cylalix.app.eyu.tim.timApp.utils.PieChartUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.addressbook.AddressBookUtil;
import net.cylalix.app.eyu.ui.archives.views.ArchivesAutoListView;
import net.cylalix.app.eyu.ui.archives.views.ArchivesPullToRefreshAutoLoadListView;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.spatial.api.AamAttenManager;
import net.cylalix.app.eyu.utils.EncryptUtils;
import net.cylalix.app.eyu.utils.UmengEvent;
import net.cylalix.app.eyu.widget.TitleActionBar;
import net.cylalix.app.eyu.widget.pulltorefresh.ILoadingLayout;
import net.cylalix.app.eyu.widget.pulltorefresh.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechDetialActivity extends BaseActivity {

    private LayoutInflater mInflater;

    private ArchivesPullToRefreshAutoLoadListView mScrollView;
    private ArchivesAutoListView mListView;

    /**
     * Rows shown by the list. The adapter is built over this same list object, so rows appear by
     * adding here and calling notifyDataSetChanged. The list is cleared only when a page-1
     * response arrives.
     */
    private ArrayList<SpeechStatisticsBean> mSpeechList = new ArrayList<>();
    private SpeechDetialAdapter mAdapter;

    /**
     * Supplied through launch. It provides discussionId, subject and publishName, and the initial
     * readNumber and memberNumber counts for the header.
     */
    public ClassMessageBean mClassMessageBean;
    private LinearLayout headLayout;
    private Button btn_remind;
    private JyUser jyUser;
    private PieChart mPieChart;
    private TextView tv_dodiscuss, tv_notdisscus;
    /**
     * Non-speakers as resolved by getUserInfoList. getDateList clears it, and the remind button
     * reads it to collect phone numbers. It stays empty until that lookup returns, so a tap before
     * then finds no numbers.
     */
    private ArrayList<SpeechStatisticsBean> notList = new ArrayList<>();
    private boolean isAdmin;
    private String sRemindMsg = "【提醒消息】请参与我发布的讨论：%s";

    /**
     * The extra keys here must match the strings onCreate reads. The bean comes back through
     * getSerializableExtra and a cast.
     */
    public static void launch(Context context, ClassMessageBean bean, boolean isAdmin) {
        Intent intent = new Intent(context, SpeechDetialActivity.class);
        intent.putExtra("ClassMessageBean", bean);
        intent.putExtra("isAdmin", isAdmin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speech_statistics_activity);
        // Both extras must be read before initViews, because initHeadView reads mClassMessageBean
        // fields and uses isAdmin to decide the button's visibility.
        mClassMessageBean = (ClassMessageBean) getIntent().getSerializableExtra("ClassMessageBean");
        isAdmin = getIntent().getBooleanExtra("isAdmin", false);
        initViews();
        UmengEvent.addDiscussEvent(getActivity(), "action_dialog_discuss_count");
    }

    private void initViews() {
        // Read from application storage under "eyu.user". The remind loop uses it to leave the
        // current user's own phone out.
        jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
        mInflater = LayoutInflater.from(getActivity());
        mScrollView = (ArchivesPullToRefreshAutoLoadListView) findViewById(R.id.listView);
        TitleActionBar action = (TitleActionBar) findViewById(R.id.action_bar);
        action.onBackBtnClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View backBtn) {
                finish();
            }
        });
        // initHeadView must run first, because initListView adds headLayout as the list header and
        // the first load's callbacks write to the chart and count views created there.
        initHeadView();
        initListView();
    }

    /**
     * The page to request next. It starts at 1, load-more increments it, refresh resets it, and a
     * failed later page steps it back.
     */
    private int pageIndex = 1;

    private void initHeadView() {
        // Inflated without a parent because it becomes a list header, which initListView adds.
        headLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fragment_disusdetial_chat, null);
        mPieChart = (PieChart) headLayout.findViewById(R.id.mPieChart);
        mPieChart.setUsePercentValues(true);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setExtraOffsets(5, 10, 5, 5);
        tv_dodiscuss = (TextView) headLayout.findViewById(R.id.tv_dodiscuss);
        tv_notdisscus = (TextView) headLayout.findViewById(R.id.tv_notdisscus);
        btn_remind = (Button) headLayout.findViewById(R.id.btn_remind);
        btn_remind.setText("提醒发言");
        // Non-admins never see the button. The click listener below is still attached.
        if (!isAdmin){
            btn_remind.setVisibility(View.GONE);
        }
        btn_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last send time is stored per discussion under discussionId + "commit". It
                // defaults to 0, so the first tap always passes. Example: sent at t, a tap at t +
                // 20 minutes gives 1,200,000 ms, under the limit, so only the tip shows.
                long pre_send_time = EyuPreference.I().getLong(mClassMessageBean.discussionId+"commit",0);
                // reminders are limited to one per 30 minutes
                if(System.currentTimeMillis() - pre_send_time < 1800000L){
                    ToastUtils.showLong(getString(R.string.remind_freq_30_intime_tip));
                }else {
                    final List<String> phoneList = new ArrayList<String>();
                    if (notList.size() > 0 && notList.size() > 0) {
                        for (int i = 0; i < notList.size(); i++) {
                            // Entries with an empty phone, and the current user, are skipped. A
                            // value that passes isMobileNum is used as is. Any other value is
                            // decoded with decode3Des, and a decode failure drops only that
                            // person.
                            if (!TextUtils.isEmpty(notList.get(i).getPersonPhone()) && !notList.get(i).getPersonId().equals(jyUser.getPersonid())) {
                                if (AddressBookUtil.isMobileNum(notList.get(i).getPersonPhone())) {
                                    phoneList.add(notList.get(i).getPersonPhone());
                                } else {
                                    try {
                                        String decodePhoneNum = EncryptUtils.decode3Des(notList.get(i).getPersonPhone());
                                        phoneList.add(decodePhoneNum);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    // The title counts usable numbers, not notList. Example: 5 non-speakers, one
                    // of them the current user and one with an empty phone, gives a title count of
                    // 3.
                    final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(SpeechDetialActivity.this);
                    dialogBuilder
                            .withTitle(String.format("要短信提醒这%s位参与讨论吗？", phoneList.size()))
                            .withMessage(null);
                    dialogBuilder
                            .withDividerColor(null)
                            .withButtonLeftText("取消")
                            .withButtonRightText("确认")
                            .setButtonLeftClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogBuilder.dismiss();
                                }
                            })
                            .setButtonRightClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogBuilder.dismiss();
                                    // The send time is saved only when at least one number exists,
                                    // so an attempt with no numbers does not start the 30-minute
                                    // wait. The SMS itself goes through
                                    // SpeechDetialAdapter.smsDiscussRemind with the subject and
                                    // publisher name.
                                    if (notList.size() > 0 && notList.size() > 0) {
                                        if (phoneList.size() > 0) {
                                            EyuPreference.I().putLong(mClassMessageBean.discussionId+"commit",System.currentTimeMillis());
                                            SpeechDetialAdapter.smsDiscussRemind(phoneList, mClassMessageBean.subject, mClassMessageBean.publishName);
                                        } else {
                                            ToastUtils.showLong("无可提醒手机号码！");
                                        }
                                    }
                                }
                            }).show();
                }
            }
        });

        // Initial counts come from the bean: readNumber have spoken, and memberNumber minus
        // readNumber have not. For example, 40 members and 25 read gives 25 and 15. getDateList
        // later overwrites both with sizes from the server.
        refreshNum(mClassMessageBean.readNumber, mClassMessageBean.memberNumber - mClassMessageBean.readNumber);
        PieChartUtils.initPieChart(mPieChart, mClassMessageBean.readNumber, mClassMessageBean.memberNumber - mClassMessageBean.readNumber, "已发言");
    }


    private void initListView() {
        ILoadingLayout mILoadingLayout = mScrollView.getLoadingLayoutProxy(true,
                false);
        mILoadingLayout.setPullLabel("滑动加载");
        mILoadingLayout.setRefreshingLabel("正在载入...");
        mILoadingLayout.setReleaseLabel("放开刷新...");
        mListView = mScrollView.getRefreshableView();
        // pageIndex is incremented before the request, so the field and the request agree. OnError
        // in getSpeechComentList rolls it back if it still names that page.
        mListView.setOnLoadMoreListener(new ArchivesAutoListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int paramInt) {
                Log.d("HKX", "onLoadMore---->" + paramInt);
                pageIndex = pageIndex + 1;
                getSpeechComentList(mClassMessageBean.discussionId, pageIndex);
            }
        });
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ArchivesAutoListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ArchivesAutoListView> refreshView) {
                // Refresh requests only page 1 of the comment list. It does not reload the spoken
                // counts, the chart or notList.
                pageIndex = 1;
                getSpeechComentList(mClassMessageBean.discussionId, pageIndex);
            }
        });
        mAdapter = new SpeechDetialAdapter(this, mSpeechList, isAdmin, mClassMessageBean);
        // Starts with no more data. It is set true only after a non-empty page shows fewer rows
        // than totalCount.
        mAdapter.setHasMoreData(false);
        mListView.addHeaderView(headLayout);
        mListView.setAdapter(mAdapter);
        // The first load requests page 1 of the comments and the spoken lists in parallel.
        // setRefreshing shows the indicator, and both callbacks call onRefreshComplete.
        if (mClassMessageBean != null) {
            mScrollView.setRefreshing();
            getSpeechComentList(mClassMessageBean.discussionId, pageIndex);
            getDateList(mClassMessageBean.discussionId);
        }
    }

    /**
     * Writes both header counts. initHeadView and getDateList call it with the same two numbers
     * they pass to the pie chart.
     */
    private void refreshNum(int doNum, int notnum) {
        tv_dodiscuss.setText(doNum + "人已发言");
        tv_notdisscus.setText(notnum + "人未发言");
    }


    private void getDateList(String disscussId) {
        // Cleared before the request so that repeated loads do not pile up entries. Inside the
        // callback, the notList parameter hides this field: the parameter holds ids, while the
        // field holds beans.
        notList.clear();
        DataStatistics.getSpeckNum(disscussId, new DataStatistics.CallBack() {
            @Override
            public void getDoOrToDoList(int sum, List<String> doList, List<String> notList) {
                mScrollView.onRefreshComplete();
                // A null list counts as zero. With zero non-speakers no lookup runs, so notList
                // stays empty and the remind dialog reports 0.
                int doListsize = doList == null ? 0 : doList.size();
                int notListsize = notList == null ? 0 : notList.size();
                refreshNum(doListsize, notListsize);
                PieChartUtils.initPieChart(mPieChart, doListsize, notListsize, "已发言");
                if (notListsize > 0) {
                    getUserInfoList(notList, false);
                }
            }

            @Override
            public void onError(String error) {
                mScrollView.onRefreshComplete();
                ToastUtils.showLong(error);
            }
        });
    }

    /**
     * isTrue sets haveComment to "1" or "0", and only false adds entries to notList. The one call
     * shown passes false. Entries go to notList, not mSpeechList, yet the adapter is still
     * notified.
     */
    private void getUserInfoList(List<String> mList, final boolean isTrue) {
        AamAttenManager aamFamsManager = new AamAttenManager();
        aamFamsManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String error) {
                mScrollView.onRefreshComplete();
                ToastUtils.showLong(error);
            }

            @Override
            public void OnEnd(String result) {
                mScrollView.onRefreshComplete();
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String resultCode = jsonObject.optString("result");
                        // Only the result code "000000" counts as success. Other codes are ignored
                        // without a message.
                        if (resultCode != null && resultCode.equals("000000")) {
                            JSONArray userinfolist = jsonObject.optJSONArray("userinfolist");
                            if (userinfolist.length() > 0) {
                                for (int i = 0; i < userinfolist.length(); i++) {
                                    JSONObject item = userinfolist.getJSONObject(i);
                                    SpeechStatisticsBean info = new SpeechStatisticsBean();
                                    info.setHaveComment(isTrue ? "1" : "0");
                                    info.setHaveView("-1");
                                    info.setPersonId(item.optString("personid"));
                                    info.setPersonName(item.optString("name"));
                                    info.setPersonPhone(item.optString("mobnum"));
                                    if (!isTrue) {
                                        notList.add(info);
                                    }
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        aamFamsManager.getUserInfoByList(mList);
    }

    /**
     * The final pageIndex parameter hides the field. The callbacks compare the two to tell whether
     * this response still matches the latest request.
     */
    private void getSpeechComentList(String discussionId, final int pageIndex) {
        AamAttenManager aamFamsManager = new AamAttenManager();
        aamFamsManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String error) {
                mScrollView.onRefreshComplete();
                // The rollback happens only for pages after 1, and only while the field still
                // equals this request's page, so a refresh that reset it to 1 is not undone.
                // Example: a load-more for page 3 fails, the field returns to 2, and the next
                // load-more asks for 3 again.
                if (pageIndex > 1 && SpeechDetialActivity.this.pageIndex == pageIndex) {
                    SpeechDetialActivity.this.pageIndex = pageIndex - 1;
                }
                ToastUtils.showLong(error);
            }

            @Override
            public void OnEnd(String result) {
                mScrollView.onRefreshComplete();
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        String resultCode = jsonObject.optString("result");
                        // A page-1 response clears the rows before the result code is checked, so
                        // page 1 with a non-success code leaves the list empty.
                        if (1 == pageIndex) {
                            mSpeechList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        if (resultCode != null && resultCode.equals("000000")) {
                            // pageVO is read as a string and parsed again into its own object. An
                            // empty string skips the page.
                            String pageVO = jsonObject.optString("pageVO");
                            if (!TextUtil.isEmpty(pageVO)) {
                                JSONObject pageVOObject = new JSONObject(pageVO);
                                int totalCount = pageVOObject.optInt("totalCount");
                                JSONArray jsonArray = pageVOObject.optJSONArray("entityList");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject item = jsonArray.getJSONObject(i);
                                        // Items that parse to null are skipped. The comment count
                                        // becomes the haveComment text for the adapter.
                                        SpeechCommentBean.PageVOBean.EntityListBean fans = SpeechCommentBean.PageVOBean.EntityListBean.parseDataFromBoutiqueJson(item);
                                        if (fans != null) {
                                            SpeechStatisticsBean info = new SpeechStatisticsBean();
                                            info.setHaveComment("" + fans.getCommentCount());
                                            info.setHaveView("-1");
                                            info.setPersonId(fans.getPersonId());
                                            info.setPersonName(fans.getPersonName());
                                            info.setPersonPhone(fans.getPersonPhone());
                                            mSpeechList.add(info);
                                        }
                                    }
                                    // The flag is updated only inside the non-empty branch, so an
                                    // empty page leaves it as it was. Example: totalCount 25 and
                                    // pages of 10 give 10 and then 20, which are below the total,
                                    // so more data remains. At 25 the flag turns false.
                                    if (mSpeechList.size() < totalCount) {
                                        mAdapter.setHasMoreData(true);
                                    } else {
                                        mAdapter.setHasMoreData(false);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
        // The listener is set first, so the callbacks are in place before the request is issued.
        aamFamsManager.getSpeechCoommet(discussionId, pageIndex);
    }

}

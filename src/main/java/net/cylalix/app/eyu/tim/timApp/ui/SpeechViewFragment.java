/*
 * Shows who has and hasn't viewed a discussion message: a header with viewed/not-viewed counts, a
 * pie chart and an SMS remind button, over a paged list of members and their view status.
 * onCreateView takes the ClassMessageBean from the hosting DiscussionStatisticsActivity, and
 * initListView then starts two async loads at once. getSpeechComentList fills mSpeechList page by
 * page. getDateList and getUserInfoList turn the not-viewed person ids into notList, which the
 * remind button reads when clicked. The pageIndex field is shared by the load-more and refresh
 * listeners and the response callbacks, and a failed later page rolls it back.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import net.cylalix.app.eyu.tim.timApp.model.SpeechStatisticsBean;
import net.cylalix.app.eyu.tim.timApp.model.SpeechViewBean;
import net.cylalix.app.eyu.tim.timApp.utils.PieChartUtils;
import net.cylalix.app.eyu.ui.BaseFragment;
import net.cylalix.app.eyu.ui.addressbook.AddressBookUtil;
import net.cylalix.app.eyu.ui.archives.views.ArchivesAutoListView;
import net.cylalix.app.eyu.ui.archives.views.ArchivesPullToRefreshAutoLoadListView;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.spatial.api.AamAttenManager;
import net.cylalix.app.eyu.utils.EncryptUtils;
import net.cylalix.app.eyu.widget.pulltorefresh.ILoadingLayout;
import net.cylalix.app.eyu.widget.pulltorefresh.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechViewFragment extends BaseFragment {

    private ArchivesPullToRefreshAutoLoadListView mScrollView;
    private ArchivesAutoListView mListView;
    private LinearLayout headLayout;
    private TextView tv_dodiscuss, tv_notdisscus;
    private Button btn_remind;
    /**
     * Backing list of the adapter. Rows are kept unique by person id through containsPerson, and
     * the list is cleared only when a page-1 response arrives.
     */
    private ArrayList<SpeechStatisticsBean> mSpeechList = new ArrayList<SpeechStatisticsBean>();
    private SpeechDetialAdapter mAdapter;
    private PieChart mPieChart;
    public ClassMessageBean mClassMessageBean;
    private DiscussionStatisticsActivity discussionStatisticsActivity;
    private String sRemindMsg = "【提醒消息】请查看我发布的讨论消息：%s";
    private LayoutInflater mInflater;
    private JyUser jyUser;
    /**
     * 1-based page last requested. Load-more increments it, pull-to-refresh resets it to 1, and
     * OnError steps it back by one when the failed page is still the current one.
     */
    private int pageIndex = 1;
    /**
     * Members who have not viewed, filled asynchronously by getUserInfoList and read by the remind
     * button. It stays empty until that lookup returns, so an early click offers zero numbers.
     */
    private ArrayList<SpeechStatisticsBean> notList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_disusdetial_collect, container, false);
        mScrollView = (ArchivesPullToRefreshAutoLoadListView) view.findViewById(R.id.listView);
        // Assumes the host is a DiscussionStatisticsActivity, or the cast throws.
        // mClassMessageBean must be read here before initViews, because initHeadView dereferences
        // it.
        discussionStatisticsActivity = (DiscussionStatisticsActivity) getActivity();
        mClassMessageBean = discussionStatisticsActivity.mClassMessageBean;
        initViews();
        return view;
    }

    private void initViews() {
        // Read here so the remind click can leave the current user out of the SMS list.
        jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
        mInflater = LayoutInflater.from(getActivity());
        initHeadView();
        initListView();
    }

    private void initHeadView() {
        // The header is inflated with no parent and attached to the list in initListView, so
        // initHeadView must run before initListView.
        headLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_disusdetial_chat, null);
        tv_dodiscuss = (TextView) headLayout.findViewById(R.id.tv_dodiscuss);
        tv_notdisscus = (TextView) headLayout.findViewById(R.id.tv_notdisscus);
        btn_remind = (Button) headLayout.findViewById(R.id.btn_remind);
        // Only admins see the remind button. getDateList may hide it later if nobody is left
        // unviewed.
        if (discussionStatisticsActivity.isAdmin) {
            btn_remind.setVisibility(View.VISIBLE);
        } else {
            btn_remind.setVisibility(View.GONE);
        }
        btn_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The last send time is stored per discussion under discussionId + "view". The
                // default of 0 lets the first press through.
                long pre_send_time = EyuPreference.I().getLong(mClassMessageBean.discussionId + "view", 0);
                // Throttle window is 30*60*1000 = 1,800,000 ms. A press 10 minutes after the last
                // send gives 600,000 < 1,800,000, so only the toast shows.
                if (System.currentTimeMillis() - pre_send_time < 30 * 60 * 1000) {
                    ToastUtils.showLong(getString(R.string.remind_freq_30_intime_tip));
                } else {
                    final List<String> phoneList = new ArrayList<>();
                    // The phone list is rebuilt on every click from notList. Entries with an empty
                    // phone or the current user's own person id are skipped. Numbers that pass the
                    // mobile-number check are added as they are; others are decoded with 3DES, and
                    // a failed decode just drops that person.
                    if (notList.size() > 0) {
                        if (notList.size() > 0) {
                            for (int i = 0; i < notList.size(); i++) {
                                if(!TextUtils.isEmpty(notList.get(i).getPersonPhone())) {
                                    if (!notList.get(i).getPersonId().equals(jyUser.getPersonid())) {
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

                        }
                    }

                    final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(discussionStatisticsActivity);
                    // The count in the title is phoneList's size, so it leaves out skipped entries
                    // rather than counting everyone in notList.
                    dialogBuilder.withTitle(String.format("要短信提醒这%s位查看消息吗？", phoneList.size()))
                            .withMessage(null);

                    dialogBuilder.withDividerColor(null)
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
                                    if (notList.size() > 0) {
                                        if (notList.size() > 0) {
                                            if (phoneList.size() > 0) {
                                                // The throttle time is recorded only when at least
                                                // one number exists, so an empty list never starts
                                                // the 30-minute wait.
                                                EyuPreference.I().putLong(mClassMessageBean.discussionId + "view", System.currentTimeMillis());
                                                // The SMS goes out through the adapter's static
                                                // helper, using the message subject and publisher
                                                // name.
                                                SpeechDetialAdapter.smsDiscussRemind(phoneList, mClassMessageBean.subject, mClassMessageBean.publishName);
                                            } else {
                                                ToastUtils.showLong("无可提醒手机号码！");
                                            }
                                        }
                                    }
                                }
                            })
                            .show();


                }

            }
        });
        // Initial numbers come from the message bean, with not-viewed = memberNumber - lookNumber.
        // For example, 30 members with 12 looked gives "12 viewed, 18 not viewed", and the pie
        // chart gets the same pair.
        refreshNum(mClassMessageBean.lookNumber, mClassMessageBean.memberNumber - mClassMessageBean.lookNumber);
        mPieChart = (PieChart) headLayout.findViewById(R.id.mPieChart);
        PieChartUtils.initPieChart(mPieChart, mClassMessageBean.lookNumber, mClassMessageBean.memberNumber - mClassMessageBean.lookNumber, "已查看");
    }

    private void refreshNum(int doNum, int notnum) {
        tv_dodiscuss.setText(doNum + "人已查看");
        tv_notdisscus.setText(notnum + "人未查看");
    }


    private void initListView() {
        ILoadingLayout mILoadingLayout = mScrollView.getLoadingLayoutProxy(true, false);
        mILoadingLayout.setPullLabel("滑动加载");
        mILoadingLayout.setRefreshingLabel("正在载入...");
        mILoadingLayout.setReleaseLabel("放开刷新...");

        mListView = mScrollView.getRefreshableView();

        // The page_index argument is only logged; the request uses the fragment's own counter.
        mListView.setOnLoadMoreListener(new ArchivesAutoListView.OnLoadMoreListener() {
            public void onLoadMore(int page_index) {
                Log.d("HKX", "onLoadMore---->" + page_index);
                pageIndex += 1;
                getSpeechComentList(mClassMessageBean.discussionId, pageIndex);
            }
        });

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ArchivesAutoListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ArchivesAutoListView> refreshView) {

                // Resetting to 1 makes the response clear the list before adding rows, so a
                // refresh replaces the data instead of appending to it.
                pageIndex = 1;
                getSpeechComentList(mClassMessageBean.discussionId, pageIndex);
            }
        });

        mAdapter = new SpeechDetialAdapter(discussionStatisticsActivity, mSpeechList, true, mClassMessageBean);
        // The footer stays off until a response compares the list size with totalCount.
        mAdapter.setHasMoreData(false);//不显示加载更多
        mListView.addHeaderView(headLayout);
        mListView.setAdapter(mAdapter);

        if (mClassMessageBean != null) {
            // The first page and the not-viewed lookup run in parallel, and neither waits for the
            // other.
            pageIndex = 1;
            getSpeechComentList(mClassMessageBean.discussionId, pageIndex);
            getDateList(mClassMessageBean.discussionId);
        }
    }

    /**
     * 已查看未查看人数
     *
     * @param disscussId
     */
    private void getDateList(String disscussId) {
        // Cleared before the request so that a repeated call does not keep entries from an earlier
        // lookup.
        notList.clear();
        DataStatistics.getLookNum(disscussId, new DataStatistics.CallBack() {
            @Override
            public void getDoOrToDoList(int num, List<String> doList, List<String> noDoList) {
                // A null list counts as zero. Only the not-viewed count decides between resolving
                // users and hiding the button.
                int doNum = doList == null ? 0 : doList.size();
                int noDoNum = noDoList == null ? 0 : noDoList.size();
                if (noDoNum > 0) {
                    getUserInfoList(noDoList, false);
                } else {
                    btn_remind.setVisibility(View.GONE);//隐藏未查看人数提醒
                }

            }

            @Override
            public void onError(String errMsg) {
                ToastUtils.showLong(errMsg);
            }
        });

    }

    /**
     * Resolves person ids to user info through AamAttenManager. Each entry in userinfolist becomes
     * a SpeechStatisticsBean with haveComment "-1" and haveView "1" or "0" from isTrue. Only the
     * isTrue == false entries are appended to notList. Empty responses or a result code other than
     * the one compared are ignored, and JSON errors are just logged.
     */
    private void getUserInfoList(List<String> mList, final boolean isTrue) {
        AamAttenManager aamFamsManager = new AamAttenManager();
        aamFamsManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {

            }

            @Override
            public void OnError(String error) {
                ToastUtils.showLong(error);
            }

            @Override
            public void OnEnd(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String resultCode = jsonObject.optString("result");
                        if (resultCode != null && resultCode.equals("000000")) {
                            JSONArray userinfolist = jsonObject.optJSONArray("userinfolist");
                            if (userinfolist != null && userinfolist.length() > 0) {
                                for (int i = 0; i < userinfolist.length(); i++) {
                                    JSONObject item = userinfolist.getJSONObject(i);
                                    SpeechStatisticsBean fans = new SpeechStatisticsBean();
                                    fans.setHaveComment("-1");
                                    fans.setHaveView(isTrue ? "1" : "0");
                                    fans.setPersonId(item.optString("personid"));
                                    fans.setPersonName(item.optString("name"));
                                    fans.setPersonPhone(item.optString("mobnum"));
                                    if (!isTrue) {
                                        notList.add(fans);
                                    }


                                }
                            }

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
     * The pageIndex parameter shadows the field. The callbacks compare this captured page with the
     * field to tell whether the request is still current.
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
                // If page 3 fails while the field is still 3, the field goes back to 2, so the
                // next load-more asks for page 3 again. A page-1 failure changes nothing. If a
                // refresh has meanwhile reset the field to 1, the values differ and no rollback
                // happens.
                if (pageIndex > 1 && SpeechViewFragment.this.pageIndex == pageIndex) {
                    SpeechViewFragment.this.pageIndex = pageIndex - 1;
                }
                ToastUtils.showLong(error);
            }

            @Override
            public void OnEnd(String result) {
                // Called on both success and error so the refresh indicator always stops.
                mScrollView.onRefreshComplete();
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        String resultCode = jsonObject.optString("result");
                        // The page-1 clear runs before the result code is checked, so a page-1
                        // reply with a different code leaves the list empty.
                        if (1 == pageIndex) {
                            mSpeechList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        if (resultCode != null && resultCode.equals("000000")) {
                            String pageVO = jsonObject.optString("pageVO");
                            if (!TextUtil.isEmpty(pageVO)) {
                                JSONObject pageVOObject = new JSONObject(pageVO);
                                JSONArray jsonArray = pageVOObject.optJSONArray("entityList");
                                int totalCount = pageVOObject.optInt("totalCount");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject item = jsonArray.getJSONObject(i);
                                        // Entries that fail to parse (null) are skipped, and so
                                        // are person ids already in the list, so overlapping pages
                                        // add no duplicate rows. haveView is the entry's isView
                                        // turned into a string.
                                        SpeechViewBean.PageVOBean.EntityListBean fans = SpeechViewBean.PageVOBean.EntityListBean.parseDataFromBoutiqueJson(item);
                                        if (fans != null && !containsPerson(fans.getPersonId())) {
                                            SpeechStatisticsBean speechStatisticsBean = new SpeechStatisticsBean();
                                            speechStatisticsBean.setHaveComment("-1");
                                            speechStatisticsBean.setHaveView(fans.getIsView() + "");
                                            speechStatisticsBean.setPersonId(fans.getPersonId());
                                            speechStatisticsBean.setPersonName(fans.getPersonName());
                                            speechStatisticsBean.setPersonPhone(fans.getPersonPhone());
                                            mSpeechList.add(speechStatisticsBean);

                                        }


                                    }
                                    // With totalCount 45, two pages of 20 give 40 < 45, so the
                                    // footer shows. A third page of 5 reaches 45 and hides it.
                                    // Skipped duplicates keep the size lower, which keeps the
                                    // footer on.
                                    if (mSpeechList.size() < totalCount) {
                                        mAdapter.setHasMoreData(true);//加载更多
                                    } else {
                                        mAdapter.setHasMoreData(false);//不显示加载更多
                                    }
                                    // Beyond the clear of page 1, the list is refreshed only when
                                    // the page returned entries. An empty later page leaves the
                                    // adapter and its footer state as they were.
                                    mAdapter.notifyDataSetChanged();

                                }

                            }
                        }

                    }


                } catch (Exception e) {
                    // Any exception while parsing is logged, the adapter is refreshed to show
                    // whatever was added, and a load-failure toast is shown.
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                    ToastUtils.showLong("数据加载失败");
                }
            }


        });

        aamFamsManager.getSpeechStatistics(discussionId, pageIndex);
    }

    /**
     * Linear scan over the loaded rows, run once per incoming entry. TextUtils.equals treats two
     * null ids as equal.
     */
    private boolean containsPerson(String personId) {
        for (SpeechStatisticsBean bean : mSpeechList) {
            if (TextUtils.equals(bean.getPersonId(), personId)) {
                return true;
            }
        }
        return false;
    }

}

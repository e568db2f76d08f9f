/*
 * Shows who has and hasn't spoken in one discussion: a header with spoken/not-spoken counts and a
 * pie chart, a paged list of speakers with their comment counts, and, for admins, a button that
 * sends SMS reminders to those who haven't spoken. onCreateView takes the shared ClassMessageBean
 * and admin flag from the host DiscussionStatisticsActivity, then builds the header before the
 * list. getDateList and getUserInfoList fill notList, which the remind button reads.
 * getSpeechComentList fills mSpeechList, the list the adapter shows. pageIndex goes up on
 * load-more, back to 1 on pull-to-refresh, and back down when a later page fails.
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
import net.cylalix.app.eyu.tim.timApp.model.SpeechCommentBean;
import net.cylalix.app.eyu.tim.timApp.model.SpeechStatisticsBean;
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

/**
 * 讨论统计-发言
 */

public class SpeechDetialFragment extends BaseFragment {

    private ArchivesPullToRefreshAutoLoadListView mScrollView;
    /**
     * The adapter is built with this same list, so clearing or adding here and then calling
     * notifyDataSetChanged updates the rows.
     */
    private ArrayList<SpeechStatisticsBean> mSpeechList  = new ArrayList<>();
    private SpeechDetialAdapter mAdapter;
    private ArchivesAutoListView mListView;
    private LinearLayout headLayout;
    private PieChart mPieChart;
    private TextView tv_dodiscuss, tv_notdisscus;
    private Button btn_remind;
    private JyUser jyUser;
    private DiscussionStatisticsActivity discussionStatisticsActivity;
    /**
     * People who haven't spoken, with name and phone. It stays empty until the user-info request
     * returns, so a remind tap before then finds zero phone numbers.
     */
    private ArrayList<SpeechStatisticsBean> notList = new ArrayList<>();
    public ClassMessageBean mClassMessageBean;
    private String sRemindMsg = "【提醒消息】请参与我发布的讨论：%s";
    private LayoutInflater mInflater;
    /**
     * Page number of the latest request; the first page is 1.
     */
    private int pageIndex =1 ;
    private boolean isAdmin;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_disusdetial_collect, container, false);
        mScrollView = (ArchivesPullToRefreshAutoLoadListView) view.findViewById(R.id.listView);
        // The cast needs the host to be DiscussionStatisticsActivity, or it throws
        // ClassCastException.
        discussionStatisticsActivity = (DiscussionStatisticsActivity) getActivity();
        mClassMessageBean = discussionStatisticsActivity.mClassMessageBean;
        isAdmin = discussionStatisticsActivity.isAdmin;
        // Must run after mClassMessageBean and discussionStatisticsActivity are set, since the
        // header reads both.
        initViews();
        return view;
    }

    private void initViews() {
        // The stored user is used only to leave the current user out of reminder recipients.
        jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
        mInflater = LayoutInflater.from(getActivity());
        // The header is built first because initListView adds headLayout as a list header.
        initHeadView();
        initListView();
    }

    private void initHeadView() {
        // Inflated with no parent; addHeaderView attaches it to the list later.
        headLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_disusdetial_chat, null);
        tv_dodiscuss = (TextView) headLayout.findViewById(R.id.tv_dodiscuss);
        tv_notdisscus = (TextView) headLayout.findViewById(R.id.tv_notdisscus);
        btn_remind = (Button) headLayout.findViewById(R.id.btn_remind);
        btn_remind.setText("提醒发言");
        // The button starts visible for admins only; getDateList may hide it later if everyone has
        // spoken.
        if (discussionStatisticsActivity.isAdmin) {
            btn_remind.setVisibility(View.VISIBLE);
        } else {
            btn_remind.setVisibility(View.GONE);
        }
        btn_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reminders are limited per discussion by a timestamp stored under discussionId +
                // "commit". The default of 0 lets the first tap through. 30 * 60 * 1000 =
                // 1,800,000 ms, so a tap 10 minutes (600,000 ms) after a send only shows the
                // toast.
                long pre_send_time = EyuPreference.I().getLong(mClassMessageBean.discussionId + "commit", 0);
                if (System.currentTimeMillis() - pre_send_time < 30 * 60 * 1000) {
                    ToastUtils.showLong(getString(R.string.remind_freq_30_intime_tip));
                } else {
                    // Recipients skip empty phones and the current user. A number that passes
                    // isMobileNum is used as is; any other is 3DES-decoded, and if decoding
                    // throws, that person is dropped without notice.
                    List<String> phoneList = new ArrayList<>();
                    if (notList.size() > 0 && notList.size() > 0) {
                        for (int i = 0; i < notList.size(); i++) {
                            if (!TextUtils.isEmpty(notList.get(i).getPersonPhone())) {
                                //不给当前用户发短信
                                if (!notList.get(i).getPersonId().equals(jyUser.getPersonid())) {
                                    if (AddressBookUtil.isMobileNum(notList.get(i).getPersonPhone())){
                                        phoneList.add(notList.get(i).getPersonPhone());
                                    } else {
                                        //解密手机号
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
                    // The title shows the number of usable phones, which can be 0; the dialog
                    // still opens.
                    final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(discussionStatisticsActivity);
                    dialogBuilder
                            .withTitle(String.format("要短信提醒这%s位参与讨论吗？",phoneList.size()))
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
                                    // The recipients are the ones gathered at tap time. The
                                    // timestamp is saved only when at least one phone exists, so
                                    // an empty attempt doesn't start the 30-minute lock.
                                    dialogBuilder.dismiss();
                                    if (notList.size() > 0 && notList.size() > 0) {
                                        if (phoneList.size() > 0) {
                                            EyuPreference.I().putLong(mClassMessageBean.discussionId + "commit", System.currentTimeMillis());
                                            SpeechDetialAdapter.smsDiscussRemind(phoneList, mClassMessageBean.subject, mClassMessageBean.publishName);
                                        } else {
                                            ToastUtils.showLong("无可提醒手机号码！");
                                        }
                                    }
                                }
                            })
                            .show();
                }
            }
        });
        // readNumber counts as spoken and memberNumber - readNumber as not spoken. With 30 members
        // and 12 read, the header shows "12人已发言" and "18人未发言", and the pie chart gets the same
        // 12/18 split.
        refreshNum(mClassMessageBean.readNumber, mClassMessageBean.memberNumber - mClassMessageBean.readNumber);
        mPieChart = (PieChart) headLayout.findViewById(R.id.mPieChart);
        PieChartUtils.initPieChart(mPieChart, mClassMessageBean.readNumber, mClassMessageBean.memberNumber - mClassMessageBean.readNumber, "已发言");
    }

    private void refreshNum(int doNum, int notnum) {
        tv_dodiscuss.setText(doNum + "人已发言");
        tv_notdisscus.setText(notnum + "人未发言");
    }

    private void initListView() {
        // Labels for the pull-to-refresh indicator.
        ILoadingLayout mILoadingLayout = mScrollView.getLoadingLayoutProxy(true, false);
        mILoadingLayout.setPullLabel("滑动加载");// 刚下拉时，显示的提示
        mILoadingLayout.setRefreshingLabel("正在载入...");// 刷新时
        mILoadingLayout.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
        mListView = mScrollView.getRefreshableView();
        // Load-more raises pageIndex before requesting; OnError in getSpeechComentList lowers it
        // again on failure.
        mListView.setOnLoadMoreListener(new ArchivesAutoListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int loadedCount) {
                Log.d("HKX", "onLoadMore---->" + loadedCount);
                pageIndex += 1;
                getSpeechComentList(mClassMessageBean.discussionId, pageIndex);
            }
        });

        // Refresh goes back to page 1, and OnEnd clears the old rows for page 1.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ArchivesAutoListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ArchivesAutoListView> refreshView) {
                pageIndex = 1;
                getSpeechComentList(mClassMessageBean.discussionId, pageIndex);
            }
        });
        mAdapter = new SpeechDetialAdapter(discussionStatisticsActivity, mSpeechList, true, mClassMessageBean);
        // No "more" footer until the first page reports its totalCount.
        mAdapter.setHasMoreData(false);
        mListView.addHeaderView(headLayout);
        mListView.setAdapter(mAdapter);
        // The first load only runs with a bean. It shows the refresh indicator and starts the
        // comment-list and not-spoken requests together; their callbacks don't depend on each
        // other.
        if (mClassMessageBean != null) {
            mScrollView.setRefreshing();
            getSpeechComentList(mClassMessageBean.discussionId, pageIndex);
            getDateList(mClassMessageBean.discussionId);
        }
    }

    /**
     * notList is cleared before the request, so a repeated call doesn't keep old entries.
     */
    private void getDateList(String disscussId) {
        notList.clear();
        DataStatistics.getSpeckNum(disscussId, new DataStatistics.CallBack() {
            @Override
            public void getDoOrToDoList(int doCount, List<String> doList, List<String> noDoList) {
                // A null list counts as zero non-speakers, which hides the remind button.
                int noDosize = noDoList == null ? 0 : noDoList.size();
                if (noDosize > 0) {
                    //get userinfo
                    getUserInfoList(noDoList);
                } else {
                    btn_remind.setVisibility(View.GONE);
                }
            }
            @Override
            public void onError(String error) {
                ToastUtils.showLong(error);
            }

        });
    }

    /**
     * Turns the non-speaker IDs into beans. A response with "result" equal to "000000" and an
     * "userinfolist" array gives one bean per entry, from its "personid", "name" and "mobnum",
     * added to notList. Any other code or an empty body leaves notList as it was, with no message.
     * A JSON error is only logged.
     */
    private void getUserInfoList(List<String> mList) {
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
                                    JSONObject data = userinfolist.getJSONObject(i);
                                    SpeechStatisticsBean info = new SpeechStatisticsBean();
                                    info.setPersonId(data.optString("personid"));
                                    info.setPersonName(data.optString("name"));
                                    info.setPersonPhone(data.optString("mobnum"));
                                    notList.add(info);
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
     * pageindex is the page this request asked for. The callbacks compare it with the field
     * pageIndex, which later load-more or refresh calls may have changed.
     */
    private void getSpeechComentList(String discussionId, final int pageindex) {
        AamAttenManager aamFamsManager = new AamAttenManager();
        aamFamsManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String error) {
                mScrollView.onRefreshComplete();
                // The page number goes back only if this was a later page and nothing has moved
                // pageIndex since. A failed load of page 3 sets it back to 2. If a refresh has
                // already reset it to 1, it stays 1.
                if (pageindex > 1 && pageIndex == pageindex) {
                    pageIndex = pageindex - 1;
                }
                ToastUtils.showLong(error);
            }

            @Override
            public void OnEnd(String result) {
                // The indicator stops before parsing, so it ends whatever the response holds.
                mScrollView.onRefreshComplete();
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        String resultCode = jsonObject.optString("result");
                        // Page 1 clears the list before the result code is checked, so a refresh
                        // that returns an error code leaves the list empty.
                        if (1 == pageindex) {
                            mSpeechList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        if (resultCode != null && resultCode.equals("000000")) {
                            // "pageVO" is read as a string and parsed again into an object.
                            String pageVO = jsonObject.optString("pageVO");
                            if (!TextUtil.isEmpty(pageVO)) {
                                JSONObject obj = new JSONObject(pageVO);
                                JSONArray entityList = obj.optJSONArray("entityList");
                                int totalCount = obj.optInt("totalCount");
                                // An empty or missing entityList changes neither hasMoreData nor
                                // the rows. On page 1, notifyDataSetChanged has already run after
                                // the clear.
                                if (entityList != null && entityList.length() > 0) {
                                    for (int i = 0; i < entityList.length(); i++) {
                                        JSONObject data = entityList.getJSONObject(i);
                                        SpeechCommentBean.PageVOBean.EntityListBean comment = SpeechCommentBean.PageVOBean.EntityListBean.parseDataFromBoutiqueJson(data);
                                        if (comment != null) {
                                            SpeechStatisticsBean info = new SpeechStatisticsBean();
                                            // Each row stores its comment count as a string, and
                                            // its view field is always set to "-1".
                                            info.setHaveComment("" + comment.getCommentCount());
                                            info.setHaveView("-1");
                                            info.setPersonId(comment.getPersonId());
                                            info.setPersonName(comment.getPersonName());
                                            info.setPersonPhone(comment.getPersonPhone());
                                            mSpeechList.add(info);
                                        }
                                    }
                                    // "More" is judged from the rows added so far, not from pages.
                                    // With totalCount 25, two pages of 10 give 20 < 25, so it
                                    // stays true; a third page of 5 reaches 25 and turns it off.
                                    // Entries that fail to parse never reach mSpeechList.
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
                    e.printStackTrace();
                    // Any error while parsing refreshes the list with whatever rows were added
                    // before the failure and shows a general load-failure toast.
                    mAdapter.notifyDataSetChanged();
                    ToastUtils.showLong("数据加载失败！");
                }
            }
        });
        aamFamsManager.getSpeechCoommet(discussionId, pageindex);
    }
}

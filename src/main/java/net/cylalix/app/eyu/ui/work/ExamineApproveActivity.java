/*
 * Shows the signed-in user's pending items, lets the user agree to or refuse shortcut items, and
 * returns the pending count to the screen that opened it. goExamineApproveActivity passes an
 * initial count for the title. onCreate binds views, reads the stored user and attaches the list
 * adapter, then shows a progress dialog. Each onResume fetches the list in the background; on
 * success the main thread replaces the rows, recounts and retitles. Refusing or agreeing on a row
 * posts the choice through deal, which then fetches again, and taps on content open the item's
 * detail URL through MainNewFragmentV6.ssoLoigin.
 */
package net.cylalix.app.eyu.ui.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.module.resource.helper.EmptyViewUtil;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.tabspec.MainNewFragmentV6;
import net.cylalix.app.eyu.ui.tabspec.bean.CommonBean;
import net.cylalix.app.eyu.ui.work.bean.BacklogListBean;
import net.cylalix.app.eyu.ui.work.bean.NeedDealDoParamsBean;
import net.cylalix.app.eyu.ui.work.bean.NeedDealParamsBean;
import net.cylalix.app.eyu.ui.work.bean.NeedDealResultBean;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.widget.RoundedImageView;

/**
 * 审批
 */

public class ExamineApproveActivity extends BaseActivity implements View.OnClickListener {

    public static final int request_code_wait_deal = 20;

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Set to this in onCreate before initUI; listeners and subscribers use it where the activity
     * is needed as a Context.
     */
    ExamineApproveActivity mActivity;
    /**
     * Read in initUI; getBackLogList and deal read its fields, and onCreate runs before the first
     * onResume fetch, so it is in place by then.
     */
    private JyUser jyUser;
    /**
     * Starts from the launch extra and becomes the list size after each successful fetch; the
     * title shows it and the result returns it.
     */
    private int waitDealNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity_examine_approve_v6);
        // Binding must come before initUI, which uses rv and tvTitle. The dialog shown next is
        // closed by the fetch that onResume starts, in onError or onComplete.
        ButterKnife.bind(this);
        mActivity = this;
        initUI();
        mActivity.showDialog();
    }

    private void initUI() {
        // Defaults to 0 when the extra is absent, which gives the plain "待办" title.
        waitDealNum = getIntent().getIntExtra("waitDealNum", 0);

        setTvTitle();

        // The object stored under "eyu.user" is cast to JyUser, so any other type there throws
        // ClassCastException.
        jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");

        rv.setLayoutManager(new LinearLayoutManager(this));

        adapter = new NeedDealAdapter();
        adapter.bindToRecyclerView(rv);
    }

    private void setTvTitle() {
        // For example, 3 shows "待办(3)", and 0 or less shows "待办".
        tvTitle.setText(waitDealNum > 0 ? "待办(" + waitDealNum + ")" : "待办");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here reloads the list every time the screen returns to the foreground, not only
        // after creation.
        getBackLogList();
    }


    /**
     * The count passed here only sets the title until the first successful fetch replaces it.
     */
    public static void goExamineApproveActivity(Context context, int waitDealNum) {
        Intent intent = new Intent(context, ExamineApproveActivity.class);
        intent.putExtra("waitDealNum", waitDealNum);
        context.startActivity(intent);
    }


    @OnClick({R.id.ib_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                // Acts like onBackPressed: the caller gets the current count with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("waitDealNum", waitDealNum);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }

    }

    NeedDealAdapter adapter;

    private void doAction(String operateType, BacklogListBean parentBean) {
        deal(operateType, parentBean);
    }


    private void getBackLogList() {

        // The query is keyed by the user's login platform code, platform code, person id and org
        // id.
        NeedDealParamsBean bean =
                new NeedDealParamsBean(jyUser.getLoginPlatformCode(), jyUser.getPlatformCode(), jyUser.getPersonid(), jyUser.getOrgid());

        // subscribeOn runs the request on the io scheduler, and observeOn delivers callbacks on
        // the main thread, where the adapter and title can be updated.
        HttpApi.Instanse().createNeedDealService().getBackLogList(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<NeedDealResultBean>(this) {
                    @Override
                    public void doOnNext(NeedDealResultBean result) {
                        // Only result code "000000" changes anything; other codes or a null result
                        // leave rows, count and title as they were.
                        if (result != null && "000000".equals(result.getResult())) {
                            List<BacklogListBean> list = result.getBacklogList();
                            // Reset before branching, so an empty or null list leaves 0; four
                            // items set it to 4 and the title to "待办(4)".
                            waitDealNum = 0;
                            if (list != null && list.size() > 0) {
                                adapter.setNewData(list);
                                waitDealNum = list.size();
                            } else {//没有数据时显示空布局
                                // Clearing the data first removes rows from an earlier fetch, so
                                // the empty view can show.
                                adapter.setNewData(new ArrayList<BacklogListBean>());
                                adapter.setEmptyView(EmptyViewUtil.createListEmptyView(mActivity, "暂无数据"));
                            }
                            setTvTitle();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Both terminal callbacks close the dialog, because a finished stream ends
                        // with one of them.
                        dismissdialog();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissdialog();
                    }
                });
    }


    //operateType：n–拒绝，y–同意
    private void deal(String operateType, BacklogListBean parentBean) {
        // Identifies the item by its backlog id, business id and its own platform codes, adds the
        // current user's person and org ids, and takes actionId from the item's backlog.
        final NeedDealDoParamsBean params = new NeedDealDoParamsBean();
        params.setBacklogId(parentBean.getBacklogId());
        params.setBusinessId(parentBean.getBusinessId());
        params.setLoginplatformcode(parentBean.getLoginplatformcode());
        params.setPlatformcode(parentBean.getPlatformcode());
        params.setPersonId(jyUser.getPersonid());
        params.setOrgaId(jyUser.getOrgid());
        params.setActionId(parentBean.getBacklog().getActionId());
        params.setOperateType(operateType);

        HttpApi.Instanse().createNeedDealService().deal(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonBean>(mActivity) {
                    @Override
                    public void doOnNext(CommonBean result) {
                        // A non-null response shows its desc as a toast when present and then
                        // refetches, so the rows and count follow the server's list after the
                        // action.
                        if (result != null) {
                            if (!TextUtils.isEmpty(result.desc)) {
                                ToastUtil.showToast(ExamineApproveActivity.this.mActivity, result.desc);
                            }
                            getBackLogList();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        Intent intent = new Intent();
        intent.putExtra("waitDealNum", waitDealNum);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Each row binds one BacklogListBean: sender icon, title, time, a nested key/value list, and
     * either a redirect area or the agree/refuse buttons.
     */
    private class NeedDealAdapter extends BaseQuickAdapter<BacklogListBean, BaseViewHolder> {

        List<BacklogListBean> data;

        public NeedDealAdapter() {
            this(new ArrayList<BacklogListBean>());
        }

        public NeedDealAdapter(List<BacklogListBean> data) {
            super(R.layout.work_item_examine_approve, data);
            this.data = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, final BacklogListBean item) {
            RoundedImageView ivIcon = (RoundedImageView) helper.getView(R.id.iv_icon);

            String icon_url;
            // An isSchool of "1" loads the organisation icon from GET_ORGAID_USER_ICON with the
            // item's platform codes, the sender's orgaId, orgatype=4 and size=1. Any other value
            // loads the sender's head image by personId. Glide shows ico_user_default when loading
            // fails.
            if ("1".equals(item.getBacklog().getFromPerson().getIsSchool())) {//学校
                icon_url = HttpActions.GET_ORGAID_USER_ICON + "?loginPlatformCode=" + item.getLoginplatformcode()
                        + "&platformCode=" + item.getPlatformcode() + "&orgaid=" + item.getBacklog().getFromPerson().getOrgaId()
                        + "&orgatype=4&size=1";
            } else {//人
                icon_url = HttpActions.QUERYHEADBYID + item.getBacklog().getFromPerson().getPersonId();
            }
            Glide.with(mContext).load(icon_url).error(R.drawable.ico_user_default).dontAnimate().into(ivIcon);
            helper.setText(R.id.tv_title, item.getBacklog().getTitle());
            helper.setText(R.id.tv_create_time, item.getBacklog().getCreatetime());

            RecyclerView rvItem = (RecyclerView) helper.getView(R.id.rv_item);

            // A new ItemAdapter is built on each bind, so a recycled row shows the current item's
            // content.
            ItemAdapter adapterItem = new ItemAdapter(item.getBacklog().getContent());

            rvItem.setLayoutManager(new LinearLayoutManager(ExamineApproveActivity.this));
            rvItem.setHasFixedSize(true);
            rvItem.setNestedScrollingEnabled(false);
            rvItem.setAdapter(adapterItem);

            RelativeLayout rtContent = (RelativeLayout) helper.getView(R.id.rt_content);
            RelativeLayout rtRedirect = (RelativeLayout) helper.getView(R.id.rt_redirect);
            LinearLayout ltAction = (LinearLayout) helper.getView(R.id.lt_action);
            LinearLayout ltActionRefuse = (LinearLayout) helper.getView(R.id.lt_action_refuse);
            LinearLayout ltActionAgree = (LinearLayout) helper.getView(R.id.lt_action_agree);

            // Refuse sends "n" and agree sends "y" through doAction to deal, for this row's item.
            ltActionRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doAction("n", item);
                }
            });

            ltActionAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doAction("y", item);
                }
            });
            // The content area and the nested list below both open the item's detail URL through
            // ssoLoigin.
            rtContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainNewFragmentV6.ssoLoigin(item.getBacklog().getDetailUrl(), jyUser, mActivity, true);
                }
            });

            //内容列表点击时跳转详情
            rvItem.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //手指抬起时执行点击事件，返回false，不拦截事件
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        MainNewFragmentV6.ssoLoigin(item.getBacklog().getDetailUrl(), jyUser, mActivity, true);
                    }
                    return false;
                }
            });

            String actionType = item.getBacklog().getActionType();
            // redirect shows the redirect area and hides the action buttons; shortcut does the
            // reverse and makes the redirect area unclickable. For any other actionType neither
            // branch runs, so a recycled row keeps the visibility set by the layout or a previous
            // item.
            if ("redirect".equals(actionType)) {//重定向 且 item点击可跳转
                rtRedirect.setVisibility(View.VISIBLE);
                ltAction.setVisibility(View.GONE);

                rtRedirect.setClickable(true);
                rtRedirect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainNewFragmentV6.ssoLoigin(item.getBacklog().getDetailUrl(), jyUser, mActivity, true);
                    }
                });
            } else if ("shortcut".equals(actionType)) {//快捷提交 且 item不能点击
                rtRedirect.setClickable(false);

                rtRedirect.setVisibility(View.GONE);
                ltAction.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Each content entry becomes one text row of key, a full-width colon, then value; key "类型" and
     * value "请假" give "类型：请假".
     */
    private class ItemAdapter extends BaseQuickAdapter<BacklogListBean.ContentBean, BaseViewHolder> {

        public ItemAdapter(List<BacklogListBean.ContentBean> data) {
            super(R.layout.work_item_examine_approve_item, data);
            if (data == null) {
                data = new ArrayList<>();
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, BacklogListBean.ContentBean item) {
            helper.setText(R.id.tv_content, item.getKey() + "：" + item.getValue());
        }
    }

    /**
     * Binds one action per row with its icon and showname; parentBean keeps the backlog item the
     * actions belong to.
     */
    private class ActionAdapter extends BaseQuickAdapter<BacklogListBean.ActionBean, BaseViewHolder> {

        BacklogListBean parentBean;

        public ActionAdapter(List<BacklogListBean.ActionBean> data, BacklogListBean parentBean) {
            super(R.layout.work_item_examine_approve_item_action, data);
            this.parentBean = parentBean;
            if (data == null) {
                data = new ArrayList<>();
            }
        }


        @Override
        protected void convert(BaseViewHolder helper, final BacklogListBean.ActionBean item) {
            LinearLayout rootAction = (LinearLayout) helper.getView(R.id.root_action);

            View vDivider = helper.getView(R.id.v_divider);
            // Only the last row's divider is visible; with three actions position 2 shows it,
            // while positions 0 and 1 use INVISIBLE and so still keep its space.
            vDivider.setVisibility(helper.getPosition() == getData().size() - 1 ? View.VISIBLE : View.INVISIBLE);

            ImageView ivIcon = (ImageView) helper.getView(R.id.iv_icon);

            Glide.with(mContext).load(item.getIcon()).into(ivIcon);
            helper.setText(R.id.tv_action, item.getShowname());

            rootAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}

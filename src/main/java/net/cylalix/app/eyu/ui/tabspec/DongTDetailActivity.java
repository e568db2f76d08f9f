/*
 * Shows one news item, looked up by the extra "id", with its comments, forwards and likes in three
 * tabs. Every server call (detail, like, forward, comment) goes through request, whose answer
 * replaces goods and redraws the page through show and showTab. The "more" button opens the
 * dislike popup for the loaded item, and that popup's EventBus post of a Goods with the same
 * businessId closes the page. ButterKnife binds the view fields in onCreate, and EventBus
 * registration lasts until onDestroy.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.tabspec.bean.Goods;
import net.cylalix.app.eyu.ui.tabspec.bean.NewsResult;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.widget.ScrollChangeView;

/**
 * 动态详情: one news item (extra "id") with its comments, forwards and likes in three tabs; like,
 * forward, comment, and "not interested" with reasons (DeleteNewsPopWindowUtils), after which the
 * item is gone for this user and the page closes.
 */
public class DongTDetailActivity extends BaseActivity {
    /**
     * Each tab exists twice, in the page and as a _flow copy; showTab switches both sets of
     * underlines together.
     */
    TextView tab0;
    TextView tab1;
    TextView tab2;
    View tab0_line;
    View tab1_line;
    View tab2_line;
    TextView tab0_flow;
    TextView tab1_flow;
    TextView tab2_flow;
    View tab0_line_flow;
    View tab1_line_flow;
    View tab2_line_flow;
    View flowView;
    ScrollChangeView scrollView;
    View rl_top;
    TextView tv_zan;
    RelativeLayout mBottomCommentLayout;
    TextView mBottomCommentSendBtn;
    EditText mBottomCommentEdit;
    RelativeLayout mCommentLayout;
    View rl_bottom;

    /**
     * goods is null until the first answer arrives, and the more button and showTab check for
     * that.
     */
    private JyUser jyUser;
    private String id;
    private Goods goods;
    /** 0 comments, 1 forwards, 2 likes. */
    private int tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongt_detail);
        // Must run before any view field is used, since the fields are null until bound.
        ButterKnife.bind(this);
        jyUser = getJyUser();
        id = getIntent().getStringExtra("id");
        EventBus.getDefault().register(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens until the detail has loaded.
                if (goods != null) {
                    DeleteNewsPopWindowUtils.getInstance(DongTDetailActivity.this, jyUser).openPop(v, goods);
                }
            }
        });
        // The first detail fetch; every later request comes from onViewClick.
        request(HttpApi.Instanse().getNewsService().detail(id, jyUser.getPersonid()));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The popup posts the item once the server has taken the dislike. */
    public void onEventMainThread(Goods disliked) {
        // Posts about other items are ignored, and any post is ignored while the detail has not
        // loaded.
        if (goods != null && TextUtils.equals(disliked.businessId, goods.businessId)) {
            finish();
        }
    }

    /**
     * Handles the tabs, where both copies of a tab choose the same index, and the like, forward,
     * comment and send buttons.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab0:
            case R.id.tv_tab0_flow:
                showTab(0);
                break;
            case R.id.tv_tab1:
            case R.id.tv_tab1_flow:
                showTab(1);
                break;
            case R.id.tv_tab2:
            case R.id.tv_tab2_flow:
                showTab(2);
                break;
            case R.id.tv_zan:
                request(HttpApi.Instanse().getNewsService().like(params()));
                break;
            case R.id.tv_zf:
                request(HttpApi.Instanse().getNewsService().forward(params()));
                break;
            case R.id.tv_pl:
                mCommentLayout.setVisibility(View.VISIBLE);
                mBottomCommentEdit.requestFocus();
                break;
            case R.id.btn_bottom_comment_send:
                String content = mBottomCommentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(this, "请输入评论内容");
                    return;
                }
                // A comment sends the common id and user fields plus its content.
                Map<String, String> params = params();
                params.put("content", content);
                request(HttpApi.Instanse().getNewsService().comment(params));
                break;
        }
    }

    /**
     * A new map on each call, so the content added for a comment never carries over into a later
     * like or forward.
     */
    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("userId", jyUser.getPersonid());
        params.put("userName", jyUser.getName());
        return params;
    }

    private void request(Flowable<NewsResult> flowable) {
        HttpApi.bindLifeCycle(this, flowable).subscribe(new BaseSubscriber<NewsResult>(this) {
            @Override
            public void doOnNext(NewsResult result) {
                // Any other result code, or an answer without data, shows the server's desc and
                // leaves the page unchanged.
                if ("000000".equals(result.result) && result.data != null) {
                    // A longer comment list means a comment was accepted, e.g. 4 before and 5
                    // after: the input is cleared and hidden and the comments tab is chosen. The
                    // first answer skips this because goods is still null.
                    if (goods != null && result.data.comments.size() > goods.comments.size()) {
                        mBottomCommentEdit.setText("");
                        mCommentLayout.setVisibility(View.GONE);
                        tab = 0;
                    }
                    goods = result.data;
                    show();
                } else {
                    ToastUtil.showToast(DongTDetailActivity.this, result.desc);
                }
            }
        });
    }

    private void show() {
        ((TextView) findViewById(R.id.tv_title)).setText(goods.title);
        ((TextView) findViewById(R.id.tv_author)).setText(goods.getAuthor());
        ((TextView) findViewById(R.id.tv_content)).setText(goods.content);
        // Each count is its list's size, e.g. 3 comments gives "评论 3"; the _flow copies take the
        // same text.
        tab0.setText("评论 " + goods.comments.size());
        tab1.setText("转发 " + goods.forwards.size());
        tab2.setText("赞 " + goods.likes.size());
        tab0_flow.setText(tab0.getText());
        tab1_flow.setText(tab1.getText());
        tab2_flow.setText(tab2.getText());
        tv_zan.setText(goods.liked ? "已赞" : "赞");
        tv_zan.setSelected(goods.liked);
        // Redraws the current tab's list with the new data.
        showTab(tab);
    }

    /**
     * Stores the index so the next show keeps this tab; 0 picks comments, 1 forwards, and any
     * other index likes.
     */
    private void showTab(int index) {
        tab = index;
        View[] lines = {tab0_line, tab1_line, tab2_line};
        View[] flowLines = {tab0_line_flow, tab1_line_flow, tab2_line_flow};
        for (int i = 0; i < lines.length; i++) {
            // INVISIBLE rather than GONE, so the hidden underlines keep their space and the tabs
            // do not shift.
            lines[i].setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
            flowLines[i].setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
        }
        LinearLayout list = (LinearLayout) findViewById(R.id.ll_list);
        list.removeAllViews();
        // The underlines still switch before the data arrives, but the list stays empty.
        if (goods == null) {
            return;
        }
        List<String> items = index == 0 ? goods.comments : index == 1 ? goods.forwards : goods.likes;
        for (String item : items) {
            TextView text = new TextView(this);
            text.setText(item);
            text.setPadding(0, 8, 0, 8);
            list.addView(text);
        }
    }
}

/*
 * Shows one article and lets the reader dismiss or report it. onCreate binds the views with
 * ButterKnife, reads "id", and requests the article detail with "id" and "platformCode". A code of
 * "000000" with a result fills the title, author and HTML body and reveals the operate area. Any
 * other response shows the server's message in the permission panel. Both dialogs report back
 * through onClick(ReportRequest), which adds the article id and user id and sends the report.
 */
package net.cylalix.app.eyu.ui.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import edu.whty.net.article.models.OperateItem;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.article.moudle.ArticleDetail;
import net.cylalix.app.eyu.ui.article.moudle.ArticleDetailResult;
import net.cylalix.app.eyu.ui.article.moudle.BaseResult;
import net.cylalix.app.eyu.ui.article.moudle.ReportRequest;
import net.cylalix.app.eyu.ui.article.view.widget.DialogClickListener;
import net.cylalix.app.eyu.ui.article.view.widget.DislikeDialog;
import net.cylalix.app.eyu.ui.article.view.widget.ReportDialog;
import net.cylalix.app.eyu.ui.gateway.X5WebView;
import net.cylalix.app.eyu.utils.ToastUtil;

/**
 * An article (extras "id" and "platformCode"): its title, author and content; "not interested"
 * (DislikeDialog) and report (ReportDialog) go to the server.
 */
public class ArticleDetailActivity extends BaseActivity implements DialogClickListener {
    TextView cancel;
    TextView done;
    LinearLayout share;
    LinearLayout comment;
    LinearLayout praise;
    LinearLayout operateArea;
    X5WebView webView;
    View shadow;
    ImageView praiseAnim;
    TextView praiseTv;
    TextView commentTv;
    ImageView moreOperate;
    LinearLayout operateLinear;
    RelativeLayout actionBar;
    View line;
    CircleImageView headImage;
    TextView userName;
    TextView attention;
    TextView template;
    LinearLayout permissionControl;
    View initBg;
    TextView tips;
    ImageView permissionImage;
    FrameLayout animView;

    /**
     * The logged-in user, read once in onCreate; its person id goes into every report sent from
     * this screen.
     */
    private JyUser jyUser;
    private String id;
    /**
     * Stays null until the detail request succeeds, and both the more button and the dislike
     * button check it. As a result, no dialog opens for an article that did not load.
     */
    private ArticleDetail detail;

    public static void launchSelf(Context context, String id, String platformCode) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("platformCode", platformCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        // Has to run after setContentView and before moreOperate is used, because the view fields
        // are assigned here.
        ButterKnife.bind(this);
        jyUser = getJyUser();
        id = getIntent().getStringExtra("id");
        moreOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail != null) {
                    new ReportDialog(ArticleDetailActivity.this, reportItems(), ArticleDetailActivity.this).show();
                }
            }
        });
        // The detail request is wrapped with bindLifeCycle for this activity before subscribing,
        // and the response is handled in doOnNext.
        HttpApi.bindLifeCycle(this, HttpApi.Instanse().getArticleService().detail(id, getIntent().getStringExtra("platformCode")))
                .subscribe(new BaseSubscriber<ArticleDetailResult>(this) {
                    @Override
                    public void doOnNext(ArticleDetailResult result) {
                        // The loading background is hidden whether the article loaded or not.
                        initBg.setVisibility(View.GONE);
                        // Only code "000000" with a non-null result counts as loaded. For example,
                        // code "000000" with no result still shows the permission panel and
                        // message.
                        if ("000000".equals(result.getCode()) && result.getResult() != null) {
                            show(result.getResult());
                        } else {
                            permissionControl.setVisibility(View.VISIBLE);
                            tips.setText(result.getMessage());
                        }
                    }
                });
    }

    private void show(ArticleDetail article) {
        detail = article;
        ((TextView) findViewById(R.id.article_title)).setText(article.getTitle());
        userName.setText(article.getUsername());
        // The body is HTML passed as data with no base URL.
        webView.loadDataWithBaseURL(null, article.getArticle_content(), "text/html", "utf-8", null);
        // The share, comment and praise area appears only after a successful load.
        operateArea.setVisibility(View.VISIBLE);
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.operate_linear:
                if (detail != null) {
                    // The dislike dialog also receives the report entries, for its last item.
                    new DislikeDialog(this, dislikeItems(), reportItems(), this).show();
                }
                break;
        }
    }

    /** Block the author first, the report entry last (it opens the report page). */
    private List<OperateItem> dislikeItems() {
        // The first value is the author's user id rather than a reason word, and the last entry
        // has an empty value.
        List<OperateItem> items = new ArrayList<>();
        items.add(new OperateItem(detail.getUserid(), "拉黑作者：" + detail.getUsername()));
        items.add(new OperateItem("seen", "看过了"));
        items.add(new OperateItem("poor", "内容质量差"));
        items.add(new OperateItem("", getString(R.string.report_article_problem)));
        return items;
    }

    /** The last entry opens the free-text page. */
    private List<OperateItem> reportItems() {
        // Each entry pairs the value sent in the request with its label; "其他" has an empty value.
        List<OperateItem> items = new ArrayList<>();
        items.add(new OperateItem("vulgar", "低俗色情"));
        items.add(new OperateItem("clickbait", "标题夸张"));
        items.add(new OperateItem("false", "内容不实"));
        items.add(new OperateItem("", "其他"));
        return items;
    }

    @Override
    public void onClick(final ReportRequest request) {
        // The dialogs build the request without the article or user, so both are set here before
        // sending.
        request.setBusId(id);
        request.setUserId(jyUser.getPersonid());
        HttpApi.bindLifeCycle(this, HttpApi.Instanse().getArticleService().report(request))
                .subscribe(new BaseSubscriber<BaseResult>(this) {
                    @Override
                    public void doOnNext(BaseResult result) {
                        // On success the toast text depends on the request type: "dislike" gets
                        // the fewer-recommendations text, and any other type gets the
                        // report-success text.
                        if ("000000".equals(result.getCode())) {
                            ToastUtil.showToast(ArticleDetailActivity.this,
                                    "dislike".equals(request.getType()) ? "将减少类似内容推荐" : "举报成功");
                        } else {
                            // On failure the server's message is shown unchanged.
                            ToastUtil.showToast(ArticleDetailActivity.this, result.getMessage());
                        }
                    }
                });
    }

    /** The first dislike entry is always "block the author" here, never "cancel attention". */
    @Override
    public void cancelAttent() {
    }
}

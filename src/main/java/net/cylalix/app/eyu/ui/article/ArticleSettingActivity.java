/*
 * The last step before an article is published. The ArticleDetail arrives under "article". The
 * column row opens ArticleContributeActivity with the current category id, and on RESULT_OK this
 * screen stores the chosen ArticleColumn's id in detail and shows its name. Publish builds a
 * PostArticleRequest from detail and the logged-in user and sends it through the presenter's
 * editArticle. On code "000000", onSuccess posts "Close_preview" on the event bus, opens the
 * article by the id the server returned, and finishes.
 */
package net.cylalix.app.eyu.ui.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import edu.whty.net.article.event.EventBusWrapper;
import edu.whty.net.article.event.Message;
import edu.whty.net.article.models.ArticleColumn;

import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.article.moudle.ArticleDetail;
import net.cylalix.app.eyu.ui.article.moudle.PostArticleRequest;
import net.cylalix.app.eyu.ui.article.moudle.SubmitArticleResult;
import net.cylalix.app.eyu.ui.article.presenter.ArticlePresenter;
import net.cylalix.app.eyu.ui.article.view.IArticleView;
import net.cylalix.app.eyu.utils.ToastUtil;

/**
 * Settings of an article before it is published (extra "article"): the column it is contributed to
 * (ArticleContributeActivity), then publish; the editor closes and the published article opens.
 */
public class ArticleSettingActivity extends BaseArticleActivity implements IArticleView {
    /**
     * Request code of the column picker, checked in onActivityResult.
     */
    private static final int REQUEST_COLUMN = 1;
    /**
     * Supplies the id, title, content and category sent on publish; picking a column changes only
     * its category id.
     */
    private ArticleDetail detail;
    private TextView column;

    public static void launchSelf(Activity activity, ArticleDetail detail, boolean preview) {
        Intent intent = new Intent(activity, ArticleSettingActivity.class);
        intent.putExtra("article", detail);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_setting);
        detail = (ArticleDetail) getIntent().getSerializableExtra("article");
        ((TextView) findViewById(R.id.article_title)).setText(detail.getTitle());
        column = (TextView) findViewById(R.id.column);
        // Shows the not-contributed text until a column is picked.
        column.setText(R.string.not_contribute);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        column.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ArticleSettingActivity.this, ArticleContributeActivity.class);
                // The current category id is passed to the picker as "catId".
                intent.putExtra("catId", detail.getCategoryid());
                startActivityForResult(intent, REQUEST_COLUMN);
            }
        });
        findViewById(R.id.publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends 3 as the which value; onSuccess and onFail ignore it and handle every
                // result the same way.
                getPresenter().editArticle(buildRequest(), 3);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the picker is cancelled, the column text and category stay unchanged.
        if (requestCode == REQUEST_COLUMN && resultCode == RESULT_OK) {
            ArticleColumn chosen = (ArticleColumn) data.getSerializableExtra("data");
            // "不投稿" has no id
            detail.setCategoryid(chosen.getId());
            column.setText(chosen.getName());
        }
    }

    private PostArticleRequest buildRequest() {
        JyUser jyUser = getJyUser();
        PostArticleRequest request = new PostArticleRequest();
        // The access token is read from preferences under the person id plus "_space_token"; if
        // none was saved, an empty string is sent.
        request.setAccess_token(EyuPreference.I().getString(jyUser.getPersonid() + "_space_token", ""));
        request.setId(detail.getId());
        request.setUserid(jyUser.getPersonid());
        request.setUsername(jyUser.getName());
        request.setUsertype(jyUser.getUsertype());
        request.setOrganizationid(jyUser.getOrgid());
        request.setTitle(detail.getTitle());
        request.setContent(detail.getArticle_content());
        request.setCategoryid(detail.getCategoryid());
        // Every request from this screen uses type "post" and status "publish".
        request.setType("post");
        request.setStatus("publish");
        return request;
    }

    @NonNull
    @Override
    public ArticlePresenter createPresenter() {
        return new ArticlePresenter(this);
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onSuccess(Object result, int which) {
        // The presenter's result is cast to SubmitArticleResult, so editArticle is expected to
        // deliver that type here.
        SubmitArticleResult submit = (SubmitArticleResult) result;
        if ("000000".equals(submit.getCode())) {
            // Posted before the new screen opens, so bus subscribers waiting for "Close_preview"
            // can close.
            EventBusWrapper.post(new Message("Close_preview"));
            // The new screen opens the id from the server's response, not detail's id, with the
            // user's platform code.
            ArticleDetailActivity.launchSelf(this, submit.getResult().getInfo().getId(), getJyUser().getPlatformCode());
            finish();
        } else if (!TextUtils.isEmpty(submit.getMessage())) {
            ToastUtil.showToast(this, submit.getMessage());
        }
    }

    @Override
    public void onFail(String message, int which) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void onComplete() {
    }
}

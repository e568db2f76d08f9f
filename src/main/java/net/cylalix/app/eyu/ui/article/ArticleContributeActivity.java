/*
 * Lets the user pick the column an article is submitted to, or pick "not contribute", and hands
 * the choice back to the caller. onCreate reads the stored user and the catId and classId extras,
 * asks the presenter for the column tree, and attaches a list adapter. On a "000000" response,
 * onSuccess has rebuild flatten the tree into columnList, prepends the "not contribute" row, sets
 * the divider flags and refreshes the list. Taps move a single checked mark through doOperate, and
 * pos tracks where it is. Confirm returns columnList.get(pos) as "data".
 */
package net.cylalix.app.eyu.ui.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import edu.whty.net.article.adpater.ColumnListAdapter;
import edu.whty.net.article.models.ArticleColumn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.article.moudle.ArticleContributeRequest;
import net.cylalix.app.eyu.ui.article.moudle.ArticleContributeResponse;
import net.cylalix.app.eyu.ui.article.moudle.ArticleContributeResult;
import net.cylalix.app.eyu.ui.article.presenter.ArticlePresenter;
import net.cylalix.app.eyu.ui.article.view.IArticleView;

/**
 * 文章投稿
 */
public class ArticleContributeActivity extends BaseArticleActivity implements IArticleView, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.page_title)
    TextView pageTitle;
    @BindView(R.id.done)
    TextView done;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * The same list instance is handed to the adapter, so rebuild and onSuccess edit it in place
     * and then call notifyDataSetChanged.
     */
    private List<ArticleColumn> columnList = new ArrayList<>();
    private ColumnListAdapter adapter;
    private JyUser jyUser;
    /**
     * Index in columnList of the checked row. It is -1 until onSuccess runs, and afterwards 0 for
     * "not contribute" or the preselected row's index.
     */
    private int pos = -1;
    /**
     * Id of a column to preselect. Null or empty means nothing is preselected.
     */
    private String catId = "";
    /**
     * When it is non-empty, the request asks for class columns instead of school columns.
     */
    private String classId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_contribute);
        // buildRequest dereferences jyUser, so a user must already be stored under "eyu.user"
        // before this screen opens.
        jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
        catId = getIntent().getStringExtra("catId");
        classId = getIntent().getStringExtra("classId");
        // Must run before done and pageTitle are touched, because until then those fields are
        // null.
        ButterKnife.bind(this);
        done.setVisibility(View.INVISIBLE);
        pageTitle.setText(R.string.select_contribute_column);
        getPresenter().loadColumnList(buildRequest(), 6, true);
        adapter = new ColumnListAdapter(columnList);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * 本页面入口静态方法
     *
     * @param context   上下文
     * @param articleId 文章id
     * @param catId     栏目id
     * @param sync      标志位，以 "flag" 传入
     */
    public static void launchSelf(Context context, String articleId, String catId, boolean sync) {
        Intent intent = new Intent(context, ArticleContributeActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("catId", catId);
        intent.putExtra("flag", sync);
        context.startActivity(intent);
    }

    @OnClick({R.id.cancel, R.id.confirm})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                // Finishes without setResult, so the caller gets Android's default RESULT_CANCELED
                // and no data.
                finish();
                break;
            case R.id.confirm:
                if (pos < 0 || pos >= columnList.size()) break;
                Intent intent = new Intent();
                // Ignored until pos is a valid index into columnList. That holds once onSuccess has
                // handled a "000000" response.
                intent.putExtra("data", columnList.get(pos));
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @NonNull
    @Override
    public ArticlePresenter createPresenter() {
        return new ArticlePresenter(this);
    }

    /**
     * 构建请求体
     *
     * @return ArticleContributeRequest
     */
    private ArticleContributeRequest buildRequest() {
        ArticleContributeRequest request = new ArticleContributeRequest();
        request.setStep(1);
        // The token is stored per user under personid + "_space_token". If nothing is stored, an
        // empty token is sent.
        request.setAccess_token(EyuPreference.I().getString(jyUser.getPersonid() + "_space_token", ""));
        request.setUserid(jyUser.getPersonid());
        request.setUsername(jyUser.getName());
        request.setUsertype(jyUser.getUsertype());
        request.setOrganizationid(jyUser.getOrgid());
        request.setOrganizationname(jyUser.getOrganame());
        // If classId is present, it becomes the type id with type "class". Otherwise the user's
        // organisation id is used with type "school".
        if (!TextUtils.isEmpty(classId)) {
            request.setType("class");
            request.setTypeid(classId);
        } else {
            request.setType("school");
            request.setTypeid(jyUser.getOrgid());
        }
        return request;
    }

    /**
     * 重构数据
     *
     * @param result 栏目请求返回结果
     */
    private void rebuild(ArticleContributeResult result) {
        // A null result leaves the list empty, and the catId search below then finds nothing. An
        // empty or null lm_list returns early and skips that search, so pos keeps its value.
        columnList.clear();
        if (result != null) {
            Map<String, ArticleColumn> lm_list = result.getLm_list();
            if (lm_list == null || lm_list.isEmpty()) return;
            for (Map.Entry<String, ArticleColumn> entry : lm_list.entrySet()) {
                ArticleColumn articleColumn = entry.getValue();
                // Builds fresh ArticleColumn objects that copy only id and name. Top-level rows
                // are flagged mainCategory, and rows follow the maps' iteration order.
                ArticleColumn column = new ArticleColumn();
                String id = articleColumn.getId();
                column.setId(id);
                column.mainCategory = true;
                column.setName(articleColumn.getName());
                columnList.add(column);
                Map<String, ArticleColumn> son = articleColumn.getSon();
                if (son == null || son.isEmpty()) continue;
                for (Map.Entry<String, ArticleColumn> entry1 : son.entrySet()) {
                    ArticleColumn articleColumn1 = entry1.getValue();
                    ArticleColumn column1 = new ArticleColumn();
                    // Child rows stay mainCategory false and point back to their parent through
                    // its id.
                    column1.setParentid(id);
                    column1.setName(articleColumn1.getName());
                    column1.setId(articleColumn1.getId());
                    columnList.add(column1);
                }
            }
        }
        // Only the first row whose id equals catId is checked, and it may be a parent or a child.
        // For example, a match at index 2 gives pos 3, which is its index once "not contribute"
        // sits at 0.
        if (!TextUtils.isEmpty(catId)) {
            // 位置加一，因为“不投稿”选项随后插入到首位
            for (int i = 0; i < columnList.size(); i++) {
                if (catId.equals(columnList.get(i).getId())) {
                    columnList.get(i).checked = true;
                    pos = i + 1;
                    break;
                }
            }
        }
    }

    /**
     * 处理栏目选择
     *
     * @param adapter  adapter
     * @param view     view
     * @param position 位置
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Child rows are always selectable, and so is "not contribute", which is not mainCategory.
        // A main row is selectable only when no child follows it. Example list: [not, A, a1, B,
        // C]. Tapping A does nothing because a1 follows. Tapping B works because C is main.
        // Tapping C works because it is last.
        if (!columnList.get(position).mainCategory) doOperate(position);
        else if (position + 1 < columnList.size() && columnList.get(position).mainCategory
                && columnList.get(position + 1).mainCategory) doOperate(position);
        else if (position == columnList.size() - 1 && columnList.get(position).mainCategory)
            doOperate(position);
    }

    /**
     * 执行投稿栏目选择操作
     *
     * @param position 位置
     */
    private void doOperate(int position) {
        // With pos -1, row 0 is assumed to hold the default check.
        if (pos == -1) {
            columnList.get(0).checked = false;//默认“不投稿”选项
            columnList.get(position).checked = true;
            adapter.notifyDataSetChanged();
        } else {
            columnList.get(pos).checked = false;
            pos = position;
            columnList.get(pos).checked = true;
            adapter.notifyDataSetChanged();
        }
        // Set in both branches, so pos always ends at the tapped row.
        pos = position;
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onSuccess(Object result, int whichRequest) {
        ArticleContributeResponse response = (ArticleContributeResponse) result;
        // Any other code leaves columnList, pos and the screen unchanged.
        if ("000000".equals(response.getCode())) {
            rebuild(response.getResult());
            ArticleColumn column = new ArticleColumn();
            // The new row is checked only when rebuild preselected nothing, and pos then points at
            // it. A preselected pos was already shifted by one for this insertion.
            column.checked = pos == -1;
            if (pos == -1) pos = 0;
            column.mainCategory = false;
            column.setName(getString(R.string.not_contribute));
            // Runs before the "not contribute" row is inserted at index 0. That row therefore
            // keeps whatever divider flag a new ArticleColumn starts with.
            initDivider();
            columnList.add(0, column);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(String result, int whichRequest) {

    }

    @Override
    public void onComplete() {

    }

    /**
     * init item divider is show or not
     */
    private void initDivider() {
        // Both branches of the test reduce to "the next row is not a main category", so a row
        // shows a divider exactly when a child row follows it. For [A, a1, a2, B]: A true, a1
        // true, a2 false.
        if (columnList == null || columnList.isEmpty()) return;
        for (int i = 0; i < columnList.size() - 1; i++) {
            ArticleColumn column = columnList.get(i);
            ArticleColumn column1 = columnList.get(i + 1);
            if ((column.mainCategory && !column1.mainCategory) ||
                    (!column.mainCategory && !column1.mainCategory))
                column.setShowDivider(true);
            else column.setShowDivider(false);
        }
        // The loop has already handled the second-to-last row, so this check gives the same
        // answer. A single-row list skips it.
        ArticleColumn column1 = columnList.get(columnList.size() - 1);
        if (columnList.size() > 1) {
            ArticleColumn column = columnList.get(columnList.size() - 2);
            if ((column.mainCategory && !column1.mainCategory) ||
                    (!column.mainCategory && !column1.mainCategory))
                column.setShowDivider(true);
            else column.setShowDivider(false);
        }
        // The last row never shows a divider.
        column1.setShowDivider(false);
    }

}

/*
 * Binds each ArticleColumn to a row of item_article_column through BaseQuickAdapter.
 */
package edu.whty.net.article.adpater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.whty.net.article.models.ArticleColumn;

import java.util.List;

import net.cylalix.app.eyu.R;

/**
 * Rows of the column choice: main columns flush, sub-columns indented, the chosen one marked.
 */
public class ColumnListAdapter extends BaseQuickAdapter<ArticleColumn, BaseViewHolder> {

    public ColumnListAdapter(List<ArticleColumn> data) {
        super(R.layout.item_article_column, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleColumn item) {
        // Four leading spaces indent a sub-column's name under its main column.
        helper.setText(R.id.title, item.mainCategory ? item.getName() : "    " + item.getName());
        // When unchecked the mark is invisible but still takes its space, so titles stay aligned.
        helper.setVisible(R.id.check, item.checked);
        // Despite its name, setGone with true shows the divider, and false removes it from the
        // layout.
        helper.setGone(R.id.divider, item.isShowDivider());
    }
}

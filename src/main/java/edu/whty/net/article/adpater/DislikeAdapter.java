/*
 * Binds each OperateItem to a row of the given layout, which must hold views with the ids title
 * and check.
 */
package edu.whty.net.article.adpater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.whty.net.article.models.OperateItem;

import java.util.List;

import net.cylalix.app.eyu.R;

/**
 * Rows of the dislike and report dialogs: the reason's title, marked when checked.
 */
public class DislikeAdapter extends BaseQuickAdapter<OperateItem, BaseViewHolder> {

    public DislikeAdapter(int layoutResId, List<OperateItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OperateItem item) {
        helper.setText(R.id.title, item.getTitle());
        // The title's selected state follows the check, so selector styles in the row can reflect
        // it.
        helper.getView(R.id.title).setSelected(item.isChecked());
        // When unchecked the mark is invisible, not gone.
        helper.setVisible(R.id.check, item.isChecked());
    }
}

/*
 * Binds each resource bean to a row and routes taps: a folder opens a new class-file screen one
 * level down, a file goes to the shared resource detail screen.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.data.Resources;
import net.cylalix.app.eyu.recast.module.resource.adapter.MyResourcesAdapter;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.utils.FileUtil;

/** Rows of a class's files: icon, title, size/date; a folder opens its files, a file its detail. */
public class ClassFileAdapter extends BaseQuickAdapter<ResourcesBean, BaseViewHolder> {

    public ClassFileAdapter(List<ResourcesBean> data) {
        super(R.layout.rc_item_my_resource, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ResourcesBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // Folders show only their creation time; files show the formatted size, two spaces, then
        // the time.
        helper.setText(R.id.tv_info, item.isFolder() ? item.getCreateTime()
                : FileUtil.formatFileSize(item.getFileLength()) + "  " + item.getCreateTime());
        // File icons are picked by extension; every folder gets the same folder icon.
        helper.setImageResource(R.id.iv_icon, item.isFolder() ? R.mipmap.icon_folder : Resources.getResourceIcon(item.getFileExt()));
        // The row layout's move button is hidden so these rows offer no move action.
        helper.getView(R.id.btn_move).setVisibility(View.GONE);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isFolder()) {
                    // The folder's content id goes along with its group id and title, so each
                    // nested folder opens as its own activity and back returns to the parent list.
                    ClassFileActivity.launchActivity(v.getContext(), item.groupId, item.getTitle(), item.getContentId());
                } else {
                    MyResourcesAdapter.openDetail(v.getContext(), item);
                }
            }
        });
    }
}

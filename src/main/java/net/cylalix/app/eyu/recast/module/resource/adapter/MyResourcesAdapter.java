/*
 * Binds each ResourcesBean to one row and sets its tap actions. Tapping a folder opens
 * DirResourceListActivity for that folder, passing on userId and isMyResource so that nested lists
 * behave alike. Tapping a file marks it as a net-disk resource and opens it through openDetail,
 * which TextbookResourcesBaseActivity also uses. The move button appears only when isMyResource is
 * true, and it starts MoveFileActivity with the item as the "ResourcesBean" extra.
 */
package net.cylalix.app.eyu.recast.module.resource.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.data.Resources;
import net.cylalix.app.eyu.recast.module.resource.activity.DirResourceListActivity;
import net.cylalix.app.eyu.recast.module.resource.activity.MoveFileActivity;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.ui.resource_module.ResourcesDetailDefaultActivity;
import net.cylalix.app.eyu.utils.FileUtil;

/**
 * Rows of a net-disk folder: icon, title, size/date. A folder opens its list, a file its detail;
 * in one's own net disk the "移动" button of a row opens the move screen.
 */
public class MyResourcesAdapter extends BaseQuickAdapter<ResourcesBean, BaseViewHolder> {
    /**
     * True for the user's own net disk. It decides whether the move button shows, and it is handed
     * on to nested folder lists.
     */
    private final boolean isMyResource;
    /**
     * Owner of the listed disk, passed unchanged to nested folder lists.
     */
    private final String userId;

    public MyResourcesAdapter(List<ResourcesBean> data, boolean isMyResource, String userId) {
        super(R.layout.rc_item_my_resource, data);
        this.isMyResource = isMyResource;
        this.userId = userId;
    }

    /** Opens the resource's detail screen with the more menu. */
    public static void openDetail(android.content.Context context, ResourcesBean item) {
        ResourcesDetailDefaultActivity.launchActivity(context, item, Resources.EDIT_LABEL);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ResourcesBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // Folders show only their creation time. Files show the formatted size, two spaces, then
        // the creation time.
        helper.setText(R.id.tv_info, item.isFolder() ? item.getCreateTime()
                : FileUtil.formatFileSize(item.getFileLength()) + "  " + item.getCreateTime());
        helper.setImageResource(R.id.iv_icon, item.isFolder() ? R.mipmap.icon_folder : Resources.getResourceIcon(item.getFileExt()));
        View move = helper.getView(R.id.btn_move);
        // Visibility is set on every bind because recycled rows keep the previous item's state.
        // The listener below is attached either way, but a GONE view cannot be tapped.
        move.setVisibility(isMyResource ? View.VISIBLE : View.GONE);
        move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new android.content.Intent(v.getContext(), MoveFileActivity.class)
                        .putExtra("ResourcesBean", item));
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isFolder()) {
                    DirResourceListActivity.launchActivity(v.getContext(), item.getContentId(), item.getTitle(), userId, isMyResource);
                } else {
                    // Set before opening so that the detail screen receives the item as a net-disk
                    // resource. This changes the list's own item, not a copy.
                    item.setResourceType(Resources.RESOURCE_TYPR_NETDISK);
                    openDetail(v.getContext(), item);
                }
            }
        });
    }
}

/*
 * Request body identifying a net-disk item by its contentId, with the acting user's id passed
 * separately from the resource.
 */
package net.cylalix.app.eyu.recast.module.resource.bean.requestbody;

import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

public class DelDiskResBody {
    private final String userId;
    private final String contentId;

    public DelDiskResBody(ResourcesBean res, String userId) {
        this.userId = userId;
        this.contentId = res.getContentId();
    }
}

/*
 * Request body for one page of a chapter's shared resources. The user's id and platform code are
 * read from JyUser at construction, and pageSize is fixed at 20 for every request.
 */
package net.cylalix.app.eyu.recast.module.resource.bean.requestbody;

import net.cylalix.app.eyu.entity.JyUser;

/** One page (20) of a chapter's shared resources of a share type. */
public class CloudListBody {
    private final String userId;
    private final String platformCode;
    private final String chapterId;
    private final String shareType;
    private final int page;
    private final int pageSize = 20;

    public CloudListBody(JyUser user, String chapterId, String type, int page) {
        this.userId = user.getPersonid();
        this.platformCode = user.getPlatformCode();
        this.chapterId = chapterId;
        this.shareType = type;
        this.page = page;
    }
}

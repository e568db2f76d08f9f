/*
 * Request body for one page of a chapter's boutique resources. It has the shape of CloudListBody
 * without shareType, carrying the caller's page number and a fixed pageSize of 20.
 */
package net.cylalix.app.eyu.recast.module.resource.bean.requestbody;

import net.cylalix.app.eyu.entity.JyUser;

/** One page (20) of a chapter's boutique resources. */
public class CourseBoutiqueListBody {
    private final String userId;
    private final String platformCode;
    private final String chapterId;
    private final int page;
    private final int pageSize = 20;

    public CourseBoutiqueListBody(JyUser user, String chapterId, int page) {
        this.userId = user.getPersonid();
        this.platformCode = user.getPlatformCode();
        this.chapterId = chapterId;
        this.page = page;
    }
}

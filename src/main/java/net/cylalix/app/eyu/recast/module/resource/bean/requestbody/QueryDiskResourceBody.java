/*
 * Request body for one page of a folder's contents, identified by parentId, with pageSize fixed at
 * 20.
 */
package net.cylalix.app.eyu.recast.module.resource.bean.requestbody;

/** One page (20) of a net-disk folder; onlyFolder lists the sub-folders alone. */
public class QueryDiskResourceBody {
    private final String userId;
    private final String parentId;
    private final int page;
    private final int pageSize = 20;
    private final boolean onlyFolder;

    public QueryDiskResourceBody(String userId, String dirContentId, int page) {
        // The three-argument form lists files and folders alike, because onlyFolder is false.
        this(userId, dirContentId, page, false);
    }

    public QueryDiskResourceBody(String userId, String dirContentId, int page, boolean onlyFolder) {
        this.userId = userId;
        this.parentId = dirContentId;
        this.page = page;
        this.onlyFolder = onlyFolder;
    }
}

/*
 * Request body for moving the item contentId into a folder. The targetCatalogId argument is stored
 * as targetContentId, and userId is stored as personId.
 */
package net.cylalix.app.eyu.recast.module.resource.bean.requestbody;

public class MoveFilesBody {
    private final String personId;
    private final String targetContentId;
    private final String contentId;

    public MoveFilesBody(String userId, String targetCatalogId, String contentId) {
        this.personId = userId;
        this.targetContentId = targetCatalogId;
        this.contentId = contentId;
    }
}

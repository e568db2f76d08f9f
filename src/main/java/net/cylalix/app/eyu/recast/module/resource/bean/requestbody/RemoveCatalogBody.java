/*
 * Request body naming the user and the contentId of the folder to remove.
 */
package net.cylalix.app.eyu.recast.module.resource.bean.requestbody;

public class RemoveCatalogBody {
    private final String userId;
    private final String contentId;

    public RemoveCatalogBody(String userId, String contentId) {
        this.userId = userId;
        this.contentId = contentId;
    }
}

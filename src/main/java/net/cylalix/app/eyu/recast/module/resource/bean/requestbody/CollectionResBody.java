/*
 * Request body naming the user and the resource by its resId rather than its contentId, plus the
 * resource's title. All values are read from user and res at construction.
 */
package net.cylalix.app.eyu.recast.module.resource.bean.requestbody;

import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

/** A textbook resource collected by the user. */
public class CollectionResBody {
    private final String userId;
    private final String resId;
    private final String title;

    public CollectionResBody(JyUser user, ResourcesBean res) {
        userId = user.getPersonid();
        resId = res.getResId();
        title = res.getTitle();
    }
}

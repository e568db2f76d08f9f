/*
 * Request body listing the resIds of the chosen resources in list order, together with the user
 * and the target chapter id. An empty list gives an empty resIds, and a null list throws a
 * NullPointerException.
 */
package net.cylalix.app.eyu.recast.module.resource.bean.requestbody;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

/** Textbook resources moved to another chapter. */
public class MoveCloudBody {
    private final String userId;
    private final List<String> resIds = new ArrayList<>();
    private final String chapterId;

    public MoveCloudBody(JyUser user, ArrayList<ResourcesBean> list, String chapterId) {
        userId = user.getPersonid();
        for (ResourcesBean res : list) {
            resIds.add(res.getResId());
        }
        this.chapterId = chapterId;
    }
}

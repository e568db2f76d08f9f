/*
 * Request body built once in the constructor. It takes the user's id, name and platform code, the
 * net-disk file's id, title, extension and length, and the target chapter's id and name.
 */
package net.cylalix.app.eyu.recast.module.resource.bean.requestbody;

import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

/** A net-disk file put into a textbook chapter. */
public class CloudUploadBody {
    private final String userId;
    private final String userName;
    private final String platformCode;
    private final String fId;
    private final String title;
    private final String fileExt;
    private final long fileLength;
    private final String courseChapterId;
    private final String courseChapterName;

    /**
     * All values are copied here, so later changes to user or res are not reflected in this body.
     */
    public CloudUploadBody(JyUser user, ResourcesBean res, String chapterId, String chapterName) {
        userId = user.getPersonid();
        userName = user.getName();
        platformCode = user.getPlatformCode();
        fId = res.getFid();
        title = res.getTitle();
        fileExt = res.getFileExt();
        fileLength = res.getFileLength();
        courseChapterId = chapterId;
        courseChapterName = chapterName;
    }
}

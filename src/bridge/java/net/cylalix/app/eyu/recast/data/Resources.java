// Bridge: stands in for the first-commit net.cylalix.app.eyu.recast.data.Resources (still excluded:
// it needs VideoChooseActivity) for the group chat, which calls getResourceIcon. Delete this file when
// the resources work brings the first-commit file in.
package net.cylalix.app.eyu.recast.data;

import net.cylalix.app.eyu.R;

public class Resources {

    /** The icon of a file kind by its extension: pictures get the picture icon. */
    public static int getResourceIcon(String fileExt) {
        if (fileExt != null && fileExt.toLowerCase().matches("jpg|jpeg|png|gif|bmp")) {
            return R.mipmap.icon_work_extra_image;
        }
        return R.mipmap.icon_work_extra_other;
    }
}
